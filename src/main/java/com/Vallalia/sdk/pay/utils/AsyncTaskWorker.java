package com.Vallalia.sdk.pay.utils;

import android.os.Process;

/**
 * Runs the task's doInBackground on a background thread and posts its result.
 */
final class AsyncTaskWorker<Params, Result> extends WorkerCallable<Params, Result> {

    private final AsyncTask<Params, ?, Result> task;

    AsyncTaskWorker(AsyncTask<Params, ?, Result> task) {
        this.task = task;
    }

    @Override
    public Result call() throws Exception {
        task.taskInvoked.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return task.postResult(task.doInBackground(params));
    }
}
