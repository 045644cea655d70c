package com.vallalia.hotel.task.net.task;

import android.os.AsyncTask;

import com.vallalia.hotel.model.response.BaseResult;
import com.vallalia.hotel.task.TaskListener;
import com.vallalia.hotel.task.net.NetworkTask;

/**
 * Runs one NetworkTask: doPre and getResult on a background thread, then on the main thread sets
 * the param's result and tells the listener that the task is complete, or, if it was cancelled
 * meanwhile, that it was cancelled.
 */
public abstract class BaseTask extends AsyncTask<Void, Void, BaseResult> {

    protected final NetworkTask networkTask;
    protected final TaskListener taskListener;

    public BaseTask(NetworkTask task, TaskListener taskListener) {
        this.networkTask = task;
        this.taskListener = taskListener;
    }

    /** Prepares the request on the background thread, before getResult. */
    protected void doPre() {
    }

    protected abstract BaseResult getResult();

    @Override
    protected BaseResult doInBackground(Void... params) {
        // A task cancelled before it started skips doPre and the request; onPostExecute then
        // reports it cancelled.
        if (networkTask.cancel) {
            return null;
        }
        doPre();
        return getResult();
    }

    @Override
    protected void onPostExecute(BaseResult result) {
        // Checked again on the main thread: a cancel that came during the request drops the
        // result, which is then never set on the param.
        if (networkTask.cancel) {
            taskListener.onTaskCancel(networkTask);
            return;
        }
        networkTask.param.result = result;
        taskListener.onTaskComplete(networkTask);
    }
}
