package com.Vallalia.sdk.pay.activity;

import static com.Vallalia.sdk.pay.activity.CashierScreen.alert;
import static com.Vallalia.sdk.pay.activity.CashierScreen.field;
import static com.Vallalia.sdk.pay.activity.CashierScreen.idle;
import static com.Vallalia.sdk.pay.activity.CashierScreen.openWithCard;
import static com.Vallalia.sdk.pay.activity.CashierScreen.text;
import static com.Vallalia.sdk.pay.activity.CashierScreen.type;
import static com.vallalia.hotel.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.PayServices;

/**
 * Paying a booked order by card at the cashier: the bank named from the card number, the fields
 * that bank needs, a wrong id card number refused on the phone, and the billing stand-in's
 * decline; an order that a test marked paid goes back to the booking as paid; a tap where the
 * clear icon of a field without focus would be keeps the field's text; a new card BIN reply with
 * fewer id types than the chosen one shows its first.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierTest {

    @Test
    public void namesTheBankRefusesAWrongIdCardAndShowsTheDecline() throws InterruptedException {
        JSONObject order = CashierScreen.order("T-CASHIER-1", 528);
        CashierActivity cashier = CashierScreen.open("T-CASHIER-1");
        assertNotNull(text(cashier, "订单支付"));
        // The order's totalPrice of 528 is shown with the yuan sign.
        assertNotNull(text(cashier, "¥528"));

        type(cashier, "输入信用卡或储蓄卡号", "6225881234560000");
        // The field groups the digits by four as they are typed: 16 digits become four groups.
        assertEquals("6225 8812 3456 0000", field(cashier, "输入信用卡或储蓄卡号").getText().toString());
        text(cashier, "下一步").performClick();
        // The label joins bank name, card kind and the last four digits, here 0000.
        waitFor(() -> text(cashier, "招商银行 信用卡 尾号0000") != null);

        // A credit card of this bank: expiry, CVV2, holder, id and phone, no verify code.
        assertNull(field(cashier, "输入验证码"));
        // The pay button stays disabled until every shown row is filled.
        assertFalse(text(cashier, "立即支付").isEnabled());
        type(cashier, "输入有效期，如月份/年份", "12/30");
        type(cashier, "输入CVV2，卡背面的末三位数字", "123");
        type(cashier, "输入银行卡的开户姓名", "张三");
        assertEquals("身份证", text(cashier, "身份证").getText().toString());
        // Check digit 8 is wrong for this number; 9 fits, as IdCardValidatorTest shows.
        type(cashier, "输入办理银行卡的证件号", "110105199003071238");
        type(cashier, "输入银行预留手机号", "13800138000");
        assertTrue(text(cashier, "立即支付").isEnabled());

        // The wrong check digit is refused before anything is sent: no progress, no reply.
        int shown = ShadowDialog.getShownDialogs().size();
        text(cashier, "立即支付").performClick();
        idle();
        assertEquals("请输入正确的身份证号", alert());
        // Exactly one new dialog, the alert. A request would have added a progress dialog.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

        CashierScreen.press(-1);
        // The same number with the fitting check digit 9.
        type(cashier, "输入办理银行卡的证件号", "110105199003071239");
        text(cashier, "立即支付").performClick();
        waitFor(() -> alert() != null);
        assertEquals("支付失败：发卡行未批准本次付款，未扣款，订单仍待支付", alert());
        assertFalse(cashier.isFinishing());
        // After a decline the order in the store still reads unpaid.
        assertEquals("unpaid", order.getString("payStatus"));
    }

    @Test
    public void anOrderMarkedPaidGoesBackToTheBookingAsPaid() throws InterruptedException {
        CashierActivity cashier = openWithCard("T-CASHIER-2", "4367420000110006");
        assertNotNull(text(cashier, "中国建设银行 储蓄卡 尾号0006"));
        // This bank needs the holder and the phone only; the other rows are hidden.
        assertNull(field(cashier, "输入CVV2，卡背面的末三位数字"));
        // Hidden rows are not found, so field gives null.
        assertNull(field(cashier, "输入办理银行卡的证件号"));
        type(cashier, "输入银行卡的开户姓名", "李四");
        type(cashier, "输入银行预留手机号", "13900139000");

        // Marked paid before the tap, so the payment request finds the order paid.
        PayServices.markPaid("T-CASHIER-2");
        text(cashier, "立即支付").performClick();
        waitFor(cashier::isFinishing);
        Intent result = shadowOf(cashier).getResultIntent();
        // The booking gets RESULT_OK and action 1.
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        assertEquals(1, result.getIntExtra("qunar_pay_action", 0));
    }

    @Test
    public void aTapAtTheRightEdgeOfAFieldWithoutFocusKeepsItsText() throws InterruptedException {
        CashierActivity cashier = openWithCard("T-CASHIER-3", "4367420000110006");
        type(cashier, "输入银行卡的开户姓名", "李四");
        // Typing does not focus the field; idle lets any pending focus change settle before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        EditText holder = field(cashier, "输入银行卡的开户姓名");
        assertFalse(holder.isFocused());

        // No clear icon is shown on a field without focus, so a tap where it would be clears nothing.
        float x = holder.getWidth() - holder.getPaddingRight() - 1;
        // The tap x is one pixel inside the right padding, where the clear icon would be drawn.
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the vertical middle: a single tap.
        holder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, holder.getHeight() / 2f, 0));
        holder.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, holder.getHeight() / 2f, 0));
        assertEquals("李四", holder.getText().toString());
    }

    @Test
    public void aNewCardBinReplyWithFewerIdTypesShowsItsFirstType() throws InterruptedException {
        CashierActivity cashier = openWithCard("T-CASHIER-4", "6225881234560000");
        type(cashier, "输入有效期，如月份/年份", "12/30");
        type(cashier, "输入CVV2，卡背面的末三位数字", "123");
        type(cashier, "输入银行卡的开户姓名", "张三");
        text(cashier, "身份证").performClick();
        // Item 2 is the third id type in the list.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        assertNotNull(text(cashier, "军官证"));
        // The phone does not refuse this number for this type: the request goes out and comes back
        // declined.
        type(cashier, "输入办理银行卡的证件号", "A1234567");
        type(cashier, "输入银行预留手机号", "13800138000");
        text(cashier, "立即支付").performClick();
        waitFor(() -> alert() != null);
        assertEquals("支付失败：发卡行未批准本次付款，未扣款，订单仍待支付", alert());

        // Its OK asks for the card again; this time the server knows one id type only.
        JSONArray idTypes = Backend.get().data.getJSONArray("payIdTypes");
        // The array is the server's shared data, so it is copied to be restored in place.
        JSONArray all = (JSONArray) idTypes.clone();
        // Only the first id type is kept.
        idTypes.subList(1, idTypes.size()).clear();
        // The finally block restores all types even if the wait fails, so later tests see the full
        // list.
        try {
            CashierScreen.press(-1);
            // The chosen third type is gone from the new reply, so the first, the id card, is
            // shown.
            waitFor(() -> text(cashier, "身份证") != null);
        } finally {
            idTypes.clear();
            idTypes.addAll(all);
        }
    }
}
