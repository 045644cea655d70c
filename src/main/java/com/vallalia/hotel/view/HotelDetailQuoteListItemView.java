/*
 * Renders one vendor's quote row on a hotel detail page from a HotelDetailPriceResult$Vendor.
 * setDatas binds everything in one pass: labels and logo, promotion badges drawn as a chain of
 * TextDrawables, a sized price or a no-price text, and a description whose colour follows soldout.
 * It also sets a struck-through reference price and a payment icon chosen by showType. It writes
 * back to the vendor, filling an empty currencySign and clearing ptDesc when no price is shown. On
 * its first call it schedules refreshTask once, using the vendor-name view's tag as the marker,
 * and getLeftView and getRightView expose the two halves of the row.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;
import com.vallalia.hotel.model.response.HotelDetailPriceResult$Vendor;
import com.vallalia.hotel.model.response.HotelDetailResult$Promotion;
import com.vallalia.hotel.utils.IdGenerator;
import com.vallalia.hotel.utils.ImageLoader;

import java.util.ArrayList;

import qunar.lego.compat.BitmapHelper;
import qunar.lego.graphic.ConnectorDrawable;
import qunar.lego.graphic.TextDrawable;
import qunar.lego.utils.ObjectEmptyUtils;

public class HotelDetailQuoteListItemView extends LinearLayout {

    private static final String TAG = HotelDetailQuoteListItemView.class.getSimpleName();

    @InjectView(viewId = R.id.llOtaArea)
    LinearLayout otaArea;

    @InjectView(viewId = R.id.hotel_vendor_name)
    TextView vendorNameView;

    @InjectView(viewId = R.id.iv_ota_logo)
    ImageView otaLogoView;

    @InjectView(viewId = R.id.iv_support_compensate)
    ImageView compensateView;

    @InjectView(viewId = R.id.hotel_room_type)
    private TextView roomTypeView;

    @InjectView(viewId = R.id.hotel_ota_txt_low_price)
    private View lowestPriceView;

    @InjectView(viewId = R.id.hotel_promotion)
    private ImageView promotionView;

    @InjectView(viewId = R.id.tx_price)
    private TextView priceView;

    @InjectView(viewId = R.id.tx_del_price)
    private TextView delPriceView;

    @InjectView(viewId = R.id.tx_afree)
    private TextView freeView;

    @InjectView(viewId = R.id.tx_red_envelop_desc)
    private TextView redEnvelopView;

    @InjectView(viewId = R.id.imgPayIcon)
    private ImageView payIconView;

    @InjectView(viewId = R.id.ll_left)
    private View leftView;
    @InjectView(viewId = R.id.ll_right)
    private View rightView;

    /**
     * Runs 50 ms after the first setDatas call; see the end of that method.
     */
    private final Runnable refreshTask = new QuoteWidthUpdater(this);

    // width of the view, or 0 when it is not visible
    static int getVisibleWidth(View view) {
        return view.getVisibility() != VISIBLE ? 0 : view.getWidth();
    }

    /**
     * Inflates item_hotel_ota into this layout before injection, so the annotated fields can be
     * bound to its views.
     */
    public HotelDetailQuoteListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.item_hotel_ota, this);
        ViewInjector.inject(this);
    }

    public HotelDetailQuoteListItemView(Context context) {
        this(context, null);
    }

    public void setDatas(HotelDetailPriceResult$Vendor vendor, boolean soldout) {
        lowestPriceView.setVisibility(vendor.lowestLabel ? VISIBLE : GONE);

        IdGenerator.bindText(roomTypeView, vendor.room);
        IdGenerator.bindText(vendorNameView, vendor.wrapperName);
        // The logo is loaded only when vendor.logo is non-empty; otherwise the image view is set
        // to GONE and takes no space.
        if (!ObjectEmptyUtils.isEmpty2(vendor.logo)) {
            otaLogoView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(getContext()).loadImage(vendor.logo, otaLogoView, 0);
        } else {
            otaLogoView.setVisibility(View.GONE);
        }
        HotelDetailResult$Promotion[] activities = vendor.activity;
        ConnectorDrawable promotionDrawable;
        // With no promotions, setImageOrGone receives a null drawable.
        if (ObjectEmptyUtils.isEmpty2((Object) activities)) {
            promotionDrawable = null;
        } else {
            // Each promotion becomes a TextDrawable with its own background colour, label and font
            // colour at 12dp text, and ConnectorDrawable receives them in array order.
            ArrayList<Drawable> drawables = new ArrayList<>(activities.length);
            for (int index = 0; index < activities.length; index++) {
                HotelDetailResult$Promotion activityItem = activities[index];
                drawables.add(new TextDrawable(activityItem.bgColor, activityItem.label,
                        BitmapHelper.dip2px(QunarApp.getContext(), 12.0F), activityItem.fontColor, 0.0F, 1));
            }
            promotionDrawable = new ConnectorDrawable(drawables);
        }
        IdGenerator.setImageOrGone(promotionView, promotionDrawable);
        IdGenerator.setVisible(compensateView, false);
        // An empty or null currencySign is replaced on the vendor object itself, so the
        // concatenations below never print "null" and the indexOf calls search for "".
        if (TextUtils.isEmpty(vendor.currencySign)) {
            vendor.currencySign = "";
        }

        // Only status 1 or -1 shows a price; any other status shows the no-price text, clears
        // vendor.ptDesc and hides the pay icon.
        if (vendor.status == 1 || vendor.status == -1) {
            String fullPrice;
            // Sold-out rows show realPrice, other rows showPrice.
            if (soldout) {
                fullPrice = vendor.currencySign + vendor.realPrice;
            } else {
                fullPrice = vendor.currencySign + vendor.showPrice;
            }

            SpannableString sp = new SpannableString(fullPrice);
            AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(10, true);
            // With sign "¥" and price 199 the text is "¥199": the sign span covers [0,1) at 10dp
            // and the amount span covers [1,4) at 20dp, or 25dp for the lowest price. With an
            // empty sign, indexOf returns 0, so the sign span is empty and the amount span covers
            // the whole text.
            sp.setSpan(sizeSpan1, fullPrice.indexOf(vendor.currencySign), fullPrice.indexOf(vendor.currencySign) + vendor.currencySign.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 符号的size
            int priceSize = 20;
            if (vendor.lowestPrice) {
                priceSize = 25;
            }
            AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(priceSize, true);
            sp.setSpan(sizeSpan2, fullPrice.indexOf(vendor.currencySign) + vendor.currencySign.length(), fullPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setText(sp);
            // Bold is set in both branches so that binding another vendor to the same view doesn't
            // keep the previous bold state.
            if (vendor.lowestPrice) {
                priceView.getPaint().setFakeBoldText(true);
            } else {
                priceView.getPaint().setFakeBoldText(false);
            }
            payIconView.setVisibility(View.VISIBLE);
        } else {
            priceView.setText(R.string.hotel_no_price);
            priceView.getPaint().setFakeBoldText(false);
            vendor.ptDesc = null;
            payIconView.setVisibility(View.GONE);
        }

        // When not sold out, ptDesc replaces whatever was built here, and it is null for rows
        // without a price. When sold out, the text is sign, showPrice and calcPtDesc, or stays
        // empty if calcPtDesc is empty.
        String description = "";
        if (!TextUtils.isEmpty(vendor.calcPtDesc)) {
            description = vendor.currencySign + vendor.showPrice + " " + vendor.calcPtDesc;
        }
        if (!soldout) {
            description = vendor.ptDesc;
        }
        IdGenerator.bindText(freeView, description);
        if (true == soldout) {
            freeView.setTextColor(getResources().getColor(R.color.hotel_ota_gray));
        } else {
            freeView.setTextColor(getResources().getColor(R.color.hotel_ota_orange));
        }
        IdGenerator.bindText(redEnvelopView, vendor.redEnvelopDesc);

        // Strike-through is set only when a reference price exists; the next call shows or hides
        // the view on the same condition.
        if (!TextUtils.isEmpty(vendor.referPrice)) {
            delPriceView.getPaint().setAntiAlias(true);
            delPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        IdGenerator.setTextWithVisibility(delPriceView, !TextUtils.isEmpty(vendor.referPrice), vendor.currencySign + vendor.referPrice);
        // Maps showType to a payment icon: 1 and 5 share one, and any value not listed falls back
        // to the icon used for 0. The icon is set even when the status branch has hidden the view.
        switch (vendor.showType) {
            case 0:// CPU
                payIconView.setImageResource(R.drawable.pay_cpu);
                break;
            case 1:
            case 5:
                payIconView.setImageResource(R.drawable.pay_prepay);
                break;
            case 2://前台付
                payIconView.setImageResource(R.drawable.pay_arrivepay);
                break;
            case 3:
                payIconView.setImageResource(R.drawable.pay_phone_only);
                break;
            case 4:
                payIconView.setImageResource(R.drawable.pay_full);
                break;
            case 6://wap预订
                payIconView.setImageResource(R.drawable.pay_wap);
                break;
            case 7://担保
                payIconView.setImageResource(R.drawable.pay_vouch);
                break;
            case 8://保证金
                payIconView.setImageResource(R.drawable.pay_earnest);
                break;
            default:
                payIconView.setImageResource(R.drawable.pay_cpu);
                break;
        }

        // The tag acts as a one-time flag, so only the first setDatas posts refreshTask.
        // getHandler returns null until the view is attached, so a main-looper Handler is used in
        // that case.
        if (ObjectEmptyUtils.isEmpty2(vendorNameView.getTag())) {
            final Handler handler = getHandler();
            (handler == null ? new Handler(Looper.getMainLooper()) : handler).postDelayed(refreshTask, 50L);
            vendorNameView.setTag(new Object());
        }
    }

    public final View getLeftView() {
        return leftView;
    }

    public final View getRightView() {
        return rightView;
    }
}
