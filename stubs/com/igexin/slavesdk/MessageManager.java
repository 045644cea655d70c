package com.igexin.slavesdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.aidl.Tag;

import java.util.UUID;

/**
 * Stand-in for the push service's client (the push SDK is not served): it connects to no push
 * server. It keeps what the app sets (running state, tags, log switch); when started it hands the
 * app's push receiver a client id (action 10002), and a message given to deliver() reaches the
 * receiver as a pushed payload (action 10001) while the service runs, as the service's messages
 * would. No message arrives by itself: the start command's "push" step and tests deliver them.
 */
public class MessageManager {

    /** The broadcast that carries the service's events to the app's push receiver. */
    public static final String ACTION = "com.igexin.sdk.action.message";

    private static final MessageManager INSTANCE = new MessageManager();

    private boolean running;
    private boolean logEnabled;
    private Tag[] tags = new Tag[0];
    private final String clientId = UUID.randomUUID().toString().replace("-", "");

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        if (!running) {
            running = true;
            Bundle extras = new Bundle();
            extras.putInt("action", 10002);
            extras.putString("clientid", clientId);
            send(context, extras);
        }
    }

    public void stopService(Context context) {
        running = false;
    }

    public void setLogEnable(Context context, boolean enable) {
        logEnabled = enable;
    }

    /**
     * Returns 0 (accepted) as the service does for a tag list; a null list clears the tags.
     */
    public int setTag(Context context, Tag[] tags) {
        this.tags = tags == null ? new Tag[0] : tags.clone();
        return 0;
    }

    /** A pushed message's payload; dropped while the service is stopped. Returns whether sent. */
    public boolean deliver(Context context, byte[] payload) {
        if (!running) {
            return false;
        }
        Bundle extras = new Bundle();
        extras.putInt("action", 10001);
        extras.putByteArray("payload", payload);
        send(context, extras);
        return true;
    }

    private static void send(Context context, Bundle extras) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName()).putExtras(extras);
        context.sendBroadcast(intent);
    }
}
