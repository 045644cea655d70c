/*
 * Forwards a click on the info window shown by MapQuestMap.addOverlay to the holder's own
 * InfoWindowClickListener, passing the holder's tag.
 */
package qunar.sdk.mapapi.mapquest;

import android.view.View;

import qunar.sdk.mapapi.MarkerHolder;

final class InfoWindowClickListener implements View.OnClickListener {
	final MapQuestMap	map;
	final MarkerHolder	annotation;

	InfoWindowClickListener(MapQuestMap map, MarkerHolder annotation) {
		this.map = map;
		this.annotation = annotation;
	}

	@Override
	public void onClick(View v) {
		qunar.sdk.mapapi.listener.InfoWindowClickListener clickListener = annotation.getListener();
		// When the holder has no listener, the click is dropped.
		if (clickListener != null) {
			clickListener.onInfoWindowClick(annotation.getTag());
		}
	}
}
