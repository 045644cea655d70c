/*
 * Shows a cancelable dialog of foreign currency tips: an optional title, a horizontal strip of
 * images loaded from URLs, a divider and an optional foot text. onCreate builds everything from
 * the tips given to the constructor, after ViewInjector fills the annotated view fields, and hides
 * each section with GONE when its data is empty.
 */
package com.vallalia.hotel.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.response.BookVouchInfo;
import com.vallalia.hotel.utils.ImageLoader;
import com.Vallalia.sdk.pay.utils.QArrays;

import qunar.lego.compat.BitmapHelper;

public class ForeignVouchDialog extends AlertDialog {

    /**
     * Also the AppCache key that the dismiss listener writes.
     */
    public static final String TAG = ForeignVouchDialog.class.getSimpleName();

    @InjectView(viewId = R.id.tv_title)
    private TextView titleView;

    @InjectView(viewId = R.id.tv_ps)
    private TextView footTextView;

    @InjectView(viewId = R.id.scrollview_area)
    private HorizontalScrollView imageScrollView;

    @InjectView(viewId = R.id.ll_imgs)
    private LinearLayout imageContainer;

    @InjectView(viewId = R.id.line)
    private View dividerLine;

    private LayoutInflater inflater;

    /**
     * Read only in onCreate, which throws a RuntimeException if it is null.
     */
    private final BookVouchInfo.ForeignCurrencyTips tips;

    @Deprecated
    public ForeignVouchDialog(Context context, BookVouchInfo.ForeignCurrencyTips foreignCurrencyTips) {
        super(context);
        this.tips = foreignCurrencyTips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // True once the title or an image strip is shown; only then is the divider visible.
        boolean show = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_foreign_vouch_dialog);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnDismissListener(new ForeignVouchDismissListener(this));
        // Must follow setContentView, since it fills the view fields from the content view.
        ViewInjector.inject(this);
        if (tips == null) {
            throw new RuntimeException("showDialog : mForeignCurrencyTips is null");
        }
        if (!TextUtils.isEmpty(tips.tipText)) {
            show = true;
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(tips.tipText);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!QArrays.isArrayEmpty(tips.tipImgUrls)) {
            show = true;
            imageScrollView.setVisibility(View.VISIBLE);
            inflater = LayoutInflater.from(getContext());
            // Image size is 123x85 dp here, matching the size the loader is asked for.
            LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(BitmapHelper.dip2px(getContext(), 123f),
                    BitmapHelper.dip2px(getContext(), 85f));
            // With 5 dp on each side every image takes 133 dp of the strip, so three images span
            // 399 dp.
            imgLayoutParams.leftMargin = BitmapHelper.dip2px(getContext(), 5f);
            imgLayoutParams.rightMargin = BitmapHelper.dip2px(getContext(), 5f);
            for (String imgUrl : tips.tipImgUrls) {
                // Null or empty entries become an empty string, so they still get an image slot
                // instead of being dropped.
                imgUrl = TextUtils.isEmpty(imgUrl) ? "" : imgUrl;
                View view = createImageView(inflater, imgUrl);
                // A null view means inflating or loading threw; that entry is skipped.
                if (view != null) {
                    imageContainer.addView(view, imgLayoutParams);
                }
            }
        } else {
            imageScrollView.setVisibility(View.GONE);
        }
        if (show) {
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            dividerLine.setVisibility(View.GONE);
        }
        // The foot text does not affect show, so foot text alone leaves the divider hidden.
        if (!TextUtils.isEmpty(tips.tipFootText)) {
            footTextView.setVisibility(View.VISIBLE);
            footTextView.setText(tips.tipFootText);
        } else {
            footTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one image item and asks ImageLoader to load the URL into it at 123x85 dp with a
     * placeholder; returns null if the inflater or URL is null or anything throws.
     */
    private View createImageView(LayoutInflater inflater, String url) {
        View view = null;
        try {
            if (inflater != null && url != null) {
                view = inflater.inflate(R.layout.item_foreign_vouch_img, null);
                ImageView imageView = (ImageView) view;
                ImageLoader.getInstance(getContext()).loadImageSized(url, imageView, R.drawable.placeholder, BitmapHelper.dip2px(getContext(), 123f),
                        BitmapHelper.dip2px(getContext(), 85f));
            }
        } catch (Exception e) {
            getClass().getSimpleName();
            ElapsedClock.constantZero7();
            view = null;
        }
        return view;
    }

}
