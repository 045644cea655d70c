package com.Vallalia.sdk.pay.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers tasks' results on the main thread (message 1).
 */
final class AsyncTaskInternalHandler extends Handler {

    AsyncTaskInternalHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            AsyncTaskResult result = (AsyncTaskResult) msg.obj;
            AsyncTask.finish(result.task, result.data);
        }
    }
}
