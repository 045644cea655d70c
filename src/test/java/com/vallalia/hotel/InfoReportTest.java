package com.vallalia.hotel;

import static com.vallalia.hotel.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.hotel.model.param.HotelErrorAlertParam;
import com.vallalia.hotel.view.InputView;
import com.vallalia.hotel.view.TitleBarItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import qunar.sdk.location.QLocation;

/**
 * The error reports on a hotel (h_hcorrect): a new position picked on the map, and corrected
 * name, address or phone; each opened by its screen's own start method, as the order detail does.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoReportTest {

    /**
     * These are the hotel's current values that the report screens compare edits against. location
     * is "latitude,longitude".
     */
    private static HotelErrorAlertParam hotel(String seq) {
        HotelErrorAlertParam param = new HotelErrorAlertParam();
        param.hotelSeq = seq;
        param.city = "北京";
        param.hName = "京华花园酒店";
        param.hAddress = "东城区王府井大街88号";
        param.hTel = "010-65550101";
        param.location = "39.9139,116.4103";
        return param;
    }

    /** The screen that the start method, called from another screen, opens. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(java.util.function.Consumer<BaseActivity> start) {
        // The start methods need an Activity to start from; any BaseActivity serves.
        BaseActivity host = Robolectric.buildActivity(HelpInfoActivity.class).setup().get();
        start.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        Class<T> cls;
        try {
            // The class is read from the intent, so the caller gets whatever screen the start
            // method chose. If T does not match, a ClassCastException is thrown at the caller.
            cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The title bar's item (the screen's submit button). */
    static TitleBarItem submit(View v) {
        // Depth-first search that returns the first TitleBarItem found, so the submit item must be
        // the first one in the tree.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            // A leaf child recurses into an empty loop and yields null.
            TitleBarItem item = child instanceof TitleBarItem ? (TitleBarItem) child : submit(child);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    static TitleBarItem submit(BaseActivity screen) {
        return submit(screen.mTitleBar);
    }

    static String texts(View v) {
        if (v instanceof TextView) {
            // Every TextView, including EditTexts, adds its text plus "|" in depth-first order.
            // Other leaves add nothing.
            return ((TextView) v).getText() + "|";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    private static JSONObject lastReport() {
        List<JSONObject> reports = Backend.get().list("infoReports");
        // Reports are appended, so the last one is the newest. Returns null when there are none.
        return reports.isEmpty() ? null : reports.get(reports.size() - 1);
    }

    @Test
    public void reportsTheHotelsPositionPickedOnTheMap() throws InterruptedException {
        HotelLocationReportActivity report = open(host -> HotelLocationReportActivity.start(host, hotel("beijing_city_101")));
        // Lets the map settle at the hotel before checking the submit item.
        shadowOf(Looper.getMainLooper()).idle();
        // The map stands at the hotel: nothing to report yet.
        assertFalse(submit(report).isEnabled());

        // The user moves the map; its centre is the new position.
        report.qunarMapControl.animateTo(new QLocation(39.9150, 116.4120), 16f, true, 300);
        // Runs the 300 ms animation's callbacks, so the map centre is the new position.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(submit(report).isEnabled());
        submit(report).performClick();
        waitFor(report::isFinishing);

        assertEquals("已收到您对京华花园酒店的纠错（位置），我们会尽快核实", ShadowToast.getTextOfLatestToast());
        JSONObject sent = lastReport();
        // The centre is sent as "lat,lng" with trailing zeros dropped: 39.9150 becomes 39.915.
        assertEquals("39.915,116.412", sent.getString("location"));
        assertEquals("beijing_city_101", sent.getString("hotelSeq"));
    }

    @Test
    public void reportsOnlyTheChangedHotelInformation() throws InterruptedException {
        HotelOtherInfoReportActivity report = open(host -> HotelOtherInfoReportActivity.open(host, hotel("beijing_city_101")));
        InputView phone = report.findViewById(R.id.et_hotel_phone);
        phone.getEditText().setText("010-65550199");
        ((InputView) report.findViewById(R.id.et_email)).getEditText().setText("guest@example.com");
        submit(report).performClick();
        waitFor(report::isFinishing);

        // Only the phone changed, so the toast names that field. The e-mail is a contact field,
        // not a correction.
        assertEquals("已收到您对京华花园酒店的纠错（电话），我们会尽快核实", ShadowToast.getTextOfLatestToast());
        JSONObject sent = lastReport();
        assertEquals("010-65550199", sent.getString("hTel"));
        // An unchanged name is left out of the report rather than repeated.
        assertNull(sent.getString("hName"));
        assertEquals("guest@example.com", sent.getString("email"));
    }

    @Test
    public void refusesReportsWithNothingChangedOrWrongContactsAndStaysOnARefusal() throws InterruptedException {
        HotelOtherInfoReportActivity report = open(host -> HotelOtherInfoReportActivity.open(host, hotel("no_such_hotel")));
        // Counted first so the test can show that no refused attempt is stored.
        int before = Backend.get().list("infoReports").size();

        // Nothing changed: the screen asks for a change and sends nothing.
        submit(report).performClick();
        // Shows the dialog that the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请修改酒店信息后再提交"));

        // A changed name with a wrong e-mail address: the address is refused on the phone.
        ((InputView) report.findViewById(R.id.hotel_name)).getEditText().setText("京华花园大酒店");
        ((InputView) report.findViewById(R.id.et_email)).getEditText().setText("guest@");
        submit(report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        // The e-mail is checked on the phone, and a dialog replaces the request.
        assertTrue(texts(tip.getWindow().getDecorView()).contains(report.getString(R.string.email_error)));

        // A hotel the server does not know: its answer is shown and the screen stays.
        ((InputView) report.findViewById(R.id.et_email)).getEditText().setText("");
        // An empty e-mail passes, so this attempt reaches the server, which does not know
        // "no_such_hotel".
        submit(report).performClick();
        // The server's refusal arrives asynchronously as a toast.
        waitFor(() -> "没有这家酒店".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(report.isFinishing());
        assertEquals(before, Backend.get().list("infoReports").size());
    }
}
