/*
 * Abstraction for a tab widget. Its setters match View methods, so a View subclass such as
 * TabTextView satisfies them by inheritance, and getView returns the underlying View.
 */
package com.vallalia.hotel.view;

import android.view.View;

public interface TabView {

	void setIcon(int resId);
	
	void setTabIndex(int index);
	
	void setFocusable(boolean isFocusable);
	
	void setId(int id);

	void setOnClickListener(View.OnClickListener onClickListener);

	void setText(CharSequence pageTitle);
	
	View getView();
}
