package com.vallalia.hotel.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlipTouchHelperTest {

    /** Dispatches its touches through the helper, as the flip base activities do. */
    public static class FlipActivity extends Activity implements View.OnClickListener {
        /**
         * Each activity owns its helper. A flip ends in this activity's onBackPressed, as the
         * assertions show.
         */
        final FlipTouchHelper helper = new FlipTouchHelper(this);
        boolean back;
        boolean clicked;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setOnClickListener(this);
            setContentView(content);
            // The "canFlip" extra of the starting intent decides whether flipping is allowed; the
            // second test depends on it.
            helper.restoreState(getIntent().getExtras());
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Every touch goes through the helper, so taps must still reach the views for onClick
            // to fire.
            return helper.dispatchTouchEvent(event);
        }

        @Override
        public void onBackPressed() {
            back = true;
        }

        @Override
        public void onClick(View v) {
            clicked = true;
        }
    }

    private static FlipActivity start(Intent intent) {
        return Robolectric.buildActivity(FlipActivity.class, intent).setup().get();
    }

    /** A swipe from x0 to x1 at height y in 5 steps of 10 ms. */
    private static void swipe(Activity activity, float x0, float x1, float y) {
        // All events share the down time t, so they form one gesture. The up comes 50 ms after the
        // down.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 5; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 5, y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y, 0));
        // Runs callbacks posted during the gesture, such as the click Android delivers after
        // ACTION_UP.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFastSwipeToTheRightGoesBackAndATapStillClicks() {
        FlipActivity activity = start(new Intent());
        // Down and up at the same x is a tap: it must click and not flip.
        swipe(activity, 20, 20, 100);
        assertTrue(activity.clicked);
        assertFalse(activity.back);

        // 280 px to the right within 50 ms is a flip.
        swipe(activity, 20, 300, 100);
        assertTrue(activity.back);
    }

    @Test
    public void noFlipWhenTheStarterSaysSoOrToTheLeft() {
        FlipActivity activity = start(new Intent().putExtra("canFlip", false));
        swipe(activity, 20, 300, 100);
        assertFalse(activity.back);

        activity = start(new Intent());
        // The same swipe leftwards must not flip.
        swipe(activity, 300, 20, 100);
        assertFalse(activity.back);
    }
}
