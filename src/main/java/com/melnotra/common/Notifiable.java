package com.melnotra.common;

import java.awt.Window;

/*
 * Interface that can be used by other classes, usually generic dialogs in a
 * melnotra, to return values or notify another class that they are done with
 * some operation
 */
public interface Notifiable {

	/**
	 * result is a status code chosen by the implementing class; caller is the window that
	 * finished.
	 */
	public void notifyTaskFinished(Window caller, int result);
}
