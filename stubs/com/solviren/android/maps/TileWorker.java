package com.solviren.android.maps;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for part of the tile-map library (not served): a thread that loads the tiles of its
 * queue one after the other, and waits for wake() when the queue is empty, until stopWorker().
 */
abstract class TileWorker extends Thread {
    final Queue<Tile> tileQueue = new ConcurrentLinkedQueue<Tile>();
    private volatile boolean stopped;

    TileWorker() {
        setDaemon(true);
    }

    /** Loads one tile. */
    abstract void load(Tile tile);

    @Override
    public void run() {
        while (!stopped) {
            Tile tile = tileQueue.poll();
            if (tile != null) {
                load(tile);
                continue;
            }
            synchronized (this) {
                if (tileQueue.isEmpty() && !stopped) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }

    final synchronized void wake() {
        notifyAll();
    }

    final void stopWorker() {
        stopped = true;
        tileQueue.clear();
        wake();
    }
}
