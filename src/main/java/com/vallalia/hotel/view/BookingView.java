/*
 * A booking bar that inflates its layout into itself and binds a price area, pay-type, price and
 * cash-back labels, an icon and a booking button. Its setters fill, show or hide each part. The
 * left price area and the right button take separate click listeners. Text setters turn null into
 * an empty string before display, and cash-back text that is null or empty hides its label
 * instead.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;

/**
 * 酒店预定控件
 */
public class BookingView extends LinearLayout {
	/**整个左边区域
	 */
	@InjectView(viewId = R.id.llPriceArea)
	private LinearLayout priceArea;
	/**支付方式控件 
	 */
	@InjectView(viewId = R.id.tvPayType)
	private TextView payTypeView;
	/**价格控件 
	 */
	@InjectView(viewId = R.id.tvPayPrice)
	private TextView payPriceView;
	/**返现控件 
	 */
	@InjectView(viewId = R.id.tvCashBack)
	private TextView cashBackView;
	/**图标控件 
	 */
	@InjectView(viewId = R.id.imgIcon)
	private ImageView iconView;
	/**预定按钮 
	 */
	@InjectView(viewId = R.id.btnNext)
	private Button bookingButton;

	public BookingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookingView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Inflating with this view as root attaches the layout directly, so injection has to come
		// after it to find the child views.
		inflate(getContext(), R.layout.layout_hotel_booking, this);
		ViewInjector.inject(this);
	}

	public void setTricIconVisibile(final boolean visibie) {
		iconView.setVisibility(visibie ? View.VISIBLE : View.GONE);
	}

	public void setLeftClickListner(final OnClickListener listener) {
		priceArea.setOnClickListener(listener);
	}

	public void setRightClickListner(final OnClickListener listener) {
		bookingButton.setOnClickListener(listener);
	}

	public void setPayTypeInfo(String pay) {
		pay = pay == null ? "" : pay;
		payTypeView.setText(pay);
	}

	/**
	 * The unit is drawn at 12dip and the amount after it at 20dip. For unit "$" and price "120",
	 * the text "$120" gets 12dip on index 0 to 1 and 20dip on 1 to 4. Because the unit is
	 * prepended, indexOf(unit) is 0.
	 */
	public void setPrice(final String unit, final String price) {
		String text = unit + price;
		SpannableString ss = new SpannableString(text);
		ss.setSpan(new AbsoluteSizeSpan(12, true), text.indexOf(unit),
				text.indexOf(unit) + unit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(20, true),
				text.indexOf(unit) + unit.length(), text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		payPriceView.setText(ss);
	}

	public void setCashBackInfo(String cashback) {
		cashback = cashback == null ? "" : cashback;
		if (TextUtils.isEmpty(cashback)) {
			cashBackView.setVisibility(View.GONE);
		} else {
			cashBackView.setText(cashback);
			cashBackView.setVisibility(View.VISIBLE);
		}
	}

	public void setBookingAreaVisibile(final boolean visibile) {
		bookingButton.setVisibility(visibile ? View.VISIBLE : View.GONE);
	}

	public void setPriceAreaVisible(final boolean visible) {
		priceArea.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public final Button getBookingButton() {
		return bookingButton;
	}

	public void setBookingValue(String value) {
		value = value == null ? "" : value;
		bookingButton.setText(value);
	}

}
