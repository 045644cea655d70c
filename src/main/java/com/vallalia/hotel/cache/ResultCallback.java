/*
 * Receives a task's result; the receiver casts data to the type that task posts.
 */
package com.vallalia.hotel.cache;

public interface ResultCallback {
    void onResult(Object aData);
}
