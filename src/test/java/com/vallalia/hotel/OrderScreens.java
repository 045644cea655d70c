package com.vallalia.hotel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.hotel.model.response.HotelLocalOrderList;
import com.vallalia.hotel.model.response.HotelLocalOrdersItem;
import com.vallalia.hotel.model.response.uc.UserResult;
import com.vallalia.hotel.utils.login.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.LocalDate;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * What the order tests share: orders in the backend stand-in's store as the booking writes them,
 * a local order as the booking result keeps it, a signed-in user, and following the screens the
 * app opens (with their results) and the dialogs it shows.
 */
final class OrderScreens {

    static final String USER = "ordertester";
    static final String PHONE = "13800138000";

    private OrderScreens() {
    }

    /** An order of the store's "orders" with the contract's fields, booked daysAgo days ago. */
    static JSONObject order(String orderNo, String userName, String phone, String hotelSeq, String hotelName,
            int fromDay, int nights, int rooms, int payType, String status, int daysAgo) {
        JSONObject o = new JSONObject();
        o.put("orderNo", orderNo);
        o.put("userName", userName);
        o.put("uid", "");
        o.put("contactName", "王小明");
        o.put("contactPhone", phone);
        // rooms must be 0 to 2. subList past the two guest names throws IndexOutOfBoundsException.
        o.put("guests", Arrays.asList("王小明", "李小红").subList(0, rooms));
        o.put("hotelSeq", hotelSeq);
        o.put("hotelName", hotelName);
        o.put("hotelCity", "beijing_city");
        // The room id comes from the hotelSeq's last part: "beijing_city_102" gives "102-1".
        // Without '_' the whole seq is kept.
        o.put("roomId", hotelSeq.substring(hotelSeq.lastIndexOf('_') + 1) + "-1");
        o.put("roomName", "标准间");
        // Dates are relative to today: fromDay 7, nights 1 runs from today+7 to today+8. A
        // negative fromDay lies in the past.
        o.put("fromDate", LocalDate.now().plusDays(fromDay).toString());
        o.put("toDate", LocalDate.now().plusDays(fromDay + nights).toString());
        o.put("nights", nights);
        o.put("roomCount", rooms);
        // 300 per room and night: 2 nights × 1 room gives 600.
        o.put("totalPrice", 300 * nights * rooms);
        o.put("payType", payType);
        o.put("payStatus", "unpaid");
        o.put("status", status);
        // One minute earlier than daysAgo days back, so daysAgo 0 is still in the past. The long
        // literal keeps 200 days (17 280 000 000 ms) from overflowing int.
        o.put("createTime", System.currentTimeMillis() - daysAgo * 86400000L - 60000);
        // Tests read status, cashback and userName from the returned object, so it has to be the
        // very one in the store.
        Backend.get().list("orders").add(o);
        return o;
    }

    /** A local order kept on the phone, as the booking result saves one booked signed out. */
    static void localOrder(JSONObject order) {
        HotelLocalOrdersItem item = new HotelLocalOrdersItem();
        item.orderNo = order.getString("orderNo");
        item.hotelname = order.getString("hotelName");
        item.fromDate = order.getString("fromDate");
        item.toDate = order.getString("toDate");
        item.mobile = order.getString("contactPhone");
        // getString of the int gives the price as text, e.g. "600".
        item.orderPrice = order.getString("totalPrice");
        item.wrapperID = order.getString("hotelSeq");
        HotelLocalOrderList.save(item);
    }

    /** The store's user, signed in on the phone; payPassword null leaves the user without one. */
    static void signIn(String payPassword) {
        JSONObject user = new JSONObject();
        user.put("userName", USER);
        user.put("phone", PHONE);
        user.put("uuid", "u-orders");
        user.put("payPassword", payPassword);
        // Put first among the store's users.
        Backend.get().list("users").add(0, user);
        // Saved like a login reply: the uuid matches the store's user, and the expiry is a week
        // ahead in ms.
        UserSession.saveUser(JSON.parseObject("{\"data\":{\"uinfo\":{\"uname\":\"" + USER + "\",\"uuid\":\"u-orders\","
                + "\"userid\":\"1001\",\"phone\":\"" + PHONE + "\",\"exptime\":\""
                + (System.currentTimeMillis() + 7 * 86400000L) + "\"}}}", UserResult.class));
    }

    static void clear() {
        Backend.get().list("orders").clear();
        Backend.get().list("users").removeIf(u -> "u-orders".equals(u.getString("uuid")));
        UserSession.clearUserData();
        HotelLocalOrderList.deleteAllLocalOrder();
    }

    /** The next screen of this class that the app started (for a result or not), created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        // Skips and discards started intents of other classes. If none of cls is left,
        // getNextStartedActivity returns null and the loop throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(cls.getName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Hands a finished screen's result back to the one that started it for a result. */
    static void back(Activity from, Activity done) {
        // The intent that started done identifies the request this result answers.
        shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
                shadowOf(done).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The net list's rows, as the recent orders tab shows them. */
    static ListView recentList(Activity orderList) {
        return ((PullToRefreshListView) orderList.findViewById(R.id.order_net_lv_recent)).getRefreshableView();
    }

    /** The texts of the dialog in front. */
    static String dialogText() {
        StringBuilder text = new StringBuilder();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is read, and only while it shows; otherwise the text is empty.
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    /** Presses the dialog's button (android.R.id.button1 sure, button2 cancel). */
    static void press(int button) {
        // Throws NullPointerException if no dialog was ever shown. Idles so the click's work runs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first visible view in the tree with this text. */
    static View withText(View v, String text) {
        // Hidden views and everything under them are skipped; the search is depth-first.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && v.getVisibility() == View.VISIBLE && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View v, StringBuilder text) {
        // Unlike withText, hidden views are read too. Button labels count, since Button extends
        // TextView.
        if (v instanceof TextView) {
            text.append(((TextView) v).getText()).append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), text);
        }
    }
}
