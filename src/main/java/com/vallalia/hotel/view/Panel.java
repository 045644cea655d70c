package com.vallalia.hotel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.vallalia.hotel.AttrStyleables;

/**
 * A drawer that slides its content in and out from one edge (position 0 top, 1 bottom, 2 left,
 * 3 right), pulled or flung by its handle or opened and closed by a tap on it. The content is
 * GONE while the drawer is closed; while it moves, both are drawn shifted by trackX and trackY,
 * which run from 0 (open) to the content's size (closed).
 */
public class Panel extends LinearLayout implements View.OnTouchListener, View.OnClickListener {

	/**
	 * doAnimation moves the drawer only in FLYING or ANIMATING; finish always returns to READY.
	 */
	enum State {
		READY, TRACKING, FLYING, ANIMATING
	}

	/** 0 top, 1 bottom, 2 left, 3 right. */
	final int position;
	/** 1 vertical, 0 horizontal. */
	final int orientation;
	private final int animationDuration;
	final PanelHandler handler = new PanelHandler(this);
	private final PanelGestureListener gestureListener = new PanelGestureListener(this);
	private final GestureDetector gestureDetector;
	private View content;
	private PanelUpdateListener panelListener;
	private boolean prepared;
	private boolean opening;

	State state = State.READY;
	float trackX;
	float trackY;
	int contentWidth;
	int contentHeight;
	float velocity;
	float animatedVelocity;
	float flingVelocity;
	long animationLastTime;
	long currentAnimationTime;
	float prevRawX;
	float lastRawX;
	float prevRawY;
	float lastRawY;
	long prevEventTime;
	long lastEventTime;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.Panel);
		position = a.getInt(AttrStyleables.Panel_position, 0);
		// At least 1 ms, so the flingVelocity division never divides by zero.
		animationDuration = Math.max(1, a.getInt(AttrStyleables.Panel_animationDuration, 400));
		a.recycle();
		// Positions 0 and 1, top and bottom, slide vertically.
		orientation = position < 2 ? 1 : 0;
		setOrientation(orientation == 1 ? VERTICAL : HORIZONTAL);
		gestureDetector = new GestureDetector(context, gestureListener);
	}

	public void setContentView(View content, View handle) {
		this.content = content;
		handle.setOnTouchListener(this);
		handle.setOnClickListener(this);
	}

	public void setOnPanelListener(PanelUpdateListener listener) {
		panelListener = listener;
	}

	public boolean isOpen() {
		return content != null && content.getVisibility() == VISIBLE;
	}

	/**
	 * Opens or closes the drawer at once.
	 */
	public void setOpen(boolean open) {
		// Pending messages 1000 and 2000, which animateTo schedules, are dropped so a running
		// animation cannot move the drawer after this.
		handler.removeMessages(1000);
		handler.removeMessages(2000);
		finish(open);
	}

	/**
	 * Clamps value into [min, max]. For example, checkOffset(10, -200, 0) gives 0 and
	 * checkOffset(-30, -200, 0) gives -30.
	 */
	static float checkOffset(float value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	/** Where the content is drawn when the drawer is closed. */
	private float closedOffset() {
		// Top and left drawers hide in the negative direction; bottom and right drawers hide in
		// the positive direction.
		switch (position) {
		case 0:
			return -contentHeight;
		case 1:
			return contentHeight;
		case 2:
			return -contentWidth;
		default:
			return contentWidth;
		}
	}

	/**
	 * Before the content moves it is shown and measured; a closed drawer starts with the content
	 * out of sight, where the gesture's offsets start too.
	 */
	final void prepareTracking() {
		handler.removeMessages(1000);
		handler.removeMessages(2000);
		// This runs once per gesture; finish clears prepared.
		if (prepared) {
			return;
		}
		prepared = true;
		// The direction is read from the visibility before the content is made visible below.
		opening = !isOpen();
		content.setVisibility(VISIBLE);
		// Width is at most the panel's (at least 1 before layout). Height is unbounded, so the
		// full content height is known.
		content.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		contentWidth = content.getMeasuredWidth();
		contentHeight = content.getMeasuredHeight();
		float start = opening ? closedOffset() : 0;
		if (orientation == 1) {
			trackY = start;
			gestureListener.offsetY = start;
		} else {
			trackX = start;
			gestureListener.offsetX = start;
		}
		// This is the speed that crosses the whole content in animationDuration. For example, 300
		// px over 400 ms gives 750 px/s.
		flingVelocity = (orientation == 1 ? contentHeight : contentWidth) * 1000f / animationDuration;
		invalidate();
	}

	final void prepareFling() {
		content.setVisibility(VISIBLE);
	}

	final void showTouchArea() {
		content.setVisibility(VISIBLE);
		invalidate();
	}

	/**
	 * One animation frame: moves the content by the animated velocity over the time since the
	 * last frame, and ends open or closed at either end.
	 */
	final void doAnimation() {
		if (state != State.FLYING && state != State.ANIMATING) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		// The move uses real elapsed time. For example, 750 px/s over 16 ms moves 12 px.
		float track = (orientation == 1 ? trackY : trackX)
				+ animatedVelocity * (now - animationLastTime) / 1000f;
		animationLastTime = now;
		float closed = closedOffset();
		// An end has been reached or passed. closed may be negative or positive, hence min and
		// max.
		if (track <= Math.min(0, closed) || track >= Math.max(0, closed)) {
			// The drawer ends open when nearer 0. Content of zero size always ends open.
			finish(Math.abs(track) < Math.abs(closed) / 2 || closed == 0);
			return;
		}
		if (orientation == 1) {
			trackY = track;
		} else {
			trackX = track;
		}
		invalidate();
		// Frames are scheduled 16 ms apart from the first; because the move uses real time, late
		// frames keep the same speed.
		currentAnimationTime += 16;
		handler.sendMessageAtTime(handler.obtainMessage(1000), currentAnimationTime);
	}

	private void animateTo(boolean open, int what) {
		float track = orientation == 1 ? trackY : trackX;
		float target = open ? 0 : closedOffset();
		// The sign points toward the target, whichever side it lies on.
		animatedVelocity = target >= track ? flingVelocity : -flingVelocity;
		state = State.ANIMATING;
		animationLastTime = SystemClock.uptimeMillis();
		currentAnimationTime = animationLastTime + 16;
		handler.sendMessageAtTime(handler.obtainMessage(what), currentAnimationTime);
	}

	private void finish(boolean open) {
		// A prepared gesture counts as a change, since the content was shown for it, so the
		// listener fires after every gesture.
		boolean changed = isOpen() != open || prepared;
		prepared = false;
		state = State.READY;
		// Offsets are reset so that the finished drawer draws in place.
		trackX = 0;
		trackY = 0;
		if (content != null) {
			content.setVisibility(open ? VISIBLE : GONE);
		}
		invalidate();
		if (changed && panelListener != null) {
			panelListener.onPanelUpdate();
		}
	}

	/**
	 * A tap on the handle opens a closed drawer and closes an open one.
	 */
	@Override
	public void onClick(View v) {
		// Taps are ignored while the drawer is moving.
		if (state == State.FLYING || state == State.ANIMATING) {
			return;
		}
		prepareTracking();
		animateTo(opening, opening ? 2000 : 1000);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Events that the gesture detector handles, such as scrolls and flings, go no further.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (state == State.TRACKING) {
				// A drag that was not flung settles at the nearer end.
				float track = orientation == 1 ? trackY : trackX;
				// Below half of the content's size the drawer opens, otherwise it closes.
				animateTo(Math.abs(track) < Math.abs(closedOffset()) / 2, 1000);
			} else if (action == MotionEvent.ACTION_UP) {
				// An UP without a drag counts as a tap and reaches onClick.
				v.performClick();
			}
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		// The content and the handle are shifted together by the current offset.
		canvas.translate(trackX, trackY);
		super.dispatchDraw(canvas);
		canvas.restore();
	}
}
