/*
 * A two-handle range selector whose handles snap to a list of labeled nodes. onSizeChanged derives
 * all sizes from the view height below a 40dp top padding and calls layoutHandles, which places
 * each handle's left edge at its node's index times stepWidth. Drags arrive through the
 * GestureDetector as onScroll calls that move the handle rectangles pixel by pixel. Every onDraw
 * maps the handle positions back to the nearest nodes, keeps left before right with clampNodes and
 * calls the listener. On finger up, onActionUp snaps both handles onto their nodes; setValues
 * replaces the node list and needs at least two nodes.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vallalia.hotel.AttrStyleables;
import com.vallalia.hotel.R;

import java.util.ArrayList;
import java.util.List;

import qunar.lego.compat.BitmapHelper;

public class DoubleSeekBar extends View implements GestureDetector.OnGestureListener {

	private TextPaint textPaint;

	// Drawables
	private Drawable lineDrawable;
	private Drawable selectedLineDrawable;
	private Drawable handleDrawable;
	private NinePatch popBackground;

	// Sizes
	private float viewWidth;
	private float viewHeight;
	private float contentHeight;
	private float handleWidth;
	private float spacing;
	private float handleRadius;
	/**
	 * Vertical bounds of the full line and of the thinner selected line, in pixels, set in
	 * onSizeChanged as fractions of contentHeight below minPadding.
	 */
	private float lineTop;
	private float lineBottom;
	private float selectedLineTop;
	private float selectedLineBottom;

	// Rectangles
	private RectF lineRect;
	private RectF trackRect;
	private RectF leftHandleRect;
	private RectF rightHandleRect;
	private RectF leftLabelRect;
	private RectF rightLabelRect;
	/**
	 * Left edge x of each handle: index times stepWidth when snapped, and any pixel position while
	 * a drag is in progress.
	 */
	private float leftHandleX;
	private float rightHandleX;

	// The value of Left Node
	private TitledCode leftNode;

	// The value of Right Node
	private TitledCode rightNode;

	/**
	 * distance between two nodes on view.
	 */
	private float stepWidth;

	/**
	 * detects presses and drags on the left and right handle.
	 */
	private GestureDetector gestureDetector = null;

	/**
	 * nodes to set show to user. used for store the pair
	 */
	private List<TitledCode> nodes = new ArrayList<TitledCode>();

	/**
	 * the top padding of the bar.
	 */
	private float minPadding = BitmapHelper.dip2px(getContext(), 40);

	/**
	 * the offset vertically of the label.
	 */
	private float labelOffset = BitmapHelper.dip2px(getContext(), 5);

	/**
	 * -1: not touch; 1: touch left; 2: touch right;
	 */
	private int touchedHandle = -1;

	/**
	 * Called from onDraw, so it fires on every redraw and not only after the selected nodes
	 * change.
	 */
	private OnActionListener valueChangedListener;

	/**
	 * Constructor of the view, used when it is created from code.
	 */
	public DoubleSeekBar(Context context) {
		super(context);
		initView();
	}

	/**
	 * Constructor used when the view is inflated with attributes.
	 */
	public DoubleSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// QSeekBar attribute indices: 0 is the line, 1 the handle, 2 the selected line; any that
		// come back null get a default drawable in initView.
		TypedArray a = context.obtainStyledAttributes(attrs,
				AttrStyleables.QSeekBar);
		lineDrawable = a.getDrawable(0);
		selectedLineDrawable = a.getDrawable(2);
		handleDrawable = a.getDrawable(1);
		initView();
		a.recycle();
	}

	/**
	 * Initialize the view,
	 */
	private void initView() {
		gestureDetector = new GestureDetector(this.getContext(), this);

		if (lineDrawable == null) {
			lineDrawable = getResources().getDrawable(
					R.drawable.double_seekbar_line);
		}
		if (selectedLineDrawable == null) {
			selectedLineDrawable = getResources().getDrawable(
					R.drawable.double_seekbar_line_selected);
		}
		if (handleDrawable == null) {
			handleDrawable = getResources().getDrawable(
					R.drawable.selector_double_seekbar_handler);
		}

		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.blue_pop);
		// The bubble is kept as a nine-patch built from the decoded bitmap's chunk, so it
		// stretches to fit the label rectangle it is drawn into.
		popBackground = new NinePatch(bmp, bmp.getNinePatchChunk(), null);
		lineRect = new RectF();
		trackRect = new RectF();
		leftHandleRect = new RectF();
		rightHandleRect = new RectF();
		leftLabelRect = new RectF();
		rightLabelRect = new RectF();

		// Takes the paint of a throwaway TextView so text starts from platform defaults, then
		// overrides color, alignment and size.
		textPaint = new TextView(this.getContext()).getPaint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(BitmapHelper.dip2px(this.getContext(), 14));

		// Default nodes until setValues is called; layoutHandles runs here with zero sizes, so
		// every rectangle stays empty until onSizeChanged.
		leftNode = new TitledCode(0, "0km");
		nodes.add(leftNode);

		rightNode = new TitledCode(100, "100km");
		nodes.add(rightNode);

		layoutHandles();
	}

	public void setOnValueChangedlistener(OnActionListener listener) {
		valueChangedListener = listener;
	}

	/**
	 * lay out the handles according to the size of the view if it changed.
	 */
	private void layoutHandles() {
		// Node positions spread over the width minus one handle diameter so the last handle still
		// fits: width 400, handleRadius 20 and three nodes give (400 - 40) / 2 = 180, so left
		// edges at 0, 180 and 360.
		stepWidth = (viewWidth - handleRadius * 2) / (nodes.size() - 1);
		// Handles take the vertical extent of this line rectangle; the track below it holds the
		// node markers and their labels.
		lineRect.set(0, minPadding, viewWidth, minPadding + handleWidth);
		trackRect.set(handleRadius, lineRect.bottom, viewWidth - handleRadius,
				viewHeight);

		// Clamping first makes both indices valid and ordered before they become positions.
		clampNodes();

		leftHandleX = nodes.indexOf(leftNode) * stepWidth;
		rightHandleX = nodes.indexOf(rightNode) * stepWidth;
		leftHandleRect.set(leftHandleX, lineRect.top, leftHandleX
				+ handleRadius * 2, lineRect.bottom);
		rightHandleRect.set(rightHandleX, lineRect.top, rightHandleX
				+ handleRadius * 2, lineRect.bottom);
		// Each label bubble spans its handle's width, from the top of the view down to labelOffset
		// below the handle's top.
		rightLabelRect.set(rightHandleRect.left, 0, rightHandleRect.right,
				rightHandleRect.top + labelOffset);
		leftLabelRect.set(leftHandleRect.left, 0, leftHandleRect.right,
				leftHandleRect.top + labelOffset);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Reset each frame because the pressed-handle branch leaves the paint white and, for the
		// left handle, at 16dp.
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(BitmapHelper.dip2px(getContext(), 14));
		// The unselected line is inset by half a handle radius on each side.
		lineDrawable.setBounds((int) handleRadius / 2, (int) lineTop,
				(int) (viewWidth - handleRadius / 2), (int) lineBottom);
		lineDrawable.draw(canvas);

		float left = leftHandleRect.left;
		// Rounds the handle's left edge to the nearest node index: left 100 with stepWidth 180
		// gives 0.56 + 0.5, truncated to 1.
		leftNode = nodes.get((int) ((left / stepWidth) + 0.5));
		left = rightHandleRect.left;
		// viewWidth - handleWidth is the furthest right position moveRightHandle allows, so a
		// match picks the last node directly instead of relying on the float division landing on
		// that index.
		if (Math.abs(viewWidth - handleWidth - left) < 0.000001) {
			rightNode = nodes.get(nodes.size() - 1);
		} else {
			rightNode = nodes.get((int) ((left / stepWidth) + 0.5));
		}

		// Rounding can put both handles on the same node; clamping moves the left one back so left
		// stays strictly before right.
		clampNodes();

		if (valueChangedListener != null)
			valueChangedListener.onAction();

		// draw node circles and text
		float textY = trackRect.centerY() + textPaint.measureText("x");
		for (int i = 0; i < nodes.size(); i++) {
			// Each node marker is a 4px circle at the node's center x, which is also a snapped
			// handle's center, on the track's top edge.
			canvas.drawCircle(i * stepWidth + handleRadius, trackRect.top, 4f,
					textPaint);
			canvas.drawText(nodes.get(i).getText(), i * stepWidth + handleRadius,
					textY, textPaint);
		}

		// draw handlers and selected line
		selectedLineDrawable.setBounds((int) leftHandleRect.centerX(),
				(int) selectedLineTop, (int) rightHandleRect.centerX(),
				(int) selectedLineBottom);
		selectedLineDrawable.draw(canvas);
		// The pressed handle is drawn in the pressed state with the bubble and its node text above
		// it; the other handle, or both when none is touched, use the empty state.
		if (touchedHandle == 1) {
			handleDrawable
					.setState(new int[] { android.R.attr.state_pressed });
			handleDrawable.setBounds((int) leftHandleRect.left,
					(int) leftHandleRect.top, (int) leftHandleRect.right,
					(int) leftHandleRect.bottom);
			handleDrawable.draw(canvas);

			handleDrawable
					.setState(new int[] { android.R.attr.state_empty });
			handleDrawable.setBounds((int) rightHandleRect.left,
					(int) rightHandleRect.top, (int) rightHandleRect.right,
					(int) rightHandleRect.bottom);
			handleDrawable.draw(canvas);

			popBackground.draw(canvas, leftLabelRect);

			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(BitmapHelper.dip2px(getContext(), 16));
			canvas.drawText(leftNode.getText(), leftLabelRect.centerX(),
					leftLabelRect.centerY(), textPaint);
		} else if (touchedHandle == 2) {
			handleDrawable
					.setState(new int[] { android.R.attr.state_empty });
			handleDrawable.setBounds((int) leftHandleRect.left,
					(int) leftHandleRect.top, (int) leftHandleRect.right,
					(int) leftHandleRect.bottom);
			handleDrawable.draw(canvas);

			handleDrawable
					.setState(new int[] { android.R.attr.state_pressed });
			handleDrawable.setBounds((int) rightHandleRect.left,
					(int) rightHandleRect.top, (int) rightHandleRect.right,
					(int) rightHandleRect.bottom);
			handleDrawable.draw(canvas);

			popBackground.draw(canvas, rightLabelRect);

			textPaint.setColor(Color.WHITE);
			canvas.drawText(rightNode.getText(), rightLabelRect.centerX(),
					rightLabelRect.centerY(), textPaint);
		} else {
			handleDrawable
					.setState(new int[] { android.R.attr.state_empty });
			handleDrawable.setBounds((int) leftHandleRect.left,
					(int) leftHandleRect.top, (int) leftHandleRect.right,
					(int) leftHandleRect.bottom);
			handleDrawable.draw(canvas);

			handleDrawable
					.setState(new int[] { android.R.attr.state_empty });
			handleDrawable.setBounds((int) rightHandleRect.left,
					(int) rightHandleRect.top, (int) rightHandleRect.right,
					(int) rightHandleRect.bottom);
			handleDrawable.draw(canvas);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Example with minPadding at 40px and h at 100: contentHeight 60, handleWidth 42,
		// handleRadius 21, line from 46.6 to 68.2, selected line from 51.4 to 63.4.
		viewHeight = h;
		contentHeight = h - minPadding;
		viewWidth = w;

		handleWidth = contentHeight * 0.7f;
		spacing = contentHeight * 0.3f;
		handleRadius = handleWidth / 2;
		lineTop = minPadding + contentHeight * 0.11f;
		lineBottom = minPadding + contentHeight * 0.47f;
		selectedLineTop = minPadding + contentHeight * 0.19f;
		selectedLineBottom = minPadding + contentHeight * 0.39f;

		// Handles are laid out again because stepWidth and all rectangles depend on these sizes.
		layoutHandles();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Make sure the left and right nodes are right and correct.
	 */
	private void clampNodes() {
		// An empty list leaves the current nodes as they are.
		if (nodes == null || nodes.size() == 0) {
			return;
		}
		// A left node that is not in the list falls back to the first node.
		if (nodes.indexOf(leftNode) < 0) {
			leftNode = nodes.get(0);
		}
		// make sure leftNode is valid.
		while (nodes.indexOf(leftNode) >= nodes.indexOf(rightNode)) {
			if (nodes.indexOf(leftNode) > 0) {
				leftNode = nodes.get(nodes.indexOf(leftNode) - 1);
			}
			if (nodes.indexOf(leftNode) <= 0) {
				leftNode = nodes.get(0);
				rightNode = nodes.get(1);
			}
		}
		while (nodes.indexOf(rightNode) > (nodes.size() - 1)) {
			rightNode = nodes.get(nodes.size() - 1);
			clampNodes();
		}
	}

	/**
	 * Listen the touch event for seeking bar changing.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector handles the press and the drag, while release is caught here; returning
		// true keeps the rest of the gesture coming to this view.
		gestureDetector.onTouchEvent(event);

		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP) {
			onActionUp(event);
		}
		return true;
	}

	private void onActionUp(MotionEvent event) {
		// After a handle drag, both handles snap from their pixel positions to the nodes chosen by
		// the last onDraw, the rectangles are rebuilt as in layoutHandles without recomputing
		// stepWidth, and clearing touchedHandle hides the bubble.
		if (touchedHandle != -1) {
			clampNodes();
			leftHandleX = nodes.indexOf(leftNode) * stepWidth;
			rightHandleX = nodes.indexOf(rightNode) * stepWidth;
			leftHandleRect.set(leftHandleX, lineRect.top, leftHandleX
					+ handleRadius * 2, lineRect.bottom);
			rightHandleRect.set(rightHandleX, lineRect.top, rightHandleX
					+ handleRadius * 2, lineRect.bottom);
			rightLabelRect.set(rightHandleRect.left, 0, rightHandleRect.right,
					rightHandleRect.top + labelOffset);
			leftLabelRect.set(leftHandleRect.left, 0, leftHandleRect.right,
					leftHandleRect.top + labelOffset);

			invalidate();
			touchedHandle = -1;
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Hit test on the handle rectangles; the left one is checked first, so a touch where they
		// overlap picks the left handle.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			if (leftHandleRect.contains(e.getX(), e.getY())) {
				touchedHandle = 1;
			} else if (rightHandleRect.contains(e.getX(), e.getY())) {
				touchedHandle = 2;
			} else {
				touchedHandle = -1;
			}
			invalidate();
		}

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// distanceX is the previous x minus the current one, so it is negated: a 10px drag to the
		// right arrives as -10 and moves the handle +10.
		if (1 == touchedHandle) {
			moveLeftHandle(-distanceX);
		} else if (2 == touchedHandle) {
			moveRightHandle(-distanceX);
		}
		invalidate();

		return false;
	}

	private synchronized void moveLeftHandle(float dX) {
		// The left handle stays in [0, viewWidth - 4 * handleRadius], leaving two diameters at the
		// right end so the right handle still fits.
		leftHandleX = leftHandleX + dX;
		if (leftHandleX >= viewWidth - handleRadius * 4)
			leftHandleX = viewWidth - handleRadius * 4;
		else if (leftHandleX <= 0) {
			leftHandleX = 0;
		}

		leftHandleRect.set(leftHandleX, lineRect.top, leftHandleX
				+ handleRadius * 2, lineRect.bottom);
		leftLabelRect.set(leftHandleRect.left, 0, leftHandleRect.right,
				leftHandleRect.top + labelOffset);
		// Dragging the left handle rightward into the right one pushes it by the same amount; the
		// push does not bounce back because moveRightHandle only pushes when touchedHandle is 2.
		if (leftHandleRect.right >= rightHandleRect.left
				&& touchedHandle == 1 && dX > 0) {
			moveRightHandle(dX);
		}
	}

	private synchronized void moveRightHandle(float dX) {
		rightHandleX = rightHandleX + dX;
		// The right handle stays in [2 * handleRadius, viewWidth - 2 * handleRadius], at least one
		// diameter from the left edge with its right edge at most at the view's edge.
		if (rightHandleX >= viewWidth - handleRadius * 2)
			rightHandleX = viewWidth - handleRadius * 2;
		else if (rightHandleX <= handleRadius * 2) {
			rightHandleX = handleRadius * 2;
		}
		rightHandleRect.set(rightHandleX, lineRect.top, rightHandleX
				+ handleRadius * 2, lineRect.bottom);
		rightLabelRect.set(rightHandleRect.left, 0, rightHandleRect.right,
				rightHandleRect.top + labelOffset);
		// Mirror of the left handle: dragging the right handle leftward into the left one pushes
		// it along.
		if (rightHandleRect.left <= leftHandleRect.right && touchedHandle == 2
				&& dX < 0) {
			moveLeftHandle(dX);
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * 
	 * @return array with length 2: the selected left node and the selected
	 *         right node.
	 */
	public final TitledCode[] getSelectedNodes() {
		// The nodes are those last set by onDraw, layoutHandles or setValues, so during a drag
		// they follow the nearest nodes.
		return new TitledCode[] { leftNode, rightNode };
	}

	public void setValues(List<TitledCode> nodes, int leftIndex, int rightIndex) {
		// At least two nodes are needed: stepWidth divides by size minus one and clampNodes may
		// read the second node.
		if (nodes == null || nodes.isEmpty() || nodes.size() < 2) {
			throw new RuntimeException("nodes size must not null and > 1!");
		}
		// The list is kept by reference, so later changes to it by the caller show up in the bar.
		this.nodes = nodes;
		// leftIndex is used only when in range and below rightIndex, otherwise 0; rightIndex is
		// used when in range, otherwise the last index. Five nodes with 3 and 2 give 0 and 2; with
		// 1 and 9 they give 1 and 4.
		leftNode = nodes.get((leftIndex >= 0) && (leftIndex < nodes.size()) && (leftIndex < rightIndex) ? leftIndex : 0);
		rightNode = nodes.get((rightIndex >= 0) && (rightIndex < nodes.size()) ? rightIndex : nodes.size() - 1);
		layoutHandles();
	}
}
