/*
 * Plain data record for one queued command: the requester to answer, a command code that
 * CommWorkerQueue uses for priority, and up to three integer parameters, all public and zero by
 * default.
 */
package com.melnotra.common;

public class CommWorkerTask {

    public CommTaskRequester ctr = null;
    public int command = 0;
    public int param1 = 0;
    public int param2 = 0;
    public int param3 = 0;

    public CommWorkerTask()
    {
        ctr = null;
        command = 0;
        param1  = 0;
        param2  = 0;
        param3  = 0;
    }

    public CommWorkerTask(CommTaskRequester ctr, int command, int p1, int p2)
        { this.ctr = ctr; this.command = command; param1=p1; param2=p2; param3=0; }

    public CommWorkerTask(CommTaskRequester ctr, int command, int p1, int p2, int p3)
        { this.ctr = ctr; this.command = command; param1=p1; param2=p2; param3=p3; }



}
