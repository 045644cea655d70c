/*
 * Base for the cashier pages: a vertical layout with a top bar holding the back button, title and
 * amount, a scrolling content area and a bottom area. Subclasses supply the containers in
 * buildContent and may add content after setupViews. The base wires the back and close buttons:
 * back returns to the dispatcher's first page, and close asks for confirmation before cancelling
 * payment. Titles and the pay type come from the hosting cashier activity's info result.
 */
package com.Vallalia.sdk.pay.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Vallalia.sdk.pay.activity.CashierActivity;
import com.Vallalia.sdk.pay.utils.BasePayView;
import com.Vallalia.sdk.pay.utils.DensityUtils;
import com.Vallalia.sdk.pay.utils.ThemeColors;
import com.Vallalia.sdk.pay.utils.AssetLoader;
import com.Vallalia.sdk.pay.utils.ViewUtils;

public abstract class MainPayView extends BasePayView {
    protected DispatchView dispatchView;
    protected ImageView backButton;
    protected TextView amountView;
    protected ImageView closeButton;
    protected LinearLayout topBar;
    protected ScrollView scrollView;
    protected LinearLayout bottomLayout;
    protected LinearLayout contentLayout;
    protected TextView titleView;

    /**
     * Must assign topBar, scrollView and bottomLayout, since setupViews styles and fills them
     * right after this call.
     */
    protected abstract void buildContent(android.content.Context context);

    public abstract void clearInput();

    public MainPayView(Context context, DispatchView dispatchView) {
        super(context);
        this.dispatchView = dispatchView;
        // setupViews runs inside this constructor, so subclass overrides run before the subclass
        // constructor body.
        this.setupViews(context);
    }

    protected void setupViews(Context context) {
        this.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
            LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(ThemeColors.PAGE_BACKGROUND_COLOR);
        this.setPadding(DensityUtils.dipToPx(getContext(), 15.0F), 0, DensityUtils.dipToPx(getContext(), 15.0F), 0);
        this.buildContent(context);
        this.topBar.setBackgroundDrawable(
            ViewUtils.loadNinePatch(getContext(), AssetLoader.getInstance().loadAsset("background_up.9.png"), "background_up.9.png"));
        this.bottomLayout.setBackgroundDrawable(
            ViewUtils.loadNinePatch(getContext(), AssetLoader.getInstance().loadAsset("background_down.9.png"), "background_down.9.png"));
        // Header and content come after the background step because both add views into containers
        // made by buildContent.
        this.createHeader(context);
        this.createContent(context);
        this.createFooter(context);
    }

    protected void createHeader(Context context) {
        this.backButton = new ImageView(context);
        int i2 = DensityUtils.dipToPx(context, 10.0F);
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
            DensityUtils.dipToPx(context, 13.5F), DensityUtils.dipToPx(context, 23.0F));
        // 17 is Gravity.CENTER; the back button is 13.5 by 23 dp with 10 dp margins on every side.
        layoutParams.gravity = 17;
        layoutParams.setMargins(i2, i2, i2, i2);
        this.backButton.setLayoutParams(layoutParams);
        this.backButton.setClickable(true);
        Drawable drawable = new BitmapDrawable(AssetLoader.getInstance().loadAsset("btn_back.png"));
        Drawable drawable2 = new BitmapDrawable(AssetLoader.getInstance().loadAsset("btn_back_press.png"));
        Drawable drawable3 = ViewUtils.createStateDrawable(drawable, drawable2);
        this.backButton.setImageDrawable(drawable3);
        this.backButton.setScaleType(ImageView.ScaleType.FIT_XY);
        this.backButton.setOnClickListener(this);
        this.topBar.addView(this.backButton);
        LinearLayout linearLayout = new LinearLayout(context);
        // Zero width with weight 1 lets the title column take all the width left between the two
        // buttons.
        linearLayout.setLayoutParams(
            new android.widget.LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        this.titleView = new TextView(context);
        // Unit 1 is dip, so the title is 16 dp and the amount below it 24 dp.
        this.titleView.setTextSize(1, 16.0F);
        this.titleView.setTextColor(android.graphics.Color.BLACK);
        this.titleView.setGravity(Gravity.CENTER);
        this.titleView.setPadding(0, DensityUtils.dipToPx(context, 10.0F), 0, 0);
        linearLayout.addView(this.titleView);
        this.amountView = new TextView(context);
        this.amountView.setTextSize(1, 24.0F);
        this.amountView.setTextColor(android.graphics.Color.BLACK);
        this.amountView.setGravity(Gravity.CENTER);
        this.amountView.setPadding(0, 0, 0, DensityUtils.dipToPx(context, 10.0F));
        linearLayout.addView(this.amountView);
        this.topBar.addView(linearLayout);
        int i22 = DensityUtils.dipToPx(context, 10.0F);
        this.closeButton = new ImageView(context);
        android.widget.LinearLayout.LayoutParams layoutParams1 = new android.widget.LinearLayout.LayoutParams(
            DensityUtils.dipToPx(context, 23.0F), DensityUtils.dipToPx(context, 23.0F));
        // 53 is Gravity.TOP combined with Gravity.RIGHT.
        layoutParams1.gravity = 53;
        layoutParams1.setMargins(i22, i22, i22, i22);
        this.closeButton.setLayoutParams(layoutParams1);
        this.closeButton.setClickable(true);
        Drawable drawable4 = new BitmapDrawable(AssetLoader.getInstance().loadAsset("btn_close.png"));
        Drawable drawable5 = new BitmapDrawable(AssetLoader.getInstance().loadAsset("btn_close_press.png"));
        Drawable drawable6 = ViewUtils.createStateDrawable(drawable4, drawable5);
        // Unlike the back button, the close images go in the background, so FIT_XY on the next
        // line does not affect them.
        this.closeButton.setBackgroundDrawable(drawable6);
        this.closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        this.closeButton.setOnClickListener(this);
        this.topBar.addView(this.closeButton);
    }

    protected void createContent(Context context) {
        this.contentLayout = new LinearLayout(context);
        // ScrollView takes frame layout parameters for its single child.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        this.contentLayout.setLayoutParams(layoutParams);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.contentLayout.setBackgroundColor(ThemeColors.CONTENT_BACKGROUND_COLOR);
        this.scrollView.addView(this.contentLayout);
    }

    /**
     * Empty hook for subclasses.
     */
    protected void createFooter(Context context) {
    }

    public void refreshTitle() {
        // Returns before getPayType, which reads through the info result, so nothing happens until
        // that result exists.
        if (((CashierActivity) activity).mCashierInfoResult == null) {
            return;
        }
        switch (this.getPayType()) {
            case 0:
                // Pay type 0 titles the page as order payment, and 1 as order guarantee.
                this.onPageFinished("订单支付");
                break;
            case 1:
                this.onPageFinished("订单担保");
                break;
            default:
                break;
        }
    }

    public void onClick(View v) {
        super.onClick(v);
        if (v.equals(this.closeButton)) {
            // The dialog cannot be dismissed by the back key or an outside touch: "continue
            // paying" just closes it, and "exit cashier" runs CancelPayListener.
            final CancelPayListener cancelPayListener = new CancelPayListener(this);
            AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("您确定要离开收银台?")
                .setPositiveButton("继续支付", null)
                .setNegativeButton("退出收银台", cancelPayListener).setCancelable(false).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        else if (v.equals(this.backButton)) {
            // Back always returns to page 0, the selection page.
            this.dispatchView.showPage(0);
        }
    }

    protected final CashierActivity getCashierActivity() {
        return (CashierActivity) this.activity;
    }

    /**
     * Wraps the text in bold HTML, the same way setAmount does.
     */
    private void onPageFinished(String text) {
        this.titleView.setText(Html.fromHtml("<B>" + text + "</B>"));
    }

    protected final void setAmount(String money) {
        this.amountView.setText(Html.fromHtml("<B>" + money + "</B>"));
    }

    /**
     * Reads only the first entry of the pay type list, so that list must hold at least one item.
     * Types 6 and 7 map to 1 and any other type maps to 0: a list starting with 7 gives 1, so
     * refreshTitle shows the guarantee title.
     */
    protected final int getPayType() {
        int i = ((CashierActivity) this.activity).mCashierInfoResult.data.payInfo.payTypeList.get(0).type;
        int payType;
        switch (i) {
            case 6:
            case 7:
                payType = 1;
                break;
            case 1:
            case 3:
            case 4:
            case 5:
            case 8:
            default:
                payType = 0;
                break;
        }
        return payType;
    }
}
