/*
 * Lets the user edit a saved contact's name, phone and address. onCreate fills the form from the
 * Contact passed in myBundle and keeps that contact's first address as the working `address`. The
 * region picker (SelProvinceActivity) returns through onActivityResult, which writes the chosen
 * province, city and district into that same address. The finish tap validates the input and sends
 * a UCModifyContactParam to UC_MODIFY_CONTACT. onMsgSearchComplete either hands the
 * ContactListResult back to the caller or opens fast login, whose result is relayed back to the
 * caller by onActivityResult.
 */
package com.vallalia.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.param.uc.UCAddContactParam;
import com.vallalia.hotel.model.param.uc.UCModifyContactParam;
import com.vallalia.hotel.model.response.uc.ContactListResult;
import com.vallalia.hotel.model.response.uc.ContactListResult.Contact;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.InputValidator;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.vallalia.hotel.utils.login.UserSession;

import java.util.ArrayList;
import com.vallalia.hotel.model.param.uc.UCAddContactParam$Address;

/**
 * 修改联系人界面
 */
public class UCModifyContactActivity extends BaseFlipActivity {
    /**
     * Request codes that tell the two sub-screens apart in onActivityResult: 1 is the login screen
     * and 2 is the region picker. The two values must stay different.
     */
    private static int loginRequestCode = 1;
    private static int provinceRequestCode = 2;

    @InjectView(viewId = R.id.btn_finish)
    private Button finishButton;
    @InjectView(viewId = R.id.et_contact_name)
    private EditText nameEdit;
    @InjectView(viewId = R.id.et_contact_phone)
    private EditText phoneEdit;
    @InjectView(viewId = R.id.et_contact_zipcode)
    private EditText zipcodeEdit;
    @InjectView(viewId = R.id.et_contact_street)
    private EditText streetEdit;
    @InjectView(viewId = R.id.city_tv)
    private TextView cityText;
    @InjectView(viewId = R.id.selcity_lay)
    private LinearLayout cityLayout;
    /**
     * Holds the latest UC_MODIFY_CONTACT response, which is passed back to the caller when the
     * edit succeeds.
     */
    private ContactListResult listResult;
    /**
     * Working address shared by onCreate, onActivityResult and onClick. Its region fields come
     * from the contact or the picker. Its zipcode and detail are overwritten from the form on each
     * submit.
     */
    private UCAddContactParam$Address address;
    /**
     * The contact being edited, read from the "Contact" extra. When it is null, no cid is set on
     * the request.
     */
    private Contact contact;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uc_add_or_modify_contact);
        setTitleBar(getString(R.string.edit_contact_title), true);

        // If the "Contact" extra is missing, the form starts empty and `address` stays null until
        // a region is picked.
        contact = (Contact) myBundle.getSerializable("Contact");
        if (contact != null) {
            nameEdit.setText(contact.name);
            phoneEdit.setText(contact.tel);
            // Only the first address is loaded into the form. On submit, the request's address
            // list is rebuilt with this single address.
            if (!QArrays.isEmpty(contact.addresses)) {
                UCAddContactParam$Address address = contact.addresses.get(0);
                streetEdit.setText(address.detail);
                zipcodeEdit.setText(address.zipcode);
                // The region label is filled only when both the province and city names are
                // present, e.g. "Guangdong/Guangzhou/Tianhe".
                if (!TextUtils.isEmpty(address.provinceName)&&!TextUtils.isEmpty(address.cityName)) {
                    cityText.setText(address.provinceName + "/" + address.cityName + "/" + address.districtName);
                }
                // Keeps a reference to the contact's own address object, so the later edits in
                // onClick and onActivityResult change that object.
                this.address = address;
            }
        }

        finishButton.setOnClickListener(new ActivityClickListener(this));
        cityLayout.setOnClickListener(new ActivityClickListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v.equals(finishButton)) {
            String name = nameEdit.getText().toString().trim();
            String phone = phoneEdit.getText().toString().trim();
            int nameCheck = UserSession.getInstance().validateUsername(name);
            // The validateUsername codes are handled in order; any other value counts as a valid
            // name.
            if (nameCheck == 1) {
                showErrorTip(nameEdit, "请输入联系人姓名");
            } else if (nameCheck == 2) {
                showErrorTip(nameEdit, "联系人姓名不能以\"/\"开头或结尾");
            } else if (nameCheck == 3) {
                showErrorTip(nameEdit, "联系人姓名中不能含有除汉字，字母，\"空格\"和\"/\"以外的其它字符，请您确认再输入一次");
            } else if (nameCheck == 4) {
                showErrorTip(nameEdit, "联系人姓名过短，请输入正确姓名");
            } else {
                // After the name passes validation, full-width slashes are turned into ASCII "/".
                name = name.replaceAll("／", "/");
                // The phone is checked only after the name is valid, so each tap shows at most one
                // error tip.
                if (!InputValidator.isValidPhone(phone)) {
                    showErrorTip(phoneEdit, getString(R.string.phone_error));
                    return;
                }
                UCModifyContactParam ucAddContactParam = new UCModifyContactParam();
                ucAddContactParam.cname = name;
                ucAddContactParam.cphone = phone;
                ucAddContactParam.userName = UserSession.getInstance().getUsername();
                ucAddContactParam.uuid = UserSession.getInstance().getUuid();

                // A street is required only when a region has been chosen. The minimum of 4
                // characters is measured on the text as typed, not trimmed.
                if (!TextUtils.isEmpty(cityText.getText().toString())) {
                    if (TextUtils.isEmpty(streetEdit.getText().toString().trim())) {
                        showErrorTip(streetEdit, R.string.contact_add_address);
                        return;
                    }
                    if (streetEdit.getText().toString().length() < 4) {
                        showErrorTip(streetEdit, R.string.contact_add_address_len);
                        return;
                    }
                }

                // cid tells the server which contact to update.
                if (contact!=null) {
                    ucAddContactParam.cid = contact.id;
                }

                // If the contact had no address and no region was picked, a blank address is
                // created, so the request carries exactly one address.
                if (address == null) {
                    address = new UCAddContactParam$Address();
                }
                address.zipcode = zipcodeEdit.getText().toString().trim();
                address.detail = streetEdit.getText().toString().trim();
                ucAddContactParam.addresses = new ArrayList();
                ucAddContactParam.addresses.add(address);
                // The request runs with the BLOCK and CANCELABLE features, and its reply comes
                // back through mHandler into onMsgSearchComplete.
                Request.startRequest(ucAddContactParam, ServiceMap.UC_MODIFY_CONTACT,
                        mHandler, Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE);
            }
        }else if(v.equals(cityLayout)){//省市区选择
            // The picker's result comes back to onActivityResult under provinceRequestCode.
            qStartActivityForResult(SelProvinceActivity.class,null,provinceRequestCode);
        }
        // The base click handling runs after this class's handling, except when a validation
        // failure has already returned.
        super.onClick(v);
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        // Only replies for UC_MODIFY_CONTACT are handled here.
        if (ServiceMap.UC_MODIFY_CONTACT.equals(param.key)) {
            listResult = (ContactListResult) param.result;
            if (null != listResult) {
                // Code 0 returns the result with resultCode -1 under "ContactListResult". Codes
                // 12014 and 600 send the user to fast login instead.
                if (listResult.bstatus.code == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ContactListResult", listResult);
                    qBackForResult(-1, bundle);
                } else if (listResult.bstatus.code == 12014||listResult.bstatus.code == 600) {
                    qStartActivityForResult(UCFastLoginActivity.class, null, loginRequestCode);
                } else {
                    qShowAlertMessage(R.string.notice, listResult.bstatus.des);
                }
            } else {
                qShowAlertMessage(R.string.notice, getString(R.string.net_network_error));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is the value of RESULT_OK. The login screen's "jsonData" is parsed into a
        // ContactListResult. If there are no extras, a null bundle is returned.
        if (requestCode == loginRequestCode && resultCode == -1) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String jsonData = bundle.getString("jsonData");
                ContactListResult result = JSON.parseObject(jsonData, ContactListResult.class);
                // The parsed result goes into bundle1, which is returned in place of the original
                // extras bundle.
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("ContactListResult", result);
                bundle = bundle1;
            }
            qBackForResult(-1, bundle);
        }else if (requestCode==provinceRequestCode&&resultCode== RESULT_OK) {//省市区选择
            Bundle bundle = data.getExtras();
            UCAddContactParam$Address qAddress = (UCAddContactParam$Address) bundle.getSerializable("qAddress");
            if (qAddress!=null) {
                // An empty district gives a two-part label, e.g. "A/B" instead of "A/B/C".
                if (TextUtils.isEmpty(qAddress.districtName)) {
                    cityText.setText(qAddress.provinceName + "/" + qAddress.cityName);
                } else
                    cityText.setText(qAddress.provinceName + "/" + qAddress.cityName + "/" + qAddress.districtName);
                // When a working address already exists, only the six region fields are copied, so
                // the zipcode, detail and other fields already on it are kept.
                if (address == null) {
                    address = qAddress;
                } else {
                    address.city = qAddress.city;
                    address.province = qAddress.province;
                    address.district = qAddress.district;
                    address.cityName = qAddress.cityName;
                    address.provinceName = qAddress.provinceName;
                    address.districtName = qAddress.districtName;
                }
            }
        }
    }
}
