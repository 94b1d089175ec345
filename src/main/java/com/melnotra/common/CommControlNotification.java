package com.melnotra.common;

/**
 * A class extending this implements how to display a message to the pmi user.
 * 
 *
 */
public interface CommControlNotification {

	/**
	 * Data to be displayed to the end user.
	 * 
	 * @param requestedNotification The Notification Data.
	 */
	void commControlNotify(String requestedNotification);
}
