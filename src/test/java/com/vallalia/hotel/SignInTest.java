package com.vallalia.hotel;

import static com.vallalia.hotel.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.hotel.model.response.FavoriteHotelListResult.HotelCollections;
import com.vallalia.hotel.utils.login.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.UserServices;

/**
 * My hotel and the user centre through the backend stand-in: register with a phone and the code
 * sent to it, log out and in again, a wrong password refused, the password recovered with a code,
 * and the favourites listed by city.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** The app's store outlives a test here, unlike on a phone: each test starts and ends logged out. */
    @Before
    @After
    public void loggedOut() {
        UserSession.clearUserData();
    }

    /** A phone number no other test uses. */
    static String newPhone() {
        // nanoTime/1000 is microseconds, and % 100000000 with %08d keeps eight digits, so the
        // result always has 11 digits: 123456789012345 ns gives 56789012 and "13556789012". Two
        // numbers differ only if they are taken at least a microsecond apart, and the digits
        // repeat every 100 seconds.
        return "135" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
    }

    /** A user of the stand-in, as user.json's are. */
    static JSONObject knownUser(String name, String password, String phone) {
        JSONObject user = new JSONObject();
        user.put("userName", name);
        user.put("password", password);
        user.put("phone", phone);
        // The uuid follows from the name, so a user made here is "u-" plus the name.
        user.put("uuid", "u-" + name);
        Backend.get().list("users").add(user);
        return user;
    }

    /** The screen the activity started last, opened as the phone opens it. */
    static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        // The start can come from a background reply, so this waits with peek, which leaves the
        // intent in place. getNextStartedActivity then takes it, so a later call sees only a later
        // start.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Built from the intent that was sent, so its extras reach the new screen.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The message of the dialog in front, or null. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, so only a showing dialog's message
        // counts.
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Types the name and password into a login form and logs in. */
    static void login(Activity screen, String name, String password) {
        ((TextView) screen.findViewById(R.id.et_username)).setText(name);
        ((TextView) screen.findViewById(R.id.et_password)).setText(password);
        // The login's reply comes later, so callers wait for its effect.
        screen.findViewById(R.id.uc_login_btn).performClick();
    }

    static boolean showsLoggedIn(MyHotelActivity my) {
        return my.findViewById(R.id.myhotel_root_logined).getVisibility() == View.VISIBLE;
    }

    @Test
    public void registersWithThePhoneAndItsCodeThenLogsOutAndInAgain() throws InterruptedException {
        String phone = newPhone();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TextView) register.findViewById(R.id.input_text_view)).setText(phone);
        register.nextButton.performClick();
        RegisterVerifyActivity verify = next(register, RegisterVerifyActivity.class);
        String code = UserServices.lastCode(phone);
        verify.verifyInput.setText(code);
        verify.finishButton.performClick();
        waitFor(verify::isFinishing);
        assertTrue(UserSession.isLoggedIn());
        assertEquals(phone, UserSession.getUsername());

        MyHotelActivity my = Robolectric.buildActivity(MyHotelActivity.class).setup().get();
        assertTrue(showsLoggedIn(my));
        my.findViewById(R.id.uc_logout_btn).performClick();
        // button1 is the positive button of the logout confirmation.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> !showsLoggedIn(my));
        assertFalse(UserSession.isLoggedIn());
        // After logout the uuid reads as an empty string, not null.
        assertEquals("", UserSession.getUuid());

        // The code sent at registration is the password.
        login(my, phone, code);
        waitFor(() -> showsLoggedIn(my));
        assertEquals("手机 " + phone, ((TextView) my.findViewById(R.id.myhotel_phone)).getText().toString());
    }

    @Test
    public void refusesAWrongPassword() throws InterruptedException {
        MyHotelActivity my = Robolectric.buildActivity(MyHotelActivity.class).setup().get();
        login(my, "zhangsan", "not-his-password");
        waitFor(() -> "用户名或密码错误".equals(dialogMessage()));
        assertFalse(UserSession.isLoggedIn());
        assertFalse(showsLoggedIn(my));
        // A refused login leaves the typed password in its field.
        assertEquals("not-his-password", ((TextView) my.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void recoversThePasswordWithTheCodeSentToThePhone() throws InterruptedException {
        String phone = newPhone();
        knownUser("forgetful" + phone, "old-secret", phone);
        UCFindPwdActivity find = Robolectric.buildActivity(UCFindPwdActivity.class).setup().get();
        find.phoneInput.getEditText().setText(phone);
        find.nextButton.performClick();
        UCFindpwdInputverifyActivity input = next(find, UCFindpwdInputverifyActivity.class);
        input.verifyCodeInput.setText(UserServices.lastCode(phone));
        input.newPwdInput.getEditText().setText("new-secret");
        input.confirmPwdInput.getEditText().setText("new-secret");
        input.findViewById(R.id.btn_finish).performClick();
        // Logged in, and back to the first step, which hands the result on.
        waitFor(() -> shadowOf(input).peekNextStartedActivity() != null);
        // The finish step must start the first screen again; getNextStartedActivity also takes
        // that intent off.
        assertEquals(UCFindPwdActivity.class.getName(),
                shadowOf(input).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserSession.isLoggedIn());

        // Logged out again, so the login below passes only with the new password.
        UserSession.clearUserData();
        MyHotelActivity my = Robolectric.buildActivity(MyHotelActivity.class).setup().get();
        login(my, phone, "new-secret");
        waitFor(() -> showsLoggedIn(my));
    }

    @Test
    public void listsTheFavouritesGroupedByCityNewestFirst() throws InterruptedException {
        String phone = newPhone();
        String name = "fan" + phone;
        knownUser(name, "secret1", phone);
        // Beijing's newest favourite is 2000 and Shanghai's is 3000, so Shanghai comes first, then
        // Beijing's 102 before 101. The other user's Hangzhou favourite must not appear.
        favorite(name, "beijing_city_101", 1000);
        favorite(name, "shanghai_city_201", 3000);
        favorite(name, "beijing_city_102", 2000);
        favorite("someone-else", "hangzhou_301", 4000);

        MyHotelActivity my = Robolectric.buildActivity(MyHotelActivity.class).setup().get();
        login(my, name, "secret1");
        waitFor(() -> showsLoggedIn(my));
        my.findViewById(R.id.myhotel_item_favorite).performClick();
        HotelCollectionsListActivity list = next(my, HotelCollectionsListActivity.class);
        ListView view = list.findViewById(android.R.id.list);
        waitFor(() -> view.getAdapter() != null);

        ListAdapter rows = view.getAdapter();
        // Two city header rows plus this user's three favourites.
        assertEquals(5, rows.getCount());
        String[] expected = {"#上海", "shanghai_city_201", "#北京", "beijing_city_102", "beijing_city_101"};
        for (int i = 0; i < expected.length; i++) {
            HotelCollections row = (HotelCollections) rows.getItem(i);
            // A header row has the name "#" and is compared by its city tag, and a hotel row by
            // its id.
            assertEquals(expected[i], "#".equals(row.name) ? "#" + row.cityTag : row.id);
        }
    }

    /** A favourite as the detail screen's h_hcoll keeps it. */
    private static void favorite(String userName, String seq, long time) {
        JSONObject favorite = new JSONObject();
        favorite.put("userName", userName);
        favorite.put("uid", "");
        favorite.put("seq", seq);
        // The city is the part of seq before the last underscore: "beijing_city_101" gives
        // "beijing_city", and "hangzhou_301" gives "hangzhou".
        favorite.put("city", seq.substring(0, seq.lastIndexOf('_')));
        favorite.put("time", time);
        Backend.get().list("favorites").add(favorite);
    }
}
