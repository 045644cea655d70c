/*
 * Routes map event messages by their what code to MapEventHandler calls, and only code 4 reads a
 * MotionEvent from the message bundle. Once the MapView is flagged destroyed, no message is
 * dispatched, and unknown codes are ignored. Because handleMessage always returns false, the
 * owning Handler's own handleMessage still runs after each message.
 */
package com.solviren.android.maps;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

/**
 * Listener for map event messages
 */
final class MapMessageCallback implements Handler.Callback {
    final MapView mapView;
    final MapEventHandler mapHandler;

    MapMessageCallback(MapView view, MapEventHandler handler) {
        this.mapView = view;
        this.mapHandler = handler;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (mapView.destroyed) {
            return false;
        }

        switch (msg.what) {
            case 3:
                mapHandler.updateView();
                break;
            case 12:
                mapHandler.updateTiles(mapView);
                break;
            case 1:
                mapHandler.onDoubleTap();
                break;
            case 4:
                Bundle data = msg.getData();
                // A message with no data bundle still reaches onSingleTapConfirmed, but with a
                // null point.
                Point point = null;
                if (data != null) {
                    MotionEvent event = (MotionEvent) data.getParcelable("data");
                    // The int casts truncate the event coordinates, so an x of 12.7 becomes 12.
                    point = new Point((int) event.getX(), (int) event.getY());
                }
                mapHandler.onSingleTapConfirmed(point);
                break;
            case 22:
                mapHandler.onDragStart();
                break;
            case 23:
                mapHandler.onDrag();
                break;
            case 21:
                mapHandler.onDragStop();
                break;
        }
        return false;
    }
}
