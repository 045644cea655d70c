/*
 * First level of the same address picker: it requests the entries under the fixed code "1" and
 * lists them, with clicks going to SelProvinceItemClickListener. An empty list ends the screen at
 * once, returning the bundle it was started with. A result from request code 0 is passed straight
 * back, so a choice made on a deeper screen closes this one too.
 */
package com.vallalia.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vallalia.hotel.adapter.AddressAdapter;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.param.DeliveryAddressParam;
import com.vallalia.hotel.model.response.DeliveryAddressResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.StateViewManager;
import com.vallalia.hotel.view.TitleBarItem;

public class SelProvinceActivity extends BaseActivity {

    @InjectView(viewId = R.id.sel_address_root)
    private ViewGroup rootView;

    @InjectView(viewId = android.R.id.list)
    private ListView listView;

    @InjectView(viewId = R.id.address_sel_view)
    private LinearLayout selectionView;

    private AddressAdapter adapter;
    private StateViewManager addressStateHelper;
    DeliveryAddressResult deliveryResult;
    /**
     * Replaced in onCreate by myBundle's "isInterF", false when absent, and sent with each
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
        addressStateHelper = new StateViewManager(this, rootView,
                selectionView);
        // The helper is created before the request so the reply and error callbacks can switch its
        // state.
        addressStateHelper.setState(5);
        loadProvinces();
    }

    private void loadProvinces() {
        final DeliveryAddressParam addressParam = new DeliveryAddressParam();
        // Unlike the deeper levels, which send a code from the chosen address, this level always
        // sends "1".
        addressParam.code = "1";
        addressParam.isInterF = isInterF;
        Request.startRequest(addressParam, ServiceMap.DELIVERY_ADDRESS, mHandler);
    }

    @Override
    public void onMsgSearchComplete(final NetworkParam param) {
        super.onMsgSearchComplete(param);
        if (param.key.equals(ServiceMap.DELIVERY_ADDRESS)) {
            deliveryResult = (DeliveryAddressResult) param.result;
            if (deliveryResult.bstatus.code == 0) {
                addressStateHelper.setState(1);
                addressStateHelper.setState(1);
                // No entries means nothing to choose, so the screen returns the bundle it
                // received.
                if (deliveryResult.data.root == null
                        || deliveryResult.data.root.size() == 0) {
                    qBackForResult(RESULT_OK, this.myBundle);
                } else {
                    adapter = new AddressAdapter(this,
                            deliveryResult.data.root);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new SelProvinceItemClickListener(
                            this));
                }
            } else {
                // A non-zero status is shown as a notice and no list is set up.
                qShowAlertMessage(getString(R.string.notice),
                        deliveryResult.bstatus.des);
            }
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        loadProvinces();
    }

    @Override
    public void onNetError(final NetworkParam param, final int errorCode) {
        addressStateHelper.setState(3);
    }

    @Override
    protected void onActivityResult(final int requestCode,
            final int resultCode, final Intent data) {
        // Only request code 0 with RESULT_OK is forwarded, carrying the deeper screen's extras.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            qBackForResult(RESULT_OK, data.getExtras());
        }
    }

}
