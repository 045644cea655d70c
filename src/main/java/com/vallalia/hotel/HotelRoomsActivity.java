/*
 * Shows the bookable rooms and vendor prices for one hotel and starts booking from a tapped
 * vendor. onCreate reads the detail parameters and detail result from the bundle. It applies a
 * bundled price result directly, or requests HOTEL_DETAIL_PRICE and fills the RoomListAdapter when
 * the response arrives. detailParam is shared state: updateDates writes the stay dates into it,
 * and every price request sends it. A date change goes through the calendar screen (request 1001),
 * but prices are only re-queried when the preference listener has first set datesChanged. Tapping
 * a bookable vendor sends HOTEL_PRE_BOOK, and its response opens a confirm dialog, a web booking
 * page or the order fill screen.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.adapter.RoomListAdapter;
import com.vallalia.hotel.calendar.HotelCalendarActivity;
import com.vallalia.hotel.dlg.DialogBuilder;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.param.HotelCalendarParam;
import com.vallalia.hotel.model.param.HotelDetailParam;
import com.vallalia.hotel.model.param.HotelPreBookParam;
import com.vallalia.hotel.model.response.HotelDetailPriceResult;
import com.vallalia.hotel.model.response.HotelDetailResult;
import com.vallalia.hotel.model.response.HotelPreBookResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.ActionDialogHelper;
import com.vallalia.hotel.utils.AppCache;
import com.vallalia.hotel.utils.HotelFavorManager;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.vallalia.hotel.utils.StateViewManager;
import com.vallalia.hotel.view.RoomDetailDialog;
import com.vallalia.hotel.view.TitleBarItem;

import java.util.Calendar;

import com.Vallalia.sdk.pay.utils.CompatUtil;
import qunar.lego.utils.DateTimeUtils;
import qunar.lego.utils.ObjectEmptyUtils;
import com.vallalia.hotel.model.response.HotelDetailPriceResult$PhoneComponent;
import com.vallalia.hotel.model.response.HotelDetailPriceResult$Vendor;

public class HotelRoomsActivity extends BaseFlipActivity implements SharedPreferences.OnSharedPreferenceChangeListener, ExpandableListView.OnChildClickListener {
    private static final String TAG = HotelRoomsActivity.class.getSimpleName();

    @InjectView(viewId = R.id.llCheckInAndOutArea)
    private LinearLayout checkInAndOutArea;
    @InjectView(viewId = R.id.txtCheckInAndOut)
    private TextView checkInAndOutText;
    @InjectView(viewId = R.id.btnCheckInAndOutModify)
    private Button checkInAndOutModifyButton;

    @InjectView(viewId = R.id.hotel_rooms_root)
    private ViewGroup roomsRoot;
    @InjectView(viewId = R.id.ll_list_container)
    private View listContainer;
    @InjectView(viewId = R.id.ex_list)
    ExpandableListView expandList;
    private RoomListAdapter roomAdapter;

    HotelDetailParam detailParam;
    HotelPreBookParam preBookParam;
    HotelDetailPriceResult priceResult;
    private HotelDetailResult detailResult;
    private StateViewManager statusView;
    private RoomDetailDialog dialog;

    /**
     * Set by onSharedPreferenceChanged and consumed in onActivityResult. While it is false, a
     * calendar result leaves dates and prices unchanged.
     */
    private boolean datesChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_rooms);
        // The keys match launch, which stores no price result, so starting through launch always
        // takes the loadPrices path below.
        this.detailParam = (HotelDetailParam) myBundle.getSerializable("HotelDetailParam");
        detailResult = (HotelDetailResult) myBundle.getSerializable("HotelDetailResult");
        priceResult = (HotelDetailPriceResult) myBundle.getSerializable("HotelDetailPriceResult");

        statusView = new StateViewManager(this, roomsRoot, listContainer);
        roomAdapter = new RoomListAdapter(this, new ActivityClickListener(this));
        if (detailResult != null && detailResult.data != null) {
            String hotelName = detailResult.data.dinfo == null ? "" : TextUtils.isEmpty(detailResult.data.dinfo.name) ? "" : detailResult.data.dinfo.name;
            setTitleBar(hotelName, true, new TitleBarItem[0]);
            roomAdapter.setHotelId(hotelName);
            // While lastMin is true, the date area and its text are disabled.
            checkInAndOutArea.setEnabled(!detailResult.data.lastMin);
            checkInAndOutText.setEnabled(!detailResult.data.lastMin);
        }
        expandList.setAdapter(roomAdapter);

        // When needRoomVendor is 1 the date area is hidden, and loadPrices then sends no request
        // and hides the groups.
        checkInAndOutArea.setVisibility(this.detailParam.needRoomVendor == 1 ? View.GONE : View.VISIBLE);

        if (detailParam != null) {
            // Check-in is built from fromDate with the current time as the second argument, and
            // check-out from toDate with the current time plus one day. updateDates must run
            // before the modify button is tapped, because onClick reads the Calendar[] tag it
            // sets.
            updateDates(DateTimeUtils.getCalendar(detailParam.fromDate, DateTimeUtils.getCurrentDateTime()),
                    DateTimeUtils.getCalendar(detailParam.toDate, DateTimeUtils.getDateAdd(DateTimeUtils.getCurrentDateTime(), 1)));
        }

        checkInAndOutModifyButton.setOnClickListener(new ActivityClickListener(HotelRoomsActivity.this));
        expandList.setOnGroupClickListener(new RoomGroupClickListener(this));
        expandList.setOnGroupExpandListener(new RoomGroupExpandListener(this));

        // With a bundled result, no network request is made and the list is filled at once.
        if (priceResult == null) {
            loadPrices();
        } else {
            statusView.setState(1);
            applyPriceResult(priceResult);
        }

        // The listener only watches the two date keys; it records that dates changed so a later
        // calendar result triggers a refresh.
        AppCache.preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        switch ((ServiceMap) param.key) {
            case HOTEL_DETAIL_PRICE:
                HotelDetailPriceResult result = (HotelDetailPriceResult) param.result;
                // On success the result replaces priceResult through applyPriceResult. Otherwise
                // the adapter is emptied, priceResult is cleared and the server's status
                // description is shown as the no-data subtitle.
                if (result.bstatus.code == 0 && result != null) {
                    statusView.setState(1);
                    applyPriceResult(result);
                } else {
                    priceResult = null;
                    roomAdapter.setRooms(null, detailParam.quickCheckInFilter == 1);
                    roomAdapter.setBizDesc((String) null);
                    roomAdapter.setPhoneComponent((HotelDetailPriceResult$PhoneComponent) null);
                    statusView.setState(2);
                    statusView.setNoDataSubtitle(result.bstatus.des);
                }
                break;

            case HOTEL_PRE_BOOK:
                final HotelPreBookResult preBook = (HotelPreBookResult) param.result;
                // When tipsDes is present, the dialog is shown and the method returns, so nothing
                // below runs for this response; the confirm button's listener receives preBook.
                if (preBook.bstatus.code == 0) {// 可用
                    if (!TextUtils.isEmpty(preBook.data.tipsDes)) {
                        new DialogBuilder(getContext()).setTitle(preBook.data.tipsDes)
                                .setPositiveButton(R.string.sure, new PreBookConfirmListener(this, preBook))
                                .setNegativeButton(R.string.cancel, new RoomsCancelListener(this)).disableCanceledOnTouchOutside().show();
                        return;
                    }
                    // Fills in the parameters that produced the response, so the result handed to
                    // the order fill screen carries them.
                    if (preBook.data.param == null) {
                        preBook.data.param = preBookParam;
                    }
                    // For orderType 6 the booking opens as a web page at bookingUrl, with an alert
                    // if the URL is empty. Every other order type goes to HotelOrderFillActivity.
                    if (this.preBookParam.orderType == 6) {
                        if (TextUtils.isEmpty(preBook.data.bookingUrl)) {
                            qShowAlertMessage(R.string.notice, "获取数据失败！");
                        } else {
                            qOpenWebView(preBook.data.bookingUrl);
                        }
                    } else {
                        HotelOrderFillActivity.start(this, preBook);
                    }
                } else {
                    // The toast with the status description is shown only when showActionDialog
                    // returns false.
                    if (!ActionDialogHelper.showActionDialog(
                            this, preBook.bstatus, 0)) {
                        showToast(preBook.bstatus.des);
                    }
                }
                break;
        }
    }

    @Override
    public void onNetStart(NetworkParam param) {
        // Only the price request gets state 5 here; other requests, including pre-book, keep the
        // base class handling.
        switch ((ServiceMap) param.key) {
            case HOTEL_DETAIL_PRICE:
                statusView.setState(5);
                break;
            default:
                super.onNetStart(param);
                break;
        }
    }

    @Override
    public void onNetError(NetworkParam param, int errCode) {
        // A failed price request sets state 3 instead of the base error handling; other requests
        // fall through to super.
        switch ((ServiceMap) param.key) {
            case HOTEL_DETAIL_PRICE:
                statusView.setState(3);
                break;
            default:
                super.onNetError(param, errCode);
                break;
        }
    }

    /**
     * Looks up the vendor at the clicked position and acts on its showType; also reached from
     * onClick with id -1. It returns false on every path.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                final int groupPosition, final int childPosition, long id) {
        final HotelDetailPriceResult$Vendor vendor = roomAdapter.getVendor(groupPosition, childPosition);
        if (vendor == null) {
            return false;
        }
        switch (vendor.showType) {
            case 3:// 电话
                // Builds the dialog text from the formatted phone line. throughRate is followed by
                // a newline, and serviceTime and pd are appended only when non-empty. The call
                // button's listener receives the vendor.
                StringBuffer buffer = new StringBuffer();
                String phoneStr = String.format(getString(R.string.notice_phone_cont3), vendor.phone);
                buffer.append(phoneStr);
                if (!TextUtils.isEmpty(vendor.throughRate)) {
                    buffer.append("　　　　　" + vendor.throughRate);
                    buffer.append("\n");
                }
                if (!TextUtils.isEmpty(vendor.serviceTime)) {
                    buffer.append(String.format(getString(R.string.notice_phone_cont1), vendor.serviceTime));
                }
                if (!TextUtils.isEmpty(vendor.pd)) {
                    buffer.append("　　　　　" + vendor.pd);
                }
                new DialogBuilder(getContext()).setMessage(R.string.notice_phone_title).setTitle(buffer.toString()).setPositiveButton(R.string.callBtn, new AgentPhoneCallListener2(this, vendor)).setNegativeButton(R.string.cancel, new RoomsDismissListener(this)).show();
                break;
            case 0:// 不可用
                new DialogBuilder(getContext()).setMessage(R.string.notice).setTitle(R.string.messagebox_comp_support).setNegativeButton(R.string.closeBtn, new RoomsCloseListener(this)).show();
                break;
            case 4:// 满房
                new DialogBuilder(getContext()).setMessage(R.string.notice).setTitle(R.string.hotel_booking_full).setNegativeButton(R.string.closeBtn, new RoomsCloseListener(this)).show();
                break;
            case 5:// 团购
                showToast("跳转至团购");
                break;
            case 1:// 预订
            case 2:
            case 6:
            case 7:
            case 8:
                // The stay dates come from priceResult, the dates the prices were quoted for, not
                // from detailParam. The child index goes through RoomListAdapter.toZeroBased
                // before it is stored.
                preBookParam = new HotelPreBookParam(detailResult,
                        roomAdapter.getRoom(groupPosition), priceResult.data.fromDate,
                        priceResult.data.toDate, groupPosition,
                        RoomListAdapter.toZeroBased(childPosition));
                // Sent as "width,height", for example "1080,1920".
                preBookParam.imgSize = QunarApp.screenWidth + "," + QunarApp.screenHeight;

                boolean isQuickCheckIn = false;
                // quickCheckInFilter becomes 1 only when the price result carries a filter whose
                // value is the string "1"; any missing part gives 0.
                if (this.priceResult != null && this.priceResult.data != null && this.priceResult.data.quickCheckInFilter != null) {
                    isQuickCheckIn = "1".equals(this.priceResult.data.quickCheckInFilter.value);
                }
                preBookParam.quickCheckInFilter = isQuickCheckIn ? 1 : 0;
                preBookParam.helpCalcPrice = 0;
                Request.startRequest(preBookParam, ServiceMap.HOTEL_PRE_BOOK, mHandler,
                        RequestFeature.BLOCK, RequestFeature.CANCELABLE,
                        RequestFeature.ADD_INSERT2HEAD);
                break;
            default:
                break;
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request 1001 is handled, and only when both dates are set and
        // datesChanged is true. The flag is reset before the refresh, and the quick check-in
        // filter is cleared so the new request sends 0.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            if (data != null) {
                HotelCalendarParam param = (HotelCalendarParam) data.getSerializableExtra("FlightDatepickerParam");
                if (param.checkInDate != null && param.checkOutDate != null) {
                    if (datesChanged) {
                        datesChanged = false;
                        updateDates(param.checkInDate, param.checkOutDate);
                        detailParam.quickCheckInFilter = 0;
                        refreshPrice();
                    }
                }
            }
        }
    }

    /**
     * Writes both dates into detailParam as yyyy-MM-dd and passes detailParam to
     * HotelFavorManager.updateAllParams. It then shows a summary of check-in, check-out and the
     * night count from getIntervalDays, and tags the text view with the two Calendars.
     */
    private void updateDates(Calendar dateFrom, Calendar dateTo) {
        detailParam.fromDate = DateTimeUtils.printCalendarByPattern(dateFrom, "yyyy-MM-dd");
        detailParam.toDate = DateTimeUtils.printCalendarByPattern(dateTo, "yyyy-MM-dd");
        HotelFavorManager.updateAllParams(detailParam);

        String checkIn = DateTimeUtils.printCalendarByPattern(dateFrom, "MM月dd日");
        String checkOut = DateTimeUtils.printCalendarByPattern(dateTo, "MM月dd日");
        StringBuilder sb = new StringBuilder();
        int days = DateTimeUtils.getIntervalDays(dateFrom, dateTo);
        sb.append(checkIn).append("入住").append("   ")
                .append(checkOut).append("离店").append("   ")
                .append("共").append(String.valueOf(days)).append("晚");
        checkInAndOutText.setText(sb.toString());
        // onClick reads index 0 as check-in and index 1 as check-out when launching the calendar.
        checkInAndOutText.setTag(new Calendar[]{dateFrom, dateTo});
    }

    @Override
    public void onSharedPreferenceChanged(
            SharedPreferences sharedPreferences, String key) {
        // Other preference keys are ignored.
        if ("KEY_HOTEL_FROM_DATE".equals(key) || "KEY_HOTEL_TO_DATE".equals(key)) {
            datesChanged = true;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.equals(checkInAndOutModifyButton)) {
            // Launches the calendar with the current time as the first argument, the tagged stay
            // dates and request code 1001, which onActivityResult checks.
            HotelCalendarActivity.launch(getContext(), DateTimeUtils.getCurrentDateTime(), ((Calendar[]) checkInAndOutText.getTag())[0], ((Calendar[]) checkInAndOutText.getTag())[1], 1001);
        } else {
            // 找到view的TAG，必须之前在setTag
            Integer groupPosition = (Integer) CompatUtil.getObjectFromTag(R.id.group_position, v);
            Integer childPosition = (Integer) CompatUtil.getObjectFromTag(R.id.child_position, v);
            // Rows must have tagged both positions; if either is missing the click is recorded
            // through ElapsedClock and dropped.
            if (ObjectEmptyUtils.isEmpty2(groupPosition) || ObjectEmptyUtils.isEmpty2(childPosition)) {
                ElapsedClock.markMissingPosition();
                return;
            }

            int groupp = groupPosition;
            int childp = childPosition;

            if (v.getId() == R.id.ll_left) {
                if (!ObjectEmptyUtils.isEmpty2(roomAdapter)) {
                    // Any dialog still showing is dismissed before a new one is created, so only
                    // one room detail dialog is on screen.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = new RoomDetailDialog(getContext(), new ActivityClickListener(this));
                    // Reads detailResult.data and priceResult, so this path assumes both
                    // were loaded. A missing dinfo passes no order info.
                    dialog.setOrderInfo(detailResult.data.dinfo == null ? null : detailResult.data.dinfo.detailOrderInfo, priceResult);
                    dialog.showRoomVendor(groupp, childp, RoomListAdapter.toZeroBased(childp));
                }
            } else if (v.getId() == R.id.ll_right) {
                // The right side of a row books the same way as a child click.
                onChildClick(expandList, v, groupp, childp, -1);
            } else if (v.getId() == R.id.btnNext) {
                // The dialog is dismissed first, then the vendor is booked as on a child click.
                if (!ObjectEmptyUtils.isEmpty2(dialog)) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                onChildClick(expandList, v, groupp, childp, -1);
            }

        }
    }

    /**
     * Re-runs loadPrices, so needRoomVendor still decides whether a request is sent.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        loadPrices();
    }

    /**
     * Unlike loadPrices, this always sends the request, whatever needRoomVendor is. It empties the
     * adapter and priceResult right after, so the list stays empty until the response is applied.
     */
    public final void refreshPrice() {
        HotelFavorManager.updateAllParams(detailParam);
        Request.startRequest(detailParam, ServiceMap.HOTEL_DETAIL_PRICE,
                mHandler, RequestFeature.CANCELABLE, RequestFeature.BLOCK,
                RequestFeature.ADD_CANCELSAMET);
        priceResult = null;
        roomAdapter.setRooms(null, false);
        roomAdapter.setBizDesc((String) null);
        roomAdapter.setPhoneComponent((HotelDetailPriceResult$PhoneComponent) null);
    }

    /**
     * With needRoomVendor 1 the groups are hidden and no price request is made; otherwise the
     * groups are shown and the request is sent.
     */
    private void loadPrices() {
        if (detailParam.needRoomVendor == 1) {
            roomAdapter.setHideGroups(true);
        } else {
            roomAdapter.setHideGroups(false);
            HotelFavorManager.updateAllParams(detailParam);
            Request.startRequest(detailParam, ServiceMap.HOTEL_DETAIL_PRICE,
                    mHandler, RequestFeature.CANCELABLE, RequestFeature.BLOCK,
                    RequestFeature.ADD_CANCELSAMET);
        }
    }

    /**
     * Stores the result in priceResult, which onChildClick and the room detail dialog read later.
     * The adapter's vendor limit changes only when displayPriceNum is positive. The first group is
     * expanded after 100 ms when the first room's orderAll is false.
     */
    private void applyPriceResult(HotelDetailPriceResult data) {
        final HotelDetailPriceResult result = this.priceResult = data;
        if (result.data.displayPriceNum > 0) {
            roomAdapter.setVisibleVendorLimit(result.data.displayPriceNum);
        }
        detailParam.quickCheckInFilter = 0;
        if (this.priceResult.data != null) {
            roomAdapter.setRooms(this.priceResult.data.rooms, false);
            roomAdapter.setBizDesc(this.priceResult.data.bizResultDesc);
            roomAdapter.setPhoneComponent(this.priceResult.data.phoneCallComponent);
        }
        if (result.data != null && !QArrays.isEmpty(result.data.rooms)) {
            if (!result.data.rooms.get(0).orderAll) {
                try {
                    mHandler.postDelayed(new ExpandFirstGroupRunnable(this), 100);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Starts the screen with request code 2946 and only the two keys that onCreate reads first.
     */
    public static void launch(ActivityHost from, HotelDetailParam detailParam, HotelDetailResult detailResult) {
        Bundle b = new Bundle();
        b.putSerializable("HotelDetailParam", detailParam);
        b.putSerializable("HotelDetailResult", detailResult);
        from.qStartActivityForResult(HotelRoomsActivity.class, b, 2946);
    }
}
