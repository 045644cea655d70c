/*
 * Base activity for map screens that plan routes and draw them on the map. Setting the content
 * view (either overload) creates the route controller on mapView, registers this activity as its
 * listener, then restarts locating and builds the two title bar items. The controller then drives
 * the listener callbacks: the start callback opens a cancellable progress dialog, the plan, end
 * and timeout callbacks close it, and a successful plan stores the distance and points. startNode,
 * endNode, distance and routeNodes are what RouteListFragment later reads to show the result.
 * Subclasses supply the retry after a timeout and the handling of a clicked route list row.
 */
package com.vallalia.hotel.map;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.vallalia.hotel.R;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.dlg.DialogBuilder;
import com.vallalia.hotel.view.TitleBarItem;

import java.util.ArrayList;
import java.util.List;

import qunar.sdk.mapapi.MapFactory;
import qunar.sdk.mapapi.QunarRouteType;
import qunar.sdk.mapapi.RouteController;
import qunar.sdk.mapapi.entity.RoutePoint;
import qunar.sdk.mapapi.listener.RoutePlaneResultType;
import qunar.sdk.mapapi.listener.RouteListener;

public abstract class QunarBaseRouteMapActivity extends QunarBaseMapActivity implements RouteListener
{
    public static enum AddrType
    {
        MYLOCATION, HOTEL, AROUND, OTHER
    }

    /** 周边搜索类型 */
    public static enum AroundType
    {
        AROUND_HOTEL, AROUND_ENT, AROUND_PARK, AROUND_REST, AROUND_TRAFFIC, AROUND_SIGHT
    };

    /** 规划参数 */
    public RoutePoint startNode;
    /**
     * Both ends are public so RouteListFragment can read them; the fragment goes back at once if
     * either is null.
     */
    public RoutePoint endNode;
    /**
     * Route length in metres from the last successful plan; RouteListFragment shows it in metres
     * up to 1000 and in kilometres above.
     */
    protected int distance;
    /**
     * Points of the last successful plan, stored as the list the callback passed in; the
     * fragment's adapter shows them in this order.
     */
    protected ArrayList<RoutePoint> routeNodes;
    /**
     * Set true once a plan succeeds; nothing in this class sets it back to false.
     */
    protected boolean showRouteLine = false;
    /**
     * Both title bar items are rebuilt by initMapInfo and send clicks to an ActivityClickListener
     * on this activity; the list item is put in the title after a successful plan.
     */
    protected TitleBarItem itemMap2List;
    protected TitleBarItem itemList2Map;

    /** 路径规划 */
    protected RouteController routePlanSearch;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Route and map setup run only after the layout is set, and both overloads do the same, so a
     * subclass gets them whichever one it calls.
     */
    @Override
    public void setContentView(final int layoutResID)
    {
        super.setContentView(layoutResID);

        initRoutePlane();
        initMapInfo();
    }

    @Override
    public void setContentView(final View view)
    {
        super.setContentView(view);

        initRoutePlane();
        initMapInfo();
    }

    /**
     * Locating is stopped before it is started so that it restarts cleanly. Each call makes new
     * title bar items, so calling setContentView again replaces the old ones.
     */
    protected void initMapInfo()
    {
        qunarMapControl.stopLocating();
        qunarMapControl.startLocating();
        qunarMapControl.onResume();
        itemList2Map = new TitleBarItem(this);
        itemList2Map.setTextTypeItem(R.string.map);
        itemList2Map.setOnClickListener(new ActivityClickListener(this));
        itemMap2List = new TitleBarItem(this);
        itemMap2List.setTextTypeItem(R.string.list);
        itemMap2List.setOnClickListener(new ActivityClickListener(this));
    }

    /**
     * Must run before any route request, since the callbacks below and onStop and onDestroy all
     * use routePlanSearch.
     */
    private void initRoutePlane()
    {
        // 路线规划初始化
        routePlanSearch = MapFactory.createRouteController(mapView);
        routePlanSearch.setRouteListener(this);
    }

    /**
     * 规划路线回调
     */
    @Override
    public void onRoutePlanCallback(final boolean success, final String errorMsg, final ArrayList<RoutePoint> routeNodes, final int distance)
    {
        onCloseProgress(getString(R.string.qmap_routing));
        // On success the route data is kept and the title is switched to the route title with the
        // list item; on failure only the error text is shown and earlier route data stays as it
        // was.
        if (success)
        {
            showRouteLine = true;
            this.distance = distance;
            this.routeNodes = routeNodes;
            setTitleBar(getString(R.string.route), true, itemMap2List);
        }
        else
        {
            showToast(errorMsg);
        }
    }

    /**
     * Left empty: ambiguous start or end candidates get no handling in this class.
     */
    @Override
    public void onStartEndNodeAmbiguityCallback(QunarRouteType routeType, List<RoutePoint> startNodes, List<RoutePoint> endNodes)
    {
    }

    /**
     * 规划路线结果超时回调
     */
    @Override
    public void onRouteTimeOut(final QunarRouteType qunarRouteType, final String city)
    {
        routePlanSearch.onResume();
        // Closing the progress and building the dialog both touch views, so they are posted to the
        // UI thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                onCloseProgress(getString(R.string.qmap_routing));
                // 弹出重试确认框
                new DialogBuilder(QunarBaseRouteMapActivity.this).setMessage(R.string.notice).setTitle("获取路线失败，请重试")
                        .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                // Retry hands back the same route type and city the timeout
                                // reported, and the subclass decides how to plan again; the cancel
                                // button only closes the dialog.
                                retryRoutePlane(qunarRouteType, city);
                            }
                        }).setNegativeButton(R.string.cancel, null).show();
            }
        });
    }

    /**
     * Called only from the timeout dialog's retry button.
     */
    protected abstract void retryRoutePlane(final QunarRouteType qunarRouteType, final String city);

    /**
     * 开始路径规划回调
     */
    @Override
    public void routeAnalysisStartCallback()
    {
        // The progress is keyed by the routing string, which is the same key the plan, end and
        // timeout callbacks use to close it. Cancelling it also calls onResume on the controller.
        onShowProgress(getString(R.string.qmap_routing), true, new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                routePlanSearch.onResume();
                dialog.dismiss();
            }
        });
    }

    /**
     * 路径规划结束回调
     */
    @Override
    public void routeAnalysisEndCallback(RoutePlaneResultType resultType)
    {
        onCloseProgress(getString(R.string.qmap_routing));
        // Only SUCCESS does extra work; every other result just closes the progress.
        switch (resultType)
        {
        case SUCCESS:
            // 路线规划成功
            qunarMap.onResume();
            break;

        default:
            break;
        }
    }

    /**
     * 路径搜索结果点击回调
     */
    @Override
    public void onRouteNodeClick(RoutePoint nodeObject)
    {
        // A null node is ignored; otherwise its location is passed to the map control.
        if (nodeObject != null)
        {
            qunarMapControl.setLocation(nodeObject.location);
        }
    }

    /**
     * 路线列表项点击回调
     * 
     * @param position
     *            index
     */
    protected abstract void onRouteItemClick(int position);

    @Override
    protected void onStop()
    {
        super.onStop();
        // The controller is created only in setContentView, so these checks cover an activity that
        // stops or is destroyed before a layout was set.
        if (routePlanSearch != null)
        {
            routePlanSearch.onResume();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (routePlanSearch != null)
        {
            routePlanSearch.clearRoute();
        }
    }
}
