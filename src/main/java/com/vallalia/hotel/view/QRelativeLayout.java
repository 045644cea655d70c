/*
 * RelativeLayout that hides an optional goneView when its own height shrinks and shows it again
 * when the height grows. For example, going from 800 to 500 hides it, 500 to 800 shows it, and
 * equal heights change nothing. The change is posted through a Handler, so it runs after
 * onSizeChanged returns rather than inside the current layout pass, and it is followed by
 * requestLayout and invalidate.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class QRelativeLayout extends RelativeLayout {
    View goneView = null;

    /**
     * Bound to the Looper of the thread that builds the view, which runs the posted work.
     */
    private final Handler handler = new Handler();

    public QRelativeLayout(Context context) {
        super(context);
    }

    public QRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    public void setGoneView(View goneView){
        this.goneView = goneView;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final Runnable runnable = new Runnable() {

            @Override
            public void run() {
                int oldh2 = oldh;
                int h2 = h;

                if (h2 < oldh2) {
                    if (goneView != null) {
                        goneView.setVisibility(View.GONE);
                    }

                    QRelativeLayout.this.requestLayout();
                    QRelativeLayout.this.invalidate();
                } else if (h2 > oldh2) {
                    if (goneView != null) {
                        goneView.setVisibility(View.VISIBLE);
                    }

                    QRelativeLayout.this.requestLayout();
                    QRelativeLayout.this.invalidate();
                }

            }
        };

        handler.post(runnable);

    }
}
