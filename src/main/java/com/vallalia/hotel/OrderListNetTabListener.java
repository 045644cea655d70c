/*
 * Switches the order-list screen when a radio button in the net-order group is checked. For ids 3
 * and 4, it finds or creates the net-order fragment under the tag tag_order_net, shows it with the
 * checked id as its type, and hides the query scroll view. For any other id, it hides that
 * fragment if it is visible and shows the query view again. The id is stored on the activity
 * first, so it is already set when the fragment receives its type.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

final class OrderListNetTabListener implements RadioGroup.OnCheckedChangeListener {
    final HotelOrderListActivity orderListActivity;

    OrderListNetTabListener(HotelOrderListActivity act) {
        orderListActivity = act;
    }

    public final void onCheckedChanged(RadioGroup group, int checked) {
        orderListActivity.netCheckId = checked;
        if (3 == checked || 4 == checked) {
            FragmentTransaction trans = orderListActivity.getSupportFragmentManager().beginTransaction();
            // Looking up by tag reuses a fragment the manager already holds, instead of adding a
            // second one under the same tag.
            orderListActivity.netFragment =
                    (HotelOrderNetFragment) orderListActivity.getSupportFragmentManager().findFragmentByTag(
                        "tag_order_net");
            if (orderListActivity.netFragment == null) {
                orderListActivity.netFragment = new HotelOrderNetFragment();
                Bundle bundle = new Bundle();
                // A new fragment gets its type through its arguments. An existing one is switched
                // in place through switchType, for example checking 4 while it shows 3.
                bundle.putInt("type", orderListActivity.netCheckId);
                orderListActivity.netFragment.setArguments(bundle);
                trans.add(R.id.order_list_fl_content, orderListActivity.netFragment,
                    "tag_order_net");
            } else {
                trans.show(orderListActivity.netFragment);
                orderListActivity.netFragment.switchType(orderListActivity.netCheckId);
            }
            trans.commit();
            orderListActivity.queryScrollView.setVisibility(View.GONE);
        } else {
            // A transaction is opened only when a fragment exists and is still showing.
            if (orderListActivity.netFragment != null && !orderListActivity.netFragment.isHidden()) {
                FragmentTransaction trans = orderListActivity.getSupportFragmentManager().beginTransaction();
                trans.hide(orderListActivity.netFragment);
                trans.commit();
            }
            orderListActivity.queryScrollView.setVisibility(View.VISIBLE);
        }
    }
}
