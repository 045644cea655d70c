package com.solviren.android.maps;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the tile-map library's map view (a renderer, not served). It keeps where it looks
 * (centre and zoom level) and its overlays as plain state, and tells its MapEventHandlers what
 * happens (see there). Each time it is drawn it asks the library's tile downloader
 * (ThreadBasedTileDownloader, with the library's TileCacher) for the 256 px tiles it covers that
 * it has not asked for yet, and draws the tiles that have arrived on a plain background, the
 * overlays on top.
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
    private TileCacher tileCacher;
    private TileDownloader tileDownloader;
    /** The tiles in view, by key: those asked for, and those arrived with their image. */
    private final Set<String> requestedTiles = new HashSet<String>();
    private final Map<String, Tile> shownTiles = new HashMap<String, Tile>();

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
        // the tile cache sizes itself by the activity's screen: a view outside one shows no tiles
        if (context instanceof Activity) {
            tileCacher = new TileCacher(context);
            tileDownloader = new ThreadBasedTileDownloader(this, tileCacher);
        }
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
        if (tileDownloader != null) {
            tileDownloader.destroy();
            tileCacher.flush();
            tileDownloader = null;
            tileCacher = null;
        }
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
        if (requestedTiles.contains(tile.getKey())) {
            shownTiles.put(tile.getKey(), tile);
        }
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
        if (tileCacher != null) {
            tileCacher.updateCacheSize(h, w);
        }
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
        if (tileDownloader != null) {
            drawTiles(canvas);
        }
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this, false);
        }
    }

    /**
     * Draws the arrived tiles that the view covers, and queues those not asked for yet; tiles
     * out of view are forgotten (the caches keep them).
     */
    private void drawTiles(Canvas canvas) {
        double tileSize = 256 * scale;
        double worldSize = tileSize * (1 << zoomLevel);
        double left = Projection.worldX(mapCenter.getLongitude()) * worldSize - getWidth() / 2.0;
        double top = Projection.worldY(mapCenter.getLatitude()) * worldSize - getHeight() / 2.0;
        int count = 1 << zoomLevel;
        Set<String> inView = new HashSet<String>();
        boolean queued = false;
        for (int x = (int) Math.floor(left / tileSize); x * tileSize < left + getWidth(); x++) {
            for (int y = Math.max(0, (int) Math.floor(top / tileSize)); y < count && y * tileSize < top + getHeight(); y++) {
                Tile tile = new Tile(zoomLevel, (x % count + count) % count, y);
                String key = tile.getKey();
                inView.add(key);
                Tile shown = shownTiles.get(key);
                if (shown != null && shown.getBitmap() != null && !shown.getBitmap().isRecycled()) {
                    float l = (float) (x * tileSize - left);
                    float t = (float) (y * tileSize - top);
                    canvas.drawBitmap(shown.getBitmap(), null,
                            new RectF(l, t, l + (float) tileSize, t + (float) tileSize), null);
                } else if (requestedTiles.add(key)) {
                    tileDownloader.addTile(tile);
                    queued = true;
                }
            }
        }
        requestedTiles.retainAll(inView);
        shownTiles.keySet().retainAll(inView);
        if (queued) {
            tileDownloader.flushPending();
        }
    }
}
