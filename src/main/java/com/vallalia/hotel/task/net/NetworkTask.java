package com.vallalia.hotel.task.net;

import android.os.Handler;

import com.vallalia.hotel.task.TaskStatus;

/**
 * One started request: its param, the handler its messages go to, and how it went.
 */
public class NetworkTask {

    public final NetworkParam param;
    /**
     * May be null; sendMessage then does nothing.
     */
    public final Handler handler;
    /** Set when the request is cancelled; its reply is then dropped. */
    public volatile boolean cancel;
    /**
     * How the request went, a TaskStatus: SUCCESS, ERROR (no connection) or SERVER_ERROR (no or
     * bad reply). ERROR until the running task says otherwise.
     */
    public int serverStatus = TaskStatus.ERROR;

    public NetworkTask(NetworkParam param, Handler handler) {
        this.param = param;
        this.handler = handler;
    }

    /** Sends a TaskStatus message carrying the param to the handler, if there is one. */
    void sendMessage(int what) {
        if (handler != null) {
            // The param rides as msg.obj, so the handler casts obj back to NetworkParam.
            handler.sendMessage(handler.obtainMessage(what, param));
        }
    }
}
