/*
 * Handles a pick from a list of start points: stores the chosen RoutePoint as startNode, dismisses
 * the dialog, then calls chooseEndNode with the route type and pathNodes.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import java.util.List;

import qunar.sdk.mapapi.QunarRouteType;
import qunar.sdk.mapapi.entity.RoutePoint;

final class HotelDetailRouteNodeDialogClickListener  implements DialogInterface.OnClickListener {
    final QunarRouteType routeType;
    final List pathNodes;
    final List nodes;
    final HotelDetailMapActivity activity;
    
    HotelDetailRouteNodeDialogClickListener(HotelDetailMapActivity activity, List nodes, QunarRouteType routeType, List pathNodes) {
        this.activity = activity;
        this.nodes = nodes;
        this.routeType = routeType;
        this.pathNodes = pathNodes;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The clicked index must match the order of nodes, whose elements must be RoutePoint.
        activity.startNode = (RoutePoint) this.nodes.get(which);
        dialog.dismiss();
        // Unlike HotelDetailEndNodeDialogClickListener, which passes null, this passes pathNodes
        // on to chooseEndNode.
        this.activity.chooseEndNode(this.routeType, this.pathNodes);
    }
}
