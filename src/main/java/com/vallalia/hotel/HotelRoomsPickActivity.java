/*
 * Lets the user choose how many rooms to book and edit one guest entry per room, then confirms the
 * choice with a price check. The guest list, the room count text and the item views in
 * guestContainer are kept the same length by setRoomCount. Confirm sends HOTEL_PRICE_CHECK with
 * the booking info and guests. On success it returns the result and guest list to the caller,
 * after a confirm dialog if the server's cancellation text differs from the one passed in.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vallalia.hotel.dlg.DialogBuilder;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.model.param.HotelBookParam$GuestInfo;
import com.vallalia.hotel.model.param.HotelPriceCheckParam;
import com.vallalia.hotel.model.response.HotelPreBookResult.InputInfo;
import com.vallalia.hotel.model.response.HotelPriceCheckResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.view.HotelRoomsPickerItemView;
import com.vallalia.hotel.view.SimpleItemView;
import com.vallalia.hotel.view.TitleBarItem;

import java.util.ArrayList;

import qunar.lego.compat.BitmapHelper;

public class HotelRoomsPickActivity extends BaseActivity {
    private ArrayList<HotelBookParam$GuestInfo> guestInfos;
    private InputInfo inputInfo;
    String[] roomNums;
    private String bookInfo, extra;
    private String cancellation;

    @InjectView(viewId = R.id.item_room_num)
    SimpleItemView roomNumItem;
    @InjectView(viewId = R.id.ll_container)
    private LinearLayout guestContainer;
    @InjectView(viewId = R.id.button1)
    private Button confirmButton;

    /**
     * Starts the screen with request code 3 under the keys that onCreate reads.
     */
    public static void launch(ActivityHost from, InputInfo inputInfo, String[] roomNums, ArrayList<HotelBookParam$GuestInfo> guestInfos, String bookInfo, String cancellation) {
        Bundle b = new Bundle();
        b.putSerializable("guestInfos", guestInfos);
        b.putSerializable(InputInfo.TAG, inputInfo);
        b.putStringArray("roomNums", roomNums);
        b.putString("bookInfo", bookInfo);
        b.putString("cancellation", cancellation);
        from.qStartActivityForResult(HotelRoomsPickActivity.class, b, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputInfo = (InputInfo) myBundle.getSerializable(InputInfo.TAG);
        guestInfos = (ArrayList<HotelBookParam$GuestInfo>) myBundle.getSerializable("guestInfos");
        roomNums = myBundle.getStringArray("roomNums");
        bookInfo = myBundle.getString("bookInfo");
        extra = myBundle.getString("extra");
        cancellation = myBundle.getString("cancellation");

        // Without InputInfo the screen closes before any layout, because default guests and item
        // views are built from it.
        if (inputInfo == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_hotel_rooms_picker);
        setTitleBar("选择房间数以及入住人", true, new TitleBarItem[0]);
        // Clears the container first, so setRoomCount creates one item view for each existing
        // guest. guestInfos must be non-null here.
        guestContainer.removeAllViewsInLayout();
        setRoomCount(guestInfos.size());
        roomNumItem.setTitle(getString(R.string.room_num));
        roomNumItem.setOnClickListener(new ActivityClickListener(this));
        confirmButton.setOnClickListener(new ActivityClickListener(this));

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == null) {
            return;
        }
        if (v.equals(roomNumItem)) {
            // Finds the room count option equal to the displayed count to preselect it in the
            // dialog; if none matches, the first option is preselected.
            int curr = 0;
            for (int i = 0; i < roomNums.length; i++) {
                if (roomNumItem.getContent().equals(roomNums[i])) {
                    curr = i;
                    break;
                }
            }
            new DialogBuilder(getContext()).setMessage("请选择房间数").setSingleChoiceItems(roomNums, curr, new RoomsPickItemListener(this)).create().show();

        } else if (v.equals(confirmButton)) {
            // Sends the current guest list, which already matches the chosen room count.
            HotelPriceCheckParam priceCheckParam = new HotelPriceCheckParam();
            priceCheckParam.bookInfo = bookInfo;
            priceCheckParam.extra = extra;
            priceCheckParam.guestInfos = guestInfos;
            Request.startRequest( priceCheckParam, 
                    ServiceMap.HOTEL_PRICE_CHECK, mHandler, "正在确认房间，请稍候……", 
                    RequestFeature.CANCELABLE, RequestFeature.BLOCK, RequestFeature.ADD_INSERT2HEAD);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("guestInfos", guestInfos);
    }

    /**
     * Updates the displayed count first, then resizes the guest list, then the views, so each new
     * view's guest index is in range. From 3 rooms to 1, index 1 is removed twice and the views at
     * index 1 are removed the same way. From 1 to 3, two default guests are added, and the new
     * views get guests 1 and 2 labelled 2 and 3. Existing guests and views are kept.
     */
    protected final void setRoomCount(int num) {
        // 1.area - count change
        roomNumItem.setContent(String.valueOf(num));
        // 2.list add/remove items
        while (num < guestInfos.size()) {
            guestInfos.remove(num);
        }
        while (num > guestInfos.size()) {
            guestInfos.add(InputInfo.getDefaultGuestInfo(inputInfo));
        }
        // 3.views add/remove items
        while (num < guestContainer.getChildCount()) {
            guestContainer.removeViewAt(num);
        }
        while (num > guestContainer.getChildCount()) {
            HotelRoomsPickerItemView itemView = new HotelRoomsPickerItemView(this);
            itemView.setData(inputInfo, guestInfos.get(guestContainer.getChildCount()), guestContainer.getChildCount() + 1);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.setMargins(0, BitmapHelper.dip2px(this, 20), 0, 0);
            guestContainer.addView(itemView, llp);
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        switch ((ServiceMap) param.key) {
            case HOTEL_PRICE_CHECK:
                // A non-empty cancellation text that differs from the original opens a confirm
                // dialog. Its sure button's listener receives the result, and cancel only closes
                // the dialog. Otherwise the result is returned at once.
                if (param.result.bstatus.code == 0) {
                    final HotelPriceCheckResult result = (HotelPriceCheckResult) param.result;
                    if (!TextUtils.isEmpty(result.data.cancellation) && !result.data.cancellation.equals(cancellation)) {
                        // 取消规则不同
                        new DialogBuilder(this).setMessage(R.string.notice).setTitle(result.data.cancellation).setPositiveButton(R.string.sure, new PickPriceCheckListener(this, result)).setNegativeButton(R.string.cancel, null).create().show();
                    } else {
                        returnResult(result);
                    }
                } else {
                    qShowAlertMessage(R.string.notice, param.result.bstatus.des);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns RESULT_OK with the price check result and the edited guest list.
     */
    void returnResult(HotelPriceCheckResult result) {
        Bundle b = new Bundle();
        b.putSerializable("", result);
        b.putSerializable("guestInfos", guestInfos);
        qBackForResult(RESULT_OK, b);
    }
}
