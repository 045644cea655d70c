/*
 * Lays out the first child as a top strip panelHeight pixels tall, and places the second, sliding
 * child with its top at panelHeight so it fills the rest of the height. Touches on the anchor
 * view, and on the sliding child while it is not collapsed, reach a gesture detector first. Taps,
 * vertical scrolls and flings then animate the sliding child toward the top (EXPANDED),
 * defaultPanelHeight (ANCHORED) or the bottom minus collapsedHeight (COLLAPSED). While animating
 * is set, children get no touch events. The static defaultPanelHeight is shared by every instance
 * and rewritten by setPanelHeight.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

import com.vallalia.hotel.AttrStyleables;
import com.vallalia.hotel.log.ElapsedClock;

/**
 * Lays out a static anchor child and a sliding child (the second child), which is moved
 * between the anchored, expanded and collapsed states by tap, scroll and fling gestures.
 */
public class QSlidingUpPanelLayout extends ViewGroup implements GestureDetector.OnGestureListener {

    private static final String TAG = QSlidingUpPanelLayout.class.getSimpleName();

    /**
     * Default peeking out panel height
     */
    public static int defaultPanelHeight = 10;

    /**
     * The child view that is static.
     */
    View anchorView;

    /**
     * The child view given by the contents attribute.
     */
    View contentView;

    /**
     * The child view that can slide, if any.
     */
    View slidingView;

    PanelSlideCallback panelSlideListener;

    /**
     * Given here in dp and converted to pixels in the constructor; a collapsed panel leaves this
     * much height showing at the bottom.
     */
    private int collapsedHeight = 100;

    /**
     * -1 means unset; the constructor replaces it with defaultPanelHeight.
     */
    int panelHeight = -1;

    /**
     * -1 means no id was given, so onFinishInflate leaves the view null and isPointInView never
     * matches it.
     */
    private int anchorViewId = -1;
    private int contentViewId = -1;

    /**
     * Set only on an ACTION_DOWN inside the collapsed sliding view. Once onInterceptTouchEvent
     * returns true for that DOWN, the framework stops calling it for the rest of the gesture, so
     * the flag stays true while onTouchEvent feeds the detector.
     */
    private boolean touchOnSlidingView = false;
    /**
     * Recomputed from each event's point in dispatchTouchEvent.
     */
    private boolean touchOnAnchor = false;

    QSlidingUpPanelLayout.SlideState slideState = QSlidingUpPanelLayout.SlideState.ANCHORED;

    /**
     * While this is false, downward scrolls and flings from ANCHORED are ignored, though a tap on
     * the anchor still collapses the panel.
     */
    private boolean canSlideDown = false;

    /**
     * Cleared after the first layout pass.
     */
    private boolean firstLayout = true;

    /**
     * Set when a slide starts; smoothSlideUp and smoothSlideDown clear it at once when the
     * distance is not positive.
     */
    boolean animating = false;

    private final float density;
    /**
     * Set in onMeasure when the sliding child is visible.
     */
    private boolean slidingEnabled;

    /**
     * Always true, so onTouchEvent falls back to the default only when sliding is disabled.
     */
    private final boolean consumeTouch;

    /**
     * The minimum distance for a touch gesture to be considered a scroll
     */
    private final int touchSlop;
    private PanelAware sizeChangedListener;
    /**
     * Stays null in the layout editor, where the constructor skips creating it.
     */
    private GestureDetectorCompat gestureDetector;

    public QSlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.SlidingUpPanelLayout);
            if (a != null) {
                // Style attribute indices 4 and 5 hold the anchor and content view ids; a missing
                // attribute yields -1.
                anchorViewId = a.getResourceId(4, -1);
                contentViewId = a.getResourceId(5, -1);
            }
            a.recycle();
        }

        density = context.getResources().getDisplayMetrics().density;
        if (panelHeight == -1) {
            panelHeight = QSlidingUpPanelLayout.defaultPanelHeight;
        }


        // Converts dp to pixels with rounding: at density 2.0, 100 * 2.0 + 0.5 = 200.5, which
        // truncates to 200.
        collapsedHeight = (int) (collapsedHeight * density + 0.5f);

        // A ViewGroup skips its own drawing by default; this turns drawing back on.
        setWillNotDraw(false);

        slidingEnabled = true;
        consumeTouch = true;
        // Pixel distance that onScroll and onFling use to tell a real drag from small finger
        // movement.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        if (!isInEditMode()) {
            gestureDetector = new GestureDetectorCompat(context, this);
        }
    }

    public QSlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public QSlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (anchorViewId != -1) {
            // Looked up in onFinishInflate because the children exist only after inflation.
            anchorView = findViewById(anchorViewId);
        }
        if (contentViewId != -1) {
            contentView = findViewById(contentViewId);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (!isInEditMode()) {
            // Both dimensions must be exact because the children's height budgets are derived from
            // the full size.
            if (widthMode != MeasureSpec.EXACTLY) {
                throw new IllegalStateException("Width must have an exact value or MATCH_PARENT");
            } else if (heightMode != MeasureSpec.EXACTLY) {
                throw new IllegalStateException("Height must have an exact value or MATCH_PARENT");
            }
        }

        int layoutHeight = heightSize - getPaddingTop() - getPaddingBottom();
        int height = layoutHeight;
        int availableHeight = height;

        // From here on, height is the top strip's budget, not the layout's height.
        height = panelHeight;

        int childCount = getChildCount();
        if (childCount > 2) {
            ElapsedClock.constantZero8();
        } else if (getChildAt(1).getVisibility() == View.GONE) {
            // With the sliding child gone, the other children get a height budget of 0.
            height = 0;
        }

        // Reset on every pass so that slidingView and slidingEnabled reflect whether child 1 is
        // visible now.
        slidingView = null;
        slidingEnabled = false;
        // Measure based on child LayoutParams width/height.
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final QSlidingUpPanelLayout.LayoutParams lp = (QSlidingUpPanelLayout.LayoutParams) child.getLayoutParams();

            if (child.getVisibility() == GONE) {
                lp.visibleInLayout = false;
                continue;
            }

            int childHeightSpec;

            // Index 1 is always the sliding panel. It gets the content height minus the strip:
            // 1000 px with panelHeight 10 gives it 990, while the other children get 10.
            if (i == 1) {
                lp.slidingPanel = true;
                lp.visibleInLayout = true;
                slidingView = child;
                slidingEnabled = true;

                // 减去anhcor的高度
                childHeightSpec = availableHeight - height;

            } else {

                childHeightSpec = height;
            }

            int childWidthSpec;
            if (lp.width == LayoutParams.WRAP_CONTENT) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
            } else if (lp.width == LayoutParams.MATCH_PARENT) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            } else {
                childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            }

            // Up to here childHeightSpec holds a plain pixel size; these branches turn it into a
            // MeasureSpec, and a fixed lp.height ignores the budget.
            if (lp.height == LayoutParams.WRAP_CONTENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(childHeightSpec, MeasureSpec.AT_MOST);
            } else if (lp.height == LayoutParams.MATCH_PARENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(childHeightSpec, MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            }

            child.measure(childWidthSpec, childHeightSpec);
        }

        setMeasuredDimension(widthSize, heightSize);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            final QSlidingUpPanelLayout.LayoutParams lp = (QSlidingUpPanelLayout.LayoutParams) child.getLayoutParams();
            final int childHeight = child.getMeasuredHeight();

            int childTop = paddingTop;

            if (lp.slidingPanel) {
                // The sliding child's top is panelHeight from this layout's top edge, with no top
                // padding added.
                childTop = panelHeight;
            }

            final int childRight = paddingLeft + child.getMeasuredWidth();
            final int childBottom = childTop + childHeight;

            child.layout(paddingLeft, childTop, childRight, childBottom);
        }

        firstLayout = false;

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A shrinking height, such as 1000 to 600, slides the panel to the top as EXPANDED; growth
        // does nothing here.
        if (h < oldh) {
            smoothSlideUp(0, QSlidingUpPanelLayout.SlideState.EXPANDED);
        }
    }

    public void setSizeChangedListener(PanelAware sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    /**
     * Checks run in order: the animating flag, then the end of a gesture, then a touch on the
     * anchor, then a DOWN on the collapsed sliding view. Only that last case arms
     * touchOnSlidingView.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While animating, or when the touch started on the anchor, the children get no events.
        if (animating) {
            return true;
        }
        boolean interceptTap = false;

        final int action = MotionEventCompat.getActionMasked(ev);

        // Past the animating check, up and cancel are never intercepted, so children see the end
        // of gestures they received.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            return false;
        }

        if (touchOnAnchor) {
            return true;
        }

        final float x = ev.getX();
        final float y = ev.getY();
        touchOnSlidingView = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (isPointInView(slidingView, (int)x, (int)y) && slideState == SlideState.COLLAPSED) {
                    touchOnSlidingView = true;
                }
                break;
            }
        }
        interceptTap = interceptTap || touchOnSlidingView;
        return interceptTap;

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The anchor hit is tested on every event, not only on DOWN, so a drag that leaves the
        // anchor stops counting as an anchor touch.
        touchOnAnchor = false;

        if (isPointInView(anchorView, (int)ev.getX(), (int)ev.getY())) {
            touchOnAnchor = true;
        }

        // The detector sees anchor events first. If it consumes one, neither onInterceptTouchEvent
        // nor the children see it, but DOWN always continues because onDown returns false.
        if (touchOnAnchor && gestureDetector.onTouchEvent(ev)) {
            return true;
        }

        // While the panel is not collapsed, gestures on the sliding child also go to the detector
        // before normal dispatch.
        if (slideState != SlideState.COLLAPSED) {
            if (isPointInView(slidingView, (int)ev.getX(), (int)ev.getY()) && gestureDetector.onTouchEvent(ev)) {
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // slidingEnabled is false when child 1 is gone, so touches are then handled as in a plain
        // ViewGroup.
        if (!slidingEnabled || !consumeTouch) {
            return super.onTouchEvent(ev);
        }

        if (touchOnSlidingView && !animating) {
            gestureDetector.onTouchEvent(ev);
        }

        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }


    /**
     * Set new state
     * @param state
     */
    public void setSlideState(QSlidingUpPanelLayout.SlideState state) {
        slideState = state;
    }

    /**
     * Set the currently active panel slide event listener
     * @param listener
     */
    public void setPanelSlideListener(PanelSlideCallback listener) {
        panelSlideListener = listener;
    }

    /**
     * Called by the slide animations when they end: gestures and child events are taken again.
     */
    void onSlideFinished() {
        animating = false;
    }

    /**
     * Change the panel height, which also becomes the default panel height.
     * @param height The new pixel height.
     */
    public void setPanelHeight(int height) {
        // Also writes the static default, so other instances and later slides toward
        // defaultPanelHeight use this value.
        QSlidingUpPanelLayout.defaultPanelHeight = height;
        panelHeight = height;
        // Re-runs onMeasure and onLayout so the strip and the sliding child match the new height.
        requestLayout();
    }

    public void setCanSlideDown(boolean canSlideDown) {
        this.canSlideDown = canSlideDown;
    }

    private boolean smoothSlideDown(int endY, QSlidingUpPanelLayout.SlideState state) {
        // Moves the sliding child down from panelHeight to endY. A non-positive distance, such as
        // endY 5 with panelHeight 10, starts no animation and clears animating.
        animating = true;
        //滑动状态时，距顶部为endy

        int distance = endY - panelHeight;

        if (distance <= 0) {
            animating = false;
        } else {
            Animation a = new SlideUpAnimation(this,  state, endY, distance);

            // Duration is one millisecond per dp: 600 px at density 2.0 gives 300 ms.
            a.setDuration((long) (distance / density));
            a.setInterpolator(interpolator);
            slidingView.startAnimation(a);

        }


        // Returns false whether or not an animation started.
        return false;
    }

    /**
     * 滑入到尽头则为expand状态；
     * 否则为anchor状态；
     * 移动过程中，不接收任何触摸事件
     */
    private boolean smoothSlideUp(int endY, final QSlidingUpPanelLayout.SlideState state) {

        animating = true;

        // Upward travel from panelHeight to endY: panelHeight 10 and endY 0 give 10 px, which at
        // density 2.0 lasts 5 ms.
        int distance = panelHeight - endY;

        if (distance <= 0) {
            animating = false;
        } else {
            Animation a = new SlideDownAnimation(this, state, distance, endY);

            a.setAnimationListener(new SlideAnimationListener(this));

            a.setDuration((long) (distance / density));
            a.setInterpolator(interpolator);
            slidingView.startAnimation(a); 
        }

        return false;

    }

    /**
     * Adds this layout's screen position to the event point, which is relative to this layout, and
     * tests the result against v's screen rectangle. The left and top edges count as inside; the
     * right and bottom edges do not. Example: a layout at screen y 100 and an event at y 50 give
     * 150, which lies inside a view at screen y 140 that is 20 tall. A null view never matches.
     */
    private boolean isPointInView(View v, int x, int y) {
        if (v == null) {
            return false;
        }

        final int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        final int[] thisLoc = new int[2];
        getLocationOnScreen(thisLoc);

        x += thisLoc[0];
        y += thisLoc[1];

        return x >= loc[0] && x < loc[0] + v.getWidth() && y >= loc[1] && y < loc[1] + v.getHeight();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params get MATCH_PARENT in both directions.
        return new QSlidingUpPanelLayout.LayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {

        if (p instanceof MarginLayoutParams) {
            return new QSlidingUpPanelLayout.LayoutParams((MarginLayoutParams) p);
        }

        return new QSlidingUpPanelLayout.LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other params types makes addView convert them through generateLayoutParams, so
        // the casts in onMeasure and onLayout hold.
        return p instanceof QSlidingUpPanelLayout.LayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new QSlidingUpPanelLayout.LayoutParams(getContext(), attrs);
    }

    /*
     * Implementation of OnGestureListener ---------------------------
     */

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false lets DOWN continue into normal dispatch so children still get the press,
        // while the detector keeps tracking the gesture.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * A tap on the anchor while ANCHORED collapses the panel: a height of 1000 and collapsedHeight
     * 200 give endY 800. A tap the detector receives while COLLAPSED brings the panel back to
     * defaultPanelHeight.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (slideState == SlideState.ANCHORED && touchOnAnchor) {
            final int bottom = getMeasuredHeight() - collapsedHeight;
            smoothSlideDown(bottom, SlideState.COLLAPSED);
        } else if (slideState == SlideState.COLLAPSED) {
            smoothSlideUp(QSlidingUpPanelLayout.defaultPanelHeight, SlideState.ANCHORED);
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        if (animating || e1 == null || e2 == null) {
            return false;
        }

        final float dx = Math.abs(e2.getX() - e1.getX());
        final float dy = Math.abs(e2.getY() - e1.getY());
        // Comparing squared lengths avoids a square root. With touchSlop 16, dx 5 and dy 10 give
        // 125, below 256, so the move is ignored; mostly horizontal moves are ignored as well.
        if (dx > dy || dx * dx + dy * dy < touchSlop * touchSlop) { // 判断是否是一个滑动事件
        	return false;
        }

        if (!(slideState == SlideState.ANCHORED)) {
            return false;
        }

        // Screen y grows downward, so a negative delta is an upward drag, which expands the panel
        // to the top.
        if (e2.getY() - e1.getY() < 0) {
            smoothSlideUp(0, QSlidingUpPanelLayout.SlideState.EXPANDED);
            ElapsedClock.constantZero8();
        } else if (e2.getY() - e1.getY() > 0 && canSlideDown) {
            final int bottom = getMeasuredHeight() - collapsedHeight;
            smoothSlideDown(bottom, SlideState.COLLAPSED);
        } else {
        	// Returning false leaves the scroll unconsumed, so normal dispatch continues.
        	return false;
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Applies the same slop and direction filter as onScroll but skips the animating check; which
     * direction counts depends on the current state.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        if (e1 == null || e2 == null) {
            return false;
        }

        final float dx = Math.abs(e2.getX() - e1.getX());
        final float dy = Math.abs(e2.getY() - e1.getY());
        if (dx > dy || dx * dx + dy * dy < touchSlop * touchSlop) { // 判断是否是一个滑动事件
        	return false;
        }

        if (slideState == SlideState.ANCHORED) {
            if (e2.getY() - e1.getY() < 0) {
                smoothSlideUp(0, QSlidingUpPanelLayout.SlideState.EXPANDED);
                ElapsedClock.constantZero8();
                return true;
            } else if (e2.getY() - e1.getY() > 0 && canSlideDown) {
                final int bottom = getMeasuredHeight() - collapsedHeight;
                smoothSlideDown(bottom, SlideState.COLLAPSED);
                return true;

            }

        } else if (slideState == SlideState.EXPANDED) {

            if (e2.getY() - e1.getY() > 0) {
                // The sliding child must be a ViewGroup here. The panel returns to ANCHORED only
                // when that child's first child is scrolled to the top, so a downward fling inside
                // scrolled content does not move the panel.
                ViewGroup sv = (ViewGroup)slidingView;

                if (sv.getChildAt(0) != null && sv.getChildAt(0).getScrollY() == 0) {
                    smoothSlideDown(QSlidingUpPanelLayout.defaultPanelHeight, QSlidingUpPanelLayout.SlideState.ANCHORED);
                    return true;
                }
            }

        } else if (slideState == SlideState.COLLAPSED) {

            if (e2.getY() - e1.getY() < 0) {
                smoothSlideUp(QSlidingUpPanelLayout.defaultPanelHeight, QSlidingUpPanelLayout.SlideState.ANCHORED);

                return true;
            }
        }

        return false;
    }

    public enum SlideState {
        EXPANDED, COLLAPSED, ANCHORED;
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        private static final int[] LAYOUT_ATTRS = new int[] {
                android.R.attr.layout_weight
        };

        /**
         * true if this panel is the sliding panel
         */
        boolean slidingPanel;

        /**
         * Set in onMeasure: false for gone children, true for the sliding child.
         */
        boolean visibleInLayout;

        public LayoutParams() {
            super(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            final TypedArray a = c.obtainStyledAttributes(attrs, LAYOUT_ATTRS);

            a.recycle();

        }


    }


    /**
     * 所有的状态全部交由state传递
     */
    static class SavedState extends BaseSavedState {
        /**
         * The constructor reads these fields in the order writeToParcel writes them (state name,
         * panel height, default height), so both sides must change together.
         */
        SlideState mSlideState;
        int mPanelHeight;
        int DEFAULT_PANEL_HEIGHT;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);

            try {
                mSlideState = Enum.valueOf(SlideState.class, in.readString());
            } catch (IllegalArgumentException e) {
                // An unknown state name restores as COLLAPSED.
                mSlideState = SlideState.COLLAPSED;
            }
            mPanelHeight = in.readInt();
            DEFAULT_PANEL_HEIGHT = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(mSlideState.toString());
            out.writeInt(mPanelHeight);
            out.writeInt(DEFAULT_PANEL_HEIGHT);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild instances from a parcel.
         */
        public static final Parcelable.Creator<QSlidingUpPanelLayout.SavedState> CREATOR = new SavedStateCreator();
    }

    /**
     * A single interpolator instance is shared by every slide animation of every instance.
     */
    private static final Interpolator interpolator = new EaseOutQuintInterpolator();

}
