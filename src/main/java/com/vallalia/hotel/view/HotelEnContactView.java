/*
 * Collects a contact's name as two parts for a booking, with an optional tip that a help icon
 * shows and hides. The constructor decides from tipMessage whether the tip and icon appear at all;
 * onClick then toggles only the tip text. setCustomerName and getCustomerName exchange the name as
 * "first/last", and validate checks both parts and their joined length, reporting the first
 * problem through BaseActivity.showErrorTip. addFilters appends filters to both fields.
 */
package com.vallalia.hotel.view;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.BaseActivity;
import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.utils.InputValidator;
import com.Vallalia.sdk.pay.utils.QArrays;

import java.util.regex.Pattern;

public class HotelEnContactView extends LinearLayout implements View.OnClickListener {

    @InjectView(viewId = R.id.text1)
    private EditText firstNameEdit;

    @InjectView(viewId = R.id.text2)
    private EditText lastNameEdit;

    @InjectView(viewId = R.id.tx_contact_en_tip)
    private TextView tipView;

    @InjectView(viewId = R.id.iv_contact_en_help)
    private ImageView helpIcon;

    private final BaseActivity activity;
    final Pattern shortChinesePattern = Pattern.compile("^[\u4e00-\u9fa5]{0,2}$");
    final Pattern shortEnglishPattern = Pattern.compile("^[a-zA-Z]{0,3}$");//大小写
    final Pattern nameCharsPattern = Pattern.compile("^[a-zA-Z\u4e00-\u9fa5]*$");

    public HotelEnContactView(BaseActivity activity, String tipMessage) {
        super(activity);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_en_contact_input_view, this, true);
        ViewInjector.inject(this);
        this.activity = activity;
        // With a null or empty tipMessage, both views are GONE and the icon gets no click
        // listener.
        if (!TextUtils.isEmpty(tipMessage)) {
            helpIcon.setVisibility(VISIBLE);
            tipView.setVisibility(VISIBLE);
            helpIcon.setOnClickListener(new ActivityClickListener(this));
            tipView.setText(tipMessage);
        } else {
            helpIcon.setVisibility(GONE);
            tipView.setVisibility(GONE);
        }
    }

    public void setCustomerName(String customerNameStr) {
        getContext();
        ElapsedClock.constantZero4();

        // No slash, or null or empty input, clears both fields. "WANG/" and "A/B/C" leave the last
        // name set from null, and "/" yields a zero-length array where names[0] would not exist,
        // hence the array check.
        if (TextUtils.isEmpty(customerNameStr) || !customerNameStr.contains("/")) {
            firstNameEdit.setText("");
            lastNameEdit.setText("");
        } else {
            String[] names = customerNameStr.split("/");
            if (!QArrays.isArrayEmpty(names)) {
                firstNameEdit.setText(names[0]);
                lastNameEdit.setText(names.length == 2 ? names[1] : null);
            }
        }

        lastNameEdit.setSelection(lastNameEdit.getText().toString().length());
    }

    /**
     * Appends after each field's existing filters; both fields receive the same filter objects.
     */
    public final void addFilters(InputFilter... filter) {
        InputFilter[] fil = firstNameEdit.getFilters();
        InputFilter[] filter1 = new InputFilter[fil.length + filter.length];
        System.arraycopy(fil, 0, filter1, 0, fil.length);
        System.arraycopy(filter, 0, filter1, fil.length, filter.length);
        firstNameEdit.setFilters(filter1);
        fil = lastNameEdit.getFilters();
        filter1 = new InputFilter[fil.length + filter.length];
        System.arraycopy(fil, 0, filter1, 0, fil.length);
        System.arraycopy(filter, 0, filter1, fil.length, filter.length);
        lastNameEdit.setFilters(filter1);
    }

    /**
     * Each part must be non-empty after trimming, and then the joined parts must measure 3 to 30
     * by InputValidator.getLength. The two empty-part errors share one message but point at
     * different fields, and both length errors point at the last-name field.
     */
    public final boolean validate() {
        String contactName = firstNameEdit.getText().toString().trim();
        String contactLast = lastNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(contactName)) {
            activity.showErrorTip(firstNameEdit, getResources().getString(R.string.can_not_be_empty, "联系人姓名"));
            return false;
        } else if (TextUtils.isEmpty(contactLast)) {
            activity.showErrorTip(lastNameEdit, getResources().getString(R.string.can_not_be_empty, "联系人姓名"));
            return false;
        } else {
            String trim = (contactName + contactLast).trim();
            int len = InputValidator.getLength(trim);
            if (len < 3) {
                this.activity.showErrorTip(lastNameEdit, "联系人姓名过短，请重新输入");
                return false;
            } else if (len > 30) {
                this.activity.showErrorTip(lastNameEdit, "联系人姓名过长，请重新输入");
                return false;
            }
            return true;
        }
    }

    /**
     * Always includes the slash, giving "/" when both fields are empty; this is the form
     * setCustomerName reads.
     */
    public final String getCustomerName() {
        String name1 = firstNameEdit.getText().toString().trim();
        String name2 = lastNameEdit.getText().toString().trim();
        return name1 + "/" + name2;
    }

    @Override
    public void onClick(View v) {
        // Toggles only the tip; the help icon stays visible.
        tipView.setVisibility(tipView.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
