package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's map view (a renderer, not served). It has no base map: it
 * draws a plain background with the map's lines, markers, the user's position and the info
 * window, projected as BaiduMap says. A tap hits the info window, a marker or the map; a press
 * held for the long-press time is a long click; a finger moved past the touch slop drags the map
 * along. The map loads when the view is first attached to
 * a window.
 */
public class MapView extends FrameLayout implements Runnable {

    private static final int BACKGROUND = Color.rgb(0xEE, 0xEA, 0xDF);
    private static final int LOCATION = Color.rgb(0x1E, 0x88, 0xE5);

    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean destroyed;
    private boolean paused;
    private float downX;
    private float downY;
    private long downTime;
    private boolean pressed;

    public MapView(Context context) {
        this(context, new BaiduMapOptions());
    }

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        map = new BaiduMap(this, options == null ? new BaiduMapOptions() : options);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public void onDestroy() {
        destroyed = true;
        removeCallbacks(this);
        map.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!destroyed && !map.isLoaded()) {
            post(this);
        }
    }

    /**
     * Loads the map.
     */
    @Override
    public void run() {
        if (!destroyed) {
            map.onLoaded();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                pressed = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    pressed = false;
                }
                if (!pressed && !destroyed) {
                    map.onDrag(Math.round(event.getX() - downX), Math.round(event.getY() - downY));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pressed && !destroyed) {
                    if (event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout()) {
                        map.onLongPress((int) downX, (int) downY);
                    } else {
                        map.onTap((int) downX, (int) downY);
                    }
                }
                map.onDragEnd();
                pressed = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                map.onDragEnd();
                pressed = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    Rect markerBounds(Marker marker) {
        Bitmap bitmap = marker.icon == null ? null : marker.icon.getBitmap(getContext());
        Point p = map.toScreenLocation(marker.position);
        int width = bitmap == null ? 0 : bitmap.getWidth();
        int height = bitmap == null ? 0 : bitmap.getHeight();
        int left = Math.round(p.x - marker.anchorX * width);
        int top = Math.round(p.y - marker.anchorY * height);
        return new Rect(left, top, left + width, top + height);
    }

    Rect infoWindowBounds(InfoWindow window) {
        Bitmap bitmap = window.bitmap == null ? null : window.bitmap.getBitmap(getContext());
        Point p = map.toScreenLocation(window.position);
        int width = bitmap == null ? 0 : bitmap.getWidth();
        int height = bitmap == null ? 0 : bitmap.getHeight();
        int left = p.x - width / 2;
        int top = p.y + window.yOffset - height;
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(BACKGROUND);
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Polyline && overlay.visible) {
                drawLine(canvas, (Polyline) overlay);
            }
        }
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker && overlay.visible) {
                Marker marker = (Marker) overlay;
                Bitmap bitmap = marker.icon == null ? null : marker.icon.getBitmap(getContext());
                if (bitmap != null) {
                    Rect r = markerBounds(marker);
                    canvas.drawBitmap(bitmap, r.left, r.top, null);
                }
            }
        }
        MyLocationData data = map.getLocationData();
        if (data != null && map.isMyLocationEnabled()) {
            Point p = map.toScreenLocation(new LatLng(data.latitude, data.longitude));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(LOCATION);
            canvas.drawCircle(p.x, p.y, 12, paint);
        }
        InfoWindow window = map.getInfoWindow();
        if (window != null && window.bitmap != null) {
            Bitmap bitmap = window.bitmap.getBitmap(getContext());
            if (bitmap != null) {
                Rect r = infoWindowBounds(window);
                canvas.drawBitmap(bitmap, r.left, r.top, null);
            }
        }
    }

    private void drawLine(Canvas canvas, Polyline line) {
        List<LatLng> points = line.points;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(line.color);
        paint.setStrokeWidth(line.width);
        Point last = null;
        for (LatLng position : points) {
            Point p = map.toScreenLocation(position);
            if (last != null) {
                canvas.drawLine(last.x, last.y, p.x, p.y, paint);
            }
            last = p;
        }
    }
}
