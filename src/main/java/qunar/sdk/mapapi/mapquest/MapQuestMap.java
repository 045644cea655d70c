/*
 * Bridges MapController calls to a MapView. QMarkers are drawn as items in a lazily created marker
 * overlay, a single location item sits in a separate overlay, and one info view is hosted in an
 * annotation. The view calls back through the MapEventHandler methods, registered the first time a
 * click, long-click, loaded or location listener is set. Centering on a lone marker waits in
 * pendingActions until onMapLoaded replays it, and drags go through DelayedLocationHandler so the
 * location listener gets the center once movement settles. clearOverlays with the fixed key tears
 * everything down and nulls mapView.
 */
package qunar.sdk.mapapi.mapquest;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.solviren.android.maps.BoundingBox;
import com.solviren.android.maps.GeoPoint;
import com.solviren.android.maps.ItemizedOverlay;
import com.solviren.android.maps.MapEventHandler;
import com.solviren.android.maps.MapResources;
import com.solviren.android.maps.MapView;
import com.solviren.android.maps.Overlay;
import com.solviren.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import qunar.sdk.location.QLocation;
import qunar.sdk.mapapi.MapController;
import qunar.sdk.mapapi.MarkerHolder;
import qunar.sdk.mapapi.QunarMapType;
import qunar.sdk.mapapi.entity.QMarker;
import qunar.sdk.mapapi.listener.LocationListener;
import qunar.sdk.mapapi.listener.MapClickListener;
import qunar.sdk.mapapi.listener.MapLoadedListener;
import qunar.sdk.mapapi.listener.MapLongClickListener;
import qunar.sdk.mapapi.listener.MapStatusListener;
import qunar.sdk.mapapi.utils.MarkerBitmaps;
import qunar.sdk.mapapi.utils.coordinate.CoordinateCorrector;
import qunar.sdk.mapapi.utils.coordinate.ShiftedPoint;

/**
 * Adapts a MapQuest map view to MapController; the map view callbacks are the MapEventHandler
 * overrides below.
 */
public final class MapQuestMap implements MapEventHandler, MapController {
	/**
	 * Set by onMapLoaded; addMarkers reads it under the pendingActions lock to choose between
	 * centering now and queueing.
	 */
	private boolean						mapReady	= false;
	MapView								mapView;
	private MapClickListener			mapClickListener;
	private MapLongClickListener		mapLongClickListener;
	private MapLoadedListener			mapLoadedListener;
	/**
	 * Guarded by its own monitor; emptied after each replay in onMapLoaded, so each action runs
	 * once.
	 */
	private List<PendingAction>			pendingActions;
	/**
	 * Package-private so MarkerSelectCallback can reach it, as DelayedLocationHandler reaches
	 * locationListener and mapView.
	 */
	MapStatusListener					markerClickListener;
	LocationListener					locationListener;
	ItemizedOverlay						markerOverlay;
	private DelayedLocationHandler		handler;
	/**
	 * Keeps this object from being added as a map event handler more than once; cleared in
	 * clearOverlays when it is removed.
	 */
	private boolean						registered;
	ItemizedOverlay						locationOverlay;
	private Drawable					markerIcon;
	private Drawable					markerDrawable;
	RelativeLayout						infoContainer;
	/**
	 * Set by the overlay tap callbacks; the next onLongPress swallows the event and clears it.
	 */
	boolean								suppressLongClick;
	private CustomAnnotationView		annotationView;
	/**
	 * Distinct from the drawMarkers parameter of the same name: this field gates fitting the view
	 * to the bounds of several markers in addMarkers.
	 */
	private boolean						fitBounds;

	public MapQuestMap(MapView mapView) {
		pendingActions = new LinkedList<PendingAction>();
		handler = null;
		registered = false;
		markerOverlay = null;
		locationOverlay = null;
		markerIcon = null;
		suppressLongClick = false;
		annotationView = null;
		fitBounds = true;
		this.mapView = mapView;
	}

	@Override
	public void onMapChanged(MapView mapviews) {
	}

	@Override
	public void onLongPress(Point pt) {
		// Every case that skips the listener, including a missing listener, clears the flag, so
		// one tap suppresses at most one long press.
		if (mapLongClickListener != null && mapView != null && !suppressLongClick) {
			QLocation location = null;
			if (mapView != null && pt != null) {
				// The press's screen pixels are projected to a geographic point; with a null point
				// the listener receives a null location.
				GeoPoint pnt = mapView.getProjection().fromPixels(pt.x, pt.y);
				location = new QLocation(pnt.getLatitude(), pnt.getLongitude());
			}
			mapLongClickListener.onMapLongClick(location);
		} else {
			suppressLongClick = false;
		}
	}

	@Override
	public void onTap() {
		if (mapClickListener != null && mapView != null && mapView != null) {
			mapClickListener.onMapClick(null);
		}
	}

	@Override
	public void onMapLoaded() {
		if (mapView != null) {
			mapReady = true;
			// The listener is told before any queued action runs.
			if (mapLoadedListener != null)
				mapLoadedListener.onMapLoaded();
			synchronized (pendingActions) {
				if (pendingActions != null && !pendingActions.isEmpty()) {
					Iterator iterator = pendingActions.iterator();
					do {
						if (!iterator.hasNext()) {
							break;
						}
						PendingAction action = (PendingAction) iterator.next();
						// Each action's exception is swallowed, so one failing action does not
						// stop the rest.
						try {
							action.execute();
						} catch (Exception e) {
						}
					} while (true);
					pendingActions.clear();
				}
			}
		}
	}

	@Override
	public void setMapEventListener(MapClickListener mapClickListener) {
		// A null listener is ignored and leaves any earlier one in place; the first non-null
		// listener of any kind registers this object with the view.
		if (mapClickListener != null && mapView != null && mapView != null) {
			this.mapClickListener = mapClickListener;
			if (!registered) {
				mapView.addMapEventHandler(this);
				registered = true;
			}
		}
	}

	@Override
	public void setMapLongClickListener(MapLongClickListener mapLongClickListener) {
		if (mapLongClickListener != null && mapView != null && mapView != null) {
			this.mapLongClickListener = mapLongClickListener;
			if (!registered) {
				mapView.addMapEventHandler(this);
				registered = true;
			}
		}
	}

	/**
	 * Stores the map-loaded listener, which onMapLoaded() notifies when the map has loaded.
	 */
	@Override
	public void setMapLoadedListener(MapLoadedListener mapLoadedListener) {
		if (mapLoadedListener != null && mapView != null && mapView != null) {
			this.mapLoadedListener = mapLoadedListener;
			if (!registered) {
				mapView.addMapEventHandler(this);
				registered = true;
			}
		}
	}

	@Override
	public void setMapStatusListener(MapStatusListener markerClickListener) {
		// No handler registration here: marker taps reach this listener through
		// MarkerSelectCallback, set on the marker overlay in drawMarkers.
		if (markerClickListener != null && mapView != null) {
			this.markerClickListener = markerClickListener;
		}
	}

	@Override
	public void setLocationListener(LocationListener locationListener) {
		if (locationListener != null && mapView != null) {
			// The debounce handler exists only from here on, so onDrag, onMoveEnd and onZoomEnd do
			// nothing until a location listener is set.
			handler = new DelayedLocationHandler(this);
			this.locationListener = locationListener;
			if (!registered) {
				mapView.addMapEventHandler(this);
				registered = true;
			}
		}
	}

	@Override
	public void clearOverlays(String key) {
		// Teardown runs only for this exact key; any other key, or null, leaves the map untouched.
		if ("the_guy_want_to_cry".equals(key)) {
			if (infoContainer != null) {
				infoContainer.destroyDrawingCache();
				infoContainer.removeAllViews();
				infoContainer.setOnClickListener(null);
				infoContainer = null;
			}

			// Must run while mapView is still set: it drops queued center reports and releases
			// every overlay except the location overlay.
			onPause();

			if (locationOverlay != null) {
				locationOverlay.release();
			}

			if (mapView != null) {
				registered = false;
				mapView.removeMapEventHandler(this);
				mapView.destroyDrawingCache();
				mapView.destroy();
				// From here on, every method that checks mapView does nothing.
				mapView = null;
			}
		}
	}

	@Override
	public void addMarker(QMarker marker) {
		if (marker != null) {
			// Drawn with fitBounds true, so the marker uses its own drawable; unlike addMarkers
			// with one marker, the map is not centered on it.
			List<QMarker> markers = new ArrayList<QMarker>();
			markers.add(marker);
			// draw marker
			drawMarkers(markers, true);
		}
	}

	@Override
	public void addMarkers(List<QMarker> markers, boolean fitBounds) {
		if (markers != null && !markers.isEmpty()) {
			// draw all markers
			drawMarkers(markers, fitBounds);
			// check for single marker
			if (markers.size() == 1) {
				QMarker marker = markers.get(0);
				// move center to marker
				if (marker != null) {
					// Before the map has loaded, centering is queued and replayed by onMapLoaded(); after
					// that it happens at once.
					synchronized (pendingActions) {
						if (mapReady)
							moveToLocation(marker.position);
						else {
							PendingMarkerAction pa = new PendingMarkerAction(this, marker);
							pendingActions.add(pa);
						}
					}
				}
			} else if (this.fitBounds && markerOverlay != null) {
				// get bounding box
				BoundingBox box = markerOverlay.getBounds();
				// ensure not null
				if (box != null) {
					// fit the map to the markers
					mapView.getController().setGestureListener(box);
				}
			}
		}
	}

	/**
	 * Each drawn marker records its OverlayItem via setDrawn, so removeMarkers can find it, and
	 * its extra info via setData, so MarkerSelectCallback can rebuild it. The overlay and its tap
	 * callback are created on first use and shared by later calls.
	 */
	private void drawMarkers(List<QMarker> markers, boolean fitBounds) {
		if (mapView != null && markers != null && !markers.isEmpty()) {
			// get context
			Context displayContext = mapView.getContext();
			if (displayContext != null) {
				// create default marker
				if (markerIcon == null)
					markerIcon = MapResources.getDrawable(displayContext, "location_marker_purple");
				// create marker overlay
				if (markerOverlay == null) {
					markerOverlay = new ItemizedOverlay(markerIcon);
					if (mapView != null) {
						mapView.getOverlays().add(markerOverlay);
						markerOverlay.setTapListener(new MarkerSelectCallback(this));
					}
				}
				// when set, the first marker's drawable is used for all markers
				Drawable markerIcon = null;
				// This local shadows the default-drawable field. With fitBounds true, one drawable
				// is made from the first marker and reused; with false, three markers give three
				// drawables.
				if (fitBounds)
					Overlay.setAlignment(markerIcon = MarkerBitmaps.toDrawable(mapView.getContext(), markers.get(0)), 33);
				for (QMarker m : markers) {
					// create point
					QLocation loc = m.position;
					OverlayItem item = new OverlayItem(new GeoPoint(loc.getLatitude(), loc.getLongitude()), "", "");
					// create drawable for marker
					if (!fitBounds)
						Overlay.setAlignment(markerIcon = MarkerBitmaps.toDrawable(displayContext, m), 33);
					// ensure not null
					if (markerIcon != null) {
						// set bitmap
						item.setMarker(markerIcon);
						item.setData(m.getExtraInfo());
						// add to overlay
						markerOverlay.addItem(item);
						// Markers whose drawable came back null never reach this, so they are not
						// recorded as drawn.
						m.setDrawn(item);
						m.setMapType(QunarMapType.MAPQUEST);
					}
				}
				// update view
				mapView.invalidate();
			}
		}
	}

	/**
	 * Passes the point to the controller's addOverlay, then sets the zoom one step above the
	 * current level, e.g. 12 to 13. Replayed PendingMarkerActions also land here.
	 */
	void moveToLocation(QLocation location) {
		if (location != null && mapView != null) {
			mapView.getController().addOverlay(new GeoPoint(location.getLatitude(), location.getLongitude()));
			mapView.getController().setZoom(mapView.getZoomLevel() + 1);
		}
	}

	/**
	 * Removes the given markers from the overlay.
	 */
	@Override
	public void removeMarkers(List<QMarker> markers) {
		if (markers != null && !markers.isEmpty()) {
			for (QMarker marker : markers) {
				if (marker != null) {
					if (markerOverlay != null) {
						// Relies on the item stored by drawMarkers; when no marker overlay exists
						// yet, the markers are left as they are.
						markerOverlay.removeItem((OverlayItem) marker.getDrawn());
						marker.removeFromMap();
					}
				}
			}
			// update view
			mapView.invalidate();
		}
	}

	/**
	 * Empties the info container but keeps it for reuse, unlike clearOverlays, which drops it.
	 */
	@Override
	public void onResume() {
		// hide annotation view
		if (annotationView != null)
			annotationView.setVisibility(View.GONE);
		// reset info container
		if (infoContainer != null) {
			infoContainer.destroyDrawingCache();
			infoContainer.removeAllViews();
			infoContainer.setOnClickListener(null);
		}
	}

	@Override
	public void onPause() {
		// Dropping all queued messages keeps a pending center report from firing after pause.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		// get all overlays
		if (mapView != null) {
			List<Overlay> overlays = mapView.getOverlays();
			// A null or empty overlay list returns here, before the annotation view is hidden.
			if (overlays == null || overlays.isEmpty())
				return;
			// checking each one
			for (Overlay overlay : overlays) {
				// remove markers and all overlays except location overlay
				if (locationOverlay == null || overlay.hashCode() != locationOverlay.hashCode())
					overlay.release();
			}
		}
		// hide annotation view
		if (annotationView != null)
			annotationView.setVisibility(View.GONE);
	}

	@Override
	public void addOverlay(MarkerHolder holder) {
		// Calling onResume first empties the container, so it then holds only this holder's view.
		onResume();
		// get context and view
		if (mapView != null) {
			Context context = mapView.getContext();
			View view = holder.getView();
			// ensure neither are null
			if (context != null && view != null) {
				QLocation location = holder.getMarker().position;
				GeoPoint loc = new GeoPoint(location.getLatitude(), location.getLongitude());
				// create annotation if needed
				if (annotationView == null) {
					// Created once and reused; later calls move it and swap its inner view.
					annotationView = new CustomAnnotationView(mapView);
					annotationView.setAnimated(true);
				}
				// set geo point
				annotationView.setGeoPoint(loc);
				annotationView.setInterceptTouch(true);
				// set view
				if (infoContainer == null)
					infoContainer = new RelativeLayout(context);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				infoContainer.addView(view, lp);
				infoContainer.setFocusable(true);
				infoContainer.setClickable(true);
				annotationView.setInnerView(infoContainer);
				annotationView.setOnClickListener(new InfoWindowClickListener(this, holder));
				// update annotation with new view
				annotationView.showAt(loc, holder.getIndex());
			}
		}
	}

	@Override
	public void setLocation(QLocation location) {
		// get context
		Context context = mapView != null ? mapView.getContext() : null;
		// create location overlay
		if (locationOverlay == null) {
			markerDrawable = MapResources.getDrawable(context, "location_marker_purple");
			locationOverlay = new ItemizedOverlay(markerDrawable);
			if (mapView != null) {
				mapView.getOverlays().add(locationOverlay);
				locationOverlay.setTapListener(new OverlayTapCallback(this));
			}
		}
		// clear all overlays from location layer overlay
		locationOverlay.clear();
		GeoPoint loc = null;
		// check if we need to correct marker or not
		if (location.isAbroad()) {
			loc = new GeoPoint(location.getLatitude(), location.getLongitude());
		} else {
			double bd_lat = location.getLatitude();
			double bd_lon = location.getLongitude();
			double x = bd_lon - 0.0065;
			double y = bd_lat - 0.006;
			double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988);
			double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988);
			double gg_lng = z * Math.cos(theta);
			double gg_lat = z * Math.sin(theta);
			CoordinateCorrector cc = new CoordinateCorrector(gg_lat, gg_lng);
			ShiftedPoint result = cc.convert();
			loc = new GeoPoint(result.getLatitude(), result.getLongitude());
		}
		// create marker item, set location drawable and location
		OverlayItem locationItem = new OverlayItem(loc, "", "");
		// add marker
		locationOverlay.addItem(locationItem);
	}

	@Override
	public void onDrag() {
		// Queued messages are cleared and the drag message is sent at once; DelayedLocationHandler
		// turns it into a report 100 ms later.
		if (locationListener != null && mapView != null && handler != null) {
			float zoom = mapView.getZoomLevel();
			if (handler.hasMessages(65283))
				handler.removeMessages(65283);
			if (handler.hasMessages(65289))
				handler.removeMessages(65289);
			handler.sendEmptyMessage(65283);
		}
	}

	@Override
	public void onMoveEnd() {
		// The end of a move cancels the debounce and reports the center right away instead of
		// waiting for the delayed report.
		if (locationListener != null && mapView != null && handler != null) {
			if (handler.hasMessages(65283))
				handler.removeMessages(65283);
			if (handler.hasMessages(65289))
				handler.removeMessages(65289);
			if (locationListener != null && mapView != null) {
				GeoPoint center = mapView.getMapCenter();
				QLocation location = new QLocation(center.getLatitude(), center.getLongitude());
				mapView.getZoomLevel();
				locationListener.onLocationChanged(location);
			}
		}
	}

	@Override
	public void onZoomEnd() {
		if (locationListener != null && mapView != null && handler != null) {
			float zoom = mapView.getZoomLevel();
		}
	}
}
