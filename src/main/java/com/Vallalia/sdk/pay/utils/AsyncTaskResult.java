package com.Vallalia.sdk.pay.utils;

/**
 * A task and its result, on their way to the main thread.
 */
final class AsyncTaskResult {

    final AsyncTask task;
    final Object data;

    AsyncTaskResult(AsyncTask task, Object data) {
        this.task = task;
        this.data = data;
    }
}
