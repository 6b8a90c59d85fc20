package com.quavatra.dailyplan.other;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ExecutorScheduledThreadPool {
    public static ScheduledExecutorService pool = Executors.newScheduledThreadPool(5);


    /**
     * Runs the task once after delayMillis milliseconds, so 1500 means 1.5 s. Rebuilds the pool if it
     * was nulled.
     */
    public static void schedule(Runnable runnable, long delayMillis) {
        if (pool == null) {
            pool = Executors.newScheduledThreadPool(5);
        }

        pool.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }


}
