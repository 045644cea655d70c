/*
 * Draws a polyline of GeoPoints, skipping the work when its padded screen rectangle misses the
 * canvas clip, and reports taps that land within 5 pixels of the line. setPoints stores the points
 * and their bounding box. The first draw after that starts a HandlerThread with a
 * PolylineSimplifier and posts a PolylinePointsUpdater, which projects the points to screen
 * coordinates and asks the simplifier for a reduced list; draw switches to that list once it is
 * non-empty. A PolylineViewListener, registered on the first draw, reposts the update whenever the
 * map changes, and release drops the data and stops the worker thread.
 */
package com.solviren.android.maps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class PolylineOverlay extends Overlay {

	private static final String TAG = PolylineOverlay.class.getName();

	// simplifying polylines limits the precision to varying degrees
	private static final int COORD_TO_TOLERANCE = 9;

	/**
	 * Threshold on squared pixel distance: the simplifier keeps a point only when its squared
	 * distance from the chord is above this value, so 9 means more than 3 pixels away.
	 */
	int simplifyTolerance = COORD_TO_TOLERANCE;

	/** paints for drawing the line **/
	private Paint linePaint; // stroke width is in pixels
	private Paint vertexPaint;
	private boolean showVertices = false;

	/**
	 * Read by draw, PolylinePointsUpdater and PolylineViewListener before any simplification work;
	 * release sets it false.
	 */
	boolean simplifyEnabled = true;
	private boolean invalidated = false;
	private MapEventHandler listener = null;

	// a thread handler for performing Douglas-Peucker polyline simplification
	private HandlerThread simplifierThread = null;
	/**
	 * Created in draw together with its thread; stopSimplifier nulls both so the next draw
	 * recreates them.
	 */
	PolylineSimplifier simplifierHandler = null;

	/**
	 * Construct a PolylineOverlay drawn with the specified Paint. The Paint
	 * could specify alpha, line thickness, color, etc.
	 */
	public PolylineOverlay(Paint aPaint) {
		// Runs the no-arg constructor first, so its default anti-aliased paint is replaced by
		// aPaint.
		this();
		linePaint = aPaint;
	}
	
	public PolylineOverlay() {
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	List<GeoPoint> points;
	/**
	 * One Point per source point, filled by PolylinePointsUpdater on the UI thread and read by
	 * index on the simplifier thread.
	 */
	ArrayList<Point> screenPoints;
	/**
	 * Volatile because the simplifier thread assigns it and draw reads it; null means no
	 * simplification has been requested since setPoints, empty means requested but not yet
	 * finished.
	 */
	volatile List<GeoPoint> simplifiedPoints;
	private BoundingBox bounds;

	/**
	 * Method to set the array of points to be used to draw the polyline.
	 * 
	 * @param aGeoPoints a List of GeoPoints for the polyline 
	 */
	public final void setPoints(List<GeoPoint> aGeoPoints) {
		// The corners start at zero, so an empty list yields a box collapsed to 0,0.
		int east = 0;
		int north = 0;
		int south = 0;
		int west = 0;
		if ((aGeoPoints != null) && (aGeoPoints.size() > 0)) {
			GeoPoint firstPoint = aGeoPoints.get(0);
			north = south = firstPoint.getLatitudeE6();
			east = west = firstPoint.getLongitudeE6();
			// Seeding from the first point lets one pass find the extremes; an else-if is enough
			// because a value above the running north cannot also be below the running south.
			for (GeoPoint point : aGeoPoints) {
				// grab the extremes of lat as well as the min and the max
				if (point.getLatitudeE6() > north) {
					north = point.getLatitudeE6();
				} else if (point.getLatitudeE6() < south) {
					south = point.getLatitudeE6();
				}
				if (point.getLongitudeE6() < west) {
					west = point.getLongitudeE6();
				} else if (point.getLongitudeE6() > east) {
					east = point.getLongitudeE6();
				}
			}
		}

		// store the bounding box for this line string
		bounds = new BoundingBox(new GeoPoint(north, west), new GeoPoint(south, east));

		// set the new points
		points = aGeoPoints;
		// aGeoPoints must be non-null here; the list gets capacity only, and PolylinePointsUpdater
		// adds the Point objects.
		screenPoints = new ArrayList<Point>(aGeoPoints.size());
		// Nulling this makes the next draw post a fresh projection and simplification.
		simplifiedPoints = null;
	}

	/**
	 * Resets the simplification level. This should be called every time the
	 * points are changed.
	 */
	public final void resetSimplification() {
		// Restores the default tolerance of 9 squared pixels.
		simplifyTolerance = COORD_TO_TOLERANCE;
		if (!simplifyEnabled) {
			if (simplifyEnabled) {
				screenPoints.clear();
				stopSimplifier();
				simplifiedPoints = null;
			}
			simplifyEnabled = true;
		}
	}

	@Override
	public final void draw(Canvas aCanvas, MapView aMapView, boolean aShadow) {
		// The listener is registered on the first draw because this is where the overlay first
		// receives the MapView.
		if (listener == null) {
			listener = new PolylineViewListener(this);
			aMapView.addMapEventHandler(listener);
		}

		Projection projection = aMapView.getProjection();
		Rect extents = aCanvas.getClipBounds();

		// calculate bounding box for this overlay
		BoundingBox boundingBox = bounds;
		// The stored box holds north-west as upperLeft and south-east as lowerRight; its four
		// corners are projected to find the line's rectangle on screen.
		GeoPoint sw = new GeoPoint(boundingBox.upperLeft.getLatitudeE6(), boundingBox.upperLeft.getLongitudeE6());
		GeoPoint se = new GeoPoint(boundingBox.upperLeft.getLatitudeE6(), boundingBox.lowerRight.getLongitudeE6());
		GeoPoint nw = new GeoPoint(boundingBox.lowerRight.getLatitudeE6(), boundingBox.upperLeft.getLongitudeE6());
		GeoPoint ne = new GeoPoint(boundingBox.lowerRight.getLatitudeE6(), boundingBox.lowerRight.getLongitudeE6());

		// calculate the screen intercepts for the extremes of the area and check those with intersects
		Projection projector = aMapView.getProjection();
		Point[] pixels = new Point[]{
				null, null, null, null
		};
		pixels[0] = projector.toPixels(sw, pixels[0]);
		pixels[1] = projector.toPixels(se, pixels[1]);
		pixels[2] = projector.toPixels(nw, pixels[2]);
		pixels[3] = projector.toPixels(ne, pixels[3]);
		int left = 0;
		int right = 0;
		int top = 0;
		int bottom = 0;
		// Takes the smallest and largest x and y over the four projected corners, treating a
		// current value of 0 as unset so any corner replaces it.
		for (int on = 0; on < 4; on++) {
			if ((pixels[on].x < left) || (left == 0)) {
				left = pixels[on].x;
			}
			if ((pixels[on].x > right) || (right == 0)) {
				right = pixels[on].x;
			}
			if ((pixels[on].y < top) || (top == 0)) {
				top = pixels[on].y;
			}
			if ((pixels[on].y > bottom) || (bottom == 0)) {
				bottom = pixels[on].y;
			}
		}
		Rect coordBounds = new Rect(left, top, right, bottom);
		// Half the stroke width, truncated to an int; widening the rectangle by it keeps a thick
		// line from being culled when only its edge is visible. A 6 px stroke widens each side by
		// 3.
		int linePixelWidth = (int) linePaint.getStrokeWidth() / 2;
		coordBounds.inset(-linePixelWidth, -linePixelWidth);

		// don't bother drawing it if it's not in the intersecting regions
		BoundingBox box = GeoUtils.screenBounds(extents, aMapView);
		List<GeoPoint> drawablePoints = points;
		// Until the worker stores a non-empty result, the full point list is drawn.
		if (simplifyEnabled) {
			if ((simplifierHandler == null) || (simplifierThread == null)) {
				simplifierThread = new HandlerThread("simplifier", 1);
				simplifierThread.start();
				simplifierHandler = new PolylineSimplifier(this, aMapView, simplifierThread.getLooper());
			}
			if (simplifiedPoints == null) {
				// Set to an empty list before posting, so draws that happen while the update is
				// pending do not post another one.
				simplifiedPoints = new ArrayList<GeoPoint>();
				aMapView.post(new PolylinePointsUpdater(this, projection));
			} else if (simplifiedPoints.size() != 0) {
				drawablePoints = simplifiedPoints;
			}
		}
		if (Rect.intersects(coordBounds, extents)) {
			System.currentTimeMillis();
			// One Path object is reused across draws and rebuilt from scratch each time.
			path.reset();
			Point lastScreenPoint = null;
			for (int on = 0; on < drawablePoints.size(); on++) {
				GeoPoint point = drawablePoints.get(on);
				GeoPoint next = null;
				// An off-screen vertex is still projected so the segment entering the view can be
				// drawn when the next vertex is visible; a segment between two off-screen vertices
				// is not added here.
				if (!box.contains(point)) {
					// this point isn't on the screen, but the segment to the next point may still need rendering
					if ((on + 1) < drawablePoints.size()) {
						lastScreenPoint = projection.toPixels(point, lastScreenPoint);
						next = drawablePoints.get(on + 1);
						if (box.contains(next)) {
							Point nextScreenPoint = projection.toPixels(next, null);
							addSegment(nextScreenPoint, lastScreenPoint);
						}
					}
					continue;
				}
				lastScreenPoint = projection.toPixels(point, lastScreenPoint);
				// Vertex dots use a paint copied from the line's colour, alpha and width on first
				// need, and their radius equals the stroke width.
				if (showVertices) {
					if (vertexPaint == null) {
						if (vertexPaint == null) {
							vertexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);					
							vertexPaint.setColor(linePaint.getColor());
							vertexPaint.setAlpha(linePaint.getAlpha());
							vertexPaint.setStrokeWidth(linePaint.getStrokeWidth());
						}
					}
					aCanvas.drawCircle(lastScreenPoint.x, lastScreenPoint.y, vertexPaint.getStrokeWidth(), vertexPaint);
				}
				if (drawablePoints.size() > (on + 1)) {
					next = drawablePoints.get(on + 1);
				}
				// Each visible vertex adds a segment to its successor, whether or not the
				// successor is on screen.
				if (next != null) {
					addSegment(lastScreenPoint, projection.toPixels(next, null));
				}
			}
			// No segment was added, as when a long segment crosses the view with both ends outside
			// it, so every segment is added to let the crossing part still be drawn.
			if (path.isEmpty()) {
				for (int on = 0; on < drawablePoints.size(); on++) {
					GeoPoint point = drawablePoints.get(on);
					GeoPoint next2 = null;
					if (drawablePoints.size() > (on + 1)) {
						next2 = drawablePoints.get(on + 1);
					}
					if (next2 != null) {
						addSegment(projection.toPixels(point, null), projection.toPixels(next2, null));
					}
				}
			}
			System.currentTimeMillis();
			aCanvas.drawPath(path, linePaint);
		}
	}

	// the screen lines for drawing this polyline
	private Path path = new Path();

	/**
	 * Each segment is its own subpath starting with moveTo, so segments around skipped vertices
	 * are never joined to each other.
	 */
	private void addSegment(Point aPoint1, Point aPoint2) {
		path.moveTo(aPoint1.x, aPoint1.y);
		path.lineTo(aPoint2.x, aPoint2.y);
	}

	@Override
	public final boolean onTap(GeoPoint aGeoPoint, MapView aMapView) {
		boolean result = false;
		// A tap counts only when a tap listener is set and the point lies within 5 pixels of the
		// line.
		if (tapListener != null) {
			if (isNearLine(aGeoPoint, aMapView)) {
				tapListener.onTap();
				result = true;
			}
		}
		return result;
	}

	@Override
	public final boolean onTap(MotionEvent aEvent, MapView aMapView) {
		boolean result = false;
		if (touchListener != null) {
			GeoPoint geoPoint = aMapView.getProjection().fromPixels((int) aEvent.getX(), (int) aEvent.getY());
			if (isNearLine(geoPoint, aMapView)) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public final boolean onLongPress(MotionEvent aEvent, MapView aMapView) {
		boolean result = false;
		if (longPressListener != null) {
			GeoPoint geoPoint = aMapView.getProjection().fromPixels((int) aEvent.getX(), (int) aEvent.getY());
			if (isNearLine(geoPoint, aMapView)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Projects the position onto each segment in E6 coordinate units, keeps the nearest projected
	 * point by squared distance, then measures the pixel distance between that point and the
	 * position on screen.
	 */
	private boolean isNearLine(GeoPoint geoPoint, MapView aMapView) {
		List<GeoPoint> geoPointList = points;
		GeoPoint closestPoint;
		boolean endpoint = true;
		double minDistance = Double.MAX_VALUE;
		long curX = geoPoint.getLongitudeE6();
		long curY = geoPoint.getLatitudeE6();
		int closestX = 0;
		int closestY = 0;
		// An empty list cannot be hit; with one point the loop below does not run and only the
		// last-vertex check applies.
		int lastValue = geoPointList.size() - 1;
		if (lastValue < 0) {
			return false;
		}
		for (int i = 0; i < lastValue; i++) {
			int x1 = geoPointList.get(i).getLongitudeE6();
			int y1 = geoPointList.get(i).getLatitudeE6();
			long ex = geoPointList.get(i + 1).getLongitudeE6() - x1;
			long ey = geoPointList.get(i + 1).getLatitudeE6() - y1;

			// Skip the segment if start == end.
			if (ex == 0f && ey == 0f) {
				continue;
			}

			long nearX, nearY;
			// t is the position's projection along the segment as a fraction of its length. For
			// segment (0,0) to (10,0) and position (4,3), t is 40 / 100 = 0.4 and the nearest
			// point is (4,0).
			double t = (double) ((curX - x1) * ex + (curY - y1) * ey) / (ex * ex + ey * ey);
			// Before the start, the start vertex is nearest; past the end, the segment is skipped
			// and the flag asks for the last-vertex check below.
			if (t <= 0) {
				nearX = x1;
				nearY = y1;
			} else if (t >= 1) {
				endpoint = true;
				continue;
			} else {
				nearX = x1 + (int) (t * ex);
				nearY = y1 + (int) (t * ey);
			}

			endpoint = false;
			double d = (curX - nearX) * (curX - nearX) + (curY - nearY) * (curY - nearY);
			if (d < minDistance) {
				minDistance = d;
				closestX = (int) nearX;
				closestY = (int) nearY;
			}
		}
		// Endpoint if distance greater than line segment so endpoint needs to be updated
		if (endpoint) {
			// The last vertex is compared with the best distance found so far, because segments
			// whose projection lies past their end add no candidate.
			double dx = curX - geoPointList.get(lastValue).getLongitudeE6();
			double dy = curY - geoPointList.get(lastValue).getLatitudeE6();
			if (dx * dx + dy * dy < minDistance) {
				closestX = geoPointList.get(lastValue).getLongitudeE6();
				closestY = geoPointList.get(lastValue).getLatitudeE6();
			}
		}
		// GeoPoint takes latitude first, so the Y value comes before X.
		closestPoint = new GeoPoint(closestY, closestX);
		Point closestPixel = aMapView.getProjection().toPixels(closestPoint, null);
		Point curPosMapPoint = aMapView.getProjection().toPixels(geoPoint, null);
		double closeness = GeoUtils.distance(curPosMapPoint.x, curPosMapPoint.y, closestPixel.x, closestPixel.y);
		// The pixel distance comes from GeoUtils.distance on the two projected positions; anything
		// below 5 is a hit.
		return (closeness < 5) ? true : false;
	}


	/**
	 * Drops queued simplify requests, empties the shared int[] pool and quits the worker looper,
	 * then nulls both references so a later draw with simplification on starts a new worker.
	 */
	private void stopSimplifier() {
		if (simplifierHandler != null) {
			simplifierHandler.removeMessages(0);
			simplifierHandler.intArrayPool.clear();
			simplifierHandler = null;
		}
		if (simplifierThread != null) {
			Looper looper = simplifierThread.getLooper();
			if (looper != null) {
				looper.quit();
			}
			simplifierThread = null;
		}
	}

	@Override
	public final void release() {
		points = null;
		screenPoints = null;
		simplifiedPoints = null;
		bounds = null;
		path = null;
		linePaint = null;
		vertexPaint = null;
		// With this false, a PolylinePointsUpdater or listener callback that runs afterwards skips
		// its work.
		simplifyEnabled = false;
		stopSimplifier();
	}
}
