package com.Vallalia.sdk.pay.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The task's worker as the executor runs it. When it ends without having posted a result (it was
 * cancelled before it ran), it posts one, so that onCancelled is still called.
 */
final class AsyncTaskFuture<Result> extends FutureTask<Result> {

    private final AsyncTask<?, ?, Result> task;

    AsyncTaskFuture(AsyncTask<?, ?, Result> task, Callable<Result> worker) {
        super(worker);
        this.task = task;
    }

    @Override
    protected void done() {
        try {
            AsyncTask.postResultIfNotInvoked(task, get());
        } catch (InterruptedException e) {
            // the result stays undelivered, as with a worker that never ran
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            AsyncTask.postResultIfNotInvoked(task, null);
        }
    }
}
