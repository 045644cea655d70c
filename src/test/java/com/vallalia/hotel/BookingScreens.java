package com.vallalia.hotel;

import static com.vallalia.hotel.TestWait.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.hotel.model.param.HotelDetailParam;

import java.time.LocalDate;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * The booking tests' way through the screens: a hotel's detail, one of its rooms, the order
 * form, and what the screens and the backend stand-in show.
 */
final class BookingScreens {

    private BookingScreens() {
    }

    /**
     * Dates count from today, so the stay is always tomorrow for two nights.
     */
    static final LocalDate FROM = LocalDate.now().plusDays(1);
    static final LocalDate TO = FROM.plusDays(2);

    /** The activity the given one started last, created as the phone would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started screen's class is read from its intent, so callers name only the type they
        // expect.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The order form of the hotel's room in the given position of the rooms page. */
    static HotelOrderFillActivity orderForm(String hotel, int room) throws Exception {
        HotelDetailParam param = new HotelDetailParam();
        // The city part of a hotel id, for example beijing_city_101 gives beijing_city.
        param.cityUrl = hotel.substring(0, hotel.lastIndexOf('_'));
        param.ids = hotel;
        param.fromDate = FROM.toString();
        param.toDate = TO.toString();
        Bundle bundle = new Bundle();
        bundle.putSerializable("HotelDetailParam", param);
        HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class,
                new Intent().putExtras(bundle)).setup().get();
        waitFor(() -> text(detail, R.id.tx_hotel_addr).length() > 0);
        detail.findViewById(R.id.btnBooking).performClick();
        HotelRoomsActivity rooms = next(detail);
        // The room must show more than one child row, because child 1 holds the offer that is
        // tapped.
        waitFor(() -> rooms.priceResult != null && rooms.expandList.getExpandableListAdapter().getChildrenCount(room) > 1);
        // The room's row opens, its offer scrolls into view, and the offer's right half books it.
        rooms.expandList.expandGroup(room);
        offer(rooms.expandList.getExpandableListAdapter().getChildView(room, 1, false, null, rooms.expandList), room)
                .performClick();
        waitFor(() -> shadowOf(rooms).peekNextStartedActivity() != null);
        HotelOrderFillActivity form = next(rooms);
        waitFor(() -> form.findViewById(R.id.et_customer_normal) != null);
        return form;
    }

    /** The order form, with a guest and the contact filled in. */
    static HotelOrderFillActivity filledForm(String hotel, int room) throws Exception {
        HotelOrderFillActivity form = orderForm(hotel, room);
        type(form, R.id.et_customer_normal, "张无忌");
        type(form, R.id.et_contact_name, "张三丰");
        type(form, R.id.et_contact_phone, "13812345678");
        return form;
    }

    /** The screen the activity started for a result, of the given class, once started. */
    static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> type) throws InterruptedException {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            // Screens of other classes started for a result are consumed and dropped. The loop
            // stops at the first match and leaves later ones queued.
            for (ShadowActivity.IntentForResult next; found[0] == null
                    && (next = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                found[0] = type.getName().equals(next.intent.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The right half of the first offer of a room on the rooms page, once drawn. */
    static View offer(View view, int room) {
        // The tag is an Object, so it is compared with an Integer, not with ==.
        if (view.getId() == R.id.ll_right && Integer.valueOf(room).equals(view.getTag(R.id.group_position))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = offer(((ViewGroup) view).getChildAt(i), room);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The message of the dialog on top, closed; null when none shows. The app's dialogs put
     * "提示" in the title or in the message line, and the message in the other.
     */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // Closed before reading, so a later check finds no dialog showing. The views keep their
        // text.
        dialog.dismiss();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // When the message line holds "提示", the message is in the title.
        return !"提示".equals(message) ? message
                : ((TextView) dialog.findViewById(android.R.id.title)).getText().toString();
    }

    /** The text of every visible TextView under a view, in order. */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                sb.append(((TextView) view).getText()).append('\n');
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static ListView list(View view) {
        // Depth first, children before the view itself. A ListView is not searched inside.
        for (int i = 0; !(view instanceof ListView) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof ListView ? (ListView) view : null;
    }

    static JSONObject lastOrder() {
        List<JSONObject> orders = Backend.get().list("orders");
        // The last order in the backend's list, or null when there is none.
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }
}
