/*
 * A RatingBar that reports every key press as handled without passing it on, and returns false for
 * every touch without calling the superclass, so user input never changes its rating and it only
 * shows values set in code.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RatingBar;

public class RankingBar extends RatingBar {
    public RankingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RankingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankingBar(Context context) {
        this(context, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }
}
