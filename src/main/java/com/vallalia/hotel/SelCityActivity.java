/*
 * Shows the next address level below a province chosen earlier. It reads the partial address
 * passed as "qAddress", shows its province name, marks the city label as current and requests the
 * entries under that province's code. The reply fills an AddressAdapter list whose clicks go to
 * SelCityItemClickListener, or, when the list is empty, ends the screen returning the bundle it
 * was given. A result from request code 1 is handed straight back up, so a choice made on a deeper
 * screen closes this one too.
 */
package com.vallalia.hotel;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.hotel.adapter.AddressAdapter;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.param.DeliveryAddressParam;
import com.vallalia.hotel.model.param.uc.UCAddContactParam$Address;
import com.vallalia.hotel.model.response.DeliveryAddressResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.StateViewManager;
import com.vallalia.hotel.view.TitleBarItem;

public class SelCityActivity extends BaseActivity {

    @InjectView(viewId = R.id.sel_address_root)
    private ViewGroup rootView;

    @InjectView(viewId = R.id.address_province)
    private TextView provinceView;

    @InjectView(viewId = R.id.address_city)
    private TextView cityView;

    @InjectView(viewId = android.R.id.list)
    private ListView listView;

    @InjectView(viewId = R.id.address_sel_view)
    private LinearLayout selectionView;

    private AddressAdapter adapter;
    private StateViewManager addressStateHelper;
    /**
     * Last reply, kept on the activity after onMsgSearchComplete.
     */
    DeliveryAddressResult deliveryResult;
    UCAddContactParam$Address selectedAddress;
    /**
     * Overwritten in onCreate from myBundle, where a missing key gives false, and sent with every
     * request.
     */
    boolean isInterF = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_address);
        setTitleBar(getString(R.string.delivery_address), true,
                new TitleBarItem[] {});

        isInterF = this.myBundle.getBoolean("isInterF");
        selectedAddress = (UCAddContactParam$Address) this.myBundle
                .getSerializable("qAddress");
        // Without an address the screen finishes before the state helper is created or any request
        // is made.
        if (selectedAddress == null) {
            finish();
        } else {
            provinceView.setText(selectedAddress.provinceName);
            provinceView.setTextColor(getResources().getColor(
                    R.color.has_transparent_white));
            // setCompoundDrawables draws with the drawable's own bounds, so each icon is sized to
            // its minimum width and height first.
            Drawable unSelectedImage = getResources().getDrawable(
                    R.drawable.address_unselected);
            unSelectedImage.setBounds(0, 0,
                    unSelectedImage.getMinimumWidth(),
                    unSelectedImage.getMinimumHeight());
            provinceView.setCompoundDrawables(unSelectedImage, null, null, null);

            Drawable selectedDrawable = getResources().getDrawable(
                    R.drawable.icon_address_selected);
            selectedDrawable.setBounds(0, 0,
                    selectedDrawable.getMinimumWidth(),
                    selectedDrawable.getMinimumHeight());
            cityView.setTextColor(Color.WHITE);
            cityView.setCompoundDrawables(selectedDrawable, null, null, null);
            // The helper exists before loadAddresses runs, because both reply callbacks call
            // setState on it.
            addressStateHelper = new StateViewManager(this, rootView,
                    selectionView);
            addressStateHelper.setState(5);
            loadAddresses();
        }
    }

    private void loadAddresses() {
        final DeliveryAddressParam addressParam = new DeliveryAddressParam();
        // The chosen province's code asks the service for the entries below it; refreshData sends
        // the same request again.
        addressParam.code = selectedAddress.province;
        addressParam.isInterF = isInterF;
        Request.startRequest(addressParam, ServiceMap.DELIVERY_ADDRESS, mHandler);
    }

    @Override
    public void onNetError(final NetworkParam param, final int errorCode) {
        addressStateHelper.setState(3);
    }

    @Override
    public void onMsgSearchComplete(final NetworkParam param) {
        super.onMsgSearchComplete(param);
        if (param.key == ServiceMap.DELIVERY_ADDRESS) {
            deliveryResult = (DeliveryAddressResult) param.result;
            // A null result is treated like a network error and moves the helper to state 3.
            if (deliveryResult != null) {
                if (deliveryResult.bstatus.code == 0) {
                    addressStateHelper.setState(1);
                    // A province with no entries below it ends the picker here, returning the
                    // received bundle unchanged.
                    if (deliveryResult.data.root == null
                            || deliveryResult.data.root.size() == 0) {
                        qBackForResult(RESULT_OK, this.myBundle);
                    } else {
                        adapter = new AddressAdapter(this,
                                deliveryResult.data.root);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new SelCityItemClickListener(this));
                    }
                } else {
                    // A non-zero status shows its description and leaves the helper in the state
                    // set by onCreate.
                    qShowAlertMessage(getString(R.string.notice),
                            deliveryResult.bstatus.des);
                }
            } else {
                addressStateHelper.setState(3);
            }

        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        loadAddresses();
    }

    @Override
    protected void onActivityResult(final int requestCode,
            final int resultCode, final Intent data) {
        // Request code 1 with RESULT_OK forwards the extras from the deeper screen; any other
        // result is ignored and this screen stays open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            qBackForResult(RESULT_OK, data.getExtras());
        }
    }

}
