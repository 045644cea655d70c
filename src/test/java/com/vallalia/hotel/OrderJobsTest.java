package com.vallalia.hotel;

import static com.vallalia.hotel.TestWait.waitFor;
import static com.vallalia.hotel.OrderScreens.PHONE;
import static com.vallalia.hotel.OrderScreens.USER;
import static com.vallalia.hotel.OrderScreens.back;
import static com.vallalia.hotel.OrderScreens.dialogText;
import static com.vallalia.hotel.OrderScreens.localOrder;
import static com.vallalia.hotel.OrderScreens.next;
import static com.vallalia.hotel.OrderScreens.order;
import static com.vallalia.hotel.OrderScreens.press;
import static com.vallalia.hotel.OrderScreens.recentList;
import static com.vallalia.hotel.OrderScreens.signIn;
import static com.vallalia.hotel.OrderScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.hotel.model.response.HotelLocalOrderList;
import com.vallalia.hotel.model.response.HotelOrderListItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The order jobs from "my hotel": the account's orders (opened, cancelled, deleted, a cashback
 * applied), the orders kept on the phone, and the orders of a booking phone found with a verify
 * code, all answered by the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Empties the orders, the test user, the session and the phone's orders so no test sees
     * another's.
     */
    @After
    public void clear() {
        OrderScreens.clear();
    }

    static HotelOrderListItem row(ListView rows, int position) {
        return (HotelOrderListItem) rows.getAdapter().getItem(position);
    }

    static HotelOrderListActivity myOrders(boolean signedIn) throws InterruptedException {
        MyHotelActivity my = Robolectric.buildActivity(MyHotelActivity.class).setup().get();
        my.findViewById(signedIn ? R.id.myhotel_item_myorder2 : R.id.myhotel_item_myorder).performClick();
        // dialogText is empty when no dialog shows, so without the prompt nothing is pressed.
        if (!signedIn && dialogText().contains("登录")) {
            // The first visit signed out suggests signing in; without it the phone's orders open.
            press(android.R.id.button2);
        }
        return next(my, HotelOrderListActivity.class);
    }

    /**
     * Always opens the first row. orderNo is only the id the detail is expected to show, and
     * waiting for it holds until the detail's data has arrived.
     */
    static HotelOrderDetailActivity detail(HotelOrderListActivity list, ListView rows, String orderNo)
            throws InterruptedException {
        rows.performItemClick(null, 0, 0);
        HotelOrderDetailActivity detail = next(list, HotelOrderDetailActivity.class);
        TextView orderId = detail.findViewById(R.id.tv_order_id);
        waitFor(() -> orderNo.contentEquals(orderId.getText()));
        return detail;
    }

    @Test
    public void accountOrdersShowOpenTheirDetailAndAreCancelledThenDeleted() throws InterruptedException {
        signIn("123456");
        // Check-in a week ahead, booked today. H9002 began 6 days ago for 2 nights and was booked
        // 9 days ago, so it shows as stayed.
        JSONObject coming = order("H9001", USER, PHONE, "beijing_city_102", "西山快捷酒店", 7, 1, 1, 0, "booked", 0);
        order("H9002", USER, PHONE, "beijing_city_105", "三里屯青年旅舍", -6, 2, 1, 0, "booked", 9);
        HotelOrderListActivity list = myOrders(true);
        ListView rows = recentList(list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertEquals("H9001", row(rows, 0).orderNo);
        assertEquals("已确认", row(rows, 0).orderStatus);
        assertEquals("已入住", row(rows, 1).orderStatus);

        HotelOrderDetailActivity detail = detail(list, rows, "H9001");
        withText(detail.findViewById(R.id.ll_actions), "取消订单").performClick();
        press(android.R.id.button1);
        waitFor(() -> dialogText().contains("订单已取消"));
        press(android.R.id.button1);
        assertTrue(detail.isFinishing());
        // Hands the detail's result back so the list can show the new status.
        back(list, detail);
        waitFor(() -> "已取消".equals(row(rows, 0).orderStatus));
        // The store's record itself has changed, since coming is the object the store holds.
        assertEquals("cancelled", coming.getString("status"));

        // A long press followed by confirm deletes the cancelled row from the list and from the
        // store.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        press(android.R.id.button1);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("H9002", row(rows, 0).orderNo);
        assertEquals(1, Backend.get().list("orders").size());
    }

    @Test
    public void phoneOrdersShowOpenTheirDetailAndAreDeletedOnThePhone() throws InterruptedException {
        localOrder(order("H9003", "", "13900001111", "beijing_city_103", "北海公园宾馆", 3, 1, 1, 0, "booked", 0));
        HotelOrderListActivity list = myOrders(false);
        ListView rows = list.findViewById(android.R.id.list);
        // No wait: the phone's orders are listed once the screen is created and idled.
        assertEquals(1, rows.getAdapter().getCount());

        HotelOrderDetailActivity detail = detail(list, rows, "H9003");
        assertEquals("已确认", ((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString());
        // Booked signed out: the detail offers to link it to an account.
        assertTrue(dialogText().contains("尚未绑定账号"));
        press(android.R.id.button2);
        detail.onBackPressed();
        back(list, detail);

        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        press(android.R.id.button1);
        assertEquals(0, rows.getAdapter().getCount());
        assertTrue(HotelLocalOrderList.getLocalOrders().orders.isEmpty());
        // Deleting on the phone leaves the store's order in place.
        assertEquals(1, Backend.get().list("orders").size());
    }

    @Test
    public void aCashbackIsAppliedForAStayedOrder() throws InterruptedException {
        signIn("123456");
        // A 2-night stay that ended 2 days ago. totalPrice is 300 × 2 × 1 = 600.
        JSONObject stayed = order("H9004", USER, PHONE, "beijing_city_101", "京华花园酒店", -4, 2, 1, 0, "booked", 6);
        HotelOrderListActivity list = myOrders(true);
        ListView rows = recentList(list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);

        HotelOrderDetailActivity detail = detail(list, rows, "H9004");
        TextView button = detail.findViewById(R.id.order_cashback_btn);
        assertEquals("申请返现", button.getText().toString());
        assertEquals("可申请返现¥60", ((TextView) detail.findViewById(R.id.order_cashback_description)).getText().toString());
        button.performClick();
        waitFor(() -> dialogText().contains("返现申请成功，¥60已存入您的余额账户"));
        assertEquals(60, stayed.getJSONObject("cashback").getIntValue("amount"));
        press(android.R.id.button1);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void ordersOfABookingPhoneAreFoundWithAVerifyCode() throws InterruptedException {
        order("H9005", "", "13900002222", "beijing_city_109", "雍和宫精品酒店", 2, 1, 1, 0, "booked", 1);
        HotelOrderListActivity list = myOrders(false);
        ((EditText) list.findViewById(R.id.et_phone)).setText("13900002222");
        list.findViewById(android.R.id.button1).performClick();
        // The code is read from the store's issued codes, not from a message.
        waitFor(() -> Backend.get().list("orderQueryCodes").size() == 1);
        ((EditText) list.findViewById(R.id.et_verify_code)).setText(Backend.get().list("orderQueryCodes").get(0).getString("code"));
        list.findViewById(R.id.btn_next_step).performClick();
        waitFor(() -> org.robolectric.Shadows.shadowOf(list).peekNextStartedActivity() != null);

        HotelPhoneOrderListActivity phoneOrders = next(list, HotelPhoneOrderListActivity.class);
        ListView rows = phoneOrders.findViewById(android.R.id.list);
        assertEquals("H9005", row(rows, 0).orderNo);
        rows.performItemClick(null, 0, 0);
        waitFor(() -> org.robolectric.Shadows.shadowOf(phoneOrders).peekNextStartedActivity() != null);
        HotelOrderDetailActivity detail = next(phoneOrders, HotelOrderDetailActivity.class);
        assertEquals("H9005", ((TextView) detail.findViewById(R.id.tv_order_id)).getText().toString());
        // Dismisses the dialog the detail opens. press fails if none was shown.
        press(android.R.id.button2);
        // Back from the detail, the phone's order list closes too.
        detail.onBackPressed();
        back(phoneOrders, detail);
        assertTrue(phoneOrders.isFinishing());
    }
}
