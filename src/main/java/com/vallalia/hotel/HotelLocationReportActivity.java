/*
 * Lets the user mark a hotel's correct position on a map and submits it as a HOTEL_ERROR_REPORT.
 * onCreate centres the map on the hotel's parsed location at zoom 16, or on a fixed fallback point
 * at zoom 5 when the location cannot be parsed. It also overlays a radial gradient that runs from
 * a transparent centre to translucent black. Each location reported to onLocationChanged becomes
 * currentLocation and enables the confirm item when it differs from the hotel's position.
 * Confirming sends the chosen coordinates together with the hotel's city, hotelSeq and the user's
 * name, phone and email.
 */
package com.vallalia.hotel;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;

import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.map.QunarBaseMapActivity;
import com.vallalia.hotel.model.param.HotelErrorAlertParam;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.view.TitleBarItem;

import qunar.sdk.location.QLocation;
import qunar.sdk.mapapi.listener.LocationListener;
import qunar.sdk.mapapi.utils.LocationParser;

/**
 * 标记错误地址
 */
public class HotelLocationReportActivity extends QunarBaseMapActivity implements LocationListener {

    @InjectView(viewId = android.R.id.empty)
    private View emptyView;

    private TitleBarItem submitItem;

    private HotelErrorAlertParam errorParam;


    /**
     * Starts without expecting a result; errorParam carries the hotel's location string, city and
     * hotelSeq.
     */
    public static void start(ActivityHost host, HotelErrorAlertParam errorParam) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("HotelErrorAlertParam", errorParam);
        host.qStartActivity(HotelLocationReportActivity.class, bundle);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_location_report);
        errorParam = (HotelErrorAlertParam) myBundle.getSerializable("HotelErrorAlertParam");

        submitItem = new TitleBarItem(this);
        submitItem.setTextTypeItem(R.string.sure);
        submitItem.setOnClickListener(new ActivityClickListener(this));
        // Stays disabled until onLocationChanged reports a point that differs from the hotel's
        // position.
        submitItem.setEnabled(false);
        setTitleBar("标识正确地标", true, new TitleBarItem[]{submitItem});

        QLocation targ = null;

        // With no errorParam the map is not moved and hasTarget stays false.
        if (errorParam != null) {
            // 解析酒店坐标，无法解析时显示全国范围
            targ = LocationParser.parseLocation(errorParam.location);
            if (null != targ) {
                hasTarget = true;
                targetLocation = targ;
                qunarMapControl.animateTo(targetLocation, 16f, true, 300);
            } else {
                hasTarget = false;
                // Fallback point parsed from a fixed string and shown zoomed out at 5 instead of
                // 16.
                QLocation china = LocationParser.parseLocation("35.563611,103.388611");
                qunarMapControl.animateTo(china, 5f, true, 300);
            }
        }

        overlayGradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0, 0x9A000000});
        overlayGradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        overlayGradient.setGradientCenter(0.5f, 0.5f);
        // Gradient radius is 5/12 of the screen width, so 1080 px gives 450; it is 200 when the
        // width is 0 or less.
        int xs = (QunarApp.screenWidth > 0) ? (QunarApp.screenWidth * 5 / 12) : 200;
        overlayGradient.setGradientRadius(xs);
        emptyView.setBackgroundDrawable(overlayGradient);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Registers this activity so the map's reported locations reach onLocationChanged.
        qunarMap.setLocationListener(this);
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        ServiceMap serviceMap = (ServiceMap) param.key;
        switch (serviceMap) {
            case HOTEL_ERROR_REPORT:
                showToast(param.result.bstatus.des);
                // The toast shows bstatus.des on success and failure alike; only code 0 closes the
                // screen.
                if (param.result.bstatus.code == 0) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first for every view; the submit item is matched with equals.
        if (v != null && submitItem.equals(v)) {
            if (currentLocation == null) {
                showToast("请移动地图选取酒店坐标后继续");
            } else {
                HotelErrorAlertParam param = new HotelErrorAlertParam();
                // Sent as "lat,lng" by concatenating the two doubles.
                param.location = currentLocation.getLatitude() + "," + currentLocation.getLongitude();
                if (errorParam != null) {
                    param.city = errorParam.city;
                    param.hotelSeq = errorParam.hotelSeq;
                }
                UserSession.getInstance();
                param.userName = UserSession.getUsername();
                UserSession.getInstance();
                param.phone = UserSession.getPhone();
                UserSession.getInstance();
                param.email = UserSession.getEmail();
                // The reply arrives in onMsgSearchComplete under HOTEL_ERROR_REPORT.
                Request.startRequest(param, ServiceMap.HOTEL_ERROR_REPORT, mHandler, "正在提交数据……", RequestFeature.ADD_CANCELSAMET, RequestFeature.BLOCK, RequestFeature.CANCELABLE);
            }
        }
    }

    @Override
    protected void onMapLoadFinish() {

    }

    private QLocation currentLocation;

    private QLocation targetLocation;
    private boolean hasTarget;

    private GradientDrawable overlayGradient;

    @Override
    public final void onLocationChanged(QLocation location) {
        currentLocation = location;
        // Differences are scaled by 1e6/80 as doubles, so the result is zero only for exactly
        // equal coordinates; a difference of 0.00001 gives 0.125 and enables the button. When the
        // hotel's location could not be parsed, any reported point enables it.
        if (targetLocation != null
                && (targetLocation.getLongitude() - currentLocation.getLongitude()) * 1e6 / 80 == 0
                && (targetLocation.getLatitude() - currentLocation.getLatitude()) * 1e6 / 80 == 0) {
            submitItem.setEnabled(false);
        } else {
            submitItem.setEnabled(true);
        }
    }

    @Override
    public final void onPermissionResult(String[] permissions, int requestCode) {
    }
}
