/*
 * Shows bank names as single TextView rows built in code, and disables rows named "暂未收录" so they
 * cannot be selected.
 */
package com.vallalia.hotel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.vallalia.hotel.model.response.pay.TTSBankListResult;

import qunar.lego.compat.BitmapHelper;
import com.vallalia.hotel.model.response.pay.TTSBankListResult$BankInfo;

public final class BankNameAdapter extends BaseListAdapter {

    public BankNameAdapter(Context context) {
        super(context);
    }

    @Override
    public final boolean isEnabled(int position) {
        // items comes from BaseListAdapter; while it is null, the base class decides. Position
        // must be inside items, and each entry must be a TTSBankListResult$BankInfo or the cast
        // throws.
        if(items != null)
        {
            return !"暂未收录".equals(((TTSBankListResult$BankInfo) items.get(position)).name);
        }
        return super.isEnabled(position);
    }

    @Override
    protected final View createView(Context context, ViewGroup parent) {
        // The row is a bare TextView, so bindView can cast the recycled view straight back to
        // TextView.
        TextView view = new TextView(context);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Padding values pass through BitmapHelper.px; the text size above is set in dip units.
        view.setPadding(BitmapHelper.px(12), BitmapHelper.px(7), BitmapHelper.px(12), BitmapHelper.px(7));
        return view;
    }

    @Override
    protected final void bindView(View view, Context context, Object data, int position) {
        TTSBankListResult$BankInfo bank = (TTSBankListResult$BankInfo) data;
        TextView textView = (TextView) view;
        textView.setText(bank.name);
    }
}
