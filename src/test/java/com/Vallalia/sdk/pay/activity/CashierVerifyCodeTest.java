package com.Vallalia.sdk.pay.activity;

import static com.Vallalia.sdk.pay.activity.CashierScreen.alert;
import static com.Vallalia.sdk.pay.activity.CashierScreen.field;
import static com.Vallalia.sdk.pay.activity.CashierScreen.openWithCard;
import static com.Vallalia.sdk.pay.activity.CashierScreen.text;
import static com.Vallalia.sdk.pay.activity.CashierScreen.type;
import static com.vallalia.hotel.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.PayServices;

/**
 * A debit card whose bank sends a verify code to the phone: the code button counts down while a
 * code is on its way, a wrong code comes back cleared, and the right one reaches the decline.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierVerifyCodeTest {

    @Test
    public void aWrongCodeIsClearedAndTheRightOneIsDeclined() throws InterruptedException {
        CashierActivity cashier = openWithCard("T-CODE-1", "6222021000120001");
        text(cashier, "中国工商银行 储蓄卡 尾号0001");
        assertNull(field(cashier, "输入CVV2，卡背面的末三位数字"));
        type(cashier, "输入银行卡的开户姓名", "王五");
        type(cashier, "输入办理银行卡的证件号", "110105199003071239");
        type(cashier, "输入银行预留手机号", "13700137000");
        // The pay button stays disabled until a verify code is typed.
        assertFalse(text(cashier, "立即支付").isEnabled());

        text(cashier, "获取验证码").performClick();
        // The toast masks the phone: first three digits, four stars, last four, so 13700137000
        // gives 137****7000.
        waitFor(() -> "验证码已发送至137****7000".equals(ShadowToast.getTextOfLatestToast()));
        Button code = (Button) CashierScreen.find(cashier.getWindow().getDecorView(),
                v -> v instanceof Button && ((Button) v).getText().toString().startsWith("重获验证码("));
        // While the countdown runs, the code button is disabled.
        assertFalse(code.isEnabled());

        String sent = PayServices.lastCode("13700137000");
        // Any six digits but the sent code: 000001 if the code was 000000, otherwise 000000.
        type(cashier, "输入验证码", sent.equals("000000") ? "000001" : "000000");
        assertTrue(text(cashier, "立即支付").isEnabled());
        text(cashier, "立即支付").performClick();
        waitFor(() -> alert() != null);
        assertEquals("验证码有误，请重新填写", alert());
        // A wrong code comes back with the code field emptied.
        assertEquals("", field(cashier, "输入验证码").getText().toString());

        CashierScreen.press(-1);
        // The alert must be gone before typing, or the wait below would see the old alert.
        waitFor(() -> alert() == null);
        type(cashier, "输入验证码", sent);
        text(cashier, "立即支付").performClick();
        waitFor(() -> alert() != null);
        assertEquals("支付失败：发卡行未批准本次付款，未扣款，订单仍待支付", alert());
    }
}
