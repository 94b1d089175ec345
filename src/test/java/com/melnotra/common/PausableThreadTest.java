/*
 * Checks that PausableThread stops in pauseMaybe while pleaseWait is set and goes on after
 * resumeIfWaiting. The worker sets the flag after each pass, so it parks before the next one.
 * Twice, the main thread lets it settle, checks it is WAITING with the pass count unchanged, and
 * resumes it.
 */
package com.melnotra.common;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class PausableThreadTest {

    @Test(timeout = 10000)
    public void pausesAtPauseMaybeUntilResumed() throws Exception {
        AtomicInteger passes = new AtomicInteger();
        PausableThread worker = new PausableThread() {
            @Override
            public void run() {
                while (passes.get() < 3) {
                    pauseMaybe();
                    passes.incrementAndGet();
                    synchronized (this) {
                        pleaseWait = true;
                    }
                }
            }
        };
        worker.start();
        for (int pass = 1; pass <= 2; pass++) {
            while (passes.get() < pass) {
                Thread.sleep(10);
            }
            // This pause gives the worker time to reach its wait before its state is read.
            Thread.sleep(200);
            assertEquals(Thread.State.WAITING, worker.getState());
            assertEquals(pass, passes.get());
            worker.resumeIfWaiting();
        }
        worker.join();
        assertEquals(3, passes.get());
    }
}
