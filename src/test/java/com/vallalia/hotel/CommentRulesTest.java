package com.vallalia.hotel;

import static com.vallalia.hotel.CommentWriteTest.choosePhotos;
import static com.vallalia.hotel.CommentWriteTest.click;
import static com.vallalia.hotel.CommentWriteTest.confirm;
import static com.vallalia.hotel.CommentWriteTest.next;
import static com.vallalia.hotel.CommentWriteTest.openEdit;
import static com.vallalia.hotel.CommentWriteTest.order;
import static com.vallalia.hotel.CommentWriteTest.send;
import static com.vallalia.hotel.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.hotel.model.response.uc.UserResult;
import com.vallalia.hotel.utils.login.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The rules the comment job rests on: its checks, the photo limits and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class CommentRulesTest {

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** One backend serves the class's tests: each begins with no orders and comments. */
    @After
    public void clearStore() {
        Backend.get().list("orders").clear();
        Backend.get().list("comments").clear();
    }

    @Test
    public void refusesToSendWithoutARankOrWithTooShortAText() throws Exception {
        HotelCommentEditActivity edit = openEdit("beijing_city_101", null);
        // A rank of 0 counts as no rank, so the text is never checked.
        send(edit, 0, "早餐丰富，服务很好。");
        assertEquals("请先为酒店打分", ShadowToast.getTextOfLatestToast());
        send(edit, 5, "很好");
        // The text must be at least five characters, and this one has two.
        assertEquals("点评内容至少需要5个字", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.get().list("comments").isEmpty());
        // A refused send keeps the edit screen open.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void picksAtMostNinePhotosAndKeepsTheSlotsTogether() throws Exception {
        PhonePictures.install();
        List<File> photos = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Each photo gets its own colour. For i=9 the product 0x1181817 carries past 24 bits,
            // and the OR still leaves the alpha opaque.
            photos.add(PhonePictures.takePhoto("IMG_" + i + ".jpg", 80, 60, 0xFF000000 | i * 0x1F1F1F));
        }
        HotelCommentEditActivity edit = openEdit("beijing_city_101", null);
        MultiPhotoChooserActivity chooser = choosePhotos(edit);
        GridView grid = chooser.findViewById(R.id.gridview);
        for (int i = 0; i < 10; i++) {
            // Each getView builds a fresh row whose click picks that photo. The tenth click is
            // refused with a toast.
            grid.getAdapter().getView(i, null, grid).performClick();
        }
        assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("9", ((TextView) chooser.findViewById(R.id.textView)).getText().toString());
        confirm(chooser, edit);
        assertEquals(9, edit.getSelectedPaths().size());
        // Nine photos fill line1 and spill over into line2.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.line2).getVisibility());

        // The second photo's delete: the later ones move up, an add slot opens at the end.
        ((ViewGroup) edit.findViewById(R.id.line1)).getChildAt(1).findViewById(R.id.del).performClick();
        List<String> left = edit.getSelectedPaths();
        assertEquals(8, left.size());
        // The grid lists the photos in reverse of taking order, so the picks are photos 9 down to
        // 1. Deleting the second, photo 8, leaves 9 then 7.
        assertEquals(photos.get(9).getPath(), left.get(0));
        assertEquals(photos.get(7).getPath(), left.get(1));
        // Line1 holds five slots, so eight photos fill it and line2's first three. Line2's slot at
        // index 3 becomes the add slot, and its delete button is hidden.
        View addSlot = ((ViewGroup) edit.findViewById(R.id.line2)).getChildAt(3);
        assertEquals(View.VISIBLE, addSlot.getVisibility());
        assertEquals(View.INVISIBLE, addSlot.findViewById(R.id.del).getVisibility());
    }

    @Test
    public void aTapOnAPhotosCheckBoxPicksItAsATapOnThePhotoDoes() throws Exception {
        PhonePictures.install();
        File photo = PhonePictures.takePhoto("IMG_0001.jpg", 80, 60, 0xFF3399CC);
        HotelCommentEditActivity edit = openEdit("beijing_city_101", null);
        MultiPhotoChooserActivity chooser = choosePhotos(edit);
        View row = ((GridView) chooser.findViewById(R.id.gridview)).getChildAt(0);
        TextView count = chooser.findViewById(R.id.textView);

        // A finger lifted on the box picks the photo; on the photo it puts it back; on the box again.
        tap(row, row.findViewById(R.id.checkBox1));
        assertEquals("1", count.getText().toString());
        row.performClick();
        assertEquals("0", count.getText().toString());
        tap(row, row.findViewById(R.id.checkBox1));
        confirm(chooser, edit);
        assertEquals(List.of(photo.getPath()), edit.getSelectedPaths());
    }

    /** A finger put down and lifted at the middle of v, a view of the row. */
    private static void tap(View row, View v) {
        // getLeft and getTop are relative to v's parent, so this point hits v only when row is
        // that parent.
        float x = v.getLeft() + v.getWidth() / 2f;
        float y = v.getTop() + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one time with no meta state, which a click handler reads as a tap.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            row.dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs the click work the touch posted, before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anOrderNotYetStayedClosesTheEditScreen() throws Exception {
        order("H100", "booked");
        HotelCommentEditActivity edit = openEdit("beijing_city_101", "H100");
        // The order's status is checked as the screen opens, before anything is typed.
        assertTrue(find(dialog(), "入住后才能点评该订单"));
        click(dialog(), "确定");
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aRefusedCommentClosesTheEditScreenWithItsDialog() throws Exception {
        JSONObject order = order("H200", "stayed");
        HotelCommentEditActivity edit = openEdit("beijing_city_101", "H200");
        // The order changes only after the screen has opened, so only the send's reply can refuse
        // the comment.
        order.put("status", "cancelled");
        send(edit, 4, "房间宽敞，早餐不错。");
        waitFor(() -> find(dialog(), "入住后才能点评该订单"));
        click(dialog(), "确定");
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aPhotoThatFailsToUploadCanBeLeftOut() throws Exception {
        PhonePictures.install();
        File broken = PhonePictures.takePhoto("IMG_9.jpg", 80, 60, 0xFF336699);
        // Overwriting the file leaves a name the chooser lists but whose contents cannot be read
        // as a picture, so its upload fails.
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        HotelCommentEditActivity edit = openEdit("beijing_city_101", null);
        MultiPhotoChooserActivity chooser = choosePhotos(edit);
        GridView grid = chooser.findViewById(R.id.gridview);
        grid.getAdapter().getView(0, null, grid).performClick();
        confirm(chooser, edit);
        send(edit, 3, "位置方便，隔音一般。");
        waitFor(() -> find(dialog(), "就这样发布"));
        assertTrue(find(dialog(), "您的图片有1张发布失败，是否重新上传失败图片？"));
        click(dialog(), "就这样发布");
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        HotelCommentRecommendActivity done = next(edit, HotelCommentRecommendActivity.class);
        assertEquals("点评发表成功！", ((TextView) done.findViewById(R.id.hotel_commentrecommend_prompt)).getText().toString());
        // Publishing without the failed photo stores the comment with no images.
        assertTrue(Backend.get().list("comments").get(0).getJSONArray("images").isEmpty());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsLogsInForTheForm() throws Exception {
        // The session expires locally only 30 days on. 30 * 86400000 is 2,592,000,000, past the
        // int range, hence the long. The session can end only when the server refuses the user.
        UserSession.saveUser(JSON.parseObject("{\"data\":{\"uinfo\":{\"uname\":\"ghost\",\"uuid\":\"u-404\","
                + "\"phone\":\"13900000000\",\"exptime\":\"" + (System.currentTimeMillis() + 30 * 86400000L) + "\"}}}",
                UserResult.class));
        HotelCommentEditActivity edit = openEdit("beijing_city_101", null);
        assertTrue(find(dialog(), "登录已失效，请重新登录"));
        // The session is dropped as soon as the server refuses it, before any login.
        assertFalse(UserSession.isLoggedIn());
        click(dialog(), "登录");
        ShadowActivity.IntentForResult login = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(UCFastLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The hotel travels through login in jsonData, so the form can be fetched for it
        // afterwards.
        assertTrue(login.intent.getStringExtra("jsonData").contains("\"hotelSeq\":\"beijing_city_101\""));

        // The login hands back the edit page's reply: the form.
        String reply = "{\"bstatus\":{\"code\":0},\"data\":{\"hotelName\":\"京华花园酒店\",\"maxContentLength\":500,"
                + "\"minContentLength\":5,\"userScore\":3,\"userComment\":\"还不错\"}}";
        // The form is filled straight from the jsonData the login hands back.
        shadowOf(edit).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("jsonData", reply));
        assertEquals("京华花园酒店", ((TextView) edit.findViewById(R.id.tx_title)).getText().toString());
        assertEquals("3", ((TextView) edit.findViewById(R.id.tv_score)).getText().toString());
    }

    private static boolean find(View root, String text) {
        return CommentWriteTest.find(root, TextView.class, text) != null;
    }
}
