/*
 * Lets a processing loop poll its owner for a request to stop.
 */
package com.melnotra.common;

public interface AbortQueriable {
    //
    // Queried from within a processing loop; returns true when the
    // operation should be aborted.
    //
    public boolean shouldStop();
}
