package com.vallalia.hotel;

import static com.vallalia.hotel.AccountTest.contacts;
import static com.vallalia.hotel.AccountTest.loggedIn;
import static com.vallalia.hotel.AccountTest.pickAddress;
import static com.vallalia.hotel.AccountTest.text;
import static com.vallalia.hotel.TestWait.waitFor;
import static com.vallalia.hotel.OrderScreens.PHONE;
import static com.vallalia.hotel.OrderScreens.USER;
import static com.vallalia.hotel.OrderScreens.order;
import static com.vallalia.hotel.OrderScreens.press;
import static com.vallalia.hotel.OrderScreens.signIn;
import static com.vallalia.hotel.SignInTest.dialogMessage;
import static com.vallalia.hotel.SignInTest.knownUser;
import static com.vallalia.hotel.SignInTest.newPhone;
import static com.vallalia.hotel.SignInTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallalia.hotel.model.param.uc.UCAddContactParam$Address;
import com.vallalia.hotel.utils.login.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.UserServices;

/**
 * The rules the account rests on: the current and new password checks, a phone taken from the
 * account that holds it and a wrong code, the contact's name and phone checks, the address picker
 * ending where a place has no further level, and the balance account opened with a payment
 * password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /**
     * Runs after every test so screens, dialogs and the session of one test cannot leak into the
     * next.
     */
    @After
    public void clear() {
        OrderScreens.clear();
    }

    /**
     * Taps finish, waits for the dialog the screen raises, and returns its message. The dialog is
     * dismissed so the screen is in front again for the next input.
     */
    static String finishWith(android.app.Activity screen) throws InterruptedException {
        screen.findViewById(R.id.btn_finish).performClick();
        waitFor(() -> dialogMessage() != null);
        String message = dialogMessage();
        ShadowDialog.getLatestDialog().dismiss();
        return message;
    }

    @Test
    public void refusesAWrongCurrentPasswordAndBadNewOnes() throws InterruptedException {
        String phone = newPhone();
        MyHotelActivity my = loggedIn("rules" + phone, "old-secret", phone);
        my.findViewById(R.id.btn_modifypwd).performClick();
        UCModifyPwdActivity modify = next(my, UCModifyPwdActivity.class);
        text(modify, R.id.et_oldpwd, "old-secret");
        text(modify, R.id.et_newpwd, "short");
        text(modify, R.id.et_surepwd, "short");
        // "short" breaks the rule for a new password even though both fields agree.
        assertEquals(modify.getString(R.string.uc_pwd_error), finishWith(modify));
        text(modify, R.id.et_newpwd, "new-secret");
        text(modify, R.id.et_surepwd, "new-secrets");
        // The lengths now pass, but the confirmation differs by one letter.
        assertEquals(modify.getString(R.string.uc_pwd_notequal), finishWith(modify));
        // New and confirmation agree from here on, so the wrong current password is the only fault
        // left.
        text(modify, R.id.et_oldpwd, "not-mine");
        text(modify, R.id.et_surepwd, "new-secret");
        assertEquals("当前密码错误", finishWith(modify));
        // A refusal leaves the screen open for another try.
        assertFalse(modify.isFinishing());
    }

    @Test
    public void aPhoneHeldByAnotherAccountIsTakenAfterConfirmingAndAWrongCodeRefused()
            throws InterruptedException {
        String phone = newPhone();
        // A second number of the same length that differs only in its first three digits, so it is
        // unique to this test as the first is.
        String held = "137" + phone.substring(3);
        JSONObject holder = knownUser("holder" + phone, "secret", held);
        MyHotelActivity my = loggedIn("taker" + phone, "secret", phone);
        my.findViewById(R.id.btn_modifyphone).performClick();
        UCModifyPhoneActivity modify = next(my, UCModifyPhoneActivity.class);
        modify.pwdInput.getEditText().setText("secret");
        modify.phoneInput.getEditText().setText(held);
        modify.finishButton.performClick();
        // Taking a phone that another account holds first asks for confirmation. button1 is the
        // dialog's positive button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        press(android.R.id.button1);
        UCModifyPhoneVerifyActivity verify = next(modify, UCModifyPhoneVerifyActivity.class);
        String code = UserServices.lastCode(held);
        // Sends a code sure to differ from the one sent: 654321 when the real code is 123456, else
        // 123456.
        verify.codeInput.setText(code.equals("123456") ? "654321" : "123456");
        verify.finishButton.performClick();
        waitFor(() -> "验证码错误".equals(dialogMessage()));
        // A wrong code must leave the phone with the account that holds it.
        assertEquals(held, holder.getString("phone"));

        ShadowDialog.getLatestDialog().dismiss();
        verify.findViewById(R.id.uc_verifyagain_btn).performClick();
        // Waits until a fresh code replaces the first one, so the old code is not the one sent
        // back.
        waitFor(() -> !code.equals(UserServices.lastCode(held)));
        verify.codeInput.setText(UserServices.lastCode(held));
        verify.finishButton.performClick();
        waitFor(verify::isFinishing);
        assertEquals(held, UserSession.getPhone());
        // The phone moves rather than being shared: the holder is left with an empty one.
        assertEquals("", holder.getString("phone"));
    }

    @Test
    public void aContactNeedsANameAndARightPhone() throws InterruptedException {
        String phone = newPhone();
        UCContactListActivity list = contacts(loggedIn("namer" + phone, "secret", phone));
        AccountTest.addContact(list, "赵敏", "13811112222", 2, 0, 0, "中山路88号");
        UCModifyContactActivity modify = AccountTest.pick(list, 0, UCModifyContactActivity.class);
        // A lone space counts as no name at all.
        text(modify, R.id.et_contact_name, " ");
        assertEquals("请输入联系人姓名", finishWith(modify));
        text(modify, R.id.et_contact_name, "赵敏敏");
        // Ten digits, one short of a phone number.
        text(modify, R.id.et_contact_phone, "1381111222");
        assertEquals(modify.getString(R.string.phone_error), finishWith(modify));
        assertFalse(modify.isFinishing());
        // Refused edits are not saved, so the row keeps its first name.
        assertEquals("赵敏", AccountTest.row(list, 0).name);
    }

    @Test
    public void thePickerEndsAtACityWithoutDistricts() throws InterruptedException {
        String phone = newPhone();
        UCContactListActivity list = contacts(loggedIn("picker" + phone, "secret", phone));
        list.findViewById(R.id.btn_add_contact).performClick();
        UCAddContactActivity add = next(list, UCAddContactActivity.class);
        // -1 taps no district. The district screen must close by itself, because the picked city
        // has no further level. The field then shows province/city only.
        pickAddress(add, 2, 1, -1);
        assertEquals("广东/深圳市", ((TextView) add.findViewById(R.id.city_tv)).getText().toString());
    }

    @Test
    public void aFailedDistrictLoadKeepsThePickedPlaceShown() throws InterruptedException {
        UCAddContactParam$Address address = new UCAddContactParam$Address();
        address.province = "110000";
        address.provinceName = "北京";
        address.city = "110100";
        address.cityName = "北京市";
        Bundle bundle = new Bundle();
        bundle.putSerializable("qAddress", address);
        // Opened straight on the district list with Beijing already picked, which loads two
        // districts.
        SelQuActivity districts = Robolectric.buildActivity(SelQuActivity.class,
                new android.content.Intent().putExtras(bundle)).setup().get();
        android.widget.ListView list = districts.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // A failed reload puts its retry in place of the list, under the picked place.
        districts.onNetError(null, 0);
        assertTrue(districts.findViewById(R.id.address_city).isShown());
        assertFalse(list.isShown());
        assertNotNull(OrderScreens.withText(districts.getWindow().getDecorView(),
                districts.getString(R.string.retry)));
    }

    @Test
    public void theBalanceAccountShowsTheCashbackOnceOpenedWithAPaymentPassword() throws InterruptedException {
        signIn(null);
        // Only the cashback amount of this order matters here. It is shown as "60" once the
        // account is open.
        JSONObject stayed = order("H9501", USER, PHONE, "beijing_city_101", "京华花园酒店", -4, 2, 1, 0, "booked", 6);
        JSONObject cashback = new JSONObject();
        cashback.put("amount", 60);
        stayed.put("cashback", cashback);
        HotelOrderDetailActivity detail = CashbackRulesTest.detailOf("H9501");
        detail.findViewById(R.id.order_cashback_btn).performClick();
        // With no payment password yet, the cashback button first asks for one.
        waitFor(() -> OrderScreens.dialogText().contains(detail.getString(R.string.pay_password_tips)));
        press(android.R.id.button1);
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        TTSPaymentBalancePswCreateActivity create = OrderScreens.next(detail, TTSPaymentBalancePswCreateActivity.class);
        String before = UserServices.lastCode(PHONE);
        create.findViewById(R.id.btn_get_verify_code).performClick();
        // before may be null when no code was sent yet. The wait is for a new code either way.
        waitFor(() -> UserServices.lastCode(PHONE) != null && !UserServices.lastCode(PHONE).equals(before));
        text(create, R.id.et_verify_code, UserServices.lastCode(PHONE));
        text(create, R.id.et_cert_num, "11010519491231002X");
        // Four digits, refused below: the payment password must be six digits.
        text(create, R.id.et_password, "2468");
        text(create, R.id.et_confirm_password, "2468");
        create.findViewById(R.id.cb).performClick();
        create.findViewById(R.id.btn_create).performClick();
        waitFor(() -> "交易密码须为6位数字".equals(dialogMessage()));
        // The refused attempt stores nothing on the signed-in user, the first in the users list.
        assertNull(Backend.get().list("users").get(0).get("payPassword"));
        text(create, R.id.et_password, "246810");
        text(create, R.id.et_confirm_password, "246810");
        create.findViewById(R.id.btn_create).performClick();
        waitFor(create::isFinishing);

        detail.findViewById(R.id.order_cashback_btn).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        UCBalanceAccountActivity account = OrderScreens.next(detail, UCBalanceAccountActivity.class);
        assertEquals(USER, ((TextView) account.findViewById(R.id.tv_account)).getText().toString());
        assertEquals("60", ((TextView) account.findViewById(R.id.tv_balance)).getText().toString());
        // Once the account is opened, its activation row is hidden.
        assertEquals(View.GONE, account.findViewById(R.id.ll_active).getVisibility());
    }
}
