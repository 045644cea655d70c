/*
 * Third level of the address picker. From the "qAddress" bundle it shows the province and city
 * names, marks the district label as current and requests the entries under the chosen city's
 * code. The reply either lists them, with clicks going to SelQuItemClickListener, or ends the
 * screen returning the bundle it was given when the service reports no further level or an empty
 * list. A missing address finishes the screen before anything is loaded, and refreshData repeats
 * the same request.
 */
package com.vallalia.hotel;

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

public class SelQuActivity extends BaseActivity {

    @InjectView(viewId = R.id.sel_address_root)
    private ViewGroup rootView;

    @InjectView(viewId = R.id.address_province)
    private TextView provinceView;

    @InjectView(viewId = R.id.address_city)
    private TextView cityView;

    @InjectView(viewId = R.id.address_qu)
    private TextView districtView;

    @InjectView(viewId = android.R.id.list)
    private ListView listView;

    @InjectView(viewId = R.id.address_sel_view)
    private LinearLayout selectionView;

    private AddressAdapter adapter;
    private StateViewManager addressStateHelper;
    DeliveryAddressResult deliveryResult;
    UCAddContactParam$Address selectedAddress;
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
        selectedAddress = (UCAddContactParam$Address) this.myBundle
                .getSerializable("qAddress");
        // Without an address nothing is shown or requested, and the state helper stays unset.
        if (selectedAddress == null) {
            finish();
        } else {
            // Both higher levels are shown by name; only the province label gets the
            // transparent-white colour and the unselected icon.
            provinceView.setText(selectedAddress.provinceName);
            cityView.setText(selectedAddress.cityName);
            provinceView.setTextColor(getResources().getColor(
                    R.color.has_transparent_white));
            Drawable unSelectedImage = getResources().getDrawable(
                    R.drawable.address_unselected);
            // Bounds must be set before setCompoundDrawables, which draws each icon at its
            // existing bounds.
            unSelectedImage.setBounds(0, 0,
                    unSelectedImage.getMinimumWidth(),
                    unSelectedImage.getMinimumHeight());
            provinceView.setCompoundDrawables(unSelectedImage, null, null, null);

            districtView.setTextColor(Color.WHITE);
            Drawable selectedDrawable = getResources().getDrawable(
                    R.drawable.icon_address_selected);
            selectedDrawable.setBounds(0, 0,
                    selectedDrawable.getMinimumWidth(),
                    selectedDrawable.getMinimumHeight());
            districtView.setCompoundDrawables(selectedDrawable, null, null, null);

            addressStateHelper = new StateViewManager(this, rootView,
                    selectionView);
            addressStateHelper.setState(5);
            loadDistricts();
        }
    }

    private void loadDistricts() {
        final DeliveryAddressParam addressParam = new DeliveryAddressParam();
        // The city code selects the entries one level below the chosen city.
        addressParam.code = selectedAddress.city;
        addressParam.isInterF = isInterF;
        Request.startRequest(addressParam, ServiceMap.DELIVERY_ADDRESS, mHandler);
    }

    @Override
    public void onMsgSearchComplete(final NetworkParam param) {
        super.onMsgSearchComplete(param);
        if (param.key == ServiceMap.DELIVERY_ADDRESS) {
            deliveryResult = (DeliveryAddressResult) param.result;
            if (deliveryResult != null) {
                if (deliveryResult.bstatus.code == 0) {
                    // hasNext false means there is no level below the city, so the screen returns
                    // at once without touching the state helper.
                    if (deliveryResult.data.hasNext) {
                        addressStateHelper.setState(1);
                        // Even with hasNext true, an empty or missing list returns the received
                        // bundle instead of showing an empty picker.
                        if (deliveryResult.data.root == null
                                || deliveryResult.data.root.size() == 0) {
                            qBackForResult(RESULT_OK, this.myBundle);
                        } else {
                            adapter = new AddressAdapter(this,
                                    deliveryResult.data.root);
                            listView.setAdapter(adapter);
                            listView.setOnItemClickListener(new SelQuItemClickListener(this));
                        }
                    } else {
                        qBackForResult(RESULT_OK, this.myBundle);
                    }
                } else {
                    // A non-zero status shows its description and leaves the helper in the state
                    // set by onCreate.
                    qShowAlertMessage(getString(R.string.notice),
                            deliveryResult.bstatus.des);
                }
            } else {
                // A null reply is handled like a network error, switching the helper to state 3.
                addressStateHelper.setState(3);
            }
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        loadDistricts();
    }

    @Override
    public void onNetError(final NetworkParam param, final int errorCode) {
        addressStateHelper.setState(3);
    }

}
