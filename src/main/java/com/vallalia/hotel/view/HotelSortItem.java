/*
 * A checkable row in the hotel list's sort options: it inflates its layout into itself, then
 * ViewInjector fills icon and label from their ids. When checked the icon is visible; when
 * unchecked it is hidden but keeps its space.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;

/**
 * 酒店列表排序选项
 */
public class HotelSortItem extends LinearLayout implements Checkable {

    /** 选中状态 */
    private boolean checked;
    /** 图标 */
    @InjectView(viewId = R.id.iv1)
    private ImageView icon;
    /** 标签 */
    @InjectView(viewId = R.id.tv1)
    private TextView label;

    public HotelSortItem(final Context context) {
        this(context, null);
    }

    public HotelSortItem(final Context ctx, final AttributeSet attrs) {
        super(ctx, attrs);

        // Inflation must come before inject, because the injected ids live in this layout.
        inflate(getContext(), R.layout.item_hotel_sort_list, this);
        ViewInjector.inject(this);
    }

    @Override
    public void toggle() {
        setChecked(!this.checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(final boolean checked) {
        // Only a real change touches the icon, so the icon's first state comes from the layout
        // until the flag first flips.
        if (this.checked != checked) {
            this.checked = checked;
            this.icon.setVisibility(this.checked ? VISIBLE : INVISIBLE);
        }
    }

    public void setText(final CharSequence text) {
        label.setText(text);
    }
}
