package com.Vallalia.sdk.pay.utils;

/**
 * One task of a SerialExecutor: runs it, then lets the executor start the next one.
 */
final class SerialRunnable implements Runnable {

    private final SerialExecutor executor;
    private final Runnable task;

    SerialRunnable(SerialExecutor executor, Runnable task) {
        this.executor = executor;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } finally {
            executor.scheduleNext();
        }
    }
}
