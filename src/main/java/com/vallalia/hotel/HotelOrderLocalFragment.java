/*
 * Shows the locally stored hotel orders in a list. onActivityCreated fills the adapter from
 * HotelLocalOrderList.getLocalOrders(), a tap opens order detail for that item, and a long press
 * asks for confirmation before deleting it. updateOrders lets the owner push a new list into the
 * same adapter.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vallalia.hotel.adapter.HotelOrderListAdapter;
import com.vallalia.hotel.dlg.QDlgFragBuilder;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.param.HotelOrderDetailParam;
import com.vallalia.hotel.model.response.HotelLocalOrderList;
import com.vallalia.hotel.model.response.HotelLocalOrdersItem;
import com.vallalia.hotel.model.response.HotelOrderDetailResult;
import com.vallalia.hotel.model.response.HotelOrderListItem;
import com.vallalia.hotel.utils.login.UserSession;

/**
 * 本地订单
 * 
 */
public class HotelOrderLocalFragment extends BaseFragment {

	/**
	 * Created in onActivityCreated; until then updateOrders does nothing.
	 */
	private HotelOrderListAdapter orderAdapter;
	

	@InjectView(viewId = android.R.id.list)
	private ListView listView;
	
	@InjectView(viewId = android.R.id.empty)
	private LinearLayout emptyView;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle bundle) {
		return inflater.inflate(R.layout.frag_hotel_order_local, parent, false);
	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With the empty view set, the list shows the empty layout when there are no stored
		// orders.
		listView.setEmptyView(emptyView);
		orderAdapter = new HotelOrderListAdapter(getActivity());        
		orderAdapter.setLocalOrders(HotelLocalOrderList.getLocalOrders().orders);
		listView.setAdapter(orderAdapter);
		
		listView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
        HotelOrderDetailParam param = new HotelOrderDetailParam();
        // Screen width and height joined by a comma, for example "1080,1920".
        param.imgSize = QunarApp.screenWidth+","+QunarApp.screenHeight;
        HotelOrderDetailResult orderListItem = null;
        HotelLocalOrdersItem item = (HotelLocalOrdersItem) parent.getAdapter().getItem(position);
        // The stored item supplies the wrapper, order number, phone and extra. User fields are
        // added only when logged in. orderListItem stays null, so the detail screen gets no
        // preloaded result.
        param.queryType = 0;
        param.wrapperId = item.wrapperID;
        param.orderNo = item.orderNo;
        param.contactPhone = item.mobile;
        param.extra = item.extra;
        if (UserSession.getInstance().isLoggedIn()) {
            param.userId = UserSession.getInstance().getUserid();
            param.userName = UserSession.getInstance().getUsername();
            param.uuid = UserSession.getInstance().getUuid();
        }
        HotelOrderDetailActivity.startForResult(this, param, orderListItem);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog text defaults to a generic confirmation and is replaced by the item's
        // deleteWarn when it is not empty; both item types the adapter may return are checked.
        // Returning true consumes the press even for a null item, so no click follows.
        Object object = parent.getAdapter().getItem(position);
        if(object != null) {
            String des = "确定要删除该订单吗？";
            if(object instanceof HotelOrderListItem) {
                HotelOrderListItem item = (HotelOrderListItem)object;
                if(!TextUtils.isEmpty(item.deleteWarn)) {
                    des = item.deleteWarn;
                }
            } else if(object instanceof HotelLocalOrdersItem) {
                HotelLocalOrdersItem item = (HotelLocalOrdersItem)object;
                if(!TextUtils.isEmpty(item.deleteWarn)) {
                    des = item.deleteWarn;
                }
            }
            QDlgFragBuilder.create(getContext(), getString(R.string.order_manage), des, getString(R.string.sure), new LocalOrderDeleteListener2(this, object), getString(R.string.cancel), null).show();
        }
        return true;
    }

	/**
	 * orders must not be null, since its orders field is read directly.
	 */
	public final void updateOrders(HotelLocalOrderList orders) {
		if(orderAdapter != null) {
			orderAdapter.setLocalOrders(orders.orders);
			orderAdapter.notifyDataSetChanged();
		}
	}
}
