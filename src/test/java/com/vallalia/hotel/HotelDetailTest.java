package com.vallalia.hotel;

import static com.vallalia.hotel.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;


import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.vallalia.hotel.view.TabIndicator;

import backend.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qunar.sdk.location.LocationService;
import qunar.sdk.mapapi.QunarMapView;

/**
 * The hotel detail from a hotel picked on home, through the backend stand-in: each hotel's own
 * info, its pictures by tag, its comments by rating, and its map with the nearby places.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelDetailTest {

    /** The phone lets the app locate it and stands in Beijing, as in HomeSearchTest. */
    static ExternalResource phoneInBeijing() {
        // Each test starts with the phone located in Beijing. The position is cleared afterwards
        // even if the test fails. HomeSearchTest's helpers are instance methods, so a fresh
        // instance is made for each call.
        return new ExternalResource() {
            @Override
            protected void before() {
                new HomeSearchTest().phoneInBeijing();
            }

            @Override
            protected void after() {
                new HomeSearchTest().noPosition();
            }
        };
    }

    @Rule
    public final ExternalResource phone = phoneInBeijing();

    /** The screen the activity started last, created as the phone would. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity consumes the intent, so a second next() for the same start gets
        // null. Checking the class first gives a clear failure instead of building the wrong
        // screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the views exist on return.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The hotel of that name on home's list (nearest first), its detail loaded. */
    static HotelDetailActivity openHotel(String name) throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = home.findViewById(android.R.id.list);
        // Home's list is filled asynchronously, so wait until it has at least one hotel.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int position = 0;
        // The name must be on home's loaded list, because the loop stops only at a match.
        while (!name.equals(HomeSearchTest.item(list.getAdapter(), position).name)) {
            position++;
        }
        // No row view is passed, and the position also serves as the row id.
        list.performItemClick(null, position, position);
        HotelDetailActivity detail = next(home, HotelDetailActivity.class);
        // The address text filling in is the sign that the detail answer arrived. The assertions
        // that follow rely on it.
        waitFor(() -> text(detail, R.id.tx_hotel_addr).length() > 0);
        return detail;
    }

    /** The view showing a text in the screen's title bar (title, favourite item), or null. */
    static View titleBar(BaseActivity a, String text) {
        // This searches the title bar depth-first for an exact text match.
        return find(a.getTitleBar(), text);
    }

    /** The comment list, once the first page is in. */
    static ListView commentList(HotelCommentActivity comments) throws InterruptedException {
        // The list view may not exist until the comment screen has inflated it.
        waitFor(() -> comments.findViewById(R.id.listview) != null);
        ListView list = comments.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** A tap on the title bar's item that shows the text. */
    static void tapTitleBar(BaseActivity a, String text) {
        ((View) titleBar(a, text).getParent()).performClick();
    }

    /**
     * Depth-first, pre-order search. It returns the first TextView whose whole text equals the
     * given text, or null if there is none. Non-group views end the loop at once.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void showsEachHotelsOwnInfo() throws InterruptedException {
        HotelDetailActivity first = openHotel("京华花园酒店");
        assertNotNull(titleBar(first, "京华花园酒店"));
        assertEquals("地址：东城区王府井大街88号", text(first, R.id.tx_hotel_addr));
        assertEquals("4.6", text(first, R.id.txHotelScore));
        assertEquals("16条点评", text(first, R.id.tv_commentCount));
        assertEquals("连住3晚减100|免费取消", text(first, R.id.txtDesc));
        // The long summary is cut short with a trailing "...".
        assertTrue(text(first, R.id.tx_hotel_summary).endsWith("..."));

        HotelDetailActivity other = openHotel("北海公园宾馆");
        assertNotNull(titleBar(other, "北海公园宾馆"));
        assertEquals("三星级", text(other, R.id.txHotelDc));
        assertEquals("暂无简要描述", text(other, R.id.txHotelOneSentence));
        // No comments: neither the count nor the button to them.
        assertEquals(View.GONE, other.findViewById(R.id.show_comment).getVisibility());
    }

    @Test
    public void listsTheCommentsByRating() throws InterruptedException {
        HotelDetailActivity detail = openHotel("京华花园酒店");
        detail.findViewById(R.id.show_comment).performClick();
        HotelCommentActivity comments = next(detail, HotelCommentActivity.class);
        ListView list = commentList(comments);
        // 15 of 16 and the footer row for the rest.
        assertEquals(16, list.getAdapter().getCount());

        // The bad ones (1 and 2 points): the fourth tab (Robolectric's tab host takes no tap on
        // a tab, so the tab is selected as a tap would).
        ((TabHost) comments.findViewById(R.id.tabHost)).setCurrentTab(3);
        // Changing tab fetches that rating's comments again, so wait for the two rows.
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void showsThePicturesByTag() throws InterruptedException {
        HotelDetailActivity detail = openHotel("京华花园酒店");
        detail.findViewById(R.id.morePic).performClick();
        HotelImageDetailActivity images = next(detail, HotelImageDetailActivity.class);
        waitFor(() -> images.findViewById(R.id.txIndicator) != null);
        // "1/2" means the first picture of the two under the first tag.
        assertEquals("1/2", text(images, R.id.txIndicator));
        assertEquals("酒店外观", text(images, R.id.txDescription));
        assertNotNull(find(images.findViewById(R.id.tab_indicator), "餐厅"));

        ((TabIndicator) images.findViewById(R.id.tab_indicator)).setCurrentItem(1);
        // Runs the updates that the tab change posted, so the description below is the new one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("高级大床房", text(images, R.id.txDescription));
    }

    @Test
    public void plansTheWayFromThePhoneToTheHotel() throws InterruptedException {
        HotelDetailActivity detail = openHotel("京华花园酒店");
        detail.findViewById(R.id.btnMap).performClick();
        // The map screen starts only after an asynchronous step. peek leaves the intent for next()
        // to consume.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        HotelDetailMapActivity map = next(detail, HotelDetailMapActivity.class);
        // "My position" needs a known location before the tap.
        waitFor(() -> LocationService.getLastLocation() != null);

        // A tap on the hotel's window over its marker offers the way from here to the hotel.
        View mapView = map.findViewById(R.id.mapView);
        // The tap lands 40 px above the view's centre, on the window drawn above the hotel's
        // marker.
        tap(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f - 40);
        assertEquals("我的位置", text(map, R.id.et_start));
        assertEquals("京华花园酒店", text(map, R.id.et_to));
        map.findViewById(R.id.button3).performClick();
        // Route planning answers asynchronously. "路线" in the title bar shows that the route screen
        // is up.
        waitFor(() -> titleBar(map, "路线") != null);
    }

    @Test
    public void aTabWithOneNearbyPlaceShowsThatPlaceOnTheMap() throws InterruptedException {
        HotelDetailActivity detail = openHotel("西山快捷酒店");
        detail.findViewById(R.id.btnMap).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        HotelDetailMapActivity map = next(detail, HotelDetailMapActivity.class);
        // Lets the map screen's posted work run so detailResult is filled.
        shadowOf(Looper.getMainLooper()).idle();

        // The hotel has one station near it.
        assertEquals(1, map.detailResult.data.traffic.size());
        ((RadioGroup) map.findViewById(R.id.segmentedControl))
                .check(map.getResources().getInteger(R.integer.id_detail_map_arround_traffic));
        // Draws the overlays for the newly checked tab.
        shadowOf(Looper.getMainLooper()).idle();
        // The hotel's marker and the station's.
        BaiduMap shown = ((MapView) ((QunarMapView) map.findViewById(R.id.mapView)).getMapView()).getMap();
        // Counts only markers; other overlay kinds are left out.
        assertEquals(2, shown.getOverlays().stream().filter(o -> o instanceof Marker).count());
    }

    static void tap(View v, float x, float y) {
        // Both events share the down time. UP is stamped 50 ms after DOWN, with no meta state.
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(down, down + 50, action, x, y, 0);
            // The events go straight to the view, not through the window.
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        // Runs the click handlers the view posted for the tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keepsTheHotelAfterSigningInAndLetsItGo() throws InterruptedException {
        HotelDetailActivity detail = openHotel("前门四合院酒店");
        tapTitleBar(detail, "收藏");
        // peek leaves the intent for next(), and it is also needed to hand the result back.
        Intent login = shadowOf(detail).peekNextStartedActivity();
        UCFastLoginActivity loginPage = next(detail, UCFastLoginActivity.class);
        ((TextView) loginPage.findViewById(R.id.et_username)).setText("traveller");
        ((TextView) loginPage.findViewById(R.id.et_password)).setText("travel123");
        loginPage.findViewById(R.id.uc_login_btn).performClick();
        // Signing in goes to the server; the login screen finishes when it succeeds.
        waitFor(loginPage::isFinishing);
        // Robolectric does not deliver results by itself, so the login screen's code and data are
        // passed to the detail the way the system would.
        shadowOf(detail).receiveResult(login, shadowOf(loginPage).getResultCode(),
                shadowOf(loginPage).getResultIntent());
        assertNotNull(titleBar(detail, "已收藏"));
        assertTrue(kept("traveller", "beijing_city_106"));

        tapTitleBar(detail, "已收藏");
        // Removing the favourite is asynchronous; the title bar shows "收藏" again once it is done.
        waitFor(() -> titleBar(detail, "收藏") != null);
        assertFalse(kept("traveller", "beijing_city_106"));
    }

    static boolean kept(String userName, String seq) {
        // The favourite must match both the user and the hotel seq. equals is called on the
        // arguments, so missing fields give false.
        for (JSONObject favorite : Backend.get().list("favorites")) {
            if (userName.equals(favorite.getString("userName")) && seq.equals(favorite.getString("seq"))) {
                return true;
            }
        }
        return false;
    }
}
