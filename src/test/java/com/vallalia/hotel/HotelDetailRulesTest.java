package com.vallalia.hotel;

import static com.vallalia.hotel.TestWait.waitFor;
import static com.vallalia.hotel.HotelDetailTest.kept;
import static com.vallalia.hotel.HotelDetailTest.next;
import static com.vallalia.hotel.HotelDetailTest.openHotel;
import static com.vallalia.hotel.HotelDetailTest.tapTitleBar;
import static com.vallalia.hotel.HotelDetailTest.titleBar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.hotel.model.response.HotelCommentListResult;
import com.vallalia.hotel.model.response.HotelDetailPriceResult$Room;
import com.vallalia.hotel.model.response.uc.UserResult;
import com.vallalia.hotel.utils.login.UserSession;

import java.util.List;

import backend.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules the detail screens rest on: comments paged, the score ring and aspect scores, the
 * favourites' limit and a login the server no longer knows, the rooms' prices cheapest first.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelDetailRulesTest {

    @Rule
    public final ExternalResource phone = HotelDetailTest.phoneInBeijing();

    static HotelCommentActivity comments(HotelDetailActivity detail) {
        detail.findViewById(R.id.show_comment).performClick();
        return next(detail, HotelCommentActivity.class);
    }

    /** Signed in as a user the server keeps (or, with a uuid it does not know, one it dropped). */
    static void signIn(String userName, String uuid) {
        // A login reply as the server would give it, stored as the session and expiring 30 days
        // on. The 30L keeps the sum in long: 30 × 86400000 ms is 2,592,000,000, past the int limit
        // of 2,147,483,647.
        UserSession.saveUser(JSON.parseObject("{\"bstatus\":{\"code\":0},\"data\":{\"uinfo\":{\"uname\":\""
                + userName + "\",\"uuid\":\"" + uuid + "\",\"phone\":\"13800138000\",\"exptime\":\""
                + (System.currentTimeMillis() + 30L * 86400000) + "\"}}}", UserResult.class));
    }

    @Test
    public void pagesTheCommentsFromTheFooter() throws InterruptedException {
        ListView list = HotelDetailTest.commentList(comments(openHotel("京华花园酒店")));
        // The footer coming into view asks for page 2: the last comment, and no footer left.
        list.getAdapter().getView(15, null, list);
        waitFor(() -> list.getAdapter().getItem(15) instanceof HotelCommentListResult.HotelCommentItem);
        assertEquals(16, list.getAdapter().getCount());
        assertEquals("路人甲", ((HotelCommentListResult.HotelCommentItem) list.getAdapter().getItem(15)).author);
    }

    @Test
    public void showsNoScoreWithoutAspectScores() throws InterruptedException {
        // One comment and no aspect scores.
        HotelCommentActivity comments = comments(openHotel("西山快捷酒店"));
        AbsListView tags = comments.findViewById(R.id.tag_list);
        waitFor(() -> tags.getAdapter() != null);
        assertEquals(1, tags.getAdapter().getCount());
        // Without aspect scores, the tag list holds this single placeholder.
        assertEquals("暂无评分", ((HotelCommentListResult.HotelCommentTag) tags.getAdapter().getItem(0)).name);
    }

    @Test
    public void theScoreRingShowsTheScoreOutOfFive() throws InterruptedException {
        HotelCommentActivity comments = comments(openHotel("京华花园酒店"));
        waitFor(() -> ((AbsListView) comments.findViewById(R.id.tag_list)).getAdapter() != null);
        StringBuilder drawn = new StringBuilder();
        // Records only text and arc sweeps; every other draw call goes to a plain Canvas.
        comments.findViewById(R.id.roundProgressBar).draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text).append(' ');
            }

            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean center, Paint paint) {
                drawn.append(Math.round(sweep));
            }
        });
        // 4.6 of 5: the score itself, and the ring drawn round to 4.6/5 of a turn.
        assertEquals("4.6 -331", drawn.toString());
    }

    @Test
    public void aFullFavouriteListMakesRoomOnlyWhenTheUserAgrees() throws InterruptedException {
        Backend.get().list("users").add(JSON.parseObject(
                "{\"userName\":\"detailfan\",\"password\":\"fan12345\",\"uuid\":\"u-detailfan\"}"));
        List<JSONObject> favorites = Backend.get().list("favorites");
        // Ten favourites, beijing_city_110 to 119, saved at times 1000 to 1009, fill the list.
        for (int i = 0; i < 10; i++) {
            favorites.add(JSON.parseObject("{\"userName\":\"detailfan\",\"seq\":\"beijing_city_1"
                    + (10 + i) + "\",\"city\":\"beijing_city\",\"time\":" + (1000 + i) + "}"));
        }
        signIn("detailfan", "u-detailfan");
        HotelDetailActivity detail = openHotel("京华花园酒店");
        tapTitleBar(detail, "收藏");
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && HotelDetailTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续收藏") != null);
        // Until the user agrees, the hotel is not kept.
        assertFalse(kept("detailfan", "beijing_city_101"));

        HotelDetailTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续收藏").performClick();
        waitFor(() -> titleBar(detail, "已收藏") != null);
        assertTrue(kept("detailfan", "beijing_city_101"));
        assertFalse(kept("detailfan", "beijing_city_110"));
        // Room was made by dropping the oldest, 110 at time 1000, while 111 stays.
        assertTrue(kept("detailfan", "beijing_city_111"));
    }

    @Test
    public void aHotelKeptOnTheMapShowsKeptOnItsDetail() throws InterruptedException {
        // A user the server knows by uuid, with no password.
        Backend.get().list("users").add(JSON.parseObject("{\"userName\":\"mapfan\",\"uuid\":\"u-mapfan\"}"));
        signIn("mapfan", "u-mapfan");
        HotelDetailActivity detail = openHotel("崇文门饭店");
        detail.findViewById(R.id.btnMap).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        HotelDetailMapActivity map = next(detail, HotelDetailMapActivity.class);
        tapTitleBar(map, "收藏");
        waitFor(() -> titleBar(map, "已收藏") != null);
        // The detail screen under the map shows the change without being reopened.
        assertNotNull(titleBar(detail, "已收藏"));
    }

    @Test
    public void aLoginTheServerDroppedAsksToSignInAgain() throws InterruptedException {
        // nobody is not in the backend's users, so the server doesn't know this uuid.
        signIn("nobody", "u-nobody");
        HotelDetailActivity detail = openHotel("京华花园酒店");
        tapTitleBar(detail, "收藏");
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The stale login is cleared, and the next screen is the login.
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertNotNull(next(detail, UCFastLoginActivity.class));
    }

    @Test
    public void listsTheRoomsCheapestFirst() throws InterruptedException {
        HotelDetailActivity detail = openHotel("京华花园酒店");
        detail.findViewById(R.id.btnBooking).performClick();
        HotelRoomsActivity rooms = next(detail, HotelRoomsActivity.class);
        ExpandableListView list = rooms.findViewById(R.id.ex_list);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        HotelDetailPriceResult$Room cheapest = (HotelDetailPriceResult$Room) list.getExpandableListAdapter().getGroup(0);
        assertEquals("标准双床房", cheapest.roomName);
        assertEquals(528, cheapest.mprice);
        // Only the cheapest room's first vendor carries the lowest-price mark.
        assertTrue(cheapest.vendors.get(0).lowestPrice);
        assertFalse(((HotelDetailPriceResult$Room) list.getExpandableListAdapter().getGroup(1)).vendors.get(0).lowestPrice);
        // ¥528起: the digits of the start price at 24sp, the last one too.
        Spanned price = (Spanned) ((TextView) list.getExpandableListAdapter().getGroupView(0, false, null, list)
                .findViewById(R.id.txtPrice)).getText();
        // In "¥528起", index 1 is the first digit, and the size span found there must cover all of
        // 528.
        AbsoluteSizeSpan digits = price.getSpans(1, 2, AbsoluteSizeSpan.class)[0];
        assertEquals(24, digits.getSize());
        assertEquals("528", price.subSequence(price.getSpanStart(digits), price.getSpanEnd(digits)).toString());
    }
}
