package com.vallalia.hotel;

import static com.vallalia.hotel.TestWait.waitFor;
import static com.vallalia.hotel.OrderJobsTest.detail;
import static com.vallalia.hotel.OrderJobsTest.myOrders;
import static com.vallalia.hotel.OrderJobsTest.row;
import static com.vallalia.hotel.OrderScreens.PHONE;
import static com.vallalia.hotel.OrderScreens.USER;
import static com.vallalia.hotel.OrderScreens.dialogText;
import static com.vallalia.hotel.OrderScreens.localOrder;
import static com.vallalia.hotel.OrderScreens.order;
import static com.vallalia.hotel.OrderScreens.press;
import static com.vallalia.hotel.OrderScreens.recentList;
import static com.vallalia.hotel.OrderScreens.signIn;
import static com.vallalia.hotel.OrderScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.hotel.model.response.HotelLocalOrderList;
import com.vallalia.hotel.utils.login.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * The rules the order screens rest on: which tabs the list opens with, the verify code's
 * countdown and refusals, which orders can be deleted or cancelled, an expired login, and
 * linking the phone's orders to the account.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    @After
    public void clear() {
        OrderScreens.clear();
    }

    /**
     * Opens the list directly with the given "type" and tab extra, then idles so posted work has
     * run.
     */
    static HotelOrderListActivity orderList(int type, boolean phoneTab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelOrderListActivity.class)
                .putExtra("type", type).putExtra(HotelOrderListActivity.KEY_SEARCH_PHONE_TAB, phoneTab);
        HotelOrderListActivity list = Robolectric.buildActivity(HotelOrderListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Tests compare this with literal radio button ids.
     */
    static int checked(HotelOrderListActivity list) {
        return ((RadioGroup) list.findViewById(R.id.segmentedControl)).getCheckedRadioButtonId();
    }

    @Test
    public void theListOpensOnTheTabOfTheSignInAndThePhonesOrders() {
        // Signed out with no order on the phone: the phone query.
        HotelOrderListActivity list = orderList(0, false);
        assertEquals(2, ((RadioGroup) list.findViewById(R.id.segmentedControl)).getChildCount());
        assertEquals(6, checked(list));
        assertEquals(View.VISIBLE, list.findViewById(R.id.sc_order_query).getVisibility());

        // Orders on the phone: their tab, with the tip on deleting.
        localOrder(order("H9101", "", "13900001111", "beijing_city_103", "北海公园宾馆", 3, 1, 1, 0, "booked", 0));
        list = orderList(0, false);
        assertEquals(1, checked(list));
        assertEquals(View.GONE, list.findViewById(R.id.sc_order_query).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.message).getVisibility());
        // The phone tab extra opens the query tab even when the phone holds orders.
        assertEquals(6, checked(orderList(0, true)));

        // Signed in: the last three months, history and query.
        signIn("123456");
        list = orderList(0, false);
        assertEquals(3, ((RadioGroup) list.findViewById(R.id.segmentedControl)).getChildCount());
        assertEquals(3, checked(list));
        assertEquals(6, checked(orderList(0, true)));
    }

    @Test
    public void ordersBookedBeforeTheLastThreeMonthsAreHistory() throws InterruptedException {
        signIn("123456");
        order("H9102", USER, PHONE, "beijing_city_102", "西山快捷酒店", 7, 1, 1, 0, "booked", 0);
        // Began 190 days ago and was booked 200 days ago, so it lies outside the last three months
        // and shows only in history.
        order("H9103", USER, PHONE, "beijing_city_105", "三里屯青年旅舍", -190, 1, 1, 0, "booked", 200);
        HotelOrderListActivity list = myOrders(true);
        ListView rows = recentList(list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertEquals("H9102", row(rows, 0).orderNo);

        // The radio button with id 4 switches to the history list.
        list.findViewById(4).performClick();
        ListView history = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                list.findViewById(R.id.order_net_lv_history)).getRefreshableView();
        waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
        assertEquals("H9103", row(history, 0).orderNo);
    }

    @Test
    public void theVerifyCodeCountsDownAndIsRefusedForAPhoneWithoutOrdersOrWhenWrong() throws InterruptedException {
        order("H9104", "", "13900002222", "beijing_city_109", "雍和宫精品酒店", 2, 1, 1, 0, "booked", 1);
        HotelOrderListActivity list = orderList(1, true);
        EditText phone = list.findViewById(R.id.et_phone);
        Button send = list.findViewById(android.R.id.button1);

        // A number with no order is refused at once: the button reads "重新获取" and stays enabled,
        // with no countdown.
        phone.setText("13900009999");
        send.performClick();
        waitFor(() -> dialogText().contains("该手机号没有预订记录"));
        assertEquals("重新获取", send.getText().toString());
        assertTrue(send.isEnabled());
        press(android.R.id.button1);

        phone.setText("13900002222");
        send.performClick();
        // The pattern accepts 50 to 58 seconds, so the wait must see the countdown inside that
        // window.
        waitFor(() -> Backend.get().list("orderQueryCodes").size() == 1
                && send.getText().toString().matches("重新获取 5[0-8]s"));
        assertFalse(send.isEnabled());

        ((EditText) list.findViewById(R.id.et_verify_code)).setText("000000".equals(
                Backend.get().list("orderQueryCodes").get(0).getString("code")) ? "111111" : "000000");
        list.findViewById(R.id.btn_next_step).performClick();
        waitFor(() -> dialogText().contains("验证码错误，请重新输入"));
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void anOrderStillToComeIsNotDeletedAndOneInItsStayIsNotCancelled() throws InterruptedException {
        signIn("123456");
        order("H9105", USER, PHONE, "beijing_city_102", "西山快捷酒店", 7, 1, 1, 0, "booked", 0);
        // Checked in yesterday for 3 nights, so the stay is still under way.
        order("H9106", USER, PHONE, "beijing_city_105", "三里屯青年旅舍", -1, 3, 1, 0, "booked", 3);
        HotelOrderListActivity list = myOrders(true);
        ListView rows = recentList(list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);

        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        press(android.R.id.button1);
        waitFor(() -> dialogText().contains("订单尚未完成，请先取消订单再删除"));
        press(android.R.id.button2);
        assertEquals(2, Backend.get().list("orders").size());

        // Relies on H9106 being the second row. The wait on its id confirms it.
        rows.performItemClick(null, 1, 1);
        HotelOrderDetailActivity detail = OrderScreens.next(list, HotelOrderDetailActivity.class);
        waitFor(() -> "H9106".contentEquals(((android.widget.TextView) detail.findViewById(R.id.tv_order_id)).getText()));
        // withText also returns null for a hidden button, so a hidden button and an absent one
        // both pass.
        assertNull(withText(detail.findViewById(R.id.ll_actions), "取消订单"));
    }

    @Test
    public void anExpiredLoginShowsTheLoginPrompt() throws InterruptedException {
        signIn("123456");
        // The session stays saved while the store no longer knows the user. The app has to treat
        // this as an expired login.
        Backend.get().list("users").removeIf(u -> "u-orders".equals(u.getString("uuid")));
        HotelOrderListActivity list = myOrders(true);
        waitFor(() -> withText(list.getWindow().getDecorView(), list.getString(R.string.state_login)) != null);
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void signedInThePhonesOrdersAreLinkedToTheAccount() throws InterruptedException {
        // An empty userName means it was booked signed out. Linking has to write USER into this
        // record.
        JSONObject booked = order("H9107", "", "13900001111", "beijing_city_103", "北海公园宾馆", 3, 1, 1, 0, "booked", 0);
        localOrder(booked);
        signIn("123456");
        MyHotelActivity my = Robolectric.buildActivity(MyHotelActivity.class).setup().get();
        my.findViewById(R.id.myhotel_item_myorder2).performClick();
        // The prompt counts the phone's orders.
        assertTrue(dialogText().contains("1个本地订单"));
        press(android.R.id.button1);
        waitFor(() -> HotelLocalOrderList.getLocalOrders().orders.isEmpty());
        assertEquals(USER, booked.getString("userName"));
        ListView rows = recentList(OrderScreens.next(my, HotelOrderListActivity.class));
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
    }
}
