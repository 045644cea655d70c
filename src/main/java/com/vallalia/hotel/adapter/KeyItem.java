/*
 * Keyword cell that inflates item_keyword_list, shows one name and implements Checkable, so a list
 * can mark it checked. Its background depends on style: style 3 swaps the white and light-grey
 * roles. Both setChecked and updateBackground set the background from the stored style, so
 * setStyle must be called first.
 */
package com.vallalia.hotel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;
import com.vallalia.hotel.utils.BitmapUtils;

/**
 * 热门住宿关键词分类的item
 *
 */
final class KeyItem extends LinearLayout implements Checkable {

	public KeyItem(Context context) {
		this(context, null);
	}

	public KeyItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext(), R.layout.item_keyword_list, this);
		ViewInjector.inject(this);
	}
	
	private int style;
	
	public void setStyle(int style) {
		this.style=style;
	}

	private boolean checked;

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		// When checked, style 3 gets plain white with no state colours. Other styles get the same
		// state drawable whether checked or not, so checking changes the look only for style 3.
		if(isChecked()){
			if(style==3){
				setBackgroundDrawable(new ColorDrawable(Color.WHITE));    
			}else{
				setBackgroundDrawable(BitmapUtils.createStateDrawable(Color.WHITE, 0xfff5f5f5));
			}
		}else{
			if(style==3){
				setBackgroundDrawable(BitmapUtils.createStateDrawable(0xfff5f5f5, Color.WHITE));	
			}else{
				setBackgroundDrawable(BitmapUtils.createStateDrawable(Color.WHITE, 0xfff5f5f5));
			}
		}
	}
	
	public void updateBackground(){
		// These are the same drawables as the unchecked branch of setChecked. The checked flag is
		// left unchanged, so a rebound cell looks unchecked until setChecked runs again.
		if(style==3){
			setBackgroundDrawable(BitmapUtils.createStateDrawable(0xfff5f5f5, Color.WHITE));
		}else{
			setBackgroundDrawable(BitmapUtils.createStateDrawable(Color.WHITE,0xfff5f5f5));
		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		this.setChecked(!checked);
	}

	@InjectView(viewId = R.id.textview)
	private TextView nameView;

	public void setName(String name){
		nameView.setText(name);
	}

}
