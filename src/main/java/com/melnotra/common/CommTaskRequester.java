/*
 * Callback that receives a command code and two integer values from a task.
 */
package com.melnotra.common;

public interface CommTaskRequester {

    public void commTaskResponse(int cmd, int param1, int param2);
}
