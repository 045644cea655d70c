/*
 * Shows the hotel orders found by a phone-number lookup and opens the detail of a tapped order.
 * The lookup result and the phone number arrive in the bundle built by start(). A tap copies that
 * row's identifiers, plus session fields when a user is logged in, into a detail request. The
 * reply comes back in onMsgSearchComplete, which opens the detail screen, offers a login dialog,
 * or shows an alert, depending on the status code. A RESULT_OK return from the detail screen
 * closes this list too.
 */
package com.vallalia.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.vallalia.hotel.adapter.HotelOrderListAdapter;
import com.vallalia.hotel.dlg.QDlgFragBuilder;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.param.HotelOrderDetailParam;
import com.vallalia.hotel.model.response.HotelOrderDetailResult;
import com.vallalia.hotel.model.response.HotelOrderListItem;
import com.vallalia.hotel.model.response.HotelOrderListResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.ActionDialogHelper;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.view.TitleBarItem;

/**
 * [酒店-预订电话号码查询订单列表]
 */
public class HotelPhoneOrderListActivity extends BaseFlipActivity implements OnItemClickListener {

    /**
     * Packs the result and the number under the same keys that onCreate reads back, so the result
     * must be Serializable.
     */
    public static void start(ActivityHost cb, HotelOrderListResult result, String mobile) {
        Bundle b = new Bundle();
        b.putSerializable("HotelOrderListResult", result);
        b.putString("mobile", mobile);
        cb.qStartActivity(HotelPhoneOrderListActivity.class, b);
    }

    @InjectView(viewId = android.R.id.list)
    private ListView listView;

    /**
     * Read again on every item click, so the list and the click handler always work from the same
     * orders.
     */
    private HotelOrderListResult orderListResult;
    private HotelOrderListAdapter adapter;

    /**
     * Stored and restored alongside the result under the "mobile" key.
     */
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hotel_phone_order);
        setTitleBar("酒店订单列表", true, new TitleBarItem[0]);

        orderListResult = (HotelOrderListResult) myBundle.getSerializable("HotelOrderListResult");
        mobile = myBundle.getString("mobile");
        // Without a result there is nothing to list, so the screen closes at once. The return
        // skips the setup below, which would dereference the null result.
        if (orderListResult == null) {
            finish();
            return;
        }
        // The count shown comes from the server's count field, not from the size of the orders
        // list.
        setSmallTitle("共查询到" + orderListResult.data.count + "个订单");

        adapter = new HotelOrderListAdapter(this);
        adapter.setOrders(orderListResult.data.orders);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Removes the list's own press highlight and background colour.
        listView.setSelector(android.R.color.transparent);
        listView.setBackgroundResource(android.R.color.transparent);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Puts the result and number back under the keys onCreate reads.
        myBundle.putSerializable("HotelOrderListResult", orderListResult);
        myBundle.putString("mobile", mobile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, and any other request code, leaves the list open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 3 is the one the detail screen (startForResult) returns with
                // RESULT_OK. Closing here takes the user back past this list as well.
                case 3:
                    finish();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Object item = parent.getAdapter().getItem(position);
        // When the tapped item is not an order, the click goes back to the row view as a plain
        // click and no request is sent.
        if (!(item instanceof HotelOrderListItem)) {
            view.performClick();
            return;
        }

        if (orderListResult != null && !QArrays.isEmpty(orderListResult.data.orders)) {
            Object o = parent.getAdapter().getItem(position);
            if (o != null) {
                if (o instanceof HotelOrderListItem) {
                    HotelOrderListItem item1 = (HotelOrderListItem) o;

                    HotelOrderDetailParam param = new HotelOrderDetailParam();
                    // The query type is fixed at 3 for every request sent from this list. The
                    // wrapper id, contact phone, order number and extra are copied from the tapped
                    // row.
                    param.queryType = 3;
                    param.wrapperId = item1.wrapperId;
                    param.contactPhone = item1.contactPhone;
                    param.orderNo = item1.orderNo;
                    param.extra = item1.extra;

                    // Session fields are set only for a logged-in user; otherwise they keep their
                    // defaults.
                    UserSession session = UserSession.getInstance();
                    if (session.isLoggedIn()) {
                        param.userId = session.getUserid();
                        param.userName = session.getUsername();
                        param.uuid = session.getUuid();
                    }

					// The reply is handled in onMsgSearchComplete under the HOTEL_ORDER_DETAIL
					// key, and it carries this same param object back in param.param.
					Request.startRequest(param, ServiceMap.HOTEL_ORDER_DETAIL, mHandler, "正在加载中...", RequestFeature.BLOCK,
							RequestFeature.CANCELABLE);
                }
            }
        }
    }

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		super.onMsgSearchComplete(param);
		// Anything not keyed by a ServiceMap value is ignored, and HOTEL_ORDER_DETAIL is the only
		// key acted on.
		if (param == null || param.key == null || !(param.key instanceof ServiceMap)) {
			return;
		}

		ServiceMap key = (ServiceMap) param.key;
		switch (key) {
		case HOTEL_ORDER_DETAIL:
			HotelOrderDetailResult result = (HotelOrderDetailResult) param.result;
			// When the helper shows an action dialog for this status, it returns true and nothing
			// more is done.
			if (ActionDialogHelper.showActionDialog(this, result.bstatus, 1)) {
				return;
			}

			// Code 0 opens the detail screen with the returned request param and result. Code 600
			// shows the server's text with a login button and a cancel button. Any other code only
			// shows the server's description.
			if (result.bstatus.code == 0) {
				final HotelOrderDetailParam param1 = (HotelOrderDetailParam) param.param;
				HotelOrderDetailActivity.startForResult(this, param1, result);
			} else if (result.bstatus.code == 600) {
				String des = result.bstatus.des;
				QDlgFragBuilder
						.create(getContext(), getString(R.string.notice), des, getString(R.string.uc_login),
								new PhoneOrderLoginListener(this),
								getString(R.string.cancel), new PhoneOrderDismissListener(this)).show();
			} else {
				qShowAlertMessage(R.string.notice, result.bstatus.des);
			}
			break;
		}
    }
}
