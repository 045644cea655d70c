package com.vallalia.hotel;

import static com.vallalia.hotel.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.hotel.model.param.HotelCommentListParam;
import com.vallalia.hotel.model.response.HotelCommentListResult.HotelCommentItem;
import com.vallalia.hotel.view.RankView;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * Writing a comment from a hotel's comments: a rank, a text and a photo of the phone's pictures,
 * sent to the backend stand-in; and, after a stay's comment, the next stay it recommends.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentWriteTest {

    /** The hotel's comments (for an order, if given). */
    static HotelCommentActivity comments(String hotelSeq, String orderNo) {
        HotelCommentListParam listParam = new HotelCommentListParam();
        listParam.hotelSeq = hotelSeq;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelCommentActivity.class);
        intent.putExtra("HotelCommentListParam", listParam).putExtra("orderNo", orderNo);
        return Robolectric.buildActivity(HotelCommentActivity.class, intent).setup().get();
    }

    /** The hotel's comments, and their button that writes one. */
    static HotelCommentEditActivity openEdit(String hotelSeq, String orderNo) throws InterruptedException {
        HotelCommentActivity comments = comments(hotelSeq, orderNo);
        comments.findViewById(android.R.id.button1).performClick();
        HotelCommentEditActivity edit = next(comments, HotelCommentEditActivity.class);
        // The edit page's reply: its form, or a dialog of its own.
        waitFor(() -> edit.editResult != null || ShadowDialog.getLatestDialog() != null
                && ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext() == edit);
        return edit;
    }

    /**
     * Robolectric records a started activity but does not start it. This takes the next recorded
     * intent, checks its class and builds the activity from it. Each call consumes one recorded
     * start, so calls follow the order the starts were made in.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs what the new screen posted while being set up, so its first content is in place
        // when it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The first empty slot's "from the phone's pictures": the photo chooser. */
    static MultiPhotoChooserActivity choosePhotos(HotelCommentEditActivity edit) {
        edit.findViewById(R.id.line1).findViewById(R.id.image).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        ((ListView) find(pick.getWindow().getDecorView(), ListView.class, null)).performItemClick(null, 1, 1);
        return next(edit, MultiPhotoChooserActivity.class);
    }

    /** The chooser's choice confirmed and handed back to the edit screen. */
    static void confirm(MultiPhotoChooserActivity chooser, HotelCommentEditActivity edit) {
        chooser.findViewById(R.id.btn_sure).performClick();
        // Robolectric matches this request to the one the edit screen started for a result, so it
        // has to name the same class. The result code and data are the chooser's own.
        Intent request = new Intent(edit, MultiPhotoChooserActivity.class);
        shadowOf(edit).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** A view of the class (and text, if given) under v. */
    static View find(View v, Class<?> cls, String text) {
        // The cast to TextView is only reached when a text is given, so a lookup by text needs a
        // TextView class.
        if (cls.isInstance(v) && (text == null || text.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        // Depth first, in child order: the first match wins. A view that isn't a group has no
        // children to search.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), cls, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A click on a text of the screen or dialog, taken by its clickable parent. */
    static void click(View root, String text) {
        View v = find(root, TextView.class, text);
        // Climbs to the first clickable ancestor. A text with no clickable view at or above it
        // fails instead of clicking.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger lifted on the rank's star (none: at its start), a text, and "发布". */
    static void send(HotelCommentEditActivity edit, int stars, String text) {
        RankView rank = edit.findViewById(R.id.remark);
        long now = SystemClock.uptimeMillis();
        // x sits 1 px inside the right end of the chosen fifth: width 500 and 4 stars give 399,
        // and 0 stars give -1, left of the bar. Only the lift is sent, with no touch-down before
        // it.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, rank.getWidth() * stars / 5f - 1, 5, 0);
        rank.dispatchTouchEvent(up);
        // The event goes back to the pool and must not be used after this.
        up.recycle();
        ((EditText) edit.findViewById(R.id.et_comment)).setText(text);
        click(edit.getWindow().getDecorView(), "发布");
    }

    /** A stayed (or booked) order of this phone at the hotel, as a booking would store it. */
    static JSONObject order(String orderNo, String status) {
        JSONObject order = new JSONObject();
        order.put("orderNo", orderNo);
        order.put("userName", "");
        order.put("uid", "");
        order.put("hotelSeq", "beijing_city_101");
        order.put("hotelName", "京华花园酒店");
        order.put("roomName", "高级大床房");
        order.put("fromDate", "2030-01-01");
        order.put("toDate", "2030-01-02");
        order.put("status", status);
        // The same map goes into the store and back to the caller, so fields put on it afterwards,
        // such as guests, are stored too.
        Backend.get().list("orders").add(order);
        return order;
    }

    /** One backend serves the class's tests: each begins with no orders and comments. */
    @After
    public void clearStore() {
        // Backend.get() is one store shared by the run. Without clearing, one test's orders and
        // comments would show in the next.
        Backend.get().list("orders").clear();
        Backend.get().list("comments").clear();
    }

    @Test
    public void writesACommentWithARankATextAndAPhoto() throws Exception {
        PhonePictures.install();
        // The only picture on the phone, so the chooser's grid holds one cell.
        File photo = PhonePictures.takePhoto("IMG_0001.jpg", 1200, 900, 0xFF3399CC);
        HotelCommentEditActivity edit = openEdit("beijing_city_102", null);
        assertEquals("西山快捷酒店", ((TextView) edit.findViewById(R.id.tx_title)).getText().toString());

        // The photo picked from the phone's pictures, four of five stars and a text.
        MultiPhotoChooserActivity chooser = choosePhotos(edit);
        GridView grid = chooser.findViewById(R.id.gridview);
        assertEquals(1, grid.getAdapter().getCount());
        grid.getChildAt(0).performClick();
        // The chooser's counter: one picture chosen.
        assertEquals("1", ((TextView) chooser.findViewById(R.id.textView)).getText().toString());
        confirm(chooser, edit);
        assertEquals(List.of(photo.getPath()), edit.getSelectedPaths());

        send(edit, 4, "安静整洁，离地铁很近。");
        // Sending is answered later, so this waits until the edit screen has started its next
        // screen.
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        HotelCommentRecommendActivity done = next(edit, HotelCommentRecommendActivity.class);
        assertEquals("评论及图片已上传成功！",
                ((TextView) done.findViewById(R.id.hotel_commentrecommend_prompt)).getText().toString());

        // The hotel's comments now hold it, with its photo.
        View list = comments("beijing_city_102", null).getWindow().getDecorView();
        waitFor(() -> find(list, TextView.class, "安静整洁，离地铁很近。") != null);
        ListView shown = (ListView) find(list, ListView.class, null);
        // The written comment is at adapter position 1, not 0.
        HotelCommentItem written = (HotelCommentItem) shown.getAdapter().getItem(1);
        assertEquals(4, written.score);
        assertEquals(Backend.get().url() + "/ud/1.jpg", written.imgs.get(0).url);
    }

    @Test
    public void aCommentedStayRecommendsTheNextStayToComment() throws Exception {
        order("H1", "stayed");
        // H1 is the stay being commented. H2, with its guest, is the one left to recommend.
        order("H2", "stayed").put("guests", List.of("张三"));
        HotelCommentEditActivity edit = openEdit("beijing_city_101", "H1");
        send(edit, 5, "花园很美，早餐丰富。");
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        HotelCommentRecommendActivity done = next(edit, HotelCommentRecommendActivity.class);
        assertEquals("点评发表成功！", ((TextView) done.findViewById(R.id.hotel_commentrecommend_prompt)).getText().toString());
        assertEquals("入住人：张三", ((TextView) done.findViewById(R.id.hotel_commentrecommend_guests1)).getText().toString());
        // Only one stay is left, so the second recommend row stays hidden.
        assertEquals(View.GONE, done.findViewById(R.id.hotel_commentrecomend_recommend2).getVisibility());

        done.findViewById(R.id.hotel_commentrecommend_comment1).performClick();
        HotelCommentEditActivity nextEdit = next(done, HotelCommentEditActivity.class);
        waitFor(() -> nextEdit.editResult != null);
        assertEquals("京华花园酒店", ((TextView) nextEdit.findViewById(R.id.tx_title)).getText().toString());
        // The next stay's edit screen opens with no text carried over from the comment just sent.
        assertEquals("", ((EditText) nextEdit.findViewById(R.id.et_comment)).getText().toString());
    }

    @Test
    public void threeStaysLeftToCommentFillBothRecommendRows() throws Exception {
        order("H1", "stayed");
        order("H2", "stayed").put("guests", List.of("张三"));
        order("H3", "stayed").put("guests", List.of("李四"));
        // With H1 commented, three stays are left. The two rows show H2 and H3 in order, and H4
        // gets none.
        order("H4", "stayed");
        HotelCommentEditActivity edit = openEdit("beijing_city_101", "H1");
        send(edit, 5, "花园很美，早餐丰富。");
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        HotelCommentRecommendActivity done = next(edit, HotelCommentRecommendActivity.class);
        assertEquals("入住人：张三", ((TextView) done.findViewById(R.id.hotel_commentrecommend_guests1)).getText().toString());
        assertEquals("入住人：李四", ((TextView) done.findViewById(R.id.hotel_commentrecommend_guests2)).getText().toString());

        // The second row's button opens the edit screen for H3, a stay at the same hotel.
        done.findViewById(R.id.hotel_commentrecommend_comment2).performClick();
        HotelCommentEditActivity nextEdit = next(done, HotelCommentEditActivity.class);
        waitFor(() -> nextEdit.editResult != null);
        assertEquals("京华花园酒店", ((TextView) nextEdit.findViewById(R.id.tx_title)).getText().toString());
    }
}
