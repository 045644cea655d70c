/*
 * Draws a ring of width roundWidth and, over it, an arc covering progress / max of a full turn,
 * running counterclockwise from startAngle. Style 0 strokes the arc and, when showText is set,
 * writes a percentage or the raw progress in the middle; style 1 fills a pie slice and shows no
 * text. The centre uses half the width for both x and y, so the circle fits only if the view is at
 * least as tall as it is wide. Colours and sizes come from styled attributes once; setProgress
 * redraws, while the other setters wait for the next draw.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.vallalia.hotel.AttrStyleables;

/**
 * 圆形进度条
 * 
 */

public class RoundProgressBar extends View {
    private final Paint paint = new Paint();

    private int circleColor; // 圆环的颜色
    private int progressColor; // 圆环进度的颜色
    private int textColor; // 圆环中间的文字的颜色
    private float textSize; // 圆环中间的文字大小
    private float roundWidth; // 圆环的厚度
    /**
     * Stored as a float from an integer attribute (default 100); it divides progress for both the
     * percentage and the sweep angle.
     */
    private float max; // 圆环的最大值
    private float progress; // 圆环当前的值

    private final boolean showText;
    private final int style; // 圆环和进度采用的样式
    /**
     * Arc start in Canvas degrees, 0 at three o'clock and growing clockwise; the default 315
     * starts the arc at the upper right.
     */
    private final int startAngle;
    /**
     * 0 writes a whole percentage; any other value writes the progress number itself.
     */
    private final int textMode;
    
    /**
     * Both are created on the first draw and reused after, so drawing does not allocate them each
     * frame.
     */
    StringBuilder textBuilder;
    RectF arcBounds;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        /**
         * 获取自定义属性和默认值
         */
        TypedArray mTypedArray =
            context.obtainStyledAttributes(attrs, AttrStyleables.RoundProgressBar);

        // Attribute indices: 0 ring colour, 1 progress colour, 2 ring width, 3 text colour, 4 text
        // size, 5 max, 6 progress, 7 start angle, 8 showText, 9 style, 10 textMode; dimension
        // defaults are in pixels.
        circleColor = mTypedArray.getColor(0, Color.RED);
        progressColor = mTypedArray
                .getColor(1,
                        Color.GREEN);
        textColor =
            mTypedArray.getColor(3, Color.GREEN);
        textSize = mTypedArray.getDimension(4, 15);
        roundWidth = mTypedArray.getDimension(2, 5);
        max = mTypedArray.getInteger(5, 100);
        showText = mTypedArray.getBoolean(8, true);
        style = mTypedArray.getInt(9, 0);
        startAngle = mTypedArray.getInteger(7, 315);
        progress = mTypedArray.getInteger(6, 0);
        textMode = mTypedArray.getInt(10, 0);

        mTypedArray.recycle();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centre = getWidth() / 2; // 获取圆心的x坐标
        // Subtracting half the stroke keeps the ring inside the view: width 200 and roundWidth 10
        // give centre 100 and radius 95, so the stroke spans 90 to 100 from the centre.
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径

        // 画出圆环
        paint.setColor(circleColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

        // 画中间的进度文字

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体

        if (showText && style == 0) {
            if (textBuilder == null) {
                textBuilder = new StringBuilder();
            } else {
                textBuilder.delete(0, textBuilder.length());
            }
            if(textMode == 0){
                // Truncates toward zero: progress 33 of max 200 is 16.5, shown as 16%.
                int percent = (int) (progress / max * 100);
                textBuilder.append(String.valueOf(percent)).append("%");
            } else {
                // Appending a float gives a decimal form, so progress 42 shows as 42.0.
                textBuilder.append(progress);
            }

            String text = textBuilder.toString();
            float textWidth = paint.measureText(text); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
            // Half the measured width centres the text horizontally; a third of the text size
            // below the centre roughly centres the baseline vertically.
            canvas.drawText(text, centre - textWidth / 2, centre + textSize / 3, paint); // 画出进度百分比
        }

        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(progressColor); // 设置进度的颜色

        if (arcBounds == null) {
            arcBounds =
                new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限
        } else {
            arcBounds.set(centre - radius, centre - radius, centre + radius, centre + radius);
        }

        switch (style) {
        case 0: {
            paint.setStyle(Paint.Style.STROKE);
            // A negative sweep runs counterclockwise: progress 25 of 100 sweeps -90 degrees from
            // startAngle.
            canvas.drawArc(arcBounds, startAngle, -360 * progress / max, false, paint); // 根据进度画圆弧
            break;
        }
        case 1: {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            if (progress != 0) {
                // useCenter true closes the arc to the centre, so the filled shape is a pie slice.
                canvas.drawArc(arcBounds, startAngle, -360 * progress / max, true, paint); // 根据进度画圆弧
            }

            break;
        }
        }

    }

    /*
     * Setters
     */
    public synchronized void setMax(float max) {
        // Only negative values are rejected; zero is accepted.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized void setProgress(float progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, so the check below always passes for non-negative input;
        // postInvalidate lets this be called from a non-UI thread.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    /**
     * This and the setters below only store the value; it appears on the next redraw, for example
     * after setProgress.
     */
    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.progressColor = cricleProgressColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

}
