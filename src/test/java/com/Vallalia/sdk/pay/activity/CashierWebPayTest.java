package com.Vallalia.sdk.pay.activity;

import static com.Vallalia.sdk.pay.activity.CashierScreen.alert;
import static com.Vallalia.sdk.pay.activity.CashierScreen.openWithCard;
import static com.Vallalia.sdk.pay.activity.CashierScreen.text;
import static com.vallalia.hotel.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.PayServices;

/**
 * A card whose bank takes payments on its own web page: the cashier opens the page, and asks for
 * the payment's state when the user is done or the page returns to the shop.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierWebPayTest {

    @Test
    public void opensTheBankPageAndAsksForTheStateWhenDone() throws InterruptedException {
        CashierActivity cashier = openWithCard("T-WEB-1", "6216612800000001");
        // The toast shows as soon as the card BIN reply chooses web payment.
        assertEquals("正在进入网页支付模式，您将会在经过高强度加密的安全网页完成支付。",
                ShadowToast.getTextOfLatestToast());
        waitFor(() -> page(cashier) != null && shadowOf(page(cashier)).getLastLoadedUrl() != null);
        // The page URL is the server base plus /bank/pay, with the order number as payToken and
        // this card's bankId.
        assertEquals(Backend.get().url() + "/bank/pay?payToken=T-WEB-1&bankId=BOC",
                shadowOf(page(cashier)).getLastLoadedUrl());

        // Done before the bank was paid: the order is still unpaid.
        text(cashier, "完成").performClick();
        waitFor(() -> alert() != null);
        // Asking for the state before the bank was paid reports the order still unpaid.
        assertEquals("未收到银行的付款，订单仍待支付", alert());

        // Paid (by the test), the bank's page goes back to the shop: paid, back to the booking.
        PayServices.markPaid("T-WEB-1");
        // After the negative button, the card is entered again to open the bank page anew.
        CashierScreen.press(-2);
        CashierScreen.type(cashier, "输入信用卡或储蓄卡号", "6216612800000001");
        text(cashier, "下一步").performClick();
        waitFor(() -> page(cashier) != null && shadowOf(page(cashier)).getLastLoadedUrl() != null);
        // Called directly, as the WebView does when the page navigates to the return URL. The
        // cashier then asks for the state and finds it paid.
        page(cashier).getWebViewClient().shouldOverrideUrlLoading(page(cashier), Backend.get().url() + "/bank/return");
        waitFor(cashier::isFinishing);
        assertEquals(1, shadowOf(cashier).getResultIntent().getIntExtra("qunar_pay_action", 0));
    }

    /**
     * The first shown WebView, or null before the cashier adds the page.
     */
    private static WebView page(CashierActivity cashier) {
        return (WebView) CashierScreen.find(cashier.getWindow().getDecorView(), v -> v instanceof WebView);
    }
}
