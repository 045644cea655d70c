/*
 * A compound button that inflates a fixed layout holding a label, a background, an icon and a tag
 * view, then binds the annotated fields to those children. Its setters simply forward to those
 * bound child views. Outside edit mode the inflated tree is added as a full-width child before
 * binding, so every setter depends on init having run in the constructor.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;

/**
 * 
 * 对响应的控件可以进行的操作
 */
public class BizRecommedButton extends LinearLayout {
	/**标签控件 
	 */
	@InjectView(viewId = R.id.txLabel)
	private TextView labelView;

	/**背景控件
	 */
	@InjectView(viewId = R.id.bg)
	private LinearLayout bgView;

	/**Tag的控件 
	 */
	@InjectView(viewId = R.id.brcTag)
	private BizRecommendButtonTagViewNew tagView;

	/**图标控件 
	 */
	@InjectView(viewId = R.id.imgIcon)
	public ImageView iconView;

	public BizRecommedButton(Context context) {
		super(context);
		init();
	}

	public BizRecommedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setClickable(true);
		ViewGroup vg = (ViewGroup) LayoutInflater.from(getContext()).inflate(
				R.layout.layout_biz_recommed_btn, null);
		// In the layout editor the inflated tree is neither added nor bound, so the annotated
		// fields stay null.
		if (!isInEditMode()) {
			vg.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			addView(vg);
			ViewInjector.injectFields(this, vg, false);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		bgView.setEnabled(enabled);
	}

	public void setLabel(String label) {
		labelView.setText(label);
	}

	public void setLabelColor(int color) {
		labelView.setTextColor(color);
	}

	public void setIcon(int resId) {
		iconView.setBackgroundResource(resId);
	}

	public void setBrcTag(String tag, int acti) {
		// Showing the tag is tied to giving it a label here.
		tagView.setTagLabel(tag, acti);
		tagView.setVisibility(VISIBLE);
	}

	public final TextView getLabelView() {
		return labelView;
	}

}
