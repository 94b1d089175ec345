/*
 * Callback that ValveButton invokes on a click with itself, its index and its state.
 */
package com.melnotra.common;

public interface ValveButtonHandler
{
    public void handleValveButtonClick(ValveButton vb, int index, int state);
}
