package com.melnotra.common;

/**
 * A thread that can be paused at chosen points.
 *
 * <p/>Subclasses call <code>pauseMaybe();</code> wherever the thread may
 * pause. While pleaseWait is true the thread waits there until
 * resumeIfWaiting() is called.
 */
public class PausableThread extends Thread {

	/**
	 * Not volatile; it is read under the lock in pauseMaybe and written under the lock in
	 * resumeIfWaiting.
	 */
	protected boolean pleaseWait = false;

	/**
	 * Waits as long as pleaseWait is true, or until the thread is interrupted.
	 */
	public synchronized void pauseMaybe() {
		// The loop checks the flag again after each wake-up, so spurious or unrelated notifies do
		// not end the pause.
		while (pleaseWait) {
			try {
				wait();
			} catch (Exception e) {
				// An interrupt ends the pause, and the flag is set again for the thread to see.
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/**
	 * Sets pleaseWait=false and wakes a thread waiting in pauseMaybe so it
	 * can continue
	 */
	public synchronized void resumeIfWaiting() {
		pleaseWait = false;
		// Wakes every waiter, since a thread joining this one waits on the same monitor; only the
		// thread itself pausing in pauseMaybe acts on it.
		notifyAll();
	}
}
