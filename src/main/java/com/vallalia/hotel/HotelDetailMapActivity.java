/*
 * Shows a hotel on a map with its nearby restaurant, entertainment, parking and traffic markers,
 * and plans transit, driving or walking routes between typed or tapped places. onCreate reads the
 * hotel result from the launch bundle, builds the hotel marker and four marker lists, and finishes
 * at once when the result or its hotel coordinate text is missing. Once the map has loaded,
 * restoreCheckedRadio re-checks the saved tab or centres on the hotel, and each tab change puts
 * one list, held in currentMarkers, on the map. Tapping an info window fills the start and end
 * fields and slides in the route panel. planRoute turns the fields into RoutePoints for the
 * inherited route search, whose ambiguity callback lets the user pick ends from dialogs.
 */
package com.vallalia.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.dlg.DialogBuilder;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.map.MarkerFactory;
import com.vallalia.hotel.map.QunarBaseRouteMapActivity;
import com.vallalia.hotel.map.RouteListFragment;
import com.vallalia.hotel.model.param.HotelDetailParam;
import com.vallalia.hotel.model.response.HotelDetailResult;
import com.vallalia.hotel.utils.HotelFavorManager;
import com.vallalia.hotel.view.HotelArroundInfoWindowView;
import com.vallalia.hotel.view.SegmentedRadioGroup;
import com.vallalia.hotel.view.TitleBarItem;

import java.util.List;

import qunar.sdk.location.LocationService;
import qunar.sdk.location.QLocation;
import qunar.sdk.mapapi.MarkerHolder;
import qunar.sdk.mapapi.QunarRouteType;
import qunar.sdk.mapapi.entity.QMarker;
import qunar.sdk.mapapi.entity.RoutePoint;
import qunar.sdk.mapapi.entity.RouteNodeType;
import qunar.sdk.mapapi.listener.MapStatusListener;
import qunar.sdk.mapapi.utils.LocationParser;
import com.vallalia.hotel.model.response.HotelDetailResult$AroundInfo;

public class HotelDetailMapActivity extends QunarBaseRouteMapActivity implements TextWatcher,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Read from integer resources in onCreate and -1 before that; being static, they are shared by
     * every instance, and onCheckedChanged compares the checked id against them.
     */
    private static int restTabId = -1, entTabId = -1, parkTabId = -1, trafficTabId = -1;
    @InjectView(viewId = R.id.segmentedControl)
    private SegmentedRadioGroup segmentedRadioGroup;
    @InjectView(viewId = R.id.btn_mylocal)
    private ImageButton myLocalButton;
    @InjectView(viewId = R.id.btn_landmark)
    private ImageButton landmarkButton;
    @InjectView(viewId = R.id.fragmentContainer)
    private LinearLayout fragmentContainer;
    @InjectView(viewId = R.id.hotel_route_chrose)
    LinearLayout routeChoseLayout;
    @InjectView(viewId = R.id.et_start)
    private EditText startEditText;
    @InjectView(viewId = R.id.et_to)
    private EditText endEditText;
    @InjectView(viewId = R.id.btn_swap)
    private Button swapButton;
    @InjectView(viewId = R.id.button1)
    private Button transitButton;
    @InjectView(viewId = R.id.button2)
    private Button drivingButton;
    @InjectView(viewId = R.id.button3)
    private Button walkingButton;
    @InjectView(viewId = R.id.route_box)
    private View routeBox;
    @InjectView(viewId = android.R.id.empty)
    private View emptyView;


    /**
     * Filled by onInfoWindowClick and then written into the start and end fields.
     */
    private String startAddr, endAddr;
    HotelDetailResult detailResult;

    /**
     * Holds the title bar text and takes activity results for request code 12586; onCreate gives
     * it the param and the result before anything else uses it.
     */
    private HotelFavorManager mapHelper;

    /**
     * currentMarkers refers to one of the four lists, chosen by the checked tab; onBackPressed
     * puts it back on the map after a route is cleared, and a null or empty list counts as no data
     * in onCheckedChanged.
     */
    private List<QMarker> restMarkers, entMarkers, parkMarkers, trafficMarkers, currentMarkers;

    /**
     * selectedMarker is the last clicked marker; its position becomes an AROUND route end, and its
     * info window reopens when a route is dismissed.
     */
    private QMarker hotelMarker, selectedMarker;

    /**
     * Name from the last clicked info window; buildRouteNode compares field text with it to pick
     * the AROUND type.
     */
    private String selectedAroundName;

    private HotelDetailParam detailParam;

    private boolean canShowFavor = false;
    
    /**
     * Puts the three values under the same keys that onCreate reads back from myBundle.
     */
    public static void launch(ActivityHost host, HotelDetailParam detailParam, HotelDetailResult detailResult,
            boolean canShowFavor) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("HotelDetailResult", detailResult);
        bundle.putSerializable("HotelDetailParam", detailParam);
        bundle.putBoolean("tag_can_show_favor", canShowFavor);
        host.qStartActivity(HotelDetailMapActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailParam = (HotelDetailParam) myBundle.getSerializable("HotelDetailParam");
        detailResult = (HotelDetailResult) myBundle.getSerializable("HotelDetailResult");
        canShowFavor = myBundle.getBoolean("tag_can_show_favor");
        // Without the hotel coordinate string nothing is built and the activity finishes, so every
        // later method can dereference detailResult.data.dinfo.
        if (detailResult != null && detailResult.data != null && detailResult.data.dinfo != null
                && !TextUtils.isEmpty(detailResult.data.dinfo.gpoint)) {
            setContentView(R.layout.activity_hotel_detail_map);
            restTabId = getResources().getInteger(R.integer.id_detail_map_arround_rest);
            entTabId = getResources().getInteger(R.integer.id_detail_map_arround_ent);
            parkTabId = getResources().getInteger(R.integer.id_detail_map_arround_park);
            trafficTabId = getResources().getInteger(R.integer.id_detail_map_arround_traffic);
            mapHelper = new HotelFavorManager(this);
            mapHelper.setDetailParam(detailParam);
            mapHelper.setDetailResult(detailResult);
            mapHelper.setTitle(getString(R.string.hotel_address));
            HotelFavorManager.onReset();

            // 初始化视图和监听器
            segmentedRadioGroup.setTabArray(getResources().getIntArray(R.array.detail_map_arround_ids),
                    getResources().getStringArray(R.array.detail_map_arround_names));
            segmentedRadioGroup.setOnCheckedChangeListener(this);
            myLocalButton.setOnClickListener(new ActivityClickListener(this));
            landmarkButton.setOnClickListener(new ActivityClickListener(this));
            swapButton.setOnClickListener(new ActivityClickListener(this));
            transitButton.setOnClickListener(new ActivityClickListener(this));
            drivingButton.setOnClickListener(new ActivityClickListener(this));
            walkingButton.setOnClickListener(new ActivityClickListener(this));
            emptyView.setOnClickListener(new ActivityClickListener(this));
            startEditText.addTextChangedListener(this);
            endEditText.addTextChangedListener(this);

            // 初始化数据-1：酒店位置
            AroundType type = AroundType.AROUND_HOTEL;
            // The hotel is wrapped as an AroundInfo so that its marker carries the same name and
            // distance extras as the nearby markers; the name is the address, or the hotel name
            // when the address is empty.
            HotelDetailResult$AroundInfo aroundInfo = new HotelDetailResult$AroundInfo();
            aroundInfo.distance = detailResult.data.dinfo.distanceCurr;
            aroundInfo.gpoint = detailResult.data.dinfo.gpoint;
            aroundInfo.name = TextUtils.isEmpty(detailResult.data.dinfo.add) ? detailResult.data.dinfo.name
                    : detailResult.data.dinfo.add;
            // If the coordinate text does not parse, hotelMarker stays null: onCheckedChanged then
            // ignores every tab and restoreCheckedRadio shows nothing.
            QLocation location = LocationParser.parseLocation(aroundInfo.gpoint);
            if (location != null) {
                hotelMarker = new QMarker(location, R.drawable.marker_hotel);
                // The drawable's intrinsic height is stored in the extras and read back in
                // onMarkerClick, which passes it to MarkerHolder.
                int height = getResources().getDrawable(R.drawable.marker_hotel).getIntrinsicHeight();
                Bundle bundle = new Bundle();
                bundle.putInt(MarkerFactory.MARKER_HEIGHT, height);
                bundle.putString("name", aroundInfo.name);
                bundle.putString("distance", aroundInfo.distance);
                hotelMarker.setExtraInfo(bundle);
            }
            // 初始化数据-2：周边地点
            entMarkers = MarkerFactory.produceHotelAroundMarker(detailResult.data.ent, AroundType.AROUND_ENT);
            parkMarkers = MarkerFactory.produceHotelAroundMarker(detailResult.data.park, AroundType.AROUND_PARK);
            restMarkers = MarkerFactory
                    .produceHotelAroundMarker(detailResult.data.restaurant, AroundType.AROUND_REST);
            trafficMarkers = MarkerFactory.produceHotelAroundMarker(detailResult.data.traffic,
                    AroundType.AROUND_TRAFFIC);
            startLocation();
        } else {
            finish();
        }
    }

    /**
     * A curRadioId saved by onSaveInstanceState re-checks that tab, which goes through
     * onCheckedChanged; with none saved, the hotel becomes the selected marker, the map centres on
     * it, and its info window opens.
     */
    private void restoreCheckedRadio() {
        if (myBundle.getInt("curRadioId", -1) != -1) {
            segmentedRadioGroup.check(myBundle.getInt("curRadioId", -1));
        } else {
            if (hotelMarker != null) {
                selectedMarker = hotelMarker;
                qunarMapControl.setLocation(hotelMarker.position);
                qunarMap.addMarker(hotelMarker);
                onMarkerClick(hotelMarker);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without both route ends the title goes back to the hotel name and the route-line flag is
        // cleared, so back does not try to tear down a route.
        if (startNode == null || endNode == null) {
            mapHelper.setTitle(detailResult.data.dinfo.name);
            showRouteLine = false;
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched with equals in turn; itemList2Map acts like back, and itemMap2List
        // opens the route list only when both ends exist, otherwise it just resets the title.
        super.onClick(view);
        if (view != null) {
            if (view.equals(itemList2Map)) {
                onBackPressed();
            } else if (view.equals(itemMap2List)) {
                if (startNode != null && endNode != null) {
                    fragmentContainer.setVisibility(View.VISIBLE);
                    // The fragment goes on the back stack under the name "RouteListFragment";
                    // onBackPressed looks for that exact name to pop it and hide the container.
                    RouteListFragment fragment = new RouteListFragment();
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.fragmentContainer, fragment, "RouteListFragment")
                            .addToBackStack("RouteListFragment").commit();
                    setTitleBar(getString(R.string.route), true, new TitleBarItem[]{itemList2Map});
                } else {
                    mapHelper.setTitle(detailResult.data.dinfo.name);
                }
            } else if (view.equals(myLocalButton)) {
                QLocation location = LocationService.getLastLocation();
                if (location != null) {
                    qunarMapControl.setLocation(location);
                }
            } else if (view.equals(landmarkButton)) {
                QLocation location = LocationParser.parseLocation(detailResult.data.dinfo.gpoint);
                if (location != null) {
                    qunarMapControl.setLocation(location);
                }
            } else if (view.equals(transitButton)) {
                planRoute(QunarRouteType.TRANSIT, detailResult.data.dinfo.city);
            } else if (view.equals(drivingButton)) {
                planRoute(QunarRouteType.DRIVING, detailResult.data.dinfo.city);
            } else if (view.equals(walkingButton)) {
                planRoute(QunarRouteType.WALKING, detailResult.data.dinfo.city);
            } else if (view.equals(emptyView)) {
                slideOutRoutePanel();
            } else if (view.equals(swapButton)) {
                // The start text is kept in temp before it is overwritten; each setText fires
                // afterTextChanged, which works out the route buttons again.
                String temp = startEditText.getText().toString();
                startEditText.setText(endEditText.getText());
                endEditText.setText(temp);
            }
        }
    }

    private void slideOutRoutePanel() {
        // Moves routeBox from its place up by its own height (Y goes from 0 to -1 times that
        // height) over 300 ms; what happens when it ends is left to TranslateEndListener.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        animation.setDuration(300);
        animation.setAnimationListener(new TranslateEndListener(this));
        routeBox.startAnimation(animation);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The tab id goes into myBundle, not outState, and is written before super;
        // restoreCheckedRadio reads it from myBundle under the same key.
        myBundle.putInt("curRadioId", segmentedRadioGroup.getCheckedRadioButtonId());
        super.onSaveInstanceState(outState);
    }

    /**
     * Both ends are rebuilt from the text fields each time; the ends picked after an ambiguous
     * search are searched as picked, in chooseEndNode.
     */
    protected final void planRoute(QunarRouteType type, String city) {
        // Both fields are trimmed first, so surrounding spaces do not affect the match in
        // buildRouteNode; the old route is cleared before the new search starts.
        routeChoseLayout.setVisibility(View.GONE);
        startNode = buildRouteNode(startEditText.getText().toString().trim());
        endNode = buildRouteNode(endEditText.getText().toString().trim());
        routePlanSearch.clearRoute();
        routePlanSearch.search(type, startNode, endNode, city);
    }

    /**
     * Sorts the text in this order: the my-location string, the hotel name or address, the
     * selected nearby name, then anything else; text under 2 characters gives null. For example,
     * text equal to dinfo.name gives a HOTEL point at hotelMarker's position, while an unmatched
     * "Airport" gives an OTHER point that carries only its name.
     */
    private RoutePoint buildRouteNode(String address) {
        AddrType type = null;
        if (address != null && address.length() >= 2) {
            if (address.equals(getString(R.string.qmap_my_local))) {
                type = AddrType.MYLOCATION;
            } else if (address.equals(detailResult.data.dinfo.name)
                    || address.equals(detailResult.data.dinfo.add)) {
                type = AddrType.HOTEL;
            } else if (address.equals(selectedAroundName)) {
                type = AddrType.AROUND;
            } else {
                type = AddrType.OTHER;
            }
        }
        RoutePoint p = null;
        if (type != null) {
            p = new RoutePoint();
            switch (type) {
                case OTHER:
                    p.name = address;
                    p.type = RouteNodeType.POSITIONNAME;
                    break;
                case MYLOCATION:
                    // With no last known fix the point is dropped and a toast is shown, so that
                    // end of the route is null.
                    QLocation location = LocationService.getLastLocation();
                    if (location != null) {
                        p.name = getString(R.string.qmap_my_local);
                        p.location = location;
                        p.type = RouteNodeType.POSITIONLOCATION;
                    } else {
                        p = null;
                        showToast(getString(R.string.qmap_error_mylocal));
                    }
                    break;
                case HOTEL:
                    p.name = detailResult.data.dinfo.name;
                    // HOTEL and AROUND ends carry marker coordinates with type POSITIONLOCATION,
                    // rather than the typed text.
                    p.location = hotelMarker.position;
                    p.type = RouteNodeType.POSITIONLOCATION;
                    break;
                case AROUND:
                    p.name = selectedAroundName;
                    p.location = selectedMarker.position;
                    p.type = RouteNodeType.POSITIONLOCATION;
                    break;
                default:
                    break;
            }
        }
        return p;
    }

    @Override
    protected void onMapLoadFinish() {
        // 地图初始化成功
    }

    @Override
    public void onMarkerClick(QMarker marker) {
        super.onMarkerClick(marker);
        selectedMarker = marker;
        Bundle extraData = marker.getExtraInfo();
        if (extraData != null) {
            String name = extraData.getString("name");
            String distance = extraData.getString("distance");
            int markerHeight = extraData.getInt(MarkerFactory.MARKER_HEIGHT);
            HotelArroundInfoWindowView infoWindowView = new HotelArroundInfoWindowView(this);
            infoWindowView.setData(name, distance);
            // The name given here matches onInfoWindowClick, which reads its value as a String
            // name.
            MarkerHolder holder = new MarkerHolder(infoWindowView, marker, name, markerHeight, this);
            qunarMap.addOverlay(holder);
        }
    }

    @Override
    public void onMapClick(QLocation qLocation) {
        super.onMapClick(qLocation);
        qunarMap.onResume();
    }

    @Override
    public void onInfoWindowClick(Object value) {
        super.onInfoWindowClick(value);
        selectedAroundName = (String) value;
        if (selectedAroundName.equals(detailResult.data.dinfo.add)
                || selectedAroundName.equals(detailResult.data.dinfo.name)) {
            startAddr = getString(R.string.qmap_my_local);
            endAddr = detailResult.data.dinfo.name;
        } else {
            endAddr = selectedAroundName;
            startAddr = detailResult.data.dinfo.name;
        }
        routeChoseLayout.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        routeBox.startAnimation(animation);
        startEditText.setText(startAddr);
        endEditText.setText(endAddr);
    }

    @Override
    protected void retryRoutePlane(QunarRouteType type, String city) {
        // A retry reads the fields again through planRoute instead of reusing the last nodes.
        planRoute(type, city);
    }

    @Override
    public void onStartEndNodeAmbiguityCallback(QunarRouteType type, List<RoutePoint> startNodes,
            List<RoutePoint> endNodes) {
        super.onStartEndNodeAmbiguityCallback(type, startNodes, endNodes);
        if (startNodes == null && endNodes == null) {
            showToast(getString(R.string.qmap_erroe_no_result));
        } else if (startNodes == null || startNodes.isEmpty()) {
            chooseEndNode(type, endNodes);
        } else if (startNodes.size() == 1) {
            startNode = startNodes.get(0);
            chooseEndNode(type, endNodes);
        } else {
            String[] items = new String[startNodes.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = startNodes.get(i).name;
            }
            new DialogBuilder(this).setMessage("请选择起点")
                    .setItems(items, new HotelDetailRouteNodeDialogClickListener(this, startNodes, type, endNodes))
                    .show();
        }
    }

    void chooseEndNode(QunarRouteType type, List<RoutePoint> endNodes) {
        // Callers pass endNodes without a null check; a null list keeps the current end node.
        if (endNodes == null) {
            routePlanSearch.clearRoute();
            routePlanSearch.search(type, startNode, endNode, detailResult.data.dinfo.city);
        } else if (endNodes.size() == 1) {
            endNode = endNodes.get(0);
            routePlanSearch.clearRoute();
            routePlanSearch.search(type, startNode, endNode, detailResult.data.dinfo.city);
        } else {
            String[] items = new String[endNodes.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = endNodes.get(i).name;
            }
            new DialogBuilder(this).setMessage("请选择终点")
                    .setItems(items, new HotelDetailEndNodeDialogClickListener(this, endNodes, type)).show();
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        int count = manager.getBackStackEntryCount();
        mapHelper.setTitle(detailResult.data.dinfo.name);
        if (count > 0) {
            FragmentManager.BackStackEntry entry = manager.getBackStackEntryAt(count - 1);
            if (entry != null && "RouteListFragment".equals(entry.getName())) {
                getSupportFragmentManager().popBackStack();
                fragmentContainer.setVisibility(View.GONE);
                setTitleBar(getString(R.string.route), true, new TitleBarItem[]{itemMap2List});
            }
        } else if (showRouteLine) {
            showRouteLine = false;
            routePlanSearch.clearRoute();
            qunarMap.onPause();
            qunarMap.addMarkers(currentMarkers, true);
            qunarMap.addMarker(hotelMarker);
            qunarMap.setMapStatusListener((MapStatusListener) this);
            if (selectedMarker != null) {
                onMarkerClick(selectedMarker);
            }
            mapHelper.setTitle(detailResult.data.dinfo.name);
        } else if (routeChoseLayout.getVisibility() == View.VISIBLE) {
            hideSoftInput();
            slideOutRoutePanel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // All three route buttons are enabled only when both trimmed fields hold at least 2
        // characters, the same minimum buildRouteNode accepts; for example "AB" and "C" leave them
        // disabled. Both fields share this watcher, so a change to either one checks again.
        String start = startEditText.getText().toString().trim();
        String end = endEditText.getText().toString().trim();
        if (TextUtils.isEmpty(start) || start.length() < 2 || TextUtils.isEmpty(end) || end.length() < 2) {
            transitButton.setEnabled(false);
            drivingButton.setEnabled(false);
            walkingButton.setEnabled(false);
        } else {
            transitButton.setEnabled(true);
            drivingButton.setEnabled(true);
            walkingButton.setEnabled(true);
        }
    }

    @Override
    public final void onPermissionResult(String[] strings, int i) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for this request code go to mapHelper instead of the base class.
        if (requestCode == 12586) {
            mapHelper.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onRouteItemClick(int position) {
        getSupportFragmentManager().popBackStack();
        fragmentContainer.setVisibility(View.GONE);
        setTitleBar(getString(R.string.route), true, new TitleBarItem[]{itemMap2List});
        QLocation location = routeNodes.get(position).location;
        qunarMapControl.setLocation(location);
    }

    @Override
    protected void onDestroy() {
        // The four lists' markers are removed and the hotel marker's descriptor is released before
        // the map is paused and super runs.
        qunarMap.removeMarkers(entMarkers);
        qunarMap.removeMarkers(parkMarkers);
        qunarMap.removeMarkers(restMarkers);
        qunarMap.removeMarkers(trafficMarkers);
        if (hotelMarker != null) {
            hotelMarker.recycleDescriptor();
        }
        qunarMap.onPause();
        super.onDestroy();
    }

    @Override
    public void onMapLoaded() {
        // The tab is restored only after the map has loaded, so its markers can be added.
        super.onMapLoaded();
        restoreCheckedRadio();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (hotelMarker == null) {
            return;
        }
        if (routeChoseLayout.getVisibility() == View.VISIBLE) {
            hideSoftInput();
            routeChoseLayout.setVisibility(View.GONE);
        }
        qunarMap.onPause();
        qunarMap.onResume();
        if (restTabId == checkedId) {
            currentMarkers = restMarkers;
        } else if (entTabId == checkedId) {
            currentMarkers = entMarkers;
        } else if (parkTabId == checkedId) {
            currentMarkers = parkMarkers;
        } else if (trafficTabId == checkedId) {
            currentMarkers = trafficMarkers;
        } else {
            restoreCheckedRadio();
            return;
        }
        if (currentMarkers == null || currentMarkers.size() <= 0) {
            showToast("暂无该类周边信息！");
        } else {
            if (mapLoadFinish && currentMarkers != null && !currentMarkers.isEmpty()) {
                qunarMap.onPause();
                routePlanSearch.clearRoute();
                qunarMap.setMapStatusListener((MapStatusListener) this);
                if (showRouteLine) {
                    mapHelper.setTitle(getResources().getString(R.string.hotel_address));
                    showRouteLine = false;
                }
                qunarMap.addMarker(hotelMarker);
                // Several markers go through addMarkers; a single one is added alone and the
                // camera animates to the hotel at zoom 15 over 300 ms.
                if (currentMarkers.size() > 1) {
                    qunarMap.addMarkers(currentMarkers, true);
                } else {
                    qunarMap.addMarker(currentMarkers.get(0));
                    qunarMapControl.animateTo(hotelMarker.position, 15, true, 300);
                }
            }
        }
    }

}
