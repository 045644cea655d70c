/*
 * Collects a contact's name and phone and, for a delivery address, a province/city label, street
 * and zipcode. It then either sends an add-contact request or hands the entered contact straight
 * back to the caller. onCreate reads the mode and an optional contact from myBundle and prefills
 * the fields. Keystrokes and the city picker's result both go through refreshButtonState to enable
 * or disable the finish button. onClick validates in a fixed order and puts the street and zipcode
 * onto the shared address object, and onMsgSearchComplete turns the server reply into an activity
 * result.
 */
package com.vallalia.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.model.param.uc.UCAddContactParam;
import com.vallalia.hotel.model.param.uc.UCAddContactParam$Address;
import com.vallalia.hotel.model.response.uc.ContactListResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.InputValidator;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.vallalia.hotel.utils.login.AlertDialogBuilder;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.view.TitleBarItem;

import java.util.ArrayList;

/**
 * 内部包含两个使用场景：联系人和配送地址
 * type: 0：添加或编辑联系人  1:添加或编辑配送地址
 */

public class UCAddContactActivity extends BaseFlipActivity implements TextWatcher {
    @InjectView(viewId = R.id.btn_finish)
    private Button finishButton;

    @InjectView(viewId = R.id.selcity_lay)
    private LinearLayout selectCityLayout;

    @InjectView(viewId = R.id.et_contact_name)
    private EditText nameEdit;
    @InjectView(viewId = R.id.et_contact_phone)
    private EditText phoneEdit;
    @InjectView(viewId = R.id.city_tv)
    private TextView cityTextView;
    @InjectView(viewId = R.id.et_contact_street)
    private EditText streetEdit;
    @InjectView(viewId = R.id.et_contact_zipcode)
    private EditText zipcodeEdit;

    /**
     * Holds the last add-contact reply; in mode 0 it is passed back to the caller as a whole.
     */
    private ContactListResult listResult;
    private int type;
    /**
     * The address being edited. It is set from the first address of a prefilled contact or
     * replaced by the picker result in onActivityResult, and onClick creates it only if it is
     * still null, then overwrites its zipcode and detail before sending.
     */
    private UCAddContactParam$Address address;

    /**
     * Read from the bundle only in mode 1; in mode 0 it stays null and nothing is prefilled.
     */
    private ContactListResult.Contact contact;// 联系人编辑
    boolean isInternational = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_uc_add_or_modify_contact);
        setTitleBar(getString(R.string.add_contact_title), true, new TitleBarItem[0]);

        // With no "type" extra the value defaults to 0, so the contact form is the default screen.
        type = myBundle.getInt("type", 0);
        isInternational = myBundle.getBoolean("isInterF");

        // 初始时禁用完成按钮
        finishButton.setEnabled(false);

        // 填充界面
        if (type == 1) { // 配送地址
            // Later setTitleBar calls in this branch replace this title, so it remains only when a
            // contact is given but has no addresses.
            setTitleBar("新增配送地址", true, new TitleBarItem[0]);
            streetEdit.setHint(getString(R.string.contact_street_hint));
            cityTextView.setHint("请选择");

            // 设置数据
            contact = (ContactListResult.Contact) myBundle.getSerializable("Contact");
            // A null contact means a fresh address form; the finish button stays disabled until
            // the watchers see enough input.
            if (contact == null) {
                // 添加配送地址
                setTitleBar("添加新配送地址", true, new TitleBarItem[0]);
            } else {
                // 初始化编辑界面
                if (!QArrays.isEmpty(contact.addresses)) {
                    setTitleBar("编辑配送地址", true, new TitleBarItem[0]);
                }
                // setText in this block does not reach refreshButtonState, because the text
                // watchers are attached only after it, so the button state is refreshed explicitly
                // at the end.
                if (!TextUtils.isEmpty(contact.name)) {
                    nameEdit.setText(contact.name);
                }
                if (!TextUtils.isEmpty(contact.tel)) {
                    phoneEdit.setText(contact.tel);
                }
                if (!QArrays.isEmpty(contact.addresses)) {
                    // Only the first address is shown and edited; this same object is later
                    // mutated in onClick and sent.
                    address = contact.addresses.get(0);
                    // With a district, all three parts are joined by "/"; without one,
                    // "province/city" is shown only when both are non-empty, otherwise the label
                    // keeps its "请选择" hint.
                    if (TextUtils.isEmpty(address.districtName)) {
                        if (!TextUtils.isEmpty(address.provinceName) && !TextUtils.isEmpty(address.cityName)) {
                            cityTextView.setText(address.provinceName + "/" + address.cityName);
                        }
                    } else {
                        cityTextView.setText(address.provinceName + "/" + address.cityName + "/"
                                + address.districtName);
                    }
                    if (!TextUtils.isEmpty(address.detail)) {
                        streetEdit.setText(address.detail);
                    }
                    if (!TextUtils.isEmpty(address.zipcode)) {
                        zipcodeEdit.setText(address.zipcode);
                    }
                }

                // 重新填充界面后刷新按钮状态
                refreshButtonState();
            }
        }

        // 事件监听
        nameEdit.addTextChangedListener(this);
        // Only name, phone and street are watched. The zipcode never affects the button, and the
        // city label changes only in onActivityResult, which refreshes the button itself.
        phoneEdit.addTextChangedListener(this);
        streetEdit.addTextChangedListener(this);

        // onActivityResult accepts a picked address only for request code 1 with RESULT_OK.
        selectCityLayout.setOnClickListener(new ActivityClickListener(new AddContactProvinceClickListener(this)));
        // The wrapper routes finish clicks to this activity's onClick.
        finishButton.setOnClickListener(new ActivityClickListener(this));

        // 默认打开软键盘
        openSoftinput(nameEdit);
    }

    @Override
    public void onClick(View v) {
        // Checks run as name, then phone, then address fields, and the first failure shows a tip
        // and returns without sending anything.
        if (v.equals(finishButton)) { // 完成
            // 输入合法性校验（含空格需要处理）
            String name = nameEdit.getText().toString().trim();
            String phone = phoneEdit.getText().toString().trim();
            // 联系人名字检测
            UserSession.getInstance();
            // validateUsername returns 1 for empty, 2 for a leading or trailing "/", 3 for
            // disallowed characters and 4 for too short. Any other value passes.
            int checkResult = UserSession.validateUsername(name);
            if (1 == checkResult) {
                showErrorTip(nameEdit, "请输入联系人姓名");
                return;
            } else if (2 == checkResult) {
                showErrorTip(nameEdit, "联系人姓名不能以\"/\"开头或结尾");
                return;
            } else if (3 == checkResult) {
                showErrorTip(nameEdit, "联系人姓名中不能含有除汉字，字母，\"空格\"和\"/\"以外的其它字符，请您确认再输入一次");
                return;
            } else if (4 == checkResult) {
                showErrorTip(nameEdit, "联系人姓名过短，请输入正确姓名");
                return;
            }
            // The full-width slash is replaced only after validation, so validateUsername sees the
            // text as typed; for example "张／三" is sent as "张/三".
            final String tempName = name.replaceAll("／", "/"); // 过滤全角/
            // The phone is checked on its trimmed text, and that trimmed value is what gets sent.
            if (!InputValidator.isValidPhone(phone)) {
                showErrorTip(phoneEdit, getString(R.string.phone_error));
                return;
            }

            // 1. 构造参数
            UCAddContactParam param = new UCAddContactParam();
            param.cname = tempName;
            param.cphone = phone;
            UserSession.getInstance();
            param.userName = UserSession.getUsername();
            UserSession.getInstance();
            param.uuid = UserSession.getUuid();

            // A delivery address needs a city, a non-blank street of at least 4 characters and,
            // only if a zipcode is entered, a zipcode of at least 6 characters.
            if (type == 1) {
                if (TextUtils.isEmpty(cityTextView.getText().toString())) {
                    qShowAlertMessage(R.string.notice, getString(R.string.contact_add_address));
                    return;
                }

                if (TextUtils.isEmpty(streetEdit.getText().toString().trim())) {
                    showErrorTip(streetEdit, R.string.contact_add_address);
                    return;
                }
                // 小于4位
                if (streetEdit.getText().toString().length() < 4) {
                    showErrorTip(streetEdit, R.string.contact_add_address_len);
                    return;
                }

                // An empty zipcode passes; "12345" is rejected and "123456" is accepted.
                if (!TextUtils.isEmpty(zipcodeEdit.getText().toString().trim())
                        && zipcodeEdit.getText().toString().trim().length() < 6) {
                    showErrorTip(zipcodeEdit, R.string.contact_add_zipcode);
                    return;
                }
            } else {
                // In contact mode the address is optional, and the street is checked only once a
                // city has been chosen.
                if (!TextUtils.isEmpty(cityTextView.getText().toString())) {
                    if (TextUtils.isEmpty(streetEdit.getText().toString().trim())) {
                        showErrorTip(streetEdit, R.string.contact_add_address);
                        return;
                    }
                    // 小于4位
                    if (streetEdit.getText().toString().length() < 4) {
                        showErrorTip(streetEdit, R.string.contact_add_address_len);
                        return;
                    }
                }
            }
            // With no prefilled or picked address, a new one carries only the zipcode and street
            // typed here.
            if (address == null) {
                address = new UCAddContactParam$Address();
            }

            address.zipcode = zipcodeEdit.getText().toString().trim();
            address.detail = streetEdit.getText().toString().trim();

            // The request always carries exactly one address, even in contact mode with blank
            // fields.
            param.addresses = new ArrayList<UCAddContactParam$Address>();
            param.addresses.add(address);

            UserSession.getInstance();
            // Contacts are always sent to the server. A delivery address is sent only for a
            // logged-in user; otherwise it is returned to the caller under "Contact" without any
            // request.
            if (UserSession.isLoggedIn() || type == 0) {
                // 2. 发送联系人添加请求
                Request.startRequest(param, ServiceMap.UC_ADD_CONTACT, mHandler, RequestFeature.BLOCK,
                        RequestFeature.CANCELABLE);
            } else {
                // 返回添加联系人
                Bundle bundle = new Bundle();
                ContactListResult.Contact contactTemp = new ContactListResult.Contact();
                contactTemp.name = tempName;
                contactTemp.tel = phone;
                contactTemp.addresses = param.addresses;
                bundle.putSerializable("Contact", contactTemp);
                qBackForResult(Activity.RESULT_OK, bundle);
            }
        }
        // Reached only when the finish branch did not return early or when another view was
        // clicked, so a failed validation skips the base handler.
        super.onClick(v);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) { // 保存类型，防止activity被系统回收后丢失
        // onCreate reads "type" back from myBundle, so the screen keeps its mode after being
        // recreated.
        myBundle.putInt("type", type);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1, the city picker, is handled here.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // Replaces any prefilled address object; the street and zipcode still sit in the
                // edit texts and are copied onto the new object in onClick.
                address = (UCAddContactParam$Address) bundle.getSerializable("qAddress");
                if (address != null) {
                    // 设置省市区
                    if (TextUtils.isEmpty(address.districtName)) {
                        // Unlike onCreate, this branch joins province and city without checking
                        // them for emptiness.
                        cityTextView.setText(address.provinceName + "/" + address.cityName);
                    } else {
                        cityTextView.setText(address.provinceName + "/" + address.cityName + "/" + address.districtName);
                    }

                    // 重新填充界面后刷新按钮状态
                    refreshButtonState();
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each text change in the three watched fields re-evaluates the finish button.
        refreshButtonState();
    }

    // 刷新按钮状态
    private void refreshButtonState() {
        // All values are trimmed, so whitespace-only input counts as empty.
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String city = cityTextView.getText().toString().trim();
        String street = streetEdit.getText().toString().trim();

        if (type == 1) {
            // In delivery mode all four values are required.
            finishButton.setEnabled(TextUtils.isEmpty(name)
                    || TextUtils.isEmpty(phone)
                    || TextUtils.isEmpty(city)
                    || TextUtils.isEmpty(street)
                    ? false
                    : true);
        } else {
            // In contact mode name and phone are required, and the street is required too once a
            // city is set. For example, name and phone with no city enables the button, while a
            // city with a blank street disables it.
            finishButton.setEnabled(TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)
                    || (TextUtils.isEmpty(city) || TextUtils.isEmpty(street)) && !TextUtils.isEmpty(city) ? false : true);
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);

        // Only add-contact replies are handled here.
        if (ServiceMap.UC_ADD_CONTACT.equals(param.key)) { // 添加联系人
            listResult = (ContactListResult) param.result;
            if (listResult != null) {
                // Mode 0 returns the whole list result under "ContactListResult". Mode 1 rebuilds
                // the contact from the sent request, so the caller gets exactly what was
                // submitted.
                if (listResult.bstatus.code == 0) {
                    // 添加成功，返回添加联系人并展示
                    Bundle bundle = new Bundle();
                    if (type == 0) {
                        bundle.putSerializable("ContactListResult", listResult);
                        qBackForResult(Activity.RESULT_OK, bundle);
                    } else if (type == 1) {
                        // 返回添加联系人
                        UCAddContactParam p = (UCAddContactParam) param.param;
                        ContactListResult.Contact contactTemp = new ContactListResult.Contact();
                        contactTemp.name = p.cname;
                        contactTemp.tel = p.cphone;
                        contactTemp.email = p.cemail;
                        contactTemp.addresses = p.addresses;
                        bundle.putSerializable("Contact", contactTemp);
                        qBackForResult(Activity.RESULT_OK, bundle);
                    }
                } else if (listResult.bstatus.code == 12014) {
                    // This status code shows a dialog built by AlertDialogBuilder instead of the
                    // plain notice alert.
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this, 4, false);
                    alertDialogBuilder.build().start();
                } else {
                    // Any other non-zero status shows the server's description.
                    qShowAlertMessage(R.string.notice, listResult.bstatus.des);
                }
            } else {
                // A null result is reported as a network error.
                qShowAlertMessage(R.string.notice, getString(R.string.net_network_error));
            }
        }
    }
}
