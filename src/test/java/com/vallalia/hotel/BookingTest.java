package com.vallalia.hotel;

import static com.vallalia.hotel.BookingScreens.FROM;
import static com.vallalia.hotel.BookingScreens.TO;
import static com.vallalia.hotel.BookingScreens.dialogMessage;
import static com.vallalia.hotel.BookingScreens.filledForm;
import static com.vallalia.hotel.BookingScreens.lastOrder;
import static com.vallalia.hotel.BookingScreens.list;
import static com.vallalia.hotel.BookingScreens.next;
import static com.vallalia.hotel.BookingScreens.orderForm;
import static com.vallalia.hotel.BookingScreens.startedForResult;
import static com.vallalia.hotel.BookingScreens.text;
import static com.vallalia.hotel.BookingScreens.texts;
import static com.vallalia.hotel.BookingScreens.type;
import static com.vallalia.hotel.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.hotel.model.HotelCustomer;
import com.vallalia.hotel.model.response.HotelLocalOrderList;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * Booking a room from a hotel's prices: the detail screen's booking button, a room of the rooms
 * page, the order form (guest, contact), the confirm page with the stand-in's price for the dates,
 * and the result page with the order the stand-in stored.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    @Test
    public void booksARoomPaidAtTheHotelAndShowsTheNewOrder() throws Exception {
        // 京华花园酒店's cheapest room first: 标准双床房 is prepaid, so the second, 高级大床房.
        HotelOrderFillActivity form = orderForm("beijing_city_101", 1);
        assertEquals("京华花园酒店", text(form, R.id.tv_hotel_name));
        assertEquals("¥1376", text(form, R.id.tv_pay_price));
        int stored = Backend.get().list("orders").size();

        // The contact alone: the guest's name is left empty, and the app says so.
        type(form, R.id.et_contact_name, "张三丰");
        type(form, R.id.et_contact_phone, "13812345678");
        type(form, R.id.et_customer_normal, "");
        form.findViewById(R.id.next).performClick();
        assertEquals("入住人1姓名不能为空", dialogMessage());
        assertNull(shadowOf(form).peekNextStartedActivity());

        type(form, R.id.et_customer_normal, "张无忌");
        form.findViewById(R.id.next).performClick();
        HotelOrderConfirmActivity confirm = next(form);
        String page = texts(confirm.getWindow().getDecorView());
        assertTrue(page, page.contains(FROM + "至" + TO + " 共2晚") && page.contains("张无忌"));
        assertEquals("¥1376", text(confirm, R.id.tv_pay_price));

        confirm.findViewById(R.id.next).performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        HotelOrderSOPResultActivity result = next(confirm);
        JSONObject order = lastOrder();
        assertEquals(stored + 1, Backend.get().list("orders").size());
        assertEquals(order.getString("orderNo"), text(result, R.id.tv_order_id));
        assertEquals("¥1376", text(result, R.id.tv_order_total_price_2));
        assertEquals("[\"张无忌\"]", order.getJSONArray("guests").toJSONString());
        assertEquals("101-1", order.getString("roomId"));
        assertEquals(1376, order.getIntValue("totalPrice"));
        assertEquals("unpaid", order.getString("payStatus"));
    }

    @Test
    public void aLateArrivalIsGuaranteedWithACreditCard() throws Exception {
        HotelOrderFillActivity form = filledForm("beijing_city_101", 1);
        form.findViewById(R.id.ll_checkin_time).performClick();
        ListView times = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        times.performItemClick(null, 2, 2);
        assertEquals("担保金额", text(form, R.id.tv_pay_type));
        assertEquals("¥688", text(form, R.id.tv_pay_price));

        form.findViewById(R.id.next).performClick();
        HotelOrderConfirmActivity confirm = next(form);
        confirm.findViewById(R.id.next).performClick();
        TTSVouchActivity vouch = next(confirm);
        vouch.findViewById(R.id.ll_bank).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView banks = vouch.findViewById(R.id.listview1);
        banks.performItemClick(null, 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("工商银行", text(vouch, R.id.tv_bank));
        type(vouch, R.id.et_card_num, "6225880012345678");
        type(vouch, R.id.tv_card_valid, "12/30");
        type(vouch, R.id.et_card_cvv2, "123");
        type(vouch, R.id.et_card_holder_name, "张三丰");
        type(vouch, R.id.et_phone_num, "13812345678");
        vouch.findViewById(R.id.next).performClick();
        waitFor(() -> shadowOf(vouch).peekNextStartedActivity() != null);
        HotelOrderSOPResultActivity result = next(vouch);
        JSONObject order = lastOrder();
        assertEquals(order.getString("orderNo"), text(result, R.id.tv_order_id));
        assertEquals("688", order.getJSONObject("vouch").getString("money"));
        assertEquals("5678", order.getJSONObject("vouch").getString("cardTail"));
        // A guest: no login message, and the order kept on the phone.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNotNull(HotelLocalOrderList.getLocalOrder(order.getString("orderNo")));
    }

    @Test
    public void aPrepaidRoomGoesOnToTheCashierForItsOrder() throws Exception {
        HotelOrderFillActivity form = filledForm("beijing_city_101", 0);
        assertEquals("¥1056", text(form, R.id.tv_pay_price));
        form.findViewById(R.id.next).performClick();
        HotelOrderConfirmActivity confirm = next(form);
        confirm.findViewById(R.id.next).performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(confirm).getNextStartedActivity();
        assertEquals("com.Vallalia.sdk.pay.activity.CashierActivity", cashier.getComponent().getClassName());
        com.Vallalia.sdk.pay.data.request.CashierInfoParam pay = (com.Vallalia.sdk.pay.data.request.CashierInfoParam)
                cashier.getSerializableExtra(com.Vallalia.sdk.pay.data.request.CashierInfoParam.TAG);
        assertEquals(lastOrder().getString("orderNo"), pay.payToken);
        assertEquals("101-2", lastOrder().getString("roomId"));

        // The cashier reports the payment done: the result screen's title says so.
        shadowOf(confirm).receiveResult(cashier, Activity.RESULT_OK, new Intent().putExtra("qunar_pay_action", 1));
        HotelOrderSOPResultActivity result = next(confirm);
        assertTrue(texts(result.getWindow().getDecorView()).contains("支付成功"));
    }

    @Test
    public void aSignedInUserTakesTheContactAndGuestFromTheirAccount() throws Exception {
        MyHotelActivity my = Robolectric.buildActivity(MyHotelActivity.class).setup().get();
        type(my, R.id.et_username, "zhangsan");
        type(my, R.id.et_password, "zhang888");
        my.findViewById(R.id.uc_login_btn).performClick();
        waitFor(() -> my.findViewById(R.id.myhotel_root_logined).getVisibility() == View.VISIBLE);

        HotelOrderFillActivity form = orderForm("beijing_city_101", 1);
        form.findViewById(R.id.btn_add_contact).performClick();
        ShadowActivity.IntentForResult started = startedForResult(form, HotelContactListActivity.class);
        HotelContactListActivity contacts = Robolectric.buildActivity(HotelContactListActivity.class, started.intent)
                .setup().get();
        ListView list = contacts.findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        shadowOf(form).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
        assertEquals("李华", text(form, R.id.et_contact_name));
        assertEquals("13900139000", text(form, R.id.et_contact_phone));

        // The guests: the account's own and those of its orders, the typed name first.
        type(form, R.id.et_customer_normal, "");
        form.findViewById(R.id.select_customer).performClick();
        started = startedForResult(form, HotelCustomerListActivity.class);
        HotelCustomerListActivity guests = Robolectric.buildActivity(HotelCustomerListActivity.class, started.intent)
                .setup().get();
        list = guests.findViewById(android.R.id.list);
        assertEquals("王小明", ((HotelCustomer) list.getAdapter().getItem(0)).name);
        list.performItemClick(null, 0, 0);
        guests.findViewById(R.id.btn_finish).performClick();
        shadowOf(form).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(guests).getResultIntent());
        assertEquals("王小明", text(form, R.id.et_customer_normal));

        // The account's first red envelope is taken, and the order keeps it.
        assertEquals("￥20", text(form, R.id.tv_hotel_order_redenvelope_value));
        int stored = Backend.get().list("orders").size();
        form.findViewById(R.id.next).performClick();
        HotelOrderConfirmActivity confirm = Robolectric.buildActivity(HotelOrderConfirmActivity.class,
                startedForResult(form, HotelOrderConfirmActivity.class).intent).setup().get();
        confirm.findViewById(R.id.next).performClick();
        waitFor(() -> Backend.get().list("orders").size() == stored + 1);
        assertEquals("zhangsan", lastOrder().getString("userName"));
        assertEquals(501, lastOrder().getJSONObject("redEnvelope").getIntValue("id"));
    }
}
