/*
 * ScrollView whose touch scrolling can be switched off with setScroll. When scrolling is disabled,
 * onTouchEvent returns false without calling ScrollView, so drags do not scroll and the event
 * counts as unconsumed.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class QScrollview extends ScrollView{

    private PanelTag scrollChangedListener;
    private boolean scrollEnabled = true;


    public QScrollview(Context context) {
        this(context, null);
    }

    public QScrollview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
    
    

    public void setScrollChangedLister(PanelTag listener){
        scrollChangedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        }

        return false;
    }

    public void setScroll(boolean flag){
        scrollEnabled = flag;
    }
}
