package com.Vallalia.sdk.pay.activity;

import static com.Vallalia.sdk.pay.activity.CashierScreen.alert;
import static com.Vallalia.sdk.pay.activity.CashierScreen.idle;
import static com.Vallalia.sdk.pay.activity.CashierScreen.text;
import static com.Vallalia.sdk.pay.activity.CashierScreen.type;
import static com.vallalia.hotel.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The cashier's rules around the payment: which card numbers are asked about, an order the
 * server does not know, and leaving the cashier.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierRulesTest {

    @Test
    public void cardNumbersOutsideElevenToTwentyDigitsAreNotSentUnknownCardsAreRefused() throws InterruptedException {
        // The cashier's info request finds this order in the backend's "orders" list; without it
        // the cashier opens on the unknown-order alert.
        CashierScreen.order("T-RULES-1", 199);
        CashierActivity cashier = CashierScreen.open("T-RULES-1");
        // With the card field empty the next-step button stays disabled.
        assertFalse(text(cashier, "下一步").isEnabled());

        // Counting dialogs first lets the check below prove that only the alert appeared. A
        // request going out would also show a progress dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        // Ten digits, one short of eleven, so the number is refused on the phone.
        type(cashier, "输入信用卡或储蓄卡号", "6225881234");
        text(cashier, "下一步").performClick();
        idle();
        assertEquals("请输入正确的银行卡号", alert());
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // -1 is AlertDialog.BUTTON_POSITIVE.
        CashierScreen.press(-1);

        // Eleven digits go out; the server knows no bank for them.
        type(cashier, "输入信用卡或储蓄卡号", "62258812345");
        text(cashier, "下一步").performClick();
        waitFor(() -> alert() != null);
        assertEquals("卡号有误或暂不支持该银行，请核对卡号或更换银行卡", alert());
        // A card number the server rejects leaves no card BIN result behind.
        assertNull(cashier.mCardBinResult);
    }

    @Test
    public void anOrderTheServerDoesNotKnowEndsTheCashier() throws InterruptedException {
        // No order is put in the store for this token, so the server finds none.
        CashierActivity cashier = CashierScreen.open("T-RULES-NONE");
        assertNull(cashier.mCashierInfoResult);
        assertEquals("订单不存在或已失效", alert());
        // -2 is AlertDialog.BUTTON_NEGATIVE. Answering the unknown-order alert finishes the
        // cashier.
        CashierScreen.press(-2);
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void closingAsksFirstAndLeavesWithTheExitAction() throws InterruptedException {
        CashierScreen.order("T-RULES-2", 199);
        CashierActivity cashier = CashierScreen.open("T-RULES-2");
        // The back key does not leave the cashier; its close button in the top bar does.
        cashier.onBackPressed();
        assertFalse(cashier.isFinishing());
        // The close button is the first shown view that is a clickable ImageView with a
        // background, in tree order.
        View close = CashierScreen.find(cashier.getWindow().getDecorView(),
                v -> v instanceof ImageView && v.getBackground() != null && v.isClickable());
        close.performClick();
        assertEquals("您确定要离开收银台?", alert());
        CashierScreen.press(-2);
        assertTrue(cashier.isFinishing());
        // Leaving by the close button puts action 4 in the result.
        assertEquals(4, shadowOf(cashier).getResultIntent().getIntExtra("qunar_pay_action", 0));
    }
}
