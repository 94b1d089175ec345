/*
 * Checks CommWorkerQueue's ordering and blocking: tasks whose command is CommandNOW + 1 or
 * CommandNOW + 2 come out of getTask before ordinary commands, each group in the order added, and
 * getTask blocks until another thread calls addTask.
 */
package com.melnotra.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class CommWorkerQueueTest {

    @Test
    public void immediateCommandsGoFirstEachKindInArrivalOrder() throws Exception {
        CommWorkerQueue queue = new CommWorkerQueue();
        // Immediate commands are interleaved with three ordinary ones, so the expected order tests
        // both the priority and the arrival order within each group.
        int[] added = { CommWorkerQueue.CMD_QueryValve, CommWorkerQueue.CommandNOW + 1,
                CommWorkerQueue.CMD_MoveValve, CommWorkerQueue.CommandNOW + 2,
                CommWorkerQueue.CMD_ReadAnalogInput };
        for (int command : added) {
            queue.addTask(new CommWorkerTask(null, command, 0, 0));
        }
        int[] expected = { CommWorkerQueue.CommandNOW + 1, CommWorkerQueue.CommandNOW + 2,
                CommWorkerQueue.CMD_QueryValve, CommWorkerQueue.CMD_MoveValve,
                CommWorkerQueue.CMD_ReadAnalogInput };
        for (int command : expected) {
            assertEquals(command, queue.getTask().command);
        }
    }

    @Test(timeout = 5000)
    public void getTaskWaitsForAProducer() throws Exception {
        CommWorkerQueue queue = new CommWorkerQueue();
        CommWorkerTask task = new CommWorkerTask(null, CommWorkerQueue.CMD_SetMeteringPump, 3, 4, 5);
        // The producer sleeps 300 ms before adding, so getTask has to wait for it.
        Thread producer = new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
            queue.addTask(task);
        });
        producer.start();
        long start = System.nanoTime();
        assertSame(task, queue.getTask());
        // The bound is 250 ms, not 300, because the producer starts sleeping before start is read,
        // so the measured wait can be a little shorter than its sleep.
        assertEquals(true, System.nanoTime() - start >= 250_000_000L);
    }
}
