package com.vallalia.hotel;

import static com.vallalia.hotel.TestWait.waitFor;
import static com.vallalia.hotel.OrderJobsTest.detail;
import static com.vallalia.hotel.OrderJobsTest.myOrders;
import static com.vallalia.hotel.OrderScreens.PHONE;
import static com.vallalia.hotel.OrderScreens.USER;
import static com.vallalia.hotel.OrderScreens.dialogText;
import static com.vallalia.hotel.OrderScreens.next;
import static com.vallalia.hotel.OrderScreens.order;
import static com.vallalia.hotel.OrderScreens.press;
import static com.vallalia.hotel.OrderScreens.recentList;
import static com.vallalia.hotel.OrderScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.hotel.constants.MainConstants;
import com.vallalia.hotel.view.HotelCashBackInfoItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of an order's cashback: it goes into the balance account, so it needs a payment
 * password; during the stay it is asked for early with each room's guest and room number.
 */
@RunWith(RobolectricTestRunner.class)
public class CashbackRulesTest {

    /**
     * Resets the order screens' shared state after every test, so sign-in and orders do not carry
     * into the next.
     */
    @After
    public void clear() {
        OrderScreens.clear();
    }

    /**
     * Opens the signed-in order list and then one order's detail. The wait for exactly one row
     * assumes the test stored a single order.
     */
    static HotelOrderDetailActivity detailOf(String orderNo) throws InterruptedException {
        HotelOrderListActivity list = myOrders(true);
        ListView rows = recentList(list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        return detail(list, rows, orderNo);
    }

    @Test
    public void withoutAPaymentPasswordTheCashbackAsksToCreateOne() throws InterruptedException {
        // A null password signs in without a payment password, so cashback cannot go to the
        // balance account.
        signIn(null);
        JSONObject stayed = order("H9201", USER, PHONE, "beijing_city_101", "京华花园酒店", -4, 2, 1, 0, "booked", 6);
        HotelOrderDetailActivity detail = detailOf("H9201");
        detail.findViewById(R.id.order_cashback_btn).performClick();
        waitFor(() -> dialogText().contains("请先设置支付密码"));
        press(android.R.id.button1);
        // The dialog's positive button leads on to the payment password tips. It does not apply
        // for cashback.
        assertTrue(dialogText().contains(detail.getString(R.string.pay_password_tips)));
        // Nothing is stored on the order while no password exists.
        assertNull(stayed.get("cashback"));
    }

    @Test
    public void duringTheStayEachRoomsGuestAndRoomNumberAreAskedFor() throws InterruptedException {
        signIn("123456");
        JSONObject staying = order("H9202", USER, PHONE, "beijing_city_101", "京华花园酒店", -1, 2, 2, 0, "booked", 2);
        HotelOrderDetailActivity detail = detailOf("H9202");
        TextView button = detail.findViewById(R.id.order_cashback_btn);
        // While the stay is under way, the button reads as a request for early cashback.
        assertEquals("申请优先返现", button.getText().toString());
        button.performClick();
        HotelApplyCashbackActivity apply = next(detail, HotelApplyCashbackActivity.class);
        LinearLayout rooms = apply.findViewById(R.id.ll_cash_back_custome_info_container);
        assertEquals(2, rooms.getChildCount());
        HotelCashBackInfoItem first = (HotelCashBackInfoItem) rooms.getChildAt(0);
        HotelCashBackInfoItem second = (HotelCashBackInfoItem) rooms.getChildAt(1);

        // The confirm button waits for every room's guest and number.
        first.getCustomerNameEdit().setText("王小明");
        first.getRoomNumEdit().setText("1206");
        second.getCustomerNameEdit().setText("张三");
        // One room still lacks its number, so the confirm button stays disabled until every room
        // has both fields.
        assertFalse(apply.confirmButton.isEnabled());
        second.getRoomNumEdit().setText("1208");
        assertTrue(apply.confirmButton.isEnabled());

        // A guest not on the order is refused; the order's guests get the cashback.
        apply.confirmButton.performClick();
        // The refusal names the guest who is not on the order, and nothing is stored.
        waitFor(() -> dialogText().contains("入住人张三与订单不符"));
        press(android.R.id.button1);
        second.getCustomerNameEdit().setText("李小红");
        apply.confirmButton.performClick();
        waitFor(() -> dialogText().contains("优先返现申请成功，¥120已存入您的余额账户"));
        // The room numbers are kept in room order, as a JSON array string.
        assertEquals("[\"1206\",\"1208\"]", staying.getJSONObject("cashback").getString("rooms"));

        // Then back to the order list, through home.
        press(android.R.id.button1);
        Intent home = shadowOf(apply).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is told through the intent_to extra to open on the order list.
        assertEquals(MainConstants.INTENT_TO.ORDER_LIST, home.getSerializableExtra("intent_to"));
    }
}
