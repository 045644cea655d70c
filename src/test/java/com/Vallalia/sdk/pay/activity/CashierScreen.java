package com.Vallalia.sdk.pay.activity;

import static com.vallalia.hotel.TestWait.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * Drives the cashier in the tests: an unpaid order put into the backend stand-in's store as the
 * booking writes it, the cashier opened for it as the booking screen opens it, and the cashier's
 * views (built in code, without ids) found by their text or hint.
 */
final class CashierScreen {

    private CashierScreen() {
    }

    /** Lets a request that should not go out have the time to do so. */
    static void idle() throws InterruptedException {
        // 25 rounds of 20 ms, about half a second. The sleep gives other threads real time, and
        // idleFor runs what they post to the main looper.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Returns the same object that goes into the store, so a test can read its payStatus after the
     * cashier's calls.
     */
    static JSONObject order(String orderNo, int totalPrice) {
        JSONObject order = new JSONObject();
        order.put("orderNo", orderNo);
        order.put("contactPhone", "13800138000");
        order.put("totalPrice", totalPrice);
        // "unpaid" is the state the cashier offers to pay.
        order.put("payStatus", "unpaid");
        order.put("status", "booked");
        Backend.start().list("orders").add(order);
        return order;
    }

    /** The booking screen's call: the order's pay token and its {"Fkey": ...}, request code 100. */
    static CashierActivity open(String payToken) throws InterruptedException {
        // A plain activity as the caller, so getNextStartedActivity yields the intent that
        // startCashier fires.
        Activity booking = Robolectric.buildActivity(Activity.class).setup().get();
        CashierActivity.startCashier(booking, payToken, "{\"Fkey\":\"" + payToken + "\"}", 100);
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class,
                shadowOf(booking).getNextStartedActivity()).setup().get();
        // Returns once the cashier info has arrived or an alert is up, such as the unknown-order
        // alert.
        waitFor(() -> cashier.mCashierInfoResult != null || alert() != null);
        return cashier;
    }

    static CashierActivity openWithCard(String orderNo, String cardNo) throws InterruptedException {
        order(orderNo, 328);
        CashierActivity cashier = open(orderNo);
        type(cashier, "输入信用卡或储蓄卡号", cardNo);
        text(cashier, "下一步").performClick();
        // Returns once the card BIN reply is stored or an alert is up.
        waitFor(() -> cashier.mCardBinResult != null || alert() != null);
        return cashier;
    }

    /**
     * Throws NullPointerException when no shown text view has this hint.
     */
    static void type(Activity a, String hint, String text) {
        ((TextView) find(a.getWindow().getDecorView(),
                v -> v instanceof TextView && hint.equals(String.valueOf(((TextView) v).getHint())))).setText(text);
    }

    /**
     * Null when the row is hidden; tests use that to assert which rows a bank needs.
     */
    static EditText field(Activity a, String hint) {
        return (EditText) find(a.getWindow().getDecorView(),
                v -> v instanceof EditText && hint.equals(String.valueOf(((TextView) v).getHint())));
    }

    /**
     * Matches the whole text exactly; returns null if nothing shown has it.
     */
    static TextView text(Activity a, String text) {
        return (TextView) find(a.getWindow().getDecorView(),
                v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The first shown view that matches, or null. */
    static View find(View v, Predicate<View> match) {
        // A hidden view hides its whole subtree, so a GONE or INVISIBLE row reads as absent.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(v)) {
            return v;
        }
        // Depth first, a parent before its children, children in index order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The message of the alert on the screen, or null. */
    static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ProgressDialog is an AlertDialog too, so it is excluded, or a spinner would read as an
        // alert. A dismissed alert gives null.
        return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()
                ? String.valueOf(shadowOf((AlertDialog) dialog).getMessage()) : null;
    }

    /**
     * button is an AlertDialog button constant: -1 positive, -2 negative.
     */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs what the click posted, so the dialog's effect is visible when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
