/*
 * Row view for one hotel. The constructor inflates item_hotel_list, injects the annotated child
 * views and styles the price fields, and setData fills them from a HotelListItem. The image
 * resizer and placeholders are kept on the owning HotelListAdapter, so the first bound row creates
 * them and later rows reuse them. Whether the image gets a click-to-load placeholder depends on
 * NetConnChangeReceiver.onWlan, the autoSwapImage entry in AppCache and whether ImageLoader
 * already caches the image.
 */
package com.vallalia.hotel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;
import com.vallalia.hotel.model.response.HotelListItem;
import com.vallalia.hotel.receiver.NetConnChangeReceiver;
import com.vallalia.hotel.utils.AppCache;
import com.vallalia.hotel.utils.BitmapResizer;
import com.vallalia.hotel.utils.IdGenerator;
import com.vallalia.hotel.utils.ImageLoader;

import java.text.DecimalFormat;

public class HotelListItemView extends LinearLayout {

	@InjectView(viewId = R.id.image_hotel)
	private ImageView hotelImage;

	@InjectView(viewId = R.id.tx_hotel_title)
	private TextView titleView;
	
	@InjectView(viewId = R.id.tx_hotel_DC)
	private TextView dangciView;
	
	@InjectView(viewId = R.id.tx_rank)
	private TextView scoreView;
	
	@InjectView(viewId = R.id.tx_distance)
	private TextView distanceView;
	
	@InjectView(viewId = R.id.tx_price)
	private TextView priceView;
	
	@InjectView(viewId = R.id.tx_avg_price)
	private TextView avgPriceView;
	
	@InjectView(viewId = R.id.tx_discount)
	private TextView discountView;
	
	@InjectView(viewId = R.id.tx_assistant_price)
	private TextView assistantPriceView;
	
	@InjectView(viewId = R.id.up)
	private TextView upView;
	
	
	final HotelListAdapter owner;

	public HotelListItemView(HotelListAdapter owner, Context context) {
		super(context);
		this.owner = owner;
		inflate(context, R.layout.item_hotel_list, this);
		// The @InjectView ids belong to item_hotel_list, so injection runs only after the layout
		// is inflated into this view.
		ViewInjector.inject(this);
		
		priceView.getPaint().setFakeBoldText(true);
		// The average price keeps a strike-through paint flag for every row this view binds.
		avgPriceView.getPaint().setStrikeThruText(true);
	}

	public void setData(final HotelListItem item) {
		
		//已读的条目使用不同背景
		if (item.isRead) {
			this.setBackgroundColor(getContext().getResources().getColor(R.color.ota_item_readed));
		} else {
			this.setBackgroundResource(R.drawable.selector_ota_item_bg);
		}
		
		//初始化酒店占位图片
		if (owner.imageLoader == null) { 
			// Created from the image view's layout-param width and height the first time any row
			// is bound, then shared through the adapter.
			owner.imageLoader = new BitmapResizer(this.hotelImage.getLayoutParams().width,this.hotelImage.getLayoutParams().height);
		}
		if (owner.placeholder == null) {
			// The placeholder goes through the same resizer, so it matches the size used for the
			// loaded images.
			Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.placeholder,new BitmapFactory.Options());
			owner.placeholder = new BitmapDrawable(owner.imageLoader.transform(bitmap));
		}
		//初始化2g/3g placeholder
		boolean do3g = false;
		// do3g is true only when onWlan is false, autoSwapImage is on and the image is not cached.
		// For example, with autoSwapImage on, no WLAN and an uncached imageid, the click
		// placeholder is used.
		if (!NetConnChangeReceiver.onWlan && AppCache.getBoolean("autoSwapImage", false)) {
			if (!ImageLoader.getInstance(getContext()).isCached(item.imageid)) {
				do3g = true;
			}
		}
		if (do3g) {
            if (owner.placeholderClick == null) {
                owner.placeholderClick = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.placeholder_click);
                // The decoded bitmap is replaced by its resized copy, so later rows skip both the
                // decode and the resize.
                owner.placeholderClick = owner.imageLoader.transform(owner.placeholderClick);
            }
        }
		// owner.placeholder is always passed; the extra placeholder argument is null unless do3g
		// is true.
		ImageLoader.getInstance(getContext()).showBitmap(item.imageid, this.hotelImage, owner.placeholder,owner.imageLoader, do3g?owner.placeholderClick:null);
		
		IdGenerator.setText(titleView,item.name);
		IdGenerator.setText(dangciView, item.dangciText);
		
		StringBuilder scoreStringBuilder = new StringBuilder();
		// The unit suffix is added only to a non-empty score, so an empty score passes an empty
		// string to setTextOrHide.
		if(!TextUtils.isEmpty(item.score)){
			scoreStringBuilder.append(item.score).append("分");
		}
		IdGenerator.setTextOrHide(scoreView, scoreStringBuilder.toString());
		
		IdGenerator.setTextOrHide(distanceView, item.locationInfo);
		
		// Status 1 and 2 show the hotel_no_price and hotel_no_book texts with upView hidden; any
		// other status shows the formatted price with upView visible.
		switch (item.status) {
		case 1:
			priceView.setText(getContext().getString(R.string.hotel_no_price));
			upView.setVisibility(View.GONE);
			break;
		case 2:
			priceView.setText(getContext().getString(R.string.hotel_no_book));
			upView.setVisibility(View.GONE);
			break;
		default:
			// The "0" pattern rounds to a whole number; for example, currencySign "¥" and price
			// 299.6 give "¥300".
			String price = item.currencySign+  new DecimalFormat("0").format(item.price);
			//货币符号字号10，价格数字字号20
			SpannableString spanString = new SpannableString(price);  
			// The price string starts with the sign, so indexOf gives 0. For "¥300" the 10dp span
			// covers 0..1 and the 20dp span covers 1..4. The true flag makes both sizes dip.
			spanString.setSpan(new AbsoluteSizeSpan(10,true), price.indexOf(item.currencySign), price.indexOf(item.currencySign)+item.currencySign.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
			spanString.setSpan(new AbsoluteSizeSpan(20,true), price.indexOf(item.currencySign)+item.currencySign.length(), price.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
			priceView.setText(spanString);
			upView.setVisibility(View.VISIBLE);
			break;
		}
		
		IdGenerator.setTextOrHide(discountView, item.discountStr);
		IdGenerator.setTextOrHide(avgPriceView, item.avgPrice);
		IdGenerator.setTextOrHide(assistantPriceView, item.assistantPrice);
	}
}
