package com.vallalia.hotel;

import static com.vallalia.hotel.TestWait.waitFor;
import static com.vallalia.hotel.SignInTest.knownUser;
import static com.vallalia.hotel.SignInTest.login;
import static com.vallalia.hotel.SignInTest.newPhone;
import static com.vallalia.hotel.SignInTest.next;
import static com.vallalia.hotel.SignInTest.showsLoggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.hotel.model.response.uc.ContactListResult.Contact;
import com.vallalia.hotel.utils.login.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.UserServices;

/**
 * The signed-in user's account through the backend stand-in: the password and the phone changed,
 * a phone added to an account without one, contacts added with an address picked province to
 * city to district, edited and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void loggedOut() {
        // Every test starts logged out, whatever the last one left in the session.
        UserSession.clearUserData();
    }

    /** A new user of the stand-in, logged in through my hotel. */
    static MyHotelActivity loggedIn(String name, String password, String phone) throws InterruptedException {
        // The user id comes from the phone's tail so that each test's user is distinct. For
        // example, 13812345678 gives 9345678.
        JSONObject user = knownUser(name, password, phone);
        user.put("userId", "9" + phone.substring(5));
        MyHotelActivity my = Robolectric.buildActivity(MyHotelActivity.class).setup().get();
        login(my, name, password);
        waitFor(() -> showsLoggedIn(my));
        return my;
    }

    /**
     * Sets the text directly, without key events.
     */
    static void text(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps the row of a list once it shows, and opens the screen the tap starts. */
    static <T extends Activity> T pick(Activity screen, int position, Class<T> cls) throws InterruptedException {
        // Rows load after the screen opens. The position must exist before the tap.
        ListView list = screen.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(null, position, 0);
        // With cls null only the tap is made, for rows that hand a result back instead of opening
        // a screen.
        return cls == null ? null : next(screen, cls);
    }

    /** The address picked province to city to district, handed back step by step. */
    static void pickAddress(Activity form, int province, int city, int district) throws InterruptedException {
        form.findViewById(R.id.selcity_lay).performClick();
        SelProvinceActivity provinces = next(form, SelProvinceActivity.class);
        SelCityActivity cities = pick(provinces, province, SelCityActivity.class);
        SelQuActivity districts = pick(cities, city, SelQuActivity.class);
        if (district >= 0) {
            pick(districts, district, null);
        }
        // The district screen closes whether a district was tapped or the city had none.
        waitFor(districts::isFinishing);
        // Results go back innermost first, so each screen has its answer before it hands its own
        // back.
        OrderScreens.back(cities, districts);
        OrderScreens.back(provinces, cities);
        OrderScreens.back(form, provinces);
    }

    /** The contact list of my hotel. */
    static UCContactListActivity contacts(MyHotelActivity my) throws InterruptedException {
        // The list may be empty. Only its adapter is awaited.
        my.findViewById(R.id.myhotel_item_contact).performClick();
        UCContactListActivity list = next(my, UCContactListActivity.class);
        ListView rows = list.findViewById(android.R.id.list);
        waitFor(() -> rows.getAdapter() != null);
        return list;
    }

    /**
     * province, city and district are picker positions as in pickAddress. street is typed after
     * the picking.
     */
    static void addContact(UCContactListActivity list, String name, String phone, int province, int city,
            int district, String street) throws InterruptedException {
        list.findViewById(R.id.btn_add_contact).performClick();
        UCAddContactActivity add = next(list, UCAddContactActivity.class);
        text(add, R.id.et_contact_name, name);
        text(add, R.id.et_contact_phone, phone);
        pickAddress(add, province, city, district);
        text(add, R.id.et_contact_street, street);
        add.findViewById(R.id.btn_finish).performClick();
        waitFor(add::isFinishing);
        // Hands the add screen's result back so the list shows the new contact.
        OrderScreens.back(list, add);
    }

    /**
     * The adapter's item at the position, which must already be loaded.
     */
    static Contact row(UCContactListActivity list, int position) {
        return (Contact) ((ListView) list.findViewById(android.R.id.list)).getAdapter().getItem(position);
    }

    @Test
    public void changesThePasswordThenLogsInWithTheNewOne() throws InterruptedException {
        String phone = newPhone();
        MyHotelActivity my = loggedIn("pwd" + phone, "old-secret", phone);
        my.findViewById(R.id.btn_modifypwd).performClick();
        UCModifyPwdActivity modify = next(my, UCModifyPwdActivity.class);
        text(modify, R.id.et_oldpwd, "old-secret");
        text(modify, R.id.et_newpwd, "new-secret");
        text(modify, R.id.et_surepwd, "new-secret");
        modify.findViewById(R.id.btn_finish).performClick();
        waitFor(modify::isFinishing);

        // Drops the session so the next login has to use the new password.
        UserSession.clearUserData();
        MyHotelActivity again = Robolectric.buildActivity(MyHotelActivity.class).setup().get();
        login(again, "pwd" + phone, "new-secret");
        waitFor(() -> showsLoggedIn(again));
    }

    @Test
    public void changesThePhoneWithTheCodeSentToIt() throws InterruptedException {
        String phone = newPhone();
        String newPhone = "136" + phone.substring(3);
        MyHotelActivity my = loggedIn("phone" + phone, "secret", phone);
        my.findViewById(R.id.btn_modifyphone).performClick();
        UCModifyPhoneActivity modify = next(my, UCModifyPhoneActivity.class);
        modify.pwdInput.getEditText().setText("secret");
        modify.phoneInput.getEditText().setText(newPhone);
        modify.finishButton.performClick();
        UCModifyPhoneVerifyActivity verify = next(modify, UCModifyPhoneVerifyActivity.class);
        verify.codeInput.setText(UserServices.lastCode(newPhone));
        verify.finishButton.performClick();
        waitFor(verify::isFinishing);
        assertTrue(UserSession.isLoggedIn());
        assertEquals(newPhone, UserSession.getPhone());
    }

    @Test
    public void addsAPhoneToAnAccountWithoutOneThenLogsIn() throws InterruptedException {
        String phone = newPhone();
        // An account with an empty phone. Logging in sends it to the add-phone screen instead of
        // the logged-in page.
        knownUser("nophone" + phone, "secret", "");
        MyHotelActivity my = Robolectric.buildActivity(MyHotelActivity.class).setup().get();
        login(my, "nophone" + phone, "secret");
        UCAddphoneActivity add = next(my, UCAddphoneActivity.class);
        add.phoneInput.getEditText().setText(phone);
        add.finishButton.performClick();
        UCAddphoneInputVerifycodeActivity verify = next(add, UCAddphoneInputVerifycodeActivity.class);
        verify.verifyCodeInput.setText(UserServices.lastCode(phone));
        verify.finishButton.performClick();
        waitFor(verify::isFinishing);

        // The second login, with the phone now on the account, reaches the logged-in page.
        login(my, "nophone" + phone, "secret");
        waitFor(() -> showsLoggedIn(my));
        assertEquals(phone, UserSession.getPhone());
    }

    @Test
    public void addsAContactWithAnAddressPickedProvinceToCityToDistrict() throws InterruptedException {
        String phone = newPhone();
        UCContactListActivity list = contacts(loggedIn("adder" + phone, "secret", phone));
        addContact(list, "赵敏", "13811112222", 2, 0, 0, "中山路88号");
        // Positions 0, 0, 1 pick the city and district asserted below.
        addContact(list, "周芷若", "13833334444", 0, 0, 1, "建国路1号院");
        assertEquals(2, ((ListView) list.findViewById(android.R.id.list)).getAdapter().getCount());
        Contact second = row(list, 1);
        assertEquals("周芷若", second.name);
        assertEquals("北京市", second.addresses.get(0).cityName);
        assertEquals("朝阳区", second.addresses.get(0).districtName);
        assertEquals("建国路1号院", second.addresses.get(0).detail);
    }

    @Test
    public void editsAContact() throws InterruptedException {
        String phone = newPhone();
        UCContactListActivity list = contacts(loggedIn("editor" + phone, "secret", phone));
        addContact(list, "赵敏", "13811112222", 2, 0, 0, "中山路88号");
        UCModifyContactActivity modify = pick(list, 0, UCModifyContactActivity.class);
        text(modify, R.id.et_contact_name, "赵敏敏");
        text(modify, R.id.et_contact_street, "中山路99号");
        modify.findViewById(R.id.btn_finish).performClick();
        waitFor(modify::isFinishing);
        OrderScreens.back(list, modify);
        assertEquals("赵敏敏", row(list, 0).name);
        assertEquals("中山路99号", row(list, 0).addresses.get(0).detail);
        // Editing the name and street keeps the district picked when the contact was added.
        assertEquals("荔湾区", row(list, 0).addresses.get(0).districtName);
    }

    @Test
    public void deletesAContact() throws InterruptedException {
        String phone = newPhone();
        UCContactListActivity list = contacts(loggedIn("deleter" + phone, "secret", phone));
        addContact(list, "赵敏", "13811112222", 2, 0, 0, "中山路88号");
        addContact(list, "周芷若", "13833334444", 0, 0, 1, "建国路1号院");
        ListView rows = list.findViewById(android.R.id.list);
        // Calls the long-click listener directly, on the second row. The confirm's positive button
        // deletes it.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
        OrderScreens.press(android.R.id.button1);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("赵敏", row(list, 0).name);
    }
}
