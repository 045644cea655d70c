/*
 * Handles a pick from a list of end points: stores the chosen RoutePoint as the map activity's
 * endNode, dismisses the dialog and calls chooseEndNode with the same route type and null path
 * nodes.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import java.util.List;

import qunar.sdk.mapapi.QunarRouteType;
import qunar.sdk.mapapi.entity.RoutePoint;

final class HotelDetailEndNodeDialogClickListener  implements DialogInterface.OnClickListener {
    final QunarRouteType routeType;
    final List nodes;
    final HotelDetailMapActivity activity;
    
    HotelDetailEndNodeDialogClickListener(HotelDetailMapActivity activity,List nodes, QunarRouteType routeType) {
        
        this.activity = activity;
        this.nodes = nodes;
        this.routeType = routeType;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which indexes nodes, so the dialog items must follow this list's order, and each element
        // must be a RoutePoint or the cast fails.
        activity.endNode = (RoutePoint) this.nodes.get(which);
        dialog.dismiss();
        this.activity.chooseEndNode(this.routeType, null);
    }
}
