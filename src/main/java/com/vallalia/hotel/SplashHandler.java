/*
 * Handler callback for the splash screen. On message 128 it starts HomeActivity with the splash
 * enter and exit animations and finishes the splash activity; other messages do nothing here.
 */
package com.vallalia.hotel;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class SplashHandler implements Handler.Callback {
    final NoteActivity activity;

    SplashHandler(NoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == 128) {
            Intent intent = new Intent();
            intent.setClass(this.activity, HomeActivity.class);
            this.activity.startActivity(intent);
            // overridePendingTransition comes right after startActivity so it applies to that
            // transition.
            this.activity.overridePendingTransition(R.anim.splash_in, R.anim.splash_out);
            this.activity.finish();
        }
        // Returning false means the Handler's own handleMessage also runs, even after message 128
        // has been handled here.
        return false;
    }
}
