/*
 * Pairs a task's result object with the callback that should get it, so CallbackHandler can
 * deliver both from one message's obj field.
 */
package com.vallalia.hotel.cache;

public final class Payload {

    private Object data;
    private ResultCallback callback;
    private int version = 1;

    public Payload(Object aData, ResultCallback aCallback) {
        data = aData;
        callback = aCallback;
    }

    public final Object getData() {
        return data;
    }

    public final ResultCallback getCallback() {
        return callback;
    }
}
