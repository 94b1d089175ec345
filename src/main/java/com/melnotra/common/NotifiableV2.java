package com.melnotra.common;

/* Interface that can be used by other classes, usually generic dialogs in a
 * melnotra, to return values or notify another class that they are done with
 * some operation.  Does not assume that the caller is a window.
 */

public interface NotifiableV2 {
    /*
     * Call this from another class when you are finished processing some data
     * whose results you want to send back
     * 
     * Parameters:
     *      caller Description of who or what called this notifier
     *      result status code of the call (cancelled, done, success, fail, etc.)
     */
    public void notifyTaskFinished(Object caller, int result);
}
