package com.vallalia.hotel;

import static com.vallalia.hotel.TestWait.waitFor;
import static com.vallalia.hotel.SignInTest.dialogMessage;
import static com.vallalia.hotel.SignInTest.knownUser;
import static com.vallalia.hotel.SignInTest.newPhone;
import static com.vallalia.hotel.SignInTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.hotel.model.param.HotelAddFavorParam;
import com.vallalia.hotel.model.response.BaseResult;
import com.vallalia.hotel.model.response.uc.UCookie;
import com.vallalia.hotel.model.response.uc.UserInfo;
import com.vallalia.hotel.model.response.uc.UserResult;
import com.vallalia.hotel.utils.CookieRefresher;
import com.vallalia.hotel.utils.login.AlertDialogBuilder;
import com.vallalia.hotel.utils.login.UserSession;

import java.time.Duration;
import java.util.Objects;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.UserServices;

/**
 * The rules the sign-in jobs rest on: the phone checks, the resend countdown, the new password's
 * checks, an account that must be activated first, and the session's cookie refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRulesTest {

    /**
     * Runs both before and after each test, since the session lives in UserSession's static state
     * and would pass from one test to the next.
     */
    @Before
    @After
    public void loggedOut() {
        UserSession.clearUserData();
    }

    @Test
    public void registerTakesElevenDigitsOfANewMobileNumber() throws InterruptedException {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView phone = register.findViewById(R.id.input_text_view);
        // Ten digits: the next button stays disabled.
        phone.setText("1391234567");
        assertFalse(register.nextButton.isEnabled());
        // Eleven digits enable the button, but a number beginning with 2 is refused on the click
        // with the phone error.
        phone.setText("23912345678");
        assertTrue(register.nextButton.isEnabled());
        register.nextButton.performClick();
        assertEquals(register.getString(R.string.uc_phone_error), dialogMessage());

        // A phone with an account already: the server refuses it, and no code is sent.
        String taken = newPhone();
        knownUser("taken" + taken, "secret1", taken);
        phone.setText(taken);
        register.nextButton.performClick();
        // The dialog shows the server's own message text, not a string resource.
        waitFor(() -> "该手机号已注册，请直接登录".equals(dialogMessage()));
        // No verify screen was started.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void resendWaitsAMinuteThenSendsThePasswordAgain() throws InterruptedException {
        String phone = newPhone();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TextView) register.findViewById(R.id.input_text_view)).setText(phone);
        register.nextButton.performClick();
        RegisterVerifyActivity verify = next(register, RegisterVerifyActivity.class);
        // The code the server sent. After the resend the server must hold this same code, not a
        // new one.
        String password = UserServices.lastCode(phone);
        assertFalse(verify.resendButton.isEnabled());
        assertTrue(verify.resendButton.getText().toString().endsWith("秒后重新发送"));

        // The countdown runs on the main looper's clock, so 61 s of looper time ends its
        // one-minute wait without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(verify.resendButton.isEnabled());
        assertEquals(verify.getString(R.string.uc_sendagain), verify.resendButton.getText().toString());

        verify.resendButton.performClick();
        waitFor(() -> "密码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The countdown starts over after a resend.
        assertFalse(verify.resendButton.isEnabled());
        assertEquals(password, UserServices.lastCode(phone));
    }

    @Test
    public void aNewPasswordNeedsTheCodeAndTwoEqualPasswords() throws InterruptedException {
        String phone = newPhone();
        knownUser("checked" + phone, "old-secret", phone);
        // Set before the screen is built, so the screen works on this phone.
        UserSession.setFindPwdPhone(phone);
        UCFindpwdInputverifyActivity input = Robolectric.buildActivity(UCFindpwdInputverifyActivity.class)
                .setup().get();
        // Each row holds code, new password, confirmation and the expected dialog message. The
        // first three expect the app's string resources; the last expects the server's reply.
        String[][] cases = {
                {"12", "abcdef", "abcdef", input.getString(R.string.uc_verifycode_error)},
                {"123456", "abcde", "abcde", input.getString(R.string.uc_pwd_error)},
                {"123456", "abcdef", "abcdeg", input.getString(R.string.uc_pwd_notequal)},
                // Well formed, but not the code sent (none was).
                {"123456", "abcdef", "abcdef", "验证码错误"},
        };
        for (String[] c : cases) {
            input.verifyCodeInput.setText(c[0]);
            input.newPwdInput.getEditText().setText(c[1]);
            input.confirmPwdInput.getEditText().setText(c[2]);
            input.findViewById(R.id.btn_finish).performClick();
            // Each case waits for its own message, and the four messages differ.
            waitFor(() -> c[3].equals(dialogMessage()));
        }
        // No case signs the user in, not even the well-formed last one.
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void anAccountNotYetActivatedVerifiesItsPhoneFirst() throws InterruptedException {
        // lisi (user.json) has not activated his account.
        MyHotelActivity my = Robolectric.buildActivity(MyHotelActivity.class).setup().get();
        SignInTest.login(my, "lisi", "lisi2024");
        UCVerifyActivity verify = next(my, UCVerifyActivity.class);
        assertFalse(UserSession.isLoggedIn());

        // Objects.equals also copes with a null here, when no code had been sent yet.
        String before = UserServices.lastCode("13700001111");
        verify.resendButton.performClick();
        waitFor(() -> !Objects.equals(before, UserServices.lastCode("13700001111")));
        assertFalse(verify.resendButton.isEnabled());
        // With no code typed, asking again is possible once the minute is over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(verify.resendButton.isEnabled());

        // The latest code, the one the resend produced.
        verify.verifyCodeView.getEditText().setText(UserServices.lastCode("13700001111"));
        verify.findViewById(R.id.btn_sure).performClick();
        // The screen finishes only once the server accepts the code, and only then is the session
        // logged in.
        waitFor(verify::isFinishing);
        assertTrue(UserSession.isLoggedIn());
        assertEquals("lisi", UserSession.getUsername());
    }

    @Test
    public void aLoginAskedForOnAFavouriteAddsItAndHandsTheReplyBack() throws InterruptedException {
        String phone = newPhone();
        knownUser("late" + phone, "secret1", phone);
        HotelAddFavorParam favor = new HotelAddFavorParam();
        favor.id = "hangzhou_301";
        MyHotelActivity my = Robolectric.buildActivity(MyHotelActivity.class).setup().get();
        // Request code 5 and the favourite's JSON go with the login the dialog asks for, so the
        // favourite is added once the login succeeds.
        new AlertDialogBuilder(my, 7, true).setRequestCode(5).setJsonData(JSON.toJSONString(favor)).build().start();
        UCFastLoginActivity login = next(my, UCFastLoginActivity.class);
        SignInTest.login(login, phone, "secret1");
        waitFor(login::isFinishing);

        // The add-favourite reply comes back as the jsonData extra of the login screen's result.
        // Code 0 is the accepted reply.
        String reply = shadowOf(login).getResultIntent().getStringExtra("jsonData");
        assertEquals(0, JSON.parseObject(reply, BaseResult.class).bstatus.code);
        // The newest stored favourite is the list's last, so it is the one this login added.
        JSONObject kept = Backend.get().list("favorites").get(Backend.get().list("favorites").size() - 1);
        assertEquals("late" + phone, kept.getString("userName"));
        assertEquals("hangzhou_301", kept.getString("seq"));
    }

    @Test
    public void aSessionNearItsEndGetsNewCookiesAndAnUnknownOneEnds() throws InterruptedException {
        // An expiry one hour away counts as near its end, so the refresher asks for new cookies.
        session("u-1002", System.currentTimeMillis() + 3600000L);
        new CookieRefresher().refreshCookie();
        waitFor(() -> !"q-old".equals(UserSession.getQcookie()));
        // The new expiry lies more than a day (86 400 000 ms) ahead.
        assertTrue(Long.parseLong(UserSession.getExpireTime()) > System.currentTimeMillis() + 86400000L);
        assertTrue(UserSession.isLoggedIn());

        // The server does not know this uuid, so the refresh ends the session and empties the
        // uuid.
        session("u-unknown", System.currentTimeMillis() + 3600000L);
        new CookieRefresher().refreshCookie();
        waitFor(() -> UserSession.getUuid().isEmpty());
    }

    @Test
    public void theNextUserWithNoNicknameIsNotShownTheLastOnes() {
        // A previous user with a display name is saved first. The next user, saved below, has
        // none.
        UserSession.saveUser(JSON.parseObject("{\"data\":{\"uinfo\":{\"uuid\":\"u-1001\",\"uname\":\"zhangsan\","
                + "\"displayName\":\"张三\",\"phone\":\"13812345678\"}}}", UserResult.class));
        session("u-1002", System.currentTimeMillis() + 3 * 86400000L);
        MyHotelActivity my = Robolectric.buildActivity(MyHotelActivity.class).setup().get();
        // Only the label's fixed prefix and a space remain; the previous user's display name must
        // not appear.
        assertEquals("昵称 ", ((TextView) my.findViewById(R.id.myhotel_username)).getText().toString());
    }

    /**
     * Saves a logged-in user with this uuid, an expiry in epoch milliseconds and cookies ending in
     * "-old", so a refresh shows as a changed qcookie.
     */
    private static void session(String uuid, long expires) {
        UserResult result = new UserResult();
        result.data = new UserResult.UserData();
        result.data.uinfo = new UserInfo();
        result.data.uinfo.uuid = uuid;
        result.data.uinfo.phone = "13912345678";
        result.data.uinfo.exptime = String.valueOf(expires);
        result.data.UCookie = new UCookie();
        result.data.UCookie.qcookie = "q-old";
        result.data.UCookie.vcookie = "v-old";
        result.data.UCookie.tcookie = "t-old";
        UserSession.saveUser(result);
    }
}
