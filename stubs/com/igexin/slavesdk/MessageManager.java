package com.igexin.slavesdk;

import android.content.Context;

import com.igexin.sdk.aidl.Tag;

/**
 * Stand-in for the push service's client (the push SDK is not served): it connects to no push
 * server. It keeps what the app sets (running state, tags, log switch) so that the app's push
 * settings go through it as on a phone; no message ever arrives.
 */
public class MessageManager {

    private static final MessageManager INSTANCE = new MessageManager();

    private boolean running;
    private boolean logEnabled;
    private Tag[] tags = new Tag[0];

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        running = true;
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
}
