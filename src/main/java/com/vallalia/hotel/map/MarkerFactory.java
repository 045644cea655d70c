package com.vallalia.hotel.map;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.R;
import com.vallalia.hotel.map.QunarBaseRouteMapActivity.AroundType;
import com.vallalia.hotel.model.response.HotelDetailResult$AroundInfo;
import com.vallalia.hotel.model.response.HotelListItem;
import com.vallalia.hotel.utils.InputValidator;
import com.vallalia.hotel.view.HotelMarkerItemView;

import java.util.ArrayList;
import java.util.List;

import qunar.sdk.location.QLocation;
import qunar.sdk.mapapi.entity.QMarker;
import qunar.sdk.mapapi.utils.LocationParser;

/**
 * Builds map markers for hotel list items and for points around a hotel, each with a Bundle of
 * extra info. Hotel markers use a custom view showing price text on a background chosen from the
 * item's status and flags. Around markers share one drawable chosen by AroundType. Both methods
 * return null, not an empty list, for null or empty input. The Bundle always holds MARKER_HEIGHT;
 * hotel markers also hold their index in the input list under SEAT_KEY.
 */
public class MarkerFactory {
    /**
     * Bundle key for a hotel marker's position in the list passed to produceHotelMarker.
     */
    public static String SEAT_KEY = "list_seat";
    /**
     * Bundle key for a marker's height in pixels above its anchor point.
     */
    public static String MARKER_HEIGHT = "marker_height";
    /**
     * 为酒店生产marker
     */
    public static List<QMarker> produceHotelMarker(final Context context, List<HotelListItem> list) {
        List<QMarker> markerList = null;
        if (list != null && !list.isEmpty()) {
            markerList = new ArrayList<QMarker>();
            // Each branch below sets id again, so no background carries over from the previous
            // item.
            int id = R.drawable.hotel_price;
            String content = null;

            int i = 0;
            for (HotelListItem item : list) {
                HotelMarkerItemView mapItem = new HotelMarkerItemView(context);				
                QLocation loc = LocationParser.parseLocation(item.gpoint);
                // The default text is the currency sign plus the formatted price plus a suffix;
                // the status branches below replace it.
                content = item.currencySign + InputValidator.formatPrice(item.price) + "起";
                // Status comes before the flags, so an item with status 1, status 2 or price 0
                // shows the disabled background even if isCheap is set. Among available items,
                // isCheap wins over lastMin.
                if (item.status == 1 || item.price == 0) {
                    id = R.drawable.hotel_price_disable;
                    content = "暂无报价";
                } else if (item.status == 2) {
                    id = R.drawable.hotel_price_disable;
                    content = "满房";
                } else {
                    if (item.isCheap) {
                        id = R.drawable.hotel_price_low;
                    } else if (item.lastMin) {
                        id = R.drawable.hotel_price_lm;
                    } else {
                        id = R.drawable.hotel_price;
                    }
                }
                if(!item.isNew){
                	mapItem.setAlpha(200f);
                }
                mapItem.setShowContent(id, content);
                QMarker marker = new QMarker(loc, mapItem);

                // The anchor sits near the bottom centre; 0.89 is reused below so the stored
                // height matches the anchor.
                marker.setAnchorX(0.51f);
                marker.setAnchorY(0.89f);
                
                Bundle seatBundle = new Bundle();
                // i goes up for every item, so SEAT_KEY always equals the item's index in the
                // input list.
                seatBundle.putInt(SEAT_KEY, i);
                // Measured with UNSPECIFIED specs so the unattached view reports its natural size;
                // the measured height is 0 until measure runs.
                mapItem.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
                // The part of the view above the anchor. For example, a measured height of 100 px
                // stores 89.
                int markerHeight_ = (int) (0.89f*mapItem.getMeasuredHeight());
                seatBundle.putInt(MARKER_HEIGHT, markerHeight_);
                marker.setExtraInfo(seatBundle);
                
                markerList.add(marker);
                i++;
            }

        }
        return markerList;
    }

    /**
     * 为酒店附近的景点生成marker
     */
    public static List<QMarker> produceHotelAroundMarker(ArrayList<HotelDetailResult$AroundInfo> list, AroundType type) {
        List<QMarker> markerList = null;
        if (list != null && !list.isEmpty()) {
            int id;
            // A null type skips everything and the method returns null.
            if (type != null) {
                switch (type) {
                case AROUND_HOTEL:
                    id = R.drawable.marker_hotel;
                    break;
                case AROUND_PARK:
                    id = R.drawable.marker_park;
                    break;
                case AROUND_TRAFFIC:
                    id = R.drawable.marker_traffic;
                    break;
                case AROUND_ENT:
                    id = R.drawable.marker_ent;
                    break;
                case AROUND_REST:
                    id = R.drawable.marker_rest;
                    break;
                default:
                    id = 0;
                    break;
                }
                
            	// Read once because every marker here uses the same drawable. With anchorY 1.0,
            	// the whole height lies above the point.
            	int heightOfItem = QunarApp.getContext().getResources().getDrawable(id).getIntrinsicHeight();
                markerList = new ArrayList<QMarker>();
                for (HotelDetailResult$AroundInfo item : list) {
                    QLocation loc = LocationParser.parseLocation(item.gpoint);
                    // Items whose gpoint does not parse are skipped, so the list can be shorter
                    // than the input, or empty but not null.
                    if (loc != null) {
                        QMarker marker = new QMarker(loc, id);
                        marker.setAnchorX(0.5f);
                        marker.setAnchorY(1.0f);

                        Bundle b = new Bundle();
                        b.putInt(MARKER_HEIGHT, heightOfItem);
                        // Name and distance travel with the marker under plain string keys.
                        b.putString("name",item.name);
                        b.putString("distance",item.distance);
                        marker.setExtraInfo(b);

                        markerList.add(marker);
                    }
                }
            }

        }
        return markerList;
    }
}
