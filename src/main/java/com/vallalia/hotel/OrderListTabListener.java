/*
 * Switches the order-list screen when a radio button in the local-order group is checked. Checking
 * id 1 hides the soft keyboard, finds or creates the local-order fragment under tag_order_local,
 * shows it, fills it from the stored local orders, and hides the query view. Any other id hides
 * that fragment if it is showing and brings the query view back.
 */
package com.vallalia.hotel;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.vallalia.hotel.model.response.HotelLocalOrderList;

final class OrderListTabListener implements RadioGroup.OnCheckedChangeListener {
    final HotelOrderListActivity orderListActivity;

    OrderListTabListener(HotelOrderListActivity act) {
        orderListActivity = act;
    }

    public final void onCheckedChanged(RadioGroup group, int checked) {
        orderListActivity.localCheckId = checked;
        if (1 == checked) {
            orderListActivity.hideSoftInput();
            FragmentTransaction trans = orderListActivity.getSupportFragmentManager().beginTransaction();
            orderListActivity.localFragment =
                    (HotelOrderLocalFragment) orderListActivity.getSupportFragmentManager().findFragmentByTag(
                        "tag_order_local");
            if (orderListActivity.localFragment == null) {
                orderListActivity.localFragment = new HotelOrderLocalFragment();
                trans.add(R.id.order_list_fl_content, orderListActivity.localFragment,
                    "tag_order_local");
            }
            // show runs for both a newly added fragment and a reused one, so a previously hidden
            // fragment becomes visible again.
            trans.show(orderListActivity.localFragment);
            trans.commit();
            // The orders are reloaded from local storage every time id 1 is checked, not only when
            // the fragment is first created.
            orderListActivity.localFragment.updateOrders(HotelLocalOrderList.getLocalOrders());
            orderListActivity.queryScrollView.setVisibility(View.GONE);
        } else {
            // A transaction is started only when a fragment exists and is not already hidden.
            if (orderListActivity.localFragment != null && !orderListActivity.localFragment.isHidden()) {
                FragmentTransaction trans = orderListActivity.getSupportFragmentManager().beginTransaction();
                trans.hide(orderListActivity.localFragment);
                trans.commit();
            }
            orderListActivity.queryScrollView.setVisibility(View.VISIBLE);
        }
    }
}
