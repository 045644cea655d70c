package com.vallalia.hotel;

import static com.vallalia.hotel.BookingScreens.dialogMessage;
import static com.vallalia.hotel.BookingScreens.filledForm;
import static com.vallalia.hotel.BookingScreens.list;
import static com.vallalia.hotel.BookingScreens.orderForm;
import static com.vallalia.hotel.BookingScreens.startedForResult;
import static com.vallalia.hotel.BookingScreens.text;
import static com.vallalia.hotel.BookingScreens.type;
import static com.vallalia.hotel.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules the booking rests on: the guest and contact checks of the order form, the room count
 * with its totals and guarantee, the rooms picker's price check, the invoice checks, and the form's
 * sliding panel.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingRulesTest {

    static void idle(int millis) throws InterruptedException {
        // idle(200) is ten steps of 20 ms of looper time. Each step also sleeps 5 ms of real time
        // so other threads can post back. Values under 20 idle nothing, and remainders are
        // dropped.
        for (int i = 0; i < millis / 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /** Taps next and returns the message the form shows, with nothing started. */
    static String refusal(HotelOrderFillActivity form) {
        // A refused form must start nothing. The message comes from the dialog the tap raised.
        form.findViewById(R.id.next).performClick();
        assertNull(shadowOf(form).peekNextStartedActivity());
        return dialogMessage();
    }

    @Test
    public void guestAndContactInputIsChecked() throws Exception {
        HotelOrderFillActivity form = filledForm("beijing_city_101", 1);
        type(form, R.id.et_customer_normal, "Al");
        assertEquals("入住人1姓名过短，请至少输入2个中文或3个英文", refusal(form));
        type(form, R.id.et_customer_normal, "张#");
        assertEquals("入住人1姓名中不能包含特殊字符，请重新输入", refusal(form));
        type(form, R.id.et_customer_normal, "张无忌");
        type(form, R.id.et_contact_name, "");
        assertEquals("联系人姓名不能为空", refusal(form));
        type(form, R.id.et_contact_name, "张");
        assertEquals("联系人姓名过短，请至少输入2个中文或3个英文", refusal(form));
        type(form, R.id.et_contact_name, "张三丰");
        type(form, R.id.et_contact_phone, "1381234");
        assertEquals("手机号码不足11位", refusal(form));
    }

    @Test
    public void moreRoomsAskForMoreGuestsAndAGuarantee() throws Exception {
        HotelOrderFillActivity form = orderForm("beijing_city_101", 1);
        form.findViewById(R.id.ll_room_num).performClick();
        // Position 2 is three rooms.
        list(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 2, 2);
        // Three rooms for two nights at ¥688, and the stand-in's rule: three rooms are guaranteed
        // with their first night.
        assertEquals("3", text(form, R.id.tv_room_num));
        assertEquals(3, ((ViewGroup) form.findViewById(R.id.ll_customers)).getChildCount());
        assertEquals("担保金额", text(form, R.id.tv_pay_type));
        assertEquals("¥2064", text(form, R.id.tv_pay_price));
        assertEquals("到店付¥4128", text(form, R.id.tv_cashBack));
        assertEquals(getString(R.string.nextstep), ((Button) form.findViewById(R.id.next)).getText().toString());

        // Back to two rooms: no guarantee, two guests.
        form.findViewById(R.id.ll_room_num).performClick();
        // Position 1 is two rooms: 2 × 2 nights × ¥688 = ¥2752, with nothing guaranteed.
        list(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
        assertEquals(2, ((ViewGroup) form.findViewById(R.id.ll_customers)).getChildCount());
        assertEquals("¥2752", text(form, R.id.tv_pay_price));
        assertEquals(View.GONE, form.findViewById(R.id.ll_vouch).getVisibility());
    }

    static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void theRoomsPickerPricesTheRoomsItsGuestsTake() throws Exception {
        // 外滩江景酒店's 江景 room is priced by its guests: the room count opens the rooms picker.
        HotelOrderFillActivity form = orderForm("shanghai_city_201", 1);
        assertEquals("房间1 成人2 儿童0", text(form, R.id.tv_room_num));
        form.findViewById(R.id.ll_room_num).performClick();
        ShadowActivity.IntentForResult started = startedForResult(form, HotelRoomsPickActivity.class);
        // The picker is built from the very intent the form started, so its result matches that
        // request.
        HotelRoomsPickActivity pick = Robolectric.buildActivity(HotelRoomsPickActivity.class, started.intent).setup().get();
        pick.findViewById(R.id.item_room_num).performClick();
        list(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
        pick.findViewById(R.id.button1).performClick();
        waitFor(pick::isFinishing);
        Intent result = shadowOf(pick).getResultIntent();
        shadowOf(form).receiveResult(started.intent, Activity.RESULT_OK, result);
        idle(200);
        // Two rooms over two nights at ¥5152 come to ¥1288 a room a night.
        assertEquals("房间2 成人4 儿童0", text(form, R.id.tv_room_num));
        assertEquals("¥5152", text(form, R.id.tv_pay_price));
    }

    @Test
    public void anInvoiceNeedsATitleAndAnAddress() throws Exception {
        HotelOrderFillActivity form = filledForm("beijing_city_101", 0);
        // dy 0 makes this a tap, delivered as raw touch events.
        drag(form.findViewById(R.id.need_invoice), 5, 5, 0);
        idle(100);
        type(form, R.id.et_invoice_title, "A");
        assertEquals("发票抬头最少2个字，最多不超过21个字，请重新输入", refusal(form));
        type(form, R.id.et_invoice_title, "北京某某科技有限公司");
        assertEquals("请输入配送地址", refusal(form));
    }

    static void drag(View view, float x, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves of dy/5 each, 10 ms apart, then the lift at the full distance 60 ms after the
        // press.
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void theFormSlidesOverTheHotelWithoutDimmingIt() throws Exception {
        HotelOrderFillActivity form = orderForm("beijing_city_101", 1);
        idle(200);
        View panel = form.findViewById(R.id.scBottomLayer);
        View overlay = form.findViewById(android.R.id.empty);
        int anchored = panel.getTop();
        // At rest the panel sits just under the top layer.
        assertEquals(form.bottomLayerTop.getMeasuredHeight(), anchored);

        // Up over the hotel's details, and down again: the form stays usable, undimmed.
        drag(form.slidingLayout, 100, anchored + 5, -200);
        idle(1000);
        assertEquals(0, panel.getTop());
        assertEquals(View.GONE, overlay.getVisibility());
        drag(form.slidingLayout, 100, 60, 200);
        idle(1000);
        assertEquals(anchored, panel.getTop());
        assertEquals(View.GONE, overlay.getVisibility());
    }
}
