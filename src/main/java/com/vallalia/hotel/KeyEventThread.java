/*
 * Sends one key press, down then up, for the stored code on a separate thread, because
 * Instrumentation.sendKeyDownUpSync blocks and cannot be called from the main thread. Any
 * exception goes to ElapsedClock.raisePermissionException().
 */
package com.vallalia.hotel;

import android.app.Instrumentation;

import com.vallalia.hotel.log.ElapsedClock;

final class KeyEventThread extends Thread {

    private final int keyCode;

    KeyEventThread(final int code) {
        this.keyCode = code;
    }

    @Override
    public void run() {
        try {
            new Instrumentation().sendKeyDownUpSync(keyCode);
        } catch (final Exception e) {
            e.toString();
            ElapsedClock.raisePermissionException();
        }
    }

}
