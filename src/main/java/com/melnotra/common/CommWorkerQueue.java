/*
 * Blocking queue that hands CommWorkerTask objects from producer threads to a consumer thread.
 * Producers call addTask and consumers call getTask; both synchronize on this object, and the list
 * is only touched inside them.
 */
package com.melnotra.common;

import java.util.LinkedList;

public class CommWorkerQueue {
    private LinkedList<CommWorkerTask> queue = new LinkedList<CommWorkerTask>();

    public static final int CommandNOW =            10000;
    public static final int CommandSET =            1;
    public static final int CommandGET =            2;


    public static final int CMD_QueryValve =            3;
    public static final int CMD_MoveValve =             4;
    public static final int CMD_ReadAnalogInput =       5;
    public static final int CMD_SetAnalogOutput =       6;
    public static final int CMD_QueryAnalogOutput =     7;
    public static final int CMD_SendSerialPortCharacter=8;
    public static final int CMD_GetSerialPortCharacter= 9;
    public static final int CMD_SetMoterValve  =        10;
    public static final int CMD_GetMoterValveStatus =   11;
    public static final int CMD_GetMoterValveAnalogInput = 12;
    public static final int CMD_SetMeteringPump=        13;
    public static final int CMD_SetMeteringPumpSpeed=   14;
    public static final int CMD_StartDrainPump =		15;
    public static final int CMD_StopDrainPump =			16;



    public synchronized void addTask(CommWorkerTask task)
    {
        // immediate tasks go behind other immediate tasks but ahead of normal ones
        if (task.command >= CommWorkerQueue.CommandNOW)
        {
            int i;
            // The empty-bodied loop only moves i past the leading run of immediate tasks. For
            // example, with commands [10004, 10005, 2, 1], adding 10003 stops at index 2, so
            // immediate tasks stay first-come first-served.
            for (i=0; i<queue.size() && queue.get(i).command>=CommWorkerQueue.CommandNOW; i++);
            queue.add(i, task);
        }
        else
        {
            queue.addLast(task);
        }

        // Wakes one thread blocked in getTask, which is enough because each call adds exactly one
        // task.
        this.notify();
    }

    public synchronized CommWorkerTask getTask() throws InterruptedException
    {
        // Testing in a loop rather than once guards against spurious wakeups and against another
        // consumer taking the task first.
        while (queue.isEmpty()) { this.wait(); }

        return queue.removeFirst();
    }


}
