/*
 * Edits one guest's name for a hotel booking, either as two fields (surname and given name) or as
 * one free-text field. The mode is chosen once by splitNameMode in the constructor and does not
 * change afterwards. setCustomerName fills the fields from a "first/last" or plain string, and
 * getCustomerName reads them back in the same shape. validate checks the current text and reports
 * the first problem through the owning BaseActivity's showErrorTip. addFilters adds input filters
 * to whichever fields the mode uses, and roomIndex is zero-based but shown one-based in guest
 * error messages.
 */
package com.vallalia.hotel.view;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.vallalia.hotel.BaseActivity;
import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.utils.InputValidator;
import com.Vallalia.sdk.pay.utils.QArrays;

import java.util.regex.Pattern;

public class HotelCustomerInputView extends LinearLayout {

    @InjectView(viewId = R.id.ll_customer_en)
    private View enLayout;

    @InjectView(viewId = R.id.text1)
    private EditText firstNameEdit;

    @InjectView(viewId = R.id.text2)
    private EditText lastNameEdit;

    @InjectView(viewId = R.id.ll_customer_normal)
    private View normalLayout;

    @InjectView(viewId = R.id.et_customer_normal)
    private EditText normalEditText;
    private final BaseActivity activity;
    final Pattern shortChinesePattern = Pattern.compile("^[\u4e00-\u9fa5]{0,2}$");
    /**
     * Matches zero to three ASCII letters of either case; this is the other short-name test in the
     * single-field branch of validate.
     */
    final Pattern shortEnglishPattern = Pattern.compile("^[a-zA-Z]{0,3}$");//大小写
    /**
     * Allows only letters and CJK ideographs, at any length, so a single-field name with a digit
     * or an inner space fails validate.
     */
    final Pattern nameCharsPattern = Pattern.compile("^[a-zA-Z\u4e00-\u9fa5]*$");
    /**
     * The constructor sets contactMode to false, so in validate the splitNameMode check decides
     * the branch.
     */
    private final boolean splitNameMode, contactMode;
    private final int roomIndex;

    public HotelCustomerInputView(BaseActivity activity, boolean splitNameMode, int roomIndex) {
        super(activity);
        // Inflation must come before ViewInjector.inject, which binds the @InjectView fields to
        // views in this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_customer_input_view, this, true);
        ViewInjector.inject(this);
        this.activity = activity;
        this.splitNameMode = splitNameMode;
        this.roomIndex = roomIndex;
        this.contactMode = false;
        // Only one row is shown; the other row's fields are still inflated.
        if (splitNameMode) {
            normalLayout.setVisibility(GONE);
            enLayout.setVisibility(VISIBLE);
        } else {
            normalLayout.setVisibility(VISIBLE);
            enLayout.setVisibility(GONE);
        }
    }

    public void setCustomerName(String customerNameStr) {
        getContext();
        ElapsedClock.constantZero4();

        if (splitNameMode) {

            // Split mode expects "first/last", so input that is null, empty or has no slash clears
            // both fields instead of guessing where to split.
            if (TextUtils.isEmpty(customerNameStr) || !customerNameStr.contains("/")) {
                firstNameEdit.setText("");
                lastNameEdit.setText("");
            } else {
                // split drops trailing empty strings, so "ZHANG/SAN" gives [ZHANG, SAN], while
                // "ZHANG/" gives [ZHANG] and "A/B/C" gives three parts; both of those set the last
                // name from null. "/" alone yields a zero-length array, where names[0] would not
                // exist, hence the array check.
                String[] names = customerNameStr.split("/");
                if (!QArrays.isArrayEmpty(names)) {
                    firstNameEdit.setText(names[0]);
                    lastNameEdit.setText(names.length == 2 ? names[1] : null);
                }
            }

            // Moves the cursor to the end of the last-name text.
            lastNameEdit.setSelection(lastNameEdit.getText().toString().length());

        } else {
            // Returns without changing anything if the single-field view is absent.
            if (normalEditText == null)
                return;

            normalEditText.setText(customerNameStr);
            // A null name puts the cursor at 0 instead of calling length on null.
            normalEditText.setSelection(customerNameStr == null ? 0 : customerNameStr.length());
        }
    }

    /**
     * Appends the given filters after each field's existing ones, so existing filters run first;
     * for example, 1 existing plus 2 given yields 3. In split mode the same filter objects go on
     * both fields, and calling twice with the same filters adds them twice.
     */
    public final void addFilters(InputFilter... filter) {
        if (splitNameMode) {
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
        } else {
            InputFilter[] fil = normalEditText.getFilters();
            InputFilter[] filter1 = new InputFilter[fil.length + filter.length];
            System.arraycopy(fil, 0, filter1, 0, fil.length);
            System.arraycopy(filter, 0, filter1, fil.length, filter.length);
            normalEditText.setFilters(filter1);
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows an error tip on the field
     * concerned and returns false; it returns true when no check fails.
     */
    public final boolean validate() {
        if (contactMode) {
            String contactName = firstNameEdit.getText().toString().trim();
            String contactLast = lastNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(contactName)) {
                activity.showErrorTip(firstNameEdit, getResources().getString(R.string.can_not_be_empty, "联系人姓名"));
                return false;
            }
            if (TextUtils.isEmpty(contactLast)) {
                activity.showErrorTip(lastNameEdit, getResources().getString(R.string.can_not_be_empty, "联系人姓名"));
                return false;
            }

            // The contact limit applies to the joined parts, from 3 to 30 as measured by
            // InputValidator.getLength.
            String trim = (contactName + contactLast).trim();
            int len = InputValidator.getLength(trim);

            if (len < 3) {
                this.activity.showErrorTip(lastNameEdit, "联系人姓名过短，请重新输入");
                return false;
            } else if (len > 30) {
                this.activity.showErrorTip(lastNameEdit, "联系人姓名过长，请重新输入");
                return false;
            }

        } else if (splitNameMode) {
            String guestName = firstNameEdit.getText().toString().trim();
            String guestLast = lastNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(guestName)) {
                activity.showErrorTip(firstNameEdit, getResources().getString(R.string.can_not_be_empty, "房间" + (roomIndex + 1) + "入住人姓"));
                return false;
            }
            if (TextUtils.isEmpty(guestLast)) {
                activity.showErrorTip(lastNameEdit, getResources().getString(R.string.can_not_be_empty, "房间" + (roomIndex + 1) + "入住人名"));
                return false;
            }

            // The parts are joined with no separator before measuring, so "Li" and "A" are
            // measured as "LiA". The accepted range is 3 to 20 by getLength, and both length
            // errors point at the last-name field.
            String trim = (guestName + guestLast).trim();
            int len = InputValidator.getLength(trim);

            if (len < 3) {
                this.activity.showErrorTip(lastNameEdit, "入住人" + (roomIndex + 1) + "姓名过短，请重新输入");
                return false;
            } else if (len > 20) {
                this.activity.showErrorTip(lastNameEdit, "入住人" + (roomIndex + 1) + "姓名过长，请重新输入");
                return false;
            }

        } else {
            // len is computed before the empty check but is only used once that check has passed.
            String name = normalEditText.getText().toString().trim();
            int len = InputValidator.getLength(name);
            if (TextUtils.isEmpty(name)) {
                activity.showErrorTip(normalEditText, getResources().getString(R.string.can_not_be_empty, "入住人" + (roomIndex + 1) + "姓名"));
                return false;
            } else if (len < 3 && shortEnglishPattern.matcher(name).matches()) {
                this.activity.showErrorTip(normalEditText, "入住人" + (roomIndex + 1) + "姓名过短，请至少输入2个中文或3个英文");
                return false;
            } else if (len < 4 && shortChinesePattern.matcher(name).matches()) {
                this.activity.showErrorTip(normalEditText, "入住人" + (roomIndex + 1) + "姓名过短，请至少输入2个中文或3个英文");
                return false;
            } else if (len > 50) {
                this.activity.showErrorTip(normalEditText, "入住人" + (roomIndex + 1) + "姓名长，请重新输入");
                return false;
            } else if (!nameCharsPattern.matcher(name).matches()) {
                this.activity.showErrorTip(normalEditText, "入住人" + (roomIndex + 1) + "姓名中不能包含特殊字符，请重新输入");
                return false;
            } else {
                return true;
            }
        }

        return true;
    }

    /**
     * Produces the form setCustomerName accepts: in split mode, the two trimmed parts joined by
     * "/", which is just "/" when both are empty.
     */
    public final String getCustomerName() {
        if (splitNameMode) {
            String name1 = firstNameEdit.getText().toString().trim();
            String name2 = lastNameEdit.getText().toString().trim();
            return name1 + "/" + name2;
        } else {
            return normalEditText.getText().toString().trim();
        }
    }
}
