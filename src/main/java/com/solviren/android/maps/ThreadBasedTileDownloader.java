package com.solviren.android.maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Queues tiles by key and hands them round-robin to threadCount worker threads, refilling the
 * worker list whenever flushPending finds stopped workers.
 */
class ThreadBasedTileDownloader implements TileDownloader {
    private static final String TAG = "ThreadBasedTileDownloader";

    public ThreadBasedTileDownloader(MapView aMapView, TileCacher tileCacher) {
        mapView = aMapView;
        this.tileCacher = tileCacher;
        // Insertion order is kept, so tiles are dispatched in the order they were added; re-adding
        // a key replaces the tile but keeps its first position.
        this.queuedTiles = new LinkedHashMap<String, Tile>(30);
        workers = new ArrayList<TileWorker>();
        enabled = FeatureFlags.isEnabled();
        HandlerBroadcaster.addHandler(downloadListener);
        // threadCount is already 2 here, because field initializers run before the constructor
        // body.
        for (int on = 0; on < threadCount; on++) {
            TileWorker p = new HttpTileFetcher(this);
            workers.add(p);
            p.start();
        }
    }

    private int threadCount = 2;

    // used to make sure we don't re-download a tile that we're already requesting
    private Map<String, Tile> queuedTiles = null;
    Set<String> pendingTileKeys = Collections
            .synchronizedSet(new HashSet<String>());

    HttpFetcher requestPool = null;
    /**
     * Created lazily, at most once, with threadCount as both size arguments.
     */
    final HttpFetcher getRequestPool() {
        if (requestPool == null) {
            synchronized (this) {
                if (requestPool == null) {
                    requestPool = new HttpFetcher(threadCount, threadCount);
                }
            }
        }
        return requestPool;
    }

    // references to the various classes that send and process the queue
    MapView mapView = null;
    TileCacher tileCacher = null;

    private ArrayList<TileWorker> workers = null;
    boolean enabled = true;

    /**
     * a listener for tile download events
     */
    private DownloadListener downloadListener = new DownloadListener(this);

    @Override
    public final void destroy() {
        queuedTiles.clear();
        pendingTileKeys.clear();
        for (TileWorker worker : workers)
            worker.stopWorker();
        workers.clear();
        HandlerBroadcaster.removeHandler(downloadListener);
        tileCacher = null;
        if (requestPool != null)
            requestPool.shutdown();
        mapView = null;
    }

    @Override
    public final void clearPending() {
        queuedTiles.clear();
    }


    @Override
    public final void addTile(Tile tile) {
        String key = tile.getKey();

        // A tile with a key already queued replaces the earlier one.
        queuedTiles.put(key, tile);
    }

    @Override
    public final void flushPending() {
        int pendingCount = pendingTileKeys.size();
        int waitingCount = queuedTiles.size();
        if (waitingCount != 0) {

            // first remove any tiles that in both pending and queued lists from the
            // "waiting" item count to get an accurate count of the tiles to process
            int both = 0;
            for (Map.Entry<String, Tile> entry : queuedTiles.entrySet()) {
                Tile tile = entry.getValue();
                if (pendingTileKeys.contains(tile.getKey()))
                    both++; // these are in both the pending and qualified list and will get moved to complete soon- don't count them
            }
            // Tiles in both sets are subtracted from each count. Example: 10 waiting, 6 pending, 4
            // in both gives 6 + 2 = 8.
            int totalTileCount = (waitingCount - both) + (pendingCount - both);

            // Restart when the total exceeds 1.25 times the waiting count. With 10 waiting the
            // limit is 12, so 8 passes but 10 waiting plus 20 unrelated pending (30) stops every
            // worker.
            if (totalTileCount > (int) (waitingCount * 1.25)) {
                // there are way too many tiles in the pending operations
                // kill all current operations and start over
                for (Iterator<TileWorker> workerIter = workers.iterator(); workerIter.hasNext(); ) {
                    TileWorker worker = workerIter.next();
                    if (worker.isAlive())
                        worker.stopWorker();
                    workerIter.remove();
                }
                pendingTileKeys.clear();
            }

            // Starts at the target size and drops by one per live worker, leaving the number of
            // workers to create.
            int threadsLeft = threadCount;
            for (Iterator<TileWorker> workerIter = workers.iterator(); workerIter.hasNext(); ) {
                TileWorker worker = workerIter.next();
                // check if it's been stopped
                if (worker.isAlive())
                    threadsLeft--;
                else
                    // it's been stopped remove it and restart, below
                    workerIter.remove();
                // Every old queue is emptied, so workers only get the tiles assigned below.
                worker.tileQueue.clear();
            }
            if (threadsLeft > 0) {
                for (int on = 0; on < threadsLeft; on++) {
                    TileWorker p = new HttpTileFetcher(this);
                    workers.add(p);
                    p.start();
                }
            }

            // now fill the MULTIPLE pools with operations and make the pools busy
            int task = 0;
            // After the refill, workers holds exactly threadCount entries, so tile n goes to
            // worker n % threadCount; each tile leaves queuedTiles as it is assigned.
            for (Iterator<Map.Entry<String, Tile>> iterator = queuedTiles.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, Tile> entry = iterator.next();
                Tile tile = entry.getValue();
                workers.get(task % threadCount).tileQueue.add(tile);
                iterator.remove();
                task++;
            }

            // restart all the threads now that there is work for them to do
            for (TileWorker worker : workers)
                worker.wake();
        }
    }

    /**
     * called when a tile has been updated/pulled from a cache
     */
    final void markTileDone(Tile tile) {
        pendingTileKeys.remove(tile.getKey());
    }


    @Override
    public final void reset() {
        clearPending();
    }

    /**
     * called when a tile download has completed
     */
    public final void onTileComplete(Tile tile) {
        markTileDone(tile);

        // if the tile is in the active view then notify the view to be drawn
        if (tile.isVisible() && mapView != null) {
            mapView.invalidateTile(tile);
        }
    }
}
