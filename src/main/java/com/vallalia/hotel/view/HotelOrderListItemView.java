/*
 * A row in the hotel order list that fills its texts from either a server order item or a locally
 * stored order. Both setData overloads show the hotel name, an optional check-in date and a 订单总价:
 * line whose currency and amount are colored orange. Only the server overload shows a colored
 * status tag and the uncommented marker.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;
import com.vallalia.hotel.model.response.HotelLocalOrdersItem;
import com.vallalia.hotel.model.response.HotelOrderListItem;

/**
 * <p>Description: 订单列表子项view</p>
 */

public class HotelOrderListItemView extends LinearLayout {

    /**
     * 酒店名称
     */
    @InjectView(viewId = R.id.tv_hotelName)
    private TextView hotelNameView;

    /**
     * 时间
     */
    @InjectView(viewId = R.id.tv_staytime)
    private TextView stayTimeView;

    /**
     * 状态
     */
    @InjectView(viewId = R.id.tv_order_status)
    private TextView statusView;

    /**
     * 金额
     */
    @InjectView(viewId = R.id.tv_order_price)
    private TextView priceView;

    /**
     * 未点评
     */
    @InjectView(viewId = R.id.tv_uncommented)
    private TextView commentedView;

    public HotelOrderListItemView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(
                R.layout.item_hotel_order_list, this, true);
        ViewInjector.inject(this);
    }

    public void setData(HotelOrderListItem hotelOrderListItem) {
    	hotelNameView.setText(hotelOrderListItem.hotelName);

        // Each optional view gets its visibility set on both branches, so a view filled a second
        // time keeps nothing from the item before.
        if (!TextUtils.isEmpty(hotelOrderListItem.fromDate)) {
            stayTimeView.setVisibility(View.VISIBLE);
            stayTimeView.setText("入住时间:" + hotelOrderListItem.fromDate);
        } else {
            stayTimeView.setVisibility(View.GONE);
        }

        // The span starts right after the label and runs to the end, so only the currency sign and
        // amount are orange. Example: a label of 5 characters plus "￥" and "320" gives a span from
        // 5 to 9.
        final SpannableStringBuilder priceString = new SpannableStringBuilder("订单总价:").append(hotelOrderListItem.currencySign).append(hotelOrderListItem.totalPrice);
        priceString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_color_orange)), "订单总价:".length(), priceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceView.setText(priceString);
        
        // The status tag stays hidden unless the item has status text.
        statusView.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(hotelOrderListItem.orderStatus)) {
		    statusView.setText(hotelOrderListItem.orderStatus);
		    // orderStautsColor picks the tag background: 1 is gray, 2 orange, 3 blue, and any
		    // other value gray.
		    if(hotelOrderListItem.orderStautsColor == 1){
		        statusView.setBackgroundColor(getResources().getColor(R.color.common_color_gray));
		    }else if(hotelOrderListItem.orderStautsColor == 2){
		        statusView.setBackgroundColor(getResources().getColor(R.color.common_color_orange));
		    } else if(hotelOrderListItem.orderStautsColor == 3){
		        statusView.setBackgroundColor(getResources().getColor(R.color.common_color_blue));
		    } else{
		        statusView.setBackgroundColor(getResources().getColor(R.color.common_color_gray));
		    }
		    statusView.setVisibility(View.VISIBLE);
		}

        // The uncommented marker shows only when commented equals 2.
        commentedView.setVisibility(hotelOrderListItem.commented == 2 ? View.VISIBLE : View.GONE);
    }
    
    public void setData(HotelLocalOrdersItem hotelLocalOrdersItem) {
        hotelNameView.setText(hotelLocalOrdersItem.hotelname);

        if (!TextUtils.isEmpty(hotelLocalOrdersItem.fromDate)) {
            stayTimeView.setVisibility(View.VISIBLE);
            stayTimeView.setText("入住时间:" + hotelLocalOrdersItem.fromDate);
        } else {
            stayTimeView.setVisibility(View.GONE);
        }

        statusView.setVisibility(View.GONE);
        // A null currency or price becomes an empty string, so the line can show just the label.
        String currencySign = hotelLocalOrdersItem.currencySign == null ? "" : hotelLocalOrdersItem.currencySign;
		String orderPrice = hotelLocalOrdersItem.orderPrice == null ? "": hotelLocalOrdersItem.orderPrice;
        final SpannableStringBuilder priceString = new SpannableStringBuilder("订单总价:").append(currencySign).append(orderPrice);
        priceString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_color_orange)), "订单总价:".length(), priceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceView.setText(priceString);
        // Local orders never show a status tag or the uncommented marker.
        commentedView.setVisibility(View.GONE);
    }
}
