/*
 * Drives the hotel order-fill form. onCreate restores saved selections, and onActivityCreated
 * takes preBookResult and bookParam from the hosting HotelOrderFillActivity. It then shows or
 * hides each contact, guest and requirement field from the inputInfo flags and prefills the fields
 * from AppCache and the restored InputData. refreshOrderInfo resizes the guest rows, works out the
 * guarantee amount and rule, copies the price fields into the shared bookParam and calls
 * activity.updatePriceInfo. Taps open choice dialogs or start requests, whose answers return
 * through onMsgSearchComplete and onActivityResult. validateForm checks every field and writes it
 * into bookParam, and it needs onActivityCreated to have run first.
 */
package com.vallalia.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.model.HotelCustomer;
import com.vallalia.hotel.model.param.HotelBookParam;
import com.vallalia.hotel.model.param.HotelBookParam$GuestInfo;
import com.vallalia.hotel.model.param.HotelMVouchParam;
import com.vallalia.hotel.model.param.uc.PassengerListParam;
import com.vallalia.hotel.model.param.uc.UCContactListParam;
import com.vallalia.hotel.model.response.BStatus.QAction;
import com.vallalia.hotel.model.response.BookVouchInfo;
import com.vallalia.hotel.model.response.BookVouchInfo.VouchRule;
import com.vallalia.hotel.model.response.HotelPreBookResult;
import com.vallalia.hotel.model.response.HotelPreBookResult.BedType;
import com.vallalia.hotel.model.response.HotelPreBookResult.InputInfo;
import com.vallalia.hotel.model.response.HotelPreBookResult.PriceInfo;
import com.vallalia.hotel.model.response.HotelPriceCheckResult;
import com.vallalia.hotel.model.response.HotelPriceCheckResult.HotelPriceCheckData;
import com.vallalia.hotel.model.response.Table;
import com.vallalia.hotel.model.response.uc.ContactListResult;
import com.vallalia.hotel.model.response.uc.ContactListResult.Contact;
import com.vallalia.hotel.model.response.uc.Passenger;
import com.vallalia.hotel.model.response.uc.PassengerListResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.AppCache;
import com.vallalia.hotel.utils.ContactInputHelper;
import com.vallalia.hotel.utils.InputValidator;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.vallalia.hotel.utils.login.AlertDialogBuilder;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.dlg.DialogBuilder;
import com.vallalia.hotel.view.HotelCustomerInputView;
import com.vallalia.hotel.view.HotelEnContactView;
import com.vallalia.hotel.view.OnOffButton;

import java.util.ArrayList;
import java.util.regex.Pattern;

import qunar.lego.compat.BitmapHelper;

public class HotelOrderFillFragment extends BaseFragment {

    @InjectView(viewId = R.id.ll_contact_name_en)
    private LinearLayout contactNameEnLayout;
    @InjectView(viewId = R.id.ll_contact_email)
    private View contactEmailLayout;
    @InjectView(viewId = R.id.tv_contact_email_tips)
    private TextView contactEmailTips;
    @InjectView(viewId = R.id.et_contact_email)
    private EditText contactEmailInput;
    @InjectView(viewId = R.id.iv_contact_email_help)
    private ImageView contactEmailHelp;
    @InjectView(viewId = R.id.btn_other_help)
    private Button otherHelpButton;
    @InjectView(viewId = R.id.ll_booking_email)
    private View bookingEmailLayout;
    @InjectView(viewId = R.id.oo_btn1)
    private OnOffButton bookingEmailSwitch;
    @InjectView(viewId = R.id.tv_booking_email_tips)
    TextView bookingEmailTips;
    @InjectView(viewId = R.id.tv_phone_title)
    private TextView phoneTitle;
    @InjectView(viewId = R.id.tv_phone_zw)
    private TextView phonePlaceholder;
    @InjectView(viewId = R.id.ll_contact_country)
    private View contactCountryLayout;
    @InjectView(viewId = R.id.tv_contact_country)
    TextView contactCountryText;
    @InjectView(viewId = R.id.ll_contact_city)
    private View contactCityLayout;
    @InjectView(viewId = R.id.et_contact_city)
    private EditText contactCityInput;
    @InjectView(viewId = R.id.ll_contact_street)
    private View contactStreetLayout;
    @InjectView(viewId = R.id.et_contact_street)
    private EditText contactStreetInput;
    @InjectView(viewId = R.id.ll_contact_zipcode)
    private View contactZipCodeLayout;
    @InjectView(viewId = R.id.et_contact_zipcode)
    private EditText contactZipCodeInput;
    @InjectView(viewId = R.id.tv_room_num_title)
    private TextView roomNumTitle;
    @InjectView(viewId = R.id.tv_room_num_zw)
    private TextView roomNumPlaceholder;
    /**
     * Set in onActivityCreated. refreshOrderInfo writes activity.confirmFlag and calls
     * activity.updatePriceInfo through it, so it must be set before any refresh.
     */
    private HotelOrderFillActivity activity;
    @InjectView(viewId = R.id.ll_room_num)
    private View roomNumLayout;
    @InjectView(viewId = R.id.tv_room_num)
    private TextView roomNumText;
    @InjectView(viewId = R.id.ll_checkin_time)
    private View checkinTimeLayout;
    @InjectView(viewId = R.id.tv_checkin_time)
    private TextView checkinTimeText;
    @InjectView(viewId = R.id.ll_vouch)
    private View vouchLayout;
    @InjectView(viewId = R.id.tv_vouch_money)
    private TextView vouchMoneyText;
    @InjectView(viewId = R.id.tv_vouch_rule)
    private TextView vouchRuleText;
    @InjectView(viewId = R.id.iv_unfold_vouch_tip)
    private ImageView vouchUnfoldIcon;
    @InjectView(viewId = R.id.iv_customer_en_help)
    private ImageView customerEnHelp;
    @InjectView(viewId = R.id.select_customer)
    private View selectCustomerButton;
    @InjectView(viewId = R.id.tx_customer_tip)
    private TextView customerTipText;
    @InjectView(viewId = R.id.ll_customers)
    private LinearLayout customersLayout;
    @InjectView(viewId = R.id.ll_bed_type)
    private View bedTypeLayout;
    @InjectView(viewId = R.id.tv_bed_type)
    TextView bedTypeText;
    @InjectView(viewId = R.id.et_other_claim)
    private EditText otherClaimInput;
    @InjectView(viewId = R.id.ll_other_claim)
    private LinearLayout otherClaimLayout;
    @InjectView(viewId = R.id.tv_other_claim)
    private TextView otherClaimText;
    @InjectView(viewId = R.id.et_contact_name)
    private EditText contactNameInput;
    @InjectView(viewId = R.id.et_contact_phone)
    private EditText contactPhoneInput;
    @InjectView(viewId = R.id.btn_add_contact)
    private Button addContactButton;
    @InjectView(viewId = R.id.ll_contact_idcard)
    private View contactIdCardLayout;
    @InjectView(viewId = R.id.et_contact_idcard)
    private EditText contactIdCardInput;
    @InjectView(viewId = R.id.tv_other_claim_tips)
    private TextView otherClaimTips;
    @InjectView(viewId = R.id.ll_contact_name_zh)
    private LinearLayout contactNameZhLayout;
    /**
     * Taken from preBookResult.data. It may be null, and most readers check for that before using
     * its flags.
     */
    InputInfo inputInfo;
    private HotelBookParam bookParam;
    HotelPreBookResult preBookResult;
    /**
     * Lets only ASCII letters, digits, space and the punctuation listed here into a field. It is
     * used for the free-text other requirement when English is required.
     */
    final InputFilter fullDigitsFilter = DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ ,.-()#");
    /**
     * Lets only ASCII letters and space into a field. It is used for contact and guest names when
     * English names are required.
     */
    final InputFilter letterFilter = DigitsKeyListener.getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ ");
    private ContactListResult contactListResult;
    /**
     * Restored from myBundle in onCreate. onSaveInstanceState reuses and overwrites this same
     * object, or creates one when it is null.
     */
    private HotelOrderFillFragment$InputData inputData;
    /**
     * One GuestInfo per booked room. In normal mode refreshOrderInfo keeps its size equal to
     * selectedPrice.bookNum, while in children mode the room picker result sets it.
     */
    private ArrayList<HotelBookParam$GuestInfo> guestInfos;
    PriceInfo selectedPrice;
    /**
     * Room-count labels in the same order as preBookResult.data.priceInfos, so a dialog index maps
     * straight back to a priceInfos entry.
     */
    private String[] priceOptions = null;
    Table selectedArriveTime;
    Table selectedContactCountry;
    BedType selectedBedType;
    /**
     * Supplies the totals and the guarantee money in children mode. It is created from
     * selectedPrice when the room picker has not returned one.
     */
    private HotelPriceCheckResult priceCheckResult;
    /**
     * Starts true unless a saved state says otherwise, and it is saved in onSaveInstanceState.
     * While it is true, the next refreshOrderInfo that reaches a guarantee request sends
     * HOTEL_MVOUCH, and clearing it stops later refreshes from sending it again.
     */
    private boolean firstVouch;
    /**
     * Local customer list returned by the customer picker (request 5). handlePassengerList reuses
     * it to mark names already typed in the guest rows.
     */
    private ArrayList<HotelCustomer> customers;
    /**
     * Rule picked by the last refreshOrderInfo, or null. It feeds the rule text on screen and the
     * vouch fields of bookParam.
     */
    private VouchRule vouchRule;
    boolean[] otherClaimSelected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_hotel_order_fill_area, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // myBundle holds the saved state; isFirstVouch defaults to true, so a fresh fragment may
        // send one guarantee request.
        contactListResult = (ContactListResult) myBundle.getSerializable("ContactListResult");
        firstVouch = myBundle.getBoolean("isFirstVouch", true);
        inputData = (HotelOrderFillFragment$InputData) myBundle.getSerializable(HotelOrderFillFragment$InputData.TAG);
        // Without saved input every selection stays null, and onActivityCreated then fills in
        // defaults from preBookResult.
        if (inputData != null) {
            guestInfos = inputData.guestInfos;
            priceCheckResult = inputData.priceCheckResult;

            selectedPrice = inputData.priceInfo;
            selectedArriveTime = inputData.arriveTime;
            selectedContactCountry = inputData.contactCountry;
            selectedBedType = inputData.bedType;
            otherClaimSelected = inputData.otherClaimSelected;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Everything below reads preBookResult.data and bookParam from the host activity, so the
        // fragment only works inside HotelOrderFillActivity.
        activity = (HotelOrderFillActivity) getContext();
        preBookResult = activity.preBookResult;
        bookParam = activity.bookParam;
        inputInfo = preBookResult.data.inputInfo;
        // Each tappable view gets a listener built from this fragment. The view itself is then
        // matched in the branches of onClick.
        roomNumLayout.setOnClickListener(new ActivityClickListener(this));
        checkinTimeLayout.setOnClickListener(new ActivityClickListener(this));
        vouchLayout.setOnClickListener(new ActivityClickListener(this));
        vouchRuleText.setOnClickListener(new ActivityClickListener(this));
        vouchUnfoldIcon.setOnClickListener(new ActivityClickListener(this));
        bedTypeLayout.setOnClickListener(new ActivityClickListener(this));
        addContactButton.setOnClickListener(new ActivityClickListener(this));
        contactEmailHelp.setOnClickListener(new ActivityClickListener(this));
        otherHelpButton.setOnClickListener(new ActivityClickListener(this));
        contactCountryLayout.setOnClickListener(new ActivityClickListener(this));
        selectCustomerButton.setOnClickListener(new ActivityClickListener(this));
        customerEnHelp.setOnClickListener(new ActivityClickListener(this));

        // When English guest names are required, the saved-passenger picker is hidden. The name
        // tip and its help icon appear only if the server sent non-empty guestNameTips.
        if (preBookResult.data.inputInfo != null && preBookResult.data.inputInfo.needEnglishGuestName) {
            if (preBookResult != null && preBookResult.data != null && !TextUtils.isEmpty(preBookResult.data.guestNameTips)) {
                customerTipText.setText(preBookResult.data.guestNameTips);
                customerTipText.setVisibility(View.VISIBLE);
                customerEnHelp.setVisibility(View.VISIBLE);
            } else {
                customerEnHelp.setVisibility(View.GONE);
                customerTipText.setVisibility(View.GONE);
            }
            selectCustomerButton.setVisibility(View.GONE);
        } else {
            selectCustomerButton.setVisibility(View.VISIBLE);
            customerTipText.setVisibility(View.GONE);
            customerEnHelp.setVisibility(View.GONE);
        }

        // Defaults to the first price option unless one was restored. Labels are the bookNum of
        // each option, so priceInfos with bookNum 1, 2 and 3 give the labels "1", "2" and "3".
        if (!QArrays.isEmpty(preBookResult.data.priceInfos)) {
            if (selectedPrice == null) {
                selectedPrice = preBookResult.data.priceInfos
                        .get(0);
            }
            priceOptions = new String[preBookResult.data.priceInfos
                    .size()];
            for (int i = 0; i < preBookResult.data.priceInfos
                    .size(); i++) {
                priceOptions[i] = String
                        .valueOf(preBookResult.data.priceInfos
                                .get(i).bookNum);
            }
        }
        // defaultKey is used here as a list index into arriveTimes.times, not as a key lookup.
        if (selectedArriveTime == null && !QArrays.isEmpty(preBookResult.data.arriveTimes.times)) {
            selectedArriveTime = preBookResult.data.arriveTimes.times.get(preBookResult.data.arriveTimes.defaultKey);
        }
        // Runs before the name prefill below, because refreshOrderInfo creates the guest rows
        // whose first row is filled next.
        refreshOrderInfo();

        // The bed-type row appears only when the server offers options. It defaults to the first
        // option and shows its key.
        if (!QArrays.isEmpty(preBookResult.data.bedTypeOpts)) {
            bedTypeLayout.setVisibility(View.VISIBLE);
            if (selectedBedType == null) {
                selectedBedType = preBookResult.data.bedTypeOpts.get(0);
            }
            bedTypeText.setText(selectedBedType.key);
        } else {
            bedTypeLayout.setVisibility(View.GONE);
        }

        // needIdCard selects which pair of cached name and phone keys prefills the contact; only
        // that mode also restores a cached ID card.
        if (preBookResult.data.needIdCard) {
            contactIdCardLayout.setVisibility(View.VISIBLE);
            fillContactName(AppCache.getString("7_uname", ""));
            contactPhoneInput.setText(AppCache.getString("7_phone", ""));
            contactIdCardInput.setText(AppCache.getString("idCard", ""));
        } else {
            contactIdCardLayout.setVisibility(View.GONE);
            fillContactName(AppCache.getString("ppb_uname", ""));
            contactPhoneInput.setText(AppCache.getString("ppb_phone", ""));
        }

        // Copies the contact name into the first guest row only when that row is still empty, so a
        // typed guest name is kept.
        if (customersLayout.getChildCount() > 0 && customersLayout.getChildAt(0) instanceof HotelCustomerInputView) {
            HotelCustomerInputView customerInputView = (HotelCustomerInputView) customersLayout.getChildAt(0);
            if (TextUtils.isEmpty(customerInputView.getCustomerName())) {
                customerInputView.setCustomerName(getContactName());
            }
        }

        if (inputInfo != null) {
            // The tip text and its help button share one condition, so both are hidden when
            // otherRequireTips is empty.
            otherClaimTips.setVisibility(TextUtils.isEmpty(inputInfo.otherRequireTips) ? View.GONE : View.VISIBLE);
            otherClaimTips.setText(inputInfo.otherRequireTips);
            otherHelpButton.setVisibility(TextUtils.isEmpty(inputInfo.otherRequireTips) ? View.GONE : View.VISIBLE);
            LinearLayout otherEdParent = (LinearLayout) otherClaimInput.getParent();
            if (!inputInfo.needOtherRequire) {
                otherClaimLayout.setVisibility(View.GONE);
            } else {

                otherClaimLayout.setVisibility(View.VISIBLE);
                // With no preset options the requirement is free text. Otherwise a read-only text
                // opens a multi-choice dialog, and the edit box is hidden.
                if (QArrays.isArrayEmpty(inputInfo.otherRequireOpts)) {
                    otherClaimInput.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(inputInfo.defaultOtherRequire)) {
                        otherClaimInput.setHint(inputInfo.defaultOtherRequire);
                    }
                    if (inputInfo.needEnglishOtherRequire) {
                        // The 200-character cap and the character filter are appended, not
                        // replaced, so filters already on the field stay in force.
                        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(200);
                        addFilters(otherClaimInput, fullDigitsFilter, lengthFilter);
                    }
                    otherClaimText.setVisibility(View.GONE);
                } else {
                    // A restored selection is kept. Otherwise every option starts unchecked, with
                    // one flag per option.
                    if (otherClaimSelected == null) {
                        otherClaimSelected = new boolean[inputInfo.otherRequireOpts.length];
                    }
                    otherClaimInput.setVisibility(View.GONE);
                    // The parent takes its pressed state from its children and becomes clickable,
                    // so taps on the whole row also reach onClick.
                    otherEdParent.addStatesFromChildren();
                    otherEdParent.setBackgroundResource(R.drawable.selector_round_body_bg);
                    otherEdParent.setClickable(true);
                    otherClaimText.setVisibility(View.VISIBLE);
                    otherClaimText.setOnClickListener(new ActivityClickListener(this));
                    otherEdParent.setOnClickListener(new ActivityClickListener(this));
                    if (!TextUtils.isEmpty(inputInfo.defaultOtherRequire)) {
                        otherClaimText.setHint(inputInfo.defaultOtherRequire);
                    }
                    updateOtherClaimText(otherClaimSelected);
                }
            }

            // Contact names are capped at 28 characters in both the single-field and the two-field
            // layout.
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(28);
            // In two-name mode a HotelEnContactView is added as child 0 of contactNameEnLayout.
            // fillContactName, getContactName and validateForm all read that child.
            if (inputInfo.needTwoContactNameInput) {
                contactNameZhLayout.setVisibility(View.GONE);
                contactNameEnLayout.setVisibility(View.VISIBLE);
                HotelEnContactView enContactView = new HotelEnContactView(getContext(), inputInfo.contactNameTips);
                if (inputInfo.needEnglishContactName) {
                    enContactView.addFilters(letterFilter, lengthFilter);
                } else {
                    enContactView.addFilters(lengthFilter);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                contactNameEnLayout.addView(enContactView, lp);
            } else {
                if (inputInfo.needEnglishContactName) {
                    addFilters(contactNameInput, letterFilter, lengthFilter);
                }
            }
            // The need* fields use one scheme here and in validateForm: 1 shows an optional field,
            // 2 shows a required one, and any other value hides it. For email only the value 2
            // makes an empty field an error.
            if (inputInfo.needContactEmail == 1 || inputInfo.needContactEmail == 2) {
                contactEmailLayout.setVisibility(View.VISIBLE);
                contactEmailTips.setText(inputInfo.contactEmailTips);
                contactEmailTips.setVisibility(TextUtils.isEmpty(inputInfo.contactEmailTips) ? View.GONE : View.VISIBLE);
                contactEmailHelp.setVisibility(TextUtils.isEmpty(inputInfo.contactEmailTips) ? View.GONE : View.VISIBLE);
            } else {
                contactEmailLayout.setVisibility(View.GONE);
            }

            if (inputInfo.needBookingEmail) {
                bookingEmailLayout.setVisibility(View.VISIBLE);
                bookingEmailTips.setText(inputInfo.bookingEmailTitle);
                bookingEmailSwitch.setOnCheckedChangeListener(new OrderFillBookingEmailToggle(this));
                // The switch takes its last cached state, defaulting to on. onSaveInstanceState
                // and validateForm write that state back to the cache.
                bookingEmailSwitch.setChecked(AppCache.getBoolean("needBookingEmail", true));
            } else {
                bookingEmailLayout.setVisibility(View.GONE);
            }

            if (inputInfo.needContactCountry == 1) {
                contactCountryLayout.setVisibility(View.VISIBLE);
                contactCountryText.setHint(R.string.select_fill);
            } else if (inputInfo.needContactCountry == 2) {
                contactCountryLayout.setVisibility(View.VISIBLE);
                contactCountryText.setHint(R.string.select_tx_must);
            } else {
                contactCountryLayout.setVisibility(View.GONE);
            }
            // A restored or cached country is shown even when the country row is hidden.
            if (selectedContactCountry != null) {
                contactCountryText.setText(selectedContactCountry.key);
            }

            if (inputInfo.needContactCity == 1) {
                contactCityLayout.setVisibility(View.VISIBLE);
                contactCityInput.setHint(R.string.select_fill);
            } else if (inputInfo.needContactCity == 2) {
                contactCityLayout.setVisibility(View.VISIBLE);
                contactCityInput.setHint(R.string.must_fill);
            } else {
                contactCityLayout.setVisibility(View.GONE);
            }

            if (inputInfo.needContactAddress == 1) {
                contactStreetLayout.setVisibility(View.VISIBLE);
                contactStreetInput.setHint(R.string.select_fill);
            } else if (inputInfo.needContactAddress == 2) {
                contactStreetLayout.setVisibility(View.VISIBLE);
                contactStreetInput.setHint(R.string.must_fill);
            } else {
                contactStreetLayout.setVisibility(View.GONE);
            }

            if (inputInfo.needContactZipCode == 1) {
                contactZipCodeLayout.setVisibility(View.VISIBLE);
                contactZipCodeInput.setHint(R.string.select_fill);
            } else if (inputInfo.needContactZipCode == 2) {
                contactZipCodeLayout.setVisibility(View.VISIBLE);
                contactZipCodeInput.setHint(R.string.must_fill);
            } else {
                contactZipCodeLayout.setVisibility(View.GONE);
            }

            // Type 1 numbers are later checked only for a length of 7 to 20. Any other type is
            // capped at 11 characters here and must also pass InputValidator.isValidPhone in
            // validateForm.
            if (inputInfo.contactPhoneType == 1) {
                phoneTitle.setText(R.string.tel_no);
                phonePlaceholder.setText("占1");
                contactPhoneInput.setHint("请输入有效电话号码");
            } else {
                phoneTitle.setText(R.string.phone);
                phonePlaceholder.setText("占位符1");
                contactPhoneInput.setHint(R.string.hint_contact_phone);
                addFilters(contactPhoneInput, new InputFilter.LengthFilter(11));
            }
        }

        // Prefill the contact fields from the values cached under the contact keys
        if (ContactInputHelper.needsTwoContactNames(preBookResult)) {
            // This block runs after the needIdCard prefill and overwrites it with the values
            // stored under the contact keys. The restored InputData below overrides both where it
            // is non-empty.
            String nameKey = ContactInputHelper.buildContactKey(ContactInputHelper.needsEnglishContactName(preBookResult), "name");
            String idcardKey = ContactInputHelper.buildContactKey(false, "idcard");
            String phoneKey = ContactInputHelper.buildContactKey(false, "phone");
            String emailKey = ContactInputHelper.buildContactKey(false, "email");
            String countryCodeKey = ContactInputHelper.buildContactKey(false, "country_key");
            String countryKey = ContactInputHelper.buildContactKey(false, "country_value");
            String cityKey = ContactInputHelper.buildContactKey(false, "city");
            String addressKey = ContactInputHelper.buildContactKey(false, "address");
            String zipCodeKey = ContactInputHelper.buildContactKey(false, "zipcode");
            String name = AppCache.getString(nameKey, "");
            String idCard = AppCache.getString(idcardKey, "");
            String phone = AppCache.getString(phoneKey, "");
            String email = AppCache.getString(emailKey, "");
            // When nothing is cached, the country key falls back to a fixed default string and the
            // value to an empty string.
            String countryCode = AppCache.getString(countryCodeKey, "中国");
            String countryName = AppCache.getString(countryKey, "");
            String places = AppCache.getString(cityKey, "");
            String address = AppCache.getString(addressKey, "");
            String zipCode = AppCache.getString(zipCodeKey, "");
            fillContactName(name);
            contactPhoneInput.setText(phone);
            contactEmailInput.setText(email);
            contactIdCardInput.setText(idCard);
            // The cached key and value are used as they are, unless contactCountryList holds an
            // entry with the same key. That list entry then replaces them, so
            // selectedContactCountry carries the server's value.
            Table cachedCountry = new Table();
            cachedCountry.key = countryCode;
            cachedCountry.value = countryName;
            Table matchedCountry = cachedCountry;
            if (inputInfo != null && !QArrays.isEmpty(inputInfo.contactCountryList)) {
                for (int i = 0; i < inputInfo.contactCountryList.size(); i++) {
                    Table country = inputInfo.contactCountryList.get(i);
                    if (cachedCountry.key != null && country != null && cachedCountry.key.equals(country.key)) {
                        matchedCountry = country;
                        break;
                    }
                }
            }
            contactCountryText.setText(matchedCountry.key);
            selectedContactCountry = matchedCountry;
            contactCityInput.setText(places);
            contactStreetInput.setText(address);
            contactZipCodeInput.setText(zipCode);
        }

        // Restored text wins only where it is non-empty, so an empty saved field does not wipe a
        // cached prefill.
        if (inputData != null) {
            if (!TextUtils.isEmpty(inputData.contactName)) {
                fillContactName(inputData.contactName);
            }
            if (!TextUtils.isEmpty(inputData.idCard)) {
                contactIdCardInput.setText(inputData.idCard);
            }
            if (!TextUtils.isEmpty(inputData.otherRequireEt)) {
                otherClaimInput.setText(inputData.otherRequireEt);
            }
            if (!TextUtils.isEmpty(inputData.contactEmail)) {
                contactEmailInput.setText(inputData.contactEmail);
            }
            if (!TextUtils.isEmpty(inputData.contactCity)) {
                contactCityInput.setText(inputData.contactCity);
            }
            if (!TextUtils.isEmpty(inputData.contactAddress)) {
                contactStreetInput.setText(inputData.contactAddress);
            }
            if (!TextUtils.isEmpty(inputData.contactZipCode)) {
                contactZipCodeInput.setText(inputData.contactZipCode);
            }
            if (!TextUtils.isEmpty(inputData.contactPhone)) {
                contactPhoneInput.setText(inputData.contactPhone);
            }
        }

        // Restores guest names row by row, taking only the first adult name of each room. It stops
        // at whichever is shorter, the saved list or the rows refreshOrderInfo built.
        if (!QArrays.isEmpty(guestInfos)) {
            for (int i = 0; i < guestInfos.size() && i < customersLayout.getChildCount(); i++) {
                if (!QArrays.isArrayEmpty(guestInfos.get(i).adultNames) && !TextUtils.isEmpty(guestInfos.get(i).adultNames[0])) {
                    HotelCustomerInputView customerInputView = (HotelCustomerInputView) customersLayout.getChildAt(i);
                    customerInputView.setCustomerName(guestInfos.get(i).adultNames[0]);
                }
            }
        }
    }

    private void fillContactName(String contactName) {
        // In two-name mode the whole name goes to the first HotelEnContactView, and nothing is
        // filled when that view is absent.
        StringBuffer nameBuf = new StringBuffer(contactName);
        if (inputInfo != null && inputInfo.needTwoContactNameInput) {
            HotelEnContactView enContactView = (HotelEnContactView) contactNameEnLayout.getChildAt(0);
            if (enContactView != null) {
                enContactView.setCustomerName(nameBuf.toString());
            }
        } else {
            contactNameInput.setText(nameBuf.toString());
            // Moves the cursor to the end of the filled name.
            contactNameInput.setSelection(contactNameInput.getText().length());
        }
    }

    /**
     * Returns an empty string when the two-name view is absent. Only the single-field value is
     * trimmed here.
     */
    private String getContactName() {
        String contactName = "";
        if (inputInfo != null && inputInfo.needTwoContactNameInput) {
            HotelEnContactView enContactView = (HotelEnContactView) contactNameEnLayout.getChildAt(0);
            if (enContactView != null) {
                contactName = enContactView.getCustomerName();
            }
        } else {
            contactName = contactNameInput.getText().toString().trim();
        }
        return contactName;
    }

    /**
     * Keeps the filters already set on the field and adds the new ones after them. For example,
     * one existing filter plus a letter filter and a length filter give three filters.
     */
    private static void addFilters(EditText et, InputFilter... newF) {
        InputFilter[] oldF = et.getFilters();
        InputFilter[] newFF = new InputFilter[oldF.length + newF.length];
        System.arraycopy(oldF, 0, newFF, 0, oldF.length);
        System.arraycopy(newF, 0, newFF, oldF.length, newF.length);
        et.setFilters(newFF);
    }

    /**
     * Recomputes the room rows, guarantee and prices from selectedPrice and selectedArriveTime. It
     * returns without touching bookParam when either is still null.
     */
    final void refreshOrderInfo() {
        if (selectedPrice == null || selectedArriveTime == null) {
            return;
        }
        // Builds a default guest entry per room on first use. For example, bookNum 2 gives two
        // entries from InputInfo.getDefaultGuestInfo.
        if (QArrays.isEmpty(guestInfos)) {
            guestInfos = new ArrayList<HotelBookParam$GuestInfo>();
            while (selectedPrice.bookNum > guestInfos.size()) {
                guestInfos.add(InputInfo.getDefaultGuestInfo(inputInfo));
            }
        }

        // Children mode shows totals instead of a room count. Rooms with adults 2 and 1 and
        // children 0 and 1 show 2 rooms, 3 adults and 1 child.
        final boolean tempChildrenMode = inputInfo != null && inputInfo.needChildrenInfo;//需要儿童房
        if (tempChildrenMode) {
            roomNumTitle.setText("房间数及人数");
            roomNumTitle.setPadding(roomNumTitle.getPaddingLeft(), roomNumTitle.getPaddingTop(), BitmapHelper.px(5.0F), roomNumTitle.getPaddingBottom());
            roomNumPlaceholder.setText("");
            int adultNum = 0;
            int childNum = 0;
            for (HotelBookParam$GuestInfo guestInfo : guestInfos) {
                adultNum += guestInfo.adultsNum;
                childNum += guestInfo.childrenNum;
            }
            roomNumText.setText("房间" + guestInfos.size() + " 成人" + adultNum + " 儿童" + childNum);
        } else {
            roomNumTitle.setText(R.string.room_num);
            roomNumTitle.setPadding(roomNumTitle.getPaddingLeft(), roomNumTitle.getPaddingTop(), roomNumTitle.getPaddingLeft(), roomNumTitle.getPaddingBottom());
            roomNumPlaceholder.setText("占位1");
            roomNumText.setText(String.valueOf(selectedPrice.bookNum));
        }
        checkinTimeText.setText(selectedArriveTime.key);
        // Cleared on every refresh so a rule from a previous room count or arrival time cannot
        // survive when no rule matches now.
        vouchRule = null;
        activity.confirmFlag = false;
        String totalVouchMoney = null;

        // The guarantee is worked out only when arrival times exist. Otherwise vouchLayout keeps
        // whatever state it had before.
        if (preBookResult.data.arriveTimes != null) {
            BookVouchInfo vouchInfo = preBookResult.data.vouchInfo;
            // When the server says no guarantee money is needed, the first rule is still kept as
            // the default. The one-time HOTEL_MVOUCH request is sent with only the cpc id.
            if (vouchInfo != null && !vouchInfo.needVouchMoney) {
                if (firstVouch) {
                    firstVouch = false;
                    HotelMVouchParam mVouchParam = new HotelMVouchParam();
                    mVouchParam.mppbCpcId = vouchInfo.mppbCpcId;
                    Request.startRequest(mVouchParam, ServiceMap.HOTEL_MVOUCH, mHandler);
                }
                if (!QArrays.isEmpty(vouchInfo.vouchRules)) {
                    vouchRule = vouchInfo.vouchRules.get(0);
                }
            }
            // The first rule that asks for a positive amount for this room count and arrival time
            // wins. Its type decides activity.confirmFlag, which is false for types 0 and 1.
            for (int i = 0; vouchInfo != null && selectedPrice != null && !QArrays.isEmpty(vouchInfo.vouchRules)
                    && i < vouchInfo.vouchRules.size(); i++) {
                VouchRule rule = vouchInfo.vouchRules.get(i);
                double money = rule.needVouchMoney(selectedPrice.bookNum, selectedArriveTime.key);
                if (money > 0) {
                    vouchRule = rule;
                    activity.confirmFlag = rule.vouchType != 0 && rule.vouchType != 1;
                    totalVouchMoney = InputValidator.formatPrice(money);
                    // This request also carries the rule's extra and vouchType. It is skipped if
                    // the branch above already cleared firstVouch, so at most one request goes
                    // out.
                    if (firstVouch) {
                        firstVouch = false;
                        HotelMVouchParam mVouchParam = new HotelMVouchParam();
                        mVouchParam.mppbCpcId = vouchInfo.mppbCpcId;
                        mVouchParam.extra = rule.extra;
                        mVouchParam.vouchType = rule.vouchType;
                        Request.startRequest(mVouchParam, ServiceMap.HOTEL_MVOUCH, mHandler);
                    }
                    break;
                }
            }
            // In children mode the amount comes from priceCheckResult and replaces any amount
            // found by the loop. A result built locally from selectedPrice leaves totalVouchMoney
            // unset, and the block is then hidden.
            if (tempChildrenMode) {
                if (priceCheckResult == null) {
                    priceCheckResult = new HotelPriceCheckResult();
                    priceCheckResult.data = new HotelPriceCheckData();
                    priceCheckResult.data.extra = preBookResult.data.extra;
                    priceCheckResult.data.totalPrice = selectedPrice.totalPrice;
                    priceCheckResult.data.totalPrize = selectedPrice.totalPrize;
                }
                totalVouchMoney = priceCheckResult.data.totalVouchMoney;
            }
            // No amount means no guarantee block; otherwise the amount is shown in colour after
            // the currency sign.
            if (TextUtils.isEmpty(totalVouchMoney)) {
                vouchLayout.setVisibility(View.GONE);
            } else {
                vouchLayout.setVisibility(View.VISIBLE);
                StringBuffer moneyHtml = new StringBuffer();
                moneyHtml.append("担保金额 <font color='#FF4400'>")
                        .append(preBookResult.data.currencySign).append(totalVouchMoney).append("</font>");
                vouchMoneyText.setText(Html.fromHtml(moneyHtml.toString()));
                if (vouchRule != null && !TextUtils.isEmpty(vouchRule.vouchRule)) {
                    ((View) vouchRuleText.getParent()).setVisibility(View.VISIBLE);
                    // Every {totalVouchMoney} placeholder is replaced, so the text "pay
                    // {totalVouchMoney}" with the amount 100.00 reads "pay 100.00".
                    String rule = vouchRule.vouchRule.replaceAll("\\{totalVouchMoney\\}", totalVouchMoney);
                    vouchRuleText.setTag(rule);
                    // The full rule is kept in the tag for onClick. A rule over 50 characters
                    // shows its first 35 plus an ellipsis, so a 60-character rule shows 35
                    // characters and the down arrow.
                    if (rule.length() > 50) {
                        vouchRuleText.setText(rule.substring(0, 35) + "…");
                        vouchUnfoldIcon.setVisibility(View.VISIBLE);
                        vouchUnfoldIcon.setImageResource(R.drawable.arrow_down_red);
                    } else {
                        vouchUnfoldIcon.setVisibility(View.GONE);
                        vouchRuleText.setText(rule);
                    }
                } else {
                    // An empty tag makes the expand toggle in onClick do nothing.
                    vouchRuleText.setTag("");
                    ((View) vouchRuleText.getParent()).setVisibility(View.GONE);
                }
            }
        }

        // In normal mode guestInfos is padded or trimmed to bookNum: 3 entries with bookNum 1 lose
        // index 1 twice. In children mode the row count follows guestInfos.
        int min = selectedPrice.bookNum;
        if (!tempChildrenMode) {
            while (min > guestInfos.size()) {
                guestInfos.add(InputInfo.getDefaultGuestInfo(inputInfo));
            }
            while (min < guestInfos.size()) {
                guestInfos.remove(min);
            }
        } else {
            min = guestInfos.size();
        }
        boolean needEnglish = inputInfo != null && inputInfo.needEnglishGuestName;
        // New rows get their index. Only a new row 0 is prefilled with the contact name, and
        // English mode adds the letter filter to each new row.
        if (min > customersLayout.getChildCount()) {
            for (int i = customersLayout.getChildCount(); i < min; i++) {
                HotelCustomerInputView customerView = new HotelCustomerInputView(
                        activity, needEnglish, i);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i == 0) {
                    customerView.setCustomerName(getContactName());
                }
                if (needEnglish) {
                    customerView.addFilters(letterFilter);
                }
                customersLayout.addView(customerView, lp);
            }
        }
        // Surplus rows are removed from index min, so rows 0 to min-1 keep their typed names.
        while (min < customersLayout.getChildCount()) {
            customersLayout.removeViewAt(min);
        }

        // Children mode takes both totals from the price check; normal mode takes them from the
        // selected option.
        bookParam.amount = tempChildrenMode ? priceCheckResult.data.totalPrice
                : selectedPrice.totalPrice;
        bookParam.referTotalPrice = selectedPrice.referTotalPrice;
        bookParam.bookNum = min;
        bookParam.totalPrize = tempChildrenMode ? priceCheckResult.data.totalPrize
                : selectedPrice.totalPrize;
        bookParam.onlineType = preBookResult.data.onlineType;
        bookParam.prepayAmount = selectedPrice.prepayAmount;
        bookParam.overagePrice = selectedPrice.overagePrice;
        bookParam.displayTime = selectedArriveTime.key;
        if (!TextUtils.isEmpty(preBookResult.data.depositDes)) {
            // depositDes is filled in from the amounts just set, so it must come after them.
            bookParam.depositDes = InputValidator.formatAmount(preBookResult.data.depositDes,
                    bookParam.amount, bookParam.totalPrize,
                    bookParam.prepayAmount, bookParam.overagePrice);
        } else {
            bookParam.depositDes = null;
        }
        if (!TextUtils.isEmpty(bookParam.displayTime)
                && preBookResult != null && preBookResult.data != null
                && preBookResult.data.arriveTimes != null) {
            // The arrival value is looked up by its displayed key. When no entry matches,
            // arriveTime keeps its previous value.
            Table arriveTime = preBookResult.data.arriveTimes
                    .getArriveTimeByKey(bookParam.displayTime);
            if (arriveTime != null) {
                bookParam.arriveTime = arriveTime.value;
            }
        }

        // The vouch fields of bookParam are either all taken from the chosen rule or all reset, so
        // no field of an older rule remains.
        if (vouchRule != null) {
            bookParam.totalVouchMoney = totalVouchMoney;
            if (!TextUtils.isEmpty(totalVouchMoney)) {
                bookParam.vouchRule = vouchRule.vouchRule.replaceAll("\\{totalVouchMoney\\}", totalVouchMoney);
            } else {
                bookParam.vouchRule = vouchRule.vouchRule;
            }
            bookParam.vouchType = vouchRule.vouchType;
            bookParam.canChange = vouchRule.canChange;
            bookParam.lastCancelTime = vouchRule.lastCancelTime;
        } else {
            bookParam.totalVouchMoney = null;
            bookParam.vouchRule = null;
            bookParam.vouchType = 0;
            bookParam.canChange = false;
            bookParam.lastCancelTime = null;
        }
        // Runs last so the activity reads the bookParam just written.
        activity.updatePriceInfo();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // The dialog edits a copy of the flags, so otherClaimSelected is not changed by the dialog
        // itself. The copy is given to both the item and confirm listeners.
        if (v.equals(otherClaimText.getParent()) || v.equals(otherClaimText)) {
            if (inputInfo == null || QArrays.isArrayEmpty(inputInfo.otherRequireOpts)) {
                return;
            }
            boolean[] tempSelected = new boolean[otherClaimSelected.length];
            System.arraycopy(otherClaimSelected, 0, tempSelected, 0, otherClaimSelected.length);
            new DialogBuilder(getContext()).setMessage("请选择其它要求")
                    .setMultiChoiceItems(inputInfo.otherRequireOpts, tempSelected, new OrderFillMultiChoiceListener(this, tempSelected))
                    .setPositiveButton(R.string.sure, new OrderFillMultiSelectConfirm(this, tempSelected)).create().show();
        } else if (v.equals(customerEnHelp)) {
            customerTipText.setVisibility(customerTipText.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v.equals(roomNumLayout)) {
            // Children mode opens the room picker with the current guest list. Otherwise a
            // single-choice dialog marks the current option by its index in priceInfos.
            if (inputInfo != null && inputInfo.needChildrenInfo) {
                HotelRoomsPickActivity.launch(HotelOrderFillFragment.this, inputInfo,
                        priceOptions, guestInfos, preBookResult.data.bookInfo, preBookResult.data.cancellation);
            } else {
                int selectedIndex = preBookResult.data.priceInfos
                        .indexOf(selectedPrice);
                new DialogBuilder(getContext()).setMessage("请选择房间数")
                        .setSingleChoiceItems(priceOptions, selectedIndex, new PriceInfoSelectListener(this)).create().show();
            }
        } else if (v.equals(checkinTimeLayout)) {
            if (preBookResult.data.arriveTimes != null) {
                // A null key array means there is nothing to choose, so no dialog is shown.
                final String[] arriveTimes = preBookResult.data.arriveTimes.getKeys();
                if (arriveTimes == null) {
                    return;
                }
                int selectedIndex = preBookResult.data.arriveTimes.times
                        .indexOf(selectedArriveTime);
                new DialogBuilder(getContext()).setMessage("请选择最晚到店时间")
                        .setSingleChoiceItems(arriveTimes, selectedIndex, new ArriveTimeSelectListener(this)).create().show();
            }
        } else if (v.equals(vouchLayout)
                || v.equals(vouchRuleText)
                || v.equals(vouchUnfoldIcon)) {
            // The tag holds the full rule. Comparing it with the shown text decides whether to
            // collapse to 35 characters with a down arrow or to expand with an up arrow.
            String rule = (String) vouchRuleText.getTag();
            // Only rules longer than 50 characters are shown collapsed
            if (!TextUtils.isEmpty(rule) && rule.length() > 50) {
                if (vouchRuleText.getText().equals(rule)) {
                    vouchRuleText.setText(rule.substring(0, 35) + "…");
                    vouchUnfoldIcon.setImageResource(R.drawable.arrow_down_red);
                } else {
                    vouchRuleText.setText(rule);
                    vouchUnfoldIcon.setImageResource(R.drawable.arrow_up_red);
                }
            }
        } else if (v.equals(bedTypeLayout)) {
            if (!QArrays.isEmpty(preBookResult.data.bedTypeOpts)) {
                String[] bedTypes = new String[preBookResult.data.bedTypeOpts.size()];
                for (int i = 0; i < preBookResult.data.bedTypeOpts.size(); i++) {
                    bedTypes[i] = preBookResult.data.bedTypeOpts.get(i).key;
                }
                // The current bed type is marked by its index; -1 when it is not in the list.
                int selectedIndex = preBookResult.data.bedTypeOpts.indexOf(selectedBedType);
                new DialogBuilder(getContext()).setMessage("请选择床型")
                        .setSingleChoiceItems(bedTypes, selectedIndex, new BedTypeSelectListener(this, bedTypes)).create().show();
            }
        } else if (v.equals(contactCountryLayout) || v.equals(contactCountryText)) {
            // Matches the selected country by key, not by identity, and rebinds
            // selectedContactCountry to the list entry. When nothing matches the index stays -1
            // and no item is checked.
            if (!QArrays.isEmpty(inputInfo.contactCountryList)) {
                int i = 0;
                String[] countries = new String[inputInfo.contactCountryList.size()];
                int selectedIndex = -1;
                for (; i < inputInfo.contactCountryList.size(); i++) {
                    String country = inputInfo.contactCountryList.get(i).key;
                    countries[i] = country;
                    if (selectedIndex == -1 && selectedContactCountry != null && selectedContactCountry.key != null && selectedContactCountry.key.equals(country)) {
                        selectedIndex = i;
                        selectedContactCountry = inputInfo.contactCountryList.get(i);
                    }
                }
                new DialogBuilder(getContext()).setMessage("请选择国家/地区")
                        .setSingleChoiceItems(countries, selectedIndex, new ContactCountrySelectListener(this, countries)).create().show();
            }
        } else if (v.equals(otherHelpButton)) {
            otherClaimTips.setVisibility(otherClaimTips.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v.equals(contactEmailHelp)) {
            contactEmailTips.setVisibility(contactEmailTips.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v.equals(addContactButton)) {
            // A cached successful contact list is reused without a request. Otherwise a logged-in
            // user triggers UC_CONTACT_LIST, and a logged-out user is sent to login with request
            // code 2, whose JSON comes back in onActivityResult.
            if (contactListResult == null || contactListResult.bstatus.code != 0) {
                if (UserSession.getInstance().isLoggedIn()) {
                    UCContactListParam param = new UCContactListParam();
                    param.userName = UserSession.getInstance().getUsername();
                    param.uuid = UserSession.getInstance().getUuid();
                    Request.startRequest(param,
                            ServiceMap.UC_CONTACT_LIST, mHandler,
                            getString(R.string.state_loading),
                            Request.RequestFeature.ADD_CANCELSAMET, Request.RequestFeature.BLOCK,
                            Request.RequestFeature.CANCELABLE);
                } else {
                    new AlertDialogBuilder(HotelOrderFillFragment.this, 12).setRequestCode(2).build().start();
                }
            } else {
                handleContactList(contactListResult);
            }
        } else if (v.equals(selectCustomerButton)) {
            // Logged-in users fetch saved passengers directly. Others go through
            // requestPassengerList, whose result returns as request 4.
            if (UserSession.getInstance().isLoggedIn()) {
                PassengerListParam param = new PassengerListParam();
                param.userName = UserSession.getInstance().getUsername();
                param.uuid = UserSession.getInstance().getUuid();
                param.serviceType = 3;
                Request.startRequest(param,
                        ServiceMap.UC_PASSENGER_LIST, mHandler,
                        Request.RequestFeature.CANCELABLE, Request.RequestFeature.ADD_CANCELSAMET,
                        Request.RequestFeature.BLOCK);
            } else {
                requestPassengerList();
            }
        }
        super.onClick(v);
    }

    /**
     * Starts the login flow with the same serviceType 3 as PassengerListParam. The passenger JSON
     * it returns is handled in onActivityResult under request code 4.
     */
    final void requestPassengerList() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this, 11);
        builder.setJsonData("{\"serviceType\":3}");
        builder.setRequestCode(4).build().start();
    }

    /**
     * Code 0 opens the customer picker, 600 clears the session and offers login, and any other
     * code shows the server message.
     */
    private void handlePassengerList(PassengerListResult passengerListResult) {
        switch (passengerListResult.bstatus.code) {
            case 0:
                Bundle bundle = new Bundle();
                ArrayList<HotelCustomer> passengers = new ArrayList<HotelCustomer>();
                if (passengerListResult.data != null && !QArrays.isEmpty(passengerListResult.data.passengers)) {
                    // Server passengers are marked with form 1; names typed by hand are added
                    // below with form 0.
                    for (Passenger passenger : passengerListResult.data.passengers) {
                        HotelCustomer customer = new HotelCustomer();
                        customer.name = passenger.name;
                        customer.form = 1;
                        passengers.add(customer);
                    }
                }
                // Clears the marks on local customers so each guest row can claim at most one
                // entry in the matching below.
                if (customers != null) {
                    for (HotelCustomer customer : customers) {
                        customer.isChecked = false;
                    }
                }
                ArrayList<HotelCustomer> newCustomers = new ArrayList<HotelCustomer>();
                // Each named row claims the first unclaimed entry with that name, looking in local
                // customers first, then server passengers, and otherwise becomes a new entry. Two
                // rows both named X therefore claim two separate entries.
                for (int i = customersLayout.getChildCount() - 1; i >= 0; i--) {
                    HotelCustomerInputView customerInputView = (HotelCustomerInputView) customersLayout.getChildAt(i);
                    String name = customerInputView.getCustomerName();
                    if (!TextUtils.isEmpty(name)) {
                        boolean isNew = true;
                        if (customers != null) {
                            for (HotelCustomer customer : customers) {
                                if (customer.name.equals(name) && !customer.isChecked) {
                                    isNew = false;
                                    customer.isChecked = true;
                                    break;
                                }
                            }
                        }
                        if (isNew) {
                            for (HotelCustomer customer : passengers) {
                                if (customer.name.equals(name) && !customer.isChecked) {
                                    isNew = false;
                                    customer.isChecked = true;
                                    break;
                                }
                            }
                        }
                        if (isNew) {
                            HotelCustomer customer = new HotelCustomer();
                            customer.name = name;
                            customer.isChecked = true;
                            customer.form = 0;
                            newCustomers.add(customer);
                        }
                    }
                }
                // Both inserts go at the front. New names [A], customers [B] and passengers [C]
                // end as [A, B, C].
                if (customers != null) {
                    passengers.addAll(0, customers);
                }
                passengers.addAll(0, newCustomers);
                // The picker may check at most one name per guest row.
                bundle.putInt("customersMaxCount", customersLayout.getChildCount());
                bundle.putSerializable("customers", passengers);
                qStartActivityForResult(HotelCustomerListActivity.class, bundle, 5);
                break;
            case 600:
                UserSession.getInstance().clearUserData();
                new DialogBuilder(getContext()).setMessage(R.string.notice)
                        .setTitle(passengerListResult.bstatus.des)
                        .setPositiveButton(R.string.uc_login, new OrderFillRefreshListener(this)).show();
                break;
            default:
                qShowAlertMessage(R.string.notice, passengerListResult.bstatus.des);
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        // Only the contact and passenger lists are handled here; other keys, such as HOTEL_MVOUCH,
        // go to the base class only.
        switch ((ServiceMap) param.key) {
            case UC_CONTACT_LIST:
                final ContactListResult contactListResult = (ContactListResult) param.result;
                handleContactList(contactListResult);
                break;
            case UC_PASSENGER_LIST:
                final PassengerListResult passengerListResult = (PassengerListResult) param.result;
                handlePassengerList(passengerListResult);
                break;
        }
        super.onMsgSearchComplete(param);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Bundle extras = intent.getExtras();
                    Contact contactTel = (Contact) extras
                            .getSerializable("Contact");
                    if (contactTel != null) {
                        fillContactName(contactTel.name);
                        contactPhoneInput.setText(contactTel.tel);
                        // The picked contact also fills the first guest row, but only when that
                        // row is empty.
                        if (customersLayout.getChildCount() > 0 && customersLayout.getChildAt(0) instanceof HotelCustomerInputView) {
                            HotelCustomerInputView customerInputView = (HotelCustomerInputView) customersLayout.getChildAt(0);
                            if (TextUtils.isEmpty(customerInputView.getCustomerName())) {
                                customerInputView.setCustomerName(contactTel.name);
                            }
                        }
                    }
                    break;
                case 2:
                    Bundle bundle = intent.getExtras();
                    String jsonStr = bundle.getString("jsonData");
                    if (!TextUtils.isEmpty(jsonStr)) {
                        ContactListResult contactListResult = JSON
                                .parseObject(jsonStr, ContactListResult.class);
                        handleContactList(contactListResult);
                    }
                    break;
                // The room picker returns a new price check and guest list. Its extra and
                // cancellation are copied into preBookResult so validateForm sends the new extra,
                // and refreshOrderInfo then rebuilds the rows and totals.
                case 3:
                    priceCheckResult = (HotelPriceCheckResult) intent.getExtras()
                            .getSerializable("");
                    guestInfos = (ArrayList<HotelBookParam$GuestInfo>) intent.getExtras().getSerializable("guestInfos");
                    preBookResult.data.extra = priceCheckResult.data.extra;
                    preBookResult.data.cancellation = priceCheckResult.data.cancellation;
                    refreshOrderInfo();
                    break;
                case 4:
                    bundle = intent.getExtras();
                    jsonStr = bundle.getString("jsonData");
                    if (!TextUtils.isEmpty(jsonStr)) {
                        PassengerListResult passengerListResult = JSON
                                .parseObject(jsonStr, PassengerListResult.class);
                        handlePassengerList(passengerListResult);
                    }
                    break;
                case 5:
                    ArrayList<HotelCustomer> checkedCustomers = (ArrayList<HotelCustomer>) intent.getExtras()
                            .getSerializable("checkedCustomers");
                    customers = (ArrayList<HotelCustomer>) intent.getExtras()
                            .getSerializable("localCustomers");
                    // Checked names fill the rows in order and the rest are cleared: 3 rows and 2
                    // checked names leave row 2 empty. The local list is kept for the next
                    // handlePassengerList.
                    for (int i = 0; i < customersLayout.getChildCount(); i++) {
                        HotelCustomerInputView customerInputView = (HotelCustomerInputView) customersLayout.getChildAt(i);
                        if (!QArrays.isEmpty(checkedCustomers)) {
                            customerInputView.setCustomerName(checkedCustomers.remove(0).name);
                        } else {
                            customerInputView.setCustomerName("");
                        }
                    }
                    break;
            }
        }
    }

    private void handleContactList(ContactListResult contactListResult) {
        if (contactListResult.bstatus.code == 0) {
            // Caching the result lets the next tap on add contact skip the request.
            this.contactListResult = contactListResult;
            Bundle contactListBundle = new Bundle();
            contactListBundle.putSerializable("ContactListResult",
                    contactListResult);
            String name = getContactName();
            String phone = contactPhoneInput.getText().toString().trim();
            // The current contact is passed to the picker only when both name and phone are
            // filled.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
                Contact contact = new Contact();
                contact.name = name;
                contact.tel = phone;
                contactListBundle.putSerializable("Contact", contact);
            }
            qStartActivityForResult(HotelContactListActivity.class,
                    contactListBundle, 1);
        } else if (contactListResult.bstatus.code == 600) {
            UserSession.getInstance().clearUserData();
            new DialogBuilder(getContext()).setMessage(R.string.notice)
                    .setTitle(contactListResult.bstatus.des).setPositiveButton(R.string.sure, new OrderFillDialogListener(this)).create().show();
        } else {
            qShowAlertMessage(R.string.notice,
                    contactListResult.bstatus.des);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (contactListResult != null) {
            outState.putSerializable("ContactListResult", contactListResult);
        }
        if (inputData == null) {
            inputData = new HotelOrderFillFragment$InputData();
        }
        // Typed guest names are copied into guestInfos first, so onActivityCreated can restore
        // them into the rows.
        if (guestInfos != null) {
            for (int i = 0; i < guestInfos.size(); i++) {
                if (i < customersLayout.getChildCount() && customersLayout.getChildAt(i) instanceof HotelCustomerInputView) {
                    HotelCustomerInputView customerInputView = (HotelCustomerInputView) customersLayout.getChildAt(i);
                    guestInfos.get(i).adultNames = new String[]{customerInputView.getCustomerName()};
                }
            }
            inputData.guestInfos = guestInfos;
        }
        inputData.priceCheckResult = priceCheckResult;
        inputData.priceInfo = selectedPrice;
        inputData.arriveTime = selectedArriveTime;
        inputData.bedType = selectedBedType;
        inputData.contactCountry = selectedContactCountry;
        inputData.otherClaimSelected = otherClaimSelected;
        inputData.contactAddress = contactStreetInput.getText().toString().trim();
        inputData.contactCity = contactCityInput.getText().toString().trim();
        inputData.contactEmail = contactEmailInput.getText().toString().trim();
        inputData.contactName = getContactName();
        inputData.contactPhone = contactPhoneInput.getText().toString().trim();
        inputData.contactZipCode = contactZipCodeInput.getText().toString().trim();
        inputData.idCard = contactIdCardInput.getText().toString().trim();
        inputData.otherRequireEt = otherClaimInput.getText().toString().trim();
        outState.putSerializable(HotelOrderFillFragment$InputData.TAG, inputData);
        outState.putBoolean("isFirstVouch", firstVouch);
        // The booking-email choice is cached only while that switch is on screen.
        if (bookingEmailLayout.getVisibility() == View.VISIBLE) {
            AppCache.putBoolean("needBookingEmail", bookingEmailSwitch.isChecked());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Handles only actions with pageto 25. Codes 1 to 5 and 7 each clear one part of the form;
     * other codes are ignored.
     */
    public final void applyResets(QAction action) {
        if (action != null && action.pageto == 25 && action.resets != null && action.resets.length > 0) {
            int[] resets = action.resets;
            for (int i = 0; i < resets.length; i++) {
                if (resets[i] == 1) {
                    fillContactName("");
                } else if (resets[i] == 2) {
                    contactPhoneInput.setText("");
                } else if (resets[i] == 3) {
                    // Resets to the first price option and cuts guestInfos to one room. In normal
                    // mode refreshOrderInfo then pads the list back to that option's bookNum.
                    selectedPrice = preBookResult.data.priceInfos.get(0);
                    while (guestInfos.size() > 1) {
                        guestInfos.remove(1);
                    }
                    refreshOrderInfo();
                } else if (resets[i] == 4) {
                    // Clears whichever other-requirement control is showing. In option mode every
                    // flag is reset to unchecked.
                    if (otherClaimInput.getVisibility() == View.VISIBLE) {
                        otherClaimInput.setText("");
                    } else {
                        otherClaimText.setText("");
                        if (!QArrays.isArrayEmpty(inputInfo.otherRequireOpts)) {
                            otherClaimSelected = new boolean[inputInfo.otherRequireOpts.length];
                        }
                    }
                } else if (resets[i] == 5) {
                    contactIdCardInput.setText("");
                } else if (resets[i] == 7) {
                    for (int j = 0; j < customersLayout.getChildCount(); j++) {
                        ((HotelCustomerInputView) customersLayout.getChildAt(j)).setCustomerName("");
                    }
                }
            }
        }
    }

    /**
     * Checks the form in screen order and copies each value into bookParam. It returns false at
     * the first bad field, after showing an error tip on that field, so values before it may
     * already be written.
     */
    public final boolean validateForm() {
        bookParam.bookNum = guestInfos.size();
        bookParam.guestInfos = guestInfos;
        bookParam.extra = preBookResult.data.extra;
        for (int i = 0; i < bookParam.bookNum; i++) {
            // One row per room is assumed. Each row's name becomes the only adult name of its
            // GuestInfo.
            HotelCustomerInputView customerInputView = (HotelCustomerInputView) customersLayout.getChildAt(i);
            if (!customerInputView.validate()) {
                return false;
            }
            guestInfos.get(i).adultNames = new String[]{customerInputView.getCustomerName()};
        }

        String otherClaimStr = null;
        if (otherClaimInput.getVisibility() == View.VISIBLE) {
            otherClaimStr = otherClaimInput.getText().toString().trim();
            // Free text longer than 50 characters after trimming is rejected.
            if (otherClaimStr.length() > 50) {
                showErrorTip(otherClaimInput, "其它信息输入长度不能超过50个字符，请重新输入");
                return false;
            }
        } else {
            otherClaimStr = otherClaimText.getText().toString().trim();
        }
        // A visible bed type is put before the other requirement with a comma. Bed "A" and
        // requirement "B" give "A,B", and with no requirement just "A".
        if (bedTypeLayout.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(otherClaimStr)) {
                otherClaimStr = bedTypeText.getText().toString() + "," + otherClaimStr;
            } else {
                otherClaimStr = bedTypeText.getText().toString();
            }
        }
        bookParam.otherRequire = otherClaimStr;

        if (inputInfo != null && inputInfo.needTwoContactNameInput) {
            HotelEnContactView enContactView = (HotelEnContactView) contactNameEnLayout.getChildAt(0);
            if (enContactView == null || !enContactView.validate()) {
                return false;
            }
            bookParam.contactName = enContactView.getCustomerName();
        } else {
            String contactName = contactNameInput.getText().toString().trim();
            // pattern matches up to 2 characters from the CJK ideograph range, pattern2 up to 3
            // ASCII letters, and pattern3 any mix of letters and those ideographs.
            Pattern pattern = Pattern.compile("^[一-龥]{0,2}$");
            Pattern pattern2 = Pattern.compile("^[a-zA-Z]{0,3}$");
            Pattern pattern3 = Pattern.compile("^[a-zA-Z一-龥]*$");
            int nameLength = InputValidator.getLength(contactName);
            // The checks run in order: empty, short letters-only, short ideographs-only, longer
            // than 50 by InputValidator.getLength, then any other characters.
            if (TextUtils.isEmpty(contactName)) {
                showErrorTip(contactNameInput, getString(R.string.can_not_be_empty, getString(R.string.contact_name)));
                return false;
            } else if (nameLength < 3 && pattern2.matcher(contactName).matches()) {
                showErrorTip(contactNameInput, "联系人姓名过短，请至少输入2个中文或3个英文");
                return false;
            } else if (nameLength < 4 && pattern.matcher(contactName).matches()) {
                showErrorTip(contactNameInput, "联系人姓名过短，请至少输入2个中文或3个英文");
                return false;
            } else if (nameLength > 50) {
                showErrorTip(contactNameInput, "联系人姓名过长，请重新输入");
                return false;
            } else if (!pattern3.matcher(contactName).matches()) {
                showErrorTip(contactNameInput, "联系人姓名中不能包含特殊字符，请重新输入");
                return false;
            }
            bookParam.contactName = contactName;
        }

        // The phone is not trimmed, so spaces count toward its length and format.
        String phone = contactPhoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showErrorTip(contactPhoneInput, getString(R.string.can_not_be_empty, "联系人电话号码"));
            return false;
        } else if (inputInfo != null && inputInfo.contactPhoneType == 1) {
            // Type 1 is checked only for a length of 7 to 20. Other types need at least 11
            // characters and must pass InputValidator.isValidPhone.
            if (phone.length() < 7 || phone.length() > 20) {
                showErrorTip(contactPhoneInput, "联系人电话号码长度有误，请重写输入");
                return false;
            }
        } else if (phone.length() < 11) {
            showErrorTip(contactPhoneInput, "手机号码不足11位");
            return false;
        } else if (!InputValidator.isValidPhone(phone)) {
            showErrorTip(contactPhoneInput, "手机号码格式有误，请重写输入");
            return false;
        }
        bookParam.contactPhone = phone;
        if (preBookResult != null && preBookResult.data != null) {
            String idCard = contactIdCardInput.getText().toString();
            // The ID card is checked only when required: it must be present and at least 18
            // characters before the format check. It is copied to bookParam either way.
            if (preBookResult.data.needIdCard) {
                if (TextUtils.isEmpty(idCard)) {
                    showErrorTip(contactIdCardInput, getString(R.string.can_not_be_empty, getString(R.string.id_card)));
                    return false;
                } else if (idCard.length() < 18) {
                    showErrorTip(contactIdCardInput, getString(R.string.id_card) + "长度有误，请重新输入");
                    return false;
                } else if (!InputValidator.isValidIdCard(idCard)) {
                    showErrorTip(contactIdCardInput, getString(R.string.id_card) + "错误，请重新输入");
                    return false;
                }
            }
            bookParam.idCard = idCard;
            // Clears the optional fields first, so a field that is hidden now does not send a
            // value from an earlier submit.
            bookParam.contactCountry = null;
            bookParam.contactCountryKey = null;
            bookParam.contactCity = null;
            bookParam.contactAddress = null;
            bookParam.contactZipCode = null;
            bookParam.contactEmail = null;
            if (inputInfo != null) {
                if (inputInfo.needContactEmail == 1
                        || inputInfo.needContactEmail == 2) {
                    String email = contactEmailInput.getText()
                            .toString().trim();
                    if (inputInfo.needContactEmail == 2
                            && TextUtils.isEmpty(email)) {
                        showErrorTip(contactEmailInput,
                                getString(R.string.can_not_be_empty,
                                        "电子邮箱"));
                        return false;
                    } else if (!TextUtils.isEmpty(email)
                            && !InputValidator.isValidEmail(email)) {
                        showErrorTip(contactEmailInput, "电子邮箱格式错误，请重新输入");
                        return false;
                    }
                    bookParam.contactEmail = email;
                }
                // With the switch on, an email is required and must be valid. The switch state is
                // cached for the next visit.
                if (inputInfo.needBookingEmail) {
                    bookParam.needBookingEmail = bookingEmailSwitch.isChecked();
                    if (bookParam.needBookingEmail) {
                        if (TextUtils.isEmpty(bookParam.contactEmail)) {
                            showErrorTip(contactEmailInput, getString(R.string.can_not_be_empty, "电子邮箱"));
                            return false;
                        } else if (!TextUtils.isEmpty(bookParam.contactEmail) && !InputValidator.isValidEmail(bookParam.contactEmail)) {
                            showErrorTip(contactEmailInput, "电子邮箱格式错误，请重新输入");
                            return false;
                        }
                    }
                    AppCache.putBoolean("needBookingEmail", bookParam.needBookingEmail);
                }

                if (inputInfo.needContactCountry == 1
                        || inputInfo.needContactCountry == 2) {
                    // A missing country shows an activity alert rather than a field tip. Optional
                    // mode leaves both country fields null when none is selected.
                    if (inputInfo.needContactCountry == 2
                            && selectedContactCountry == null) {
                        activity.qShowAlertMessage(getString(R.string.notice),
                                getString(R.string.can_not_be_empty, "国家"));
                        return false;
                    } else if (selectedContactCountry != null) {
                        bookParam.contactCountry = selectedContactCountry.value;
                        bookParam.contactCountryKey = selectedContactCountry.key;
                    }
                }
                if (inputInfo.needContactCity == 1
                        || inputInfo.needContactCity == 2) {

                    String city = contactCityInput.getText()
                            .toString().trim();
                    if (inputInfo.needContactCity == 2
                            && TextUtils.isEmpty(city)) {
                        showErrorTip(contactCityInput,
                                getString(R.string.can_not_be_empty,
                                        "城市"));
                        return false;
                    } else if (InputValidator.getLength(city) > 30) {
                        showErrorTip(contactCityInput, "城市长度不能超过15个中文汉字或30个英文字符，请重新输入");
                        return false;
                    }
                    bookParam.contactCity = city;
                }
                if (inputInfo.needContactAddress == 1
                        || inputInfo.needContactAddress == 2) {
                    String address = contactStreetInput.getText()
                            .toString().trim();
                    if (inputInfo.needContactAddress == 2
                            && TextUtils.isEmpty(address)) {
                        showErrorTip(contactStreetInput,
                                getString(R.string.can_not_be_empty,
                                        "地址"));
                        return false;
                    } else if (InputValidator.getLength(address) > 50) {
                        showErrorTip(contactStreetInput, "地址长度不能超过25个中文汉字或50个英文字符，请重新输入");
                        return false;
                    }
                    bookParam.contactAddress = address;
                }
                if (inputInfo.needContactZipCode == 1
                        || inputInfo.needContactZipCode == 2) {
                    String zipCode = contactZipCodeInput
                            .getText().toString().trim();
                    if (inputInfo.needContactZipCode == 2
                            && TextUtils.isEmpty(zipCode)) {
                        showErrorTip(contactZipCodeInput,
                                getString(
                                        R.string.can_not_be_empty,
                                        "邮政编码"));
                        return false;
                    } else if (!TextUtils.isEmpty(zipCode)
                            && zipCode.length() > 10) {
                        showErrorTip(contactZipCodeInput,
                                "邮政编码长度有误，请重新输入");
                        return false;
                    }
                    bookParam.contactZipCode = zipCode;
                }
            }
            return true;
        }
        // Reached only when preBookResult or its data is null; the name and phone written above
        // stay in bookParam.
        return false;
    }

    /**
     * Joins the labels of checked options with commas: options A, B and C with flags true, false
     * and true show "A,C". The trailing comma is dropped, and no selection clears the text.
     */
    void updateOtherClaimText(boolean[] selected) {
        StringBuffer otherClaimBuf = new StringBuffer();
        for (int i = 0; !QArrays.isArrayEmpty(inputInfo.otherRequireOpts) && i < selected.length; i++) {
            if (selected[i]) {
                otherClaimBuf.append(inputInfo.otherRequireOpts[i]).append(",");
            }
        }
        if (otherClaimBuf.length() > 0) {
            otherClaimText.setText(otherClaimBuf.toString().substring(0, otherClaimBuf.toString().length() - 1));
        } else {
            otherClaimText.setText("");
        }
    }
}
