/*
 * Slides a floating activity's root view sideways over 100 ms. It updates the left and right
 * margins together on every tick.
 */
package com.vallalia.hotel;

import android.os.CountDownTimer;

final class BaseFloatSlideAnimator extends CountDownTimer {

    final BaseFloatActivity activity;
    /**
     * startMargin here is the distance that is scaled by progress. The base offset is
     * activity.startMargin.
     */
    final int startMargin;
    final long animDuration;
    final int endMargin;

    BaseFloatSlideAnimator(BaseFloatActivity activity, int startMargin, int endMargin) {
        // The timer runs for 100 ms and ticks every 10 ms. animDuration repeats the 100 so onTick
        // can turn the remaining time into progress, so the two values must change together.
        super(100L, 10L);
        this.activity = activity;
        this.startMargin = startMargin;
        animDuration = 100L;
        this.endMargin = endMargin;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // represent is the fraction of time that has passed. With 60 ms left, it is (100 - 60) /
        // 100 = 0.4.
        float represent = 1.0f * (animDuration - millisUntilFinished)
                / animDuration;
        // With activity.startMargin = 0 and startMargin = 200, a progress of 0.4 gives a left
        // margin of 80.
        int lm = activity.startMargin + (int) (startMargin * represent);
        activity.layoutParams.leftMargin = lm;
        // The right margin is set to edgeWidth minus the left margin, so the view moves sideways
        // and its width does not change.
        activity.layoutParams.rightMargin = -lm + BaseFloatActivity.edgeWidth;
        activity.mRoot.requestLayout();
    }

    @Override
    public void onFinish() {
        // Ticks may not land exactly on 100 ms, so the finish sets the exact endMargin, which does
        // not have to equal base plus delta.
        activity.layoutParams.leftMargin = endMargin;
        activity.layoutParams.rightMargin = -endMargin + BaseFloatActivity.edgeWidth;
        activity.mRoot.requestLayout();
    }

}
