package com.solviren.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the tile-map library's map view (a renderer, not served). It loads no tiles: it
 * keeps where it looks (centre and zoom level) and its overlays as plain state, draws a plain
 * background with the overlays on it, and tells its MapEventHandlers what happens (see there).
 * Moves and zooms take effect at once; animations of the library's controller run on the view's
 * thread. A tap is offered to the overlays, topmost first; a press held for the long-press time
 * is a long press.
 */
public class MapView extends FrameLayout implements Runnable {

    static final int MIN_ZOOM = 2;
    static final int MAX_ZOOM = 18;
    private static final int BACKGROUND = Color.rgb(0xE6, 0xE4, 0xE0);

    final MapViewInput controller;
    private final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
    private final List<MapEventHandler> handlers = new CopyOnWriteArrayList<MapEventHandler>();
    private final List<DeferredTask> animations = new ArrayList<DeferredTask>();
    private final String apiKey;

    GeoPoint mapCenter = new GeoPoint(39.915, 116.404);
    int zoomLevel = 12;
    float scale = 1f;
    boolean zoomAdjusted;
    Point centerPoint = new Point();
    Point focusPixel = new Point();
    boolean destroyed;
    private boolean loaded;
    private boolean paused;
    private boolean builtInZoomControls;
    private float downX;
    private float downY;
    private long downTime;
    private boolean pressed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, String apiKey) {
        super(context);
        this.apiKey = apiKey;
        setWillNotDraw(false);
        controller = new MapViewInput(this);
    }

    public String getApiKey() {
        return apiKey;
    }

    public MapViewInput getController() {
        return controller;
    }

    /**
     * @return the live list of overlays, drawn first to last
     */
    public List<Overlay> getOverlays() {
        return overlays;
    }

    public GeoPoint getMapCenter() {
        return mapCenter;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public Point getCenterPixel() {
        return new Point(getWidth() / 2, getHeight() / 2);
    }

    public static boolean isValidZoomLevel(int zoom) {
        return zoom >= MIN_ZOOM && zoom <= MAX_ZOOM;
    }

    public void setBuiltInZoomControls(boolean enabled) {
        builtInZoomControls = enabled;
    }

    public boolean isBuiltInZoomControls() {
        return builtInZoomControls;
    }

    public void addMapEventHandler(MapEventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeMapEventHandler(MapEventHandler handler) {
        handlers.remove(handler);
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

    /**
     * Ends the view: overlays are dropped and no handler hears of it again.
     */
    public void destroy() {
        destroyed = true;
        removeCallbacks(this);
        animations.clear();
        for (Overlay overlay : overlays) {
            overlay.release();
        }
        overlays.clear();
        handlers.clear();
    }

    void recalculate() {
        centerPoint = getCenterPixel();
        focusPixel = new Point(centerPoint);
    }

    void requestRedraw() {
        postInvalidate();
    }

    /** A tile that is shown has been loaded: draw again. */
    void invalidateTile(Tile tile) {
        postInvalidate();
    }

    void moveTo(GeoPoint point) {
        for (MapEventHandler handler : handlers) {
            handler.onMoveStart();
        }
        mapCenter = point;
        changed();
        for (MapEventHandler handler : handlers) {
            handler.onMoveEnd();
        }
    }

    void zoomTo(int zoom) {
        int next = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        for (MapEventHandler handler : handlers) {
            handler.onZoomStart();
        }
        zoomLevel = next;
        changed();
        for (MapEventHandler handler : handlers) {
            handler.onZoomEnd();
        }
    }

    private void changed() {
        invalidate();
        for (MapEventHandler handler : handlers) {
            handler.onMapChanged(this);
        }
    }

    void addAnimation(DeferredTask task) {
        if (!destroyed && !animations.contains(task)) {
            animations.add(task);
            removeCallbacks(this);
            post(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!destroyed && !loaded) {
            post(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        recalculate();
    }

    /**
     * Loads the map on its first run, then advances the running animations by one step.
     */
    @Override
    public void run() {
        if (destroyed) {
            return;
        }
        if (!loaded && isAttachedToWindow()) {
            loaded = true;
            for (MapEventHandler handler : handlers) {
                handler.onMapLoaded();
            }
        }
        if (animations.isEmpty()) {
            return;
        }
        boolean finished = false;
        for (DeferredTask task : new ArrayList<DeferredTask>(animations)) {
            if (!task.tick()) {
                animations.remove(task);
                finished = true;
            }
        }
        invalidate();
        if (finished) {
            changed();
            for (MapEventHandler handler : handlers) {
                handler.onMoveEnd();
            }
        }
        if (!animations.isEmpty()) {
            for (MapEventHandler handler : handlers) {
                handler.onDrag();
            }
            postDelayed(this, 16);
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
                return true;
            case MotionEvent.ACTION_UP:
                if (pressed && !destroyed) {
                    Point point = new Point((int) downX, (int) downY);
                    if (event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout()) {
                        for (MapEventHandler handler : handlers) {
                            handler.onLongPress(point);
                        }
                    } else {
                        tap(point);
                    }
                }
                pressed = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void tap(Point point) {
        GeoPoint position = getProjection().fromPixels(point.x, point.y);
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).onTap(position, this)) {
                return;
            }
        }
        for (MapEventHandler handler : handlers) {
            handler.onTap();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(BACKGROUND);
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this, false);
        }
    }
}
