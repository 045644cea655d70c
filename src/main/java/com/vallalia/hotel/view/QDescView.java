/*
 * Wraps one text line in a LinearLayout. Both constructors inflate layout_q_desc_view into this
 * view, and setData then writes text into the TextView found there.
 */
package com.vallalia.hotel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;

public class QDescView extends LinearLayout {
    @InjectView(viewId = R.id.descTx)
    private TextView descText;

    public QDescView(Context context) {
        super(context);
        inflateLayout();
    }

    public QDescView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    @SuppressLint("InlinedApi")
	private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as root attaches the layout as children. descText is assigned only through
        // ViewInjector.injectFields and its @InjectView id, so setData depends on this step.
        View v = inflater.inflate(R.layout.layout_q_desc_view, this);

        ViewInjector.injectFields(this, v, false);
    }
    
    public void setData(String desc){
    	descText.setText(desc);
    }
}
