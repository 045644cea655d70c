/*
 * Runs Douglas-Peucker simplification of the owner's polyline on the looper it is given. A message
 * with what 0 reads the owner's projected screen points and keeps the first and last indexes plus
 * each point whose squared pixel distance from its enclosing chord exceeds the owner's tolerance.
 * The kept GeoPoints are published to owner.simplifiedPoints and the map is asked to redraw.
 * Ranges still to examine sit on an explicit stack instead of recursion, and their int[] pairs are
 * recycled through a pool.
 */
package com.solviren.android.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

final class PolylineSimplifier extends Handler {
    final PolylineOverlay owner;
    // memory pool of intermediate int[] data
    Stack<int[]> intArrayPool = new Stack<int[]>();
    private MapView mapView;

    public PolylineSimplifier(PolylineOverlay anOwner, MapView aMapView, Looper aLooper) {
        super(aLooper);
        owner = anOwner;
        mapView = aMapView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {

            case 0:
                // simplify the polyline and force redraw when done
                ArrayList<GeoPoint> simplePath = new ArrayList<GeoPoint>();
                // An empty list would make the last index -1; the result stays empty and draw
                // keeps using the full points.
                if (!owner.points.isEmpty()) {
                    // Screen points must already hold the current projection;
                    // PolylinePointsUpdater fills them before it sends this message.
                    simplifyPath(owner.screenPoints, owner.points, simplePath, owner.points.size() - 1);
                }
                // A new list is assigned rather than the old one changed, so draw only ever reads
                // a complete result through the volatile field.
                owner.simplifiedPoints = simplePath;
                // postInvalidate is used because this runs on the worker thread rather than the UI
                // thread.
                mapView.postInvalidate();
                break;

            default:
                break;
        }
        super.handleMessage(msg);
    }

    /**
     * Reuses a pooled pair when available; pairs popped from the work stack are pushed back to the
     * pool.
     */
    private int[] obtainIntPair(int aKey, int aValue) {
        int[] pair;
        if (intArrayPool.isEmpty()) {
            pair = new int[]{aKey, aValue};
        } else {
            pair = intArrayPool.pop();
            pair[0] = aKey;
            pair[1] = aValue;
        }
        return pair;
    }

    private void simplifyPath(ArrayList<Point> aPoints, List<GeoPoint> aPolyline, List<GeoPoint> aReducedList, int aLast) {
        Stack<int[]> stack = new Stack<int[]>();
        stack.push(obtainIntPair(0, aLast));
        // sorted list of indexes representing the indexes to keep
        ArrayList<Integer> filteredIndexes = new ArrayList<Integer>();
        // With a single point both entries are 0, and the duplicate is dropped when the result is
        // built.
        filteredIndexes.add(0); // always add 0 and the last point
        filteredIndexes.add(aLast);
        Point nearest = new Point();
        while (!stack.isEmpty()) {
            int[] pair = stack.pop();
            int first = pair[0];
            int second = pair[1];
            intArrayPool.push(pair); // conserve memory
            // A range with no interior point needs no work.
            if ((first + 1) < second) {
                int worstIndex = 0;
                long maxDistance = 0;
                // find the point with the maximum distance
                Point v = aPoints.get(first);
                Point w = aPoints.get(second);
                for (int i = first + 1; i < second; i++) {
                    Point point = aPoints.get(i);
                    long d2;
                    int xDiff, yDiff;
                    {
                        xDiff = w.x - v.x;
                        yDiff = w.y - v.y;
                        // A degenerate chord measures distance to its shared end point.
                        if ((xDiff == 0) && (yDiff == 0)) {
                            nearest.set(v.x, v.y);
                        } else {
                            // t is the dot product of the point's offset with the chord: t <= 0
                            // lies before v, t >= squared chord length lies beyond w. For v=(0,0),
                            // w=(10,0) and point (4,3), t=40 and d2=100 give nearest (4,0) and
                            // squared distance 9, which is not above the default tolerance of 9,
                            // so that point is dropped.
                            long t = ((long) (point.x - v.x) * xDiff + (long) (point.y - v.y) * yDiff);
                            if (t <= 0) {
                                nearest.set(v.x, v.y);
                            } else {
                                d2 = (long) xDiff * xDiff + (long) yDiff * yDiff;
                                if (d2 <= t) {
                                    nearest.set(w.x, w.y);
                                } else {
                                    double tf = (double) t / d2;
                                    nearest.set((int) (v.x + xDiff * tf), (int) (v.y + yDiff * tf));
                                }
                            }
                        }
                    }
                    int dx = point.x - nearest.x;
                    int dy = point.y - nearest.y;
                    d2 = (long) dx * dx + (long) dy * dy;
                    if (d2 > maxDistance) {
                        maxDistance = d2;
                        worstIndex = i;
                    }
                }

                // if the maximum distance is above our epsilon, add and split again
                if (maxDistance > owner.simplifyTolerance) {
                    // Both halves share the split index as an endpoint, so it is never examined
                    // again as an interior point.
                    filteredIndexes.add(worstIndex);
                    // split at the max distant point and try again
                    int[] range1 = obtainIntPair(first, worstIndex);
                    int[] range2 = obtainIntPair(worstIndex, second);
                    stack.push(range1);
                    stack.push(range2);
                }
            }
        }

        // add all points to return list
        Collections.sort(filteredIndexes);
        // Sorting restores polyline order and puts equal indexes next to each other, so comparing
        // with the previous index removes duplicates.
        int last = -1;
        for (Integer i : filteredIndexes) {
            int index = i;
            if (index == last) { // if the index is the same, don't duplicate
                continue;
            }
            aReducedList.add(aPolyline.get(index));
            last = index;
        }
    }
}
