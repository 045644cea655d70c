/*
 * Runs the order-fill screen for a hotel booking, built from a prebook result passed under the key
 * "HotelPreBookResult". onCreate reads that result, styles the title bar and adds the form
 * fragment. It adds the red-envelope and invoice fragments only when the result offers them, then
 * fills the summary views. The shared bookParam is read by updatePriceInfo, which recomputes the
 * total and rebuilds the price bar and the sliding rules panel. The next button validates the
 * fragments, caches contact input, copies prebook fields into bookParam, and then opens a vouch
 * page, opens a confirm page, or sends a book request. onMsgSearchComplete handles the reply to
 * that request, and onNewIntent applies actions sent back by other pages.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.dlg.DialogBuilder;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.model.param.HotelBookParam;
import com.vallalia.hotel.model.response.BStatus;
import com.vallalia.hotel.model.response.BStatus.QAction;
import com.vallalia.hotel.model.response.HotelBookResult;
import com.vallalia.hotel.model.response.HotelLocalOrderList;
import com.vallalia.hotel.model.response.HotelLocalOrdersItem;
import com.vallalia.hotel.model.response.HotelPreBookResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.ActionDialogHelper;
import com.vallalia.hotel.utils.AppCache;
import com.vallalia.hotel.utils.ContactInputHelper;
import com.vallalia.hotel.utils.IdGenerator;
import com.vallalia.hotel.utils.ImageLoader;
import com.vallalia.hotel.utils.InputValidator;
import com.vallalia.hotel.utils.login.AlertDialogBuilder;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.view.QRelativeLayout;
import com.vallalia.hotel.view.QScrollview;
import com.vallalia.hotel.view.QSlidingUpPanelLayout;
import com.vallalia.hotel.view.TitleBarItem;

import qunar.lego.compat.BitmapHelper;

public class HotelOrderFillActivity extends BaseFlipActivity {

    public static final String TAG = HotelOrderFillActivity.class.getSimpleName();

    /**
     * Stores the prebook result under the same key that onCreate reads and onSaveInstanceState
     * writes, so the three must stay in step.
     */
    public static void start(ActivityHost host, HotelPreBookResult preBookResult) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("HotelPreBookResult", preBookResult);
        host.qStartActivity(HotelOrderFillActivity.class, bundle);
    }

    /**
     * Looked up by the tag "hotel_order_fill" before being created, so a fragment restored by the
     * fragment manager is reused rather than added a second time.
     */
    private HotelOrderFillFragment orderFillFragment;

    /**
     * Stays null unless the prebook result has red-envelope info with a count above zero.
     */
    private HotelRedEnvelopeFragment redEnvelopeFragment;
    /**
     * Stays null unless invoiceGetType is nonzero, so updatePriceInfo and the next-button branch
     * both check for null before using it.
     */
    private HotelInvoiceFragment invoiceFragment;

    /**
     * Set once in onCreate; when it or its data is null the activity finishes before anything else
     * runs, so later methods dereference data without checks.
     */
    public HotelPreBookResult preBookResult;
    /**
     * Created empty in onCreate. updatePriceInfo reads its amount, invoice, vouch, cashback and
     * red-envelope fields, and the next button fills it with prebook and login fields before it is
     * sent.
     */
    public HotelBookParam bookParam;

    // passed on to the order confirm page
    public boolean confirmFlag = false;

    @InjectView(viewId = R.id.llBottom)
    private LinearLayout bottomLayout;

    @InjectView(viewId = R.id.tv_pay_price)
    private TextView payPriceView;

    @InjectView(viewId = R.id.tv_cashBack)
    private TextView cashBackView;

    @InjectView(viewId = R.id.next)
    private Button nextButton;

    @InjectView(viewId = R.id.llfocus)
    LinearLayout focusLayout;

    @InjectView(viewId = R.id.scTopLayer)
    QScrollview topScroll;

    @InjectView(viewId = R.id.scBottomLayer)
    private QScrollview bottomScroll;

    @InjectView(viewId = R.id.rlRoot)
    private QRelativeLayout rootLayout;

    @InjectView(viewId = R.id.ll_strong_area)
    private View strongArea;

    @InjectView(viewId = R.id.tv_strong_info)
    private TextView strongInfoView;

    @InjectView(viewId = R.id.iv_unfold_strong_info)
    private ImageView unfoldStrongIcon;

    @InjectView(viewId = R.id.tv_hotel_name)
    private TextView hotelNameView;

    @InjectView(viewId = R.id.tv_hotel_facility)
    private TextView facilityView;

    @InjectView(viewId = R.id.tv_ota_name)
    private TextView otaNameView;

    @InjectView(viewId = R.id.iv_ota_logo)
    private ImageView otaLogoView;

    @InjectView(viewId = R.id.ll_tip)
    private View tipLayout;

    @InjectView(viewId = R.id.tv_warm_tip)
    private TextView warmTipView;

    @InjectView(viewId = R.id.tv_activity_desc)
    private TextView activityDescView;

    @InjectView(viewId = R.id.tv_special_notes)
    private TextView specialNotesView;

    @InjectView(viewId = R.id.tv_unfold_special_notes)
    private TextView unfoldSpecialNotesView;

    /**
     * Shows the deposit and cashback rules; its parent is the panel that slides in and out when
     * the price area is clicked.
     */
    @InjectView(viewId = R.id.textview)
    private TextView ruleView;

    @InjectView(viewId = R.id.tv_pay_type)
    private TextView payTypeView;

    @InjectView(viewId = R.id.llBottomLayerTop)
    LinearLayout bottomLayerTop;

    /**
     * Its visibility is the open or closed state of the price detail panel, and onClick, the next
     * button and onBackPressed all branch on it.
     */
    @InjectView(viewId = R.id.hotel_price_info)
    View priceInfoView;
    @InjectView(viewId = R.id.ll_price)
    private View priceLayout;
    /**
     * Made visible only after the open animation ends; clicking it closes the panel through the
     * same branch as priceLayout.
     */
    @InjectView(viewId = android.R.id.empty)
    private View emptyView;

    @InjectView(viewId = R.id.sliding_layout)
    QSlidingUpPanelLayout slidingLayout;

    /**
     * Shown only when there are rules to view; it turns 180 degrees on each open and each close.
     */
    @InjectView(viewId = android.R.id.icon)
    ImageView expandIcon;

    /**
     * Created only when the prebook result has no viewInfo, so onResume and onClick compare
     * against a reference that may be null.
     */
    private TitleBarItem titleBarItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_order_fill);
        // Keeps the soft keyboard hidden when the screen first appears, even though the form has
        // text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        rootLayout.setGoneView(bottomLayout);
        bottomScroll.setScroll(false);
        bottomLayerTop.getViewTreeObserver().addOnPreDrawListener(new OrderFillPreDrawListener(this));

        slidingLayout.setPanelSlideListener(new OrderFillPanelListener(this));
        // Read after the layout and listeners are in place; if it is missing, finish() returns
        // early and none of the content views are filled.
        preBookResult = (HotelPreBookResult) myBundle.getSerializable("HotelPreBookResult");
        if (preBookResult == null || preBookResult.data == null) {
            finish();
            return;
        }
        // With viewInfo the title bar shows a logo image, loaded at up to 170dp square; without
        // it, the title bar shows the order-fill title and a login text item.
        if (preBookResult.data.viewInfo != null) {
            mTitleBar.setTitleBarStyle(preBookResult.data.viewInfo.titleBarType);
            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(BitmapHelper.px(10), BitmapHelper.px(5), BitmapHelper.px(10), BitmapHelper.px(5));
            iv.setLayoutParams(params);
            setTitleBar(iv, true);
            ImageLoader.getInstance(getContext()).loadImageSized(preBookResult.data.viewInfo.titleLogo, iv, 0, BitmapHelper.dip2px(getContext(), 170), BitmapHelper.dip2px(getContext(), 170));
        } else {
            titleBarItem = new TitleBarItem(this);
            titleBarItem.setTextTypeItem(R.string.uc_login, getResources().getColorStateList(R.drawable.selector_titlebar_title_color));
            titleBarItem.setOnClickListener(new ActivityClickListener(this));
            setTitleBar(getString(R.string.order_fill), true, titleBarItem);
        }
        // Defaults to the app colour; titleBarType 1, 2 and 3 pick blue, gray and transparent, and
        // any other value keeps the default.
        int rootViewBgColor = getResources().getColor(R.color.common_app_color);
        if (preBookResult.data.viewInfo != null) {
            if (preBookResult.data.viewInfo.titleBarType == 1) {
                rootViewBgColor = getResources().getColor(R.color.titlebar_background_color_blue);
            } else if (preBookResult.data.viewInfo.titleBarType == 2) {
                rootViewBgColor = getResources().getColor(R.color.titlebar_background_color_gray);
            } else if (preBookResult.data.viewInfo.titleBarType == 3) {
                rootViewBgColor = getResources().getColor(R.color.titlebar_background_color_transparent);
            }
        }
        rootLayout.setBackgroundColor(rootViewBgColor);
        bookParam = new HotelBookParam();
        // onClick below tells these views apart by identity, so any view added here needs a
        // matching branch there.
        strongArea.setOnClickListener(new ActivityClickListener(this));
        strongInfoView.setOnClickListener(new ActivityClickListener(this));
        tipLayout.setOnClickListener(new ActivityClickListener(this));

        nextButton.setOnClickListener(new ActivityClickListener(this));
        priceLayout.setOnClickListener(new ActivityClickListener(this));
        emptyView.setOnClickListener(new ActivityClickListener(this));

        orderFillFragment = (HotelOrderFillFragment) getSupportFragmentManager().findFragmentByTag("hotel_order_fill");
        if (orderFillFragment == null) {
            orderFillFragment = new HotelOrderFillFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.frag_hotel_order_fill_area, orderFillFragment, "hotel_order_fill");
            ft.commit();
        }

        // The red-envelope area is hidden when the info is absent or its count is zero or
        // negative; only the visible case looks up or adds the fragment.
        if (preBookResult.data.redEnvelopeInfo == null || preBookResult.data.redEnvelopeInfo.redEnvelopeNum <= 0) {
            findViewById(R.id.frag_hotel_order_redenvelope_area).setVisibility(View.GONE);
        } else {
            findViewById(R.id.frag_hotel_order_redenvelope_area).setVisibility(View.VISIBLE);
            redEnvelopeFragment =
                    (HotelRedEnvelopeFragment) getSupportFragmentManager().findFragmentByTag("hotel_order_redenvelope");
            if (redEnvelopeFragment == null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                redEnvelopeFragment = new HotelRedEnvelopeFragment();
                ft.add(R.id.frag_hotel_order_redenvelope_area, redEnvelopeFragment, "hotel_order_redenvelope");
                ft.commit();
            }
        }

        // The invoice area and fragment follow the same pattern, keyed on invoiceGetType being 0.
        if (preBookResult.data.invoiceInfo == null || preBookResult.data.invoiceInfo.invoiceGetType == 0) {
            findViewById(R.id.frag_hotel_order_invoice_area).setVisibility(View.GONE);
        } else {
            findViewById(R.id.frag_hotel_order_invoice_area).setVisibility(View.VISIBLE);
            invoiceFragment =
                    (HotelInvoiceFragment) getSupportFragmentManager().findFragmentByTag("hotel_order_invoice");
            if (invoiceFragment == null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                invoiceFragment = new HotelInvoiceFragment();
                ft.add(R.id.frag_hotel_order_invoice_area, invoiceFragment, "hotel_order_invoice");
                ft.commit();
            }
        }
        updateStrongInfo();
        hotelNameView.setText(preBookResult.data.hotelName);
        // Builds HTML with one line per non-empty field, each ending in <br/>, and shows the stay
        // dates in red.
        StringBuffer sBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(preBookResult.data.staydays)) {
            sBuffer.append("入住日期：")
                    .append("<font color='#ff3300'>")
                    .append(preBookResult.data.staydays)
                    .append("</font><br/>");
        }
        if (!TextUtils.isEmpty(preBookResult.data.roomName)) {
            sBuffer.append("房型：").append(preBookResult.data.roomName).append("<br/>");
        }
        if (!TextUtils.isEmpty(preBookResult.data.bedType)) {
            sBuffer.append("床型：").append(preBookResult.data.bedType).append("<br/>");
        }
        if (!TextUtils.isEmpty(preBookResult.data.webFree)) {
            sBuffer.append("宽带：").append(preBookResult.data.webFree).append("<br/>");
        }
        if (!TextUtils.isEmpty(preBookResult.data.breakfast)) {
            sBuffer.append("早餐：").append(preBookResult.data.breakfast).append("<br/>");
        }
        if (preBookResult.data.inputInfo != null && preBookResult.data.inputInfo.maxPersonsPreRoom > 0) {
            sBuffer.append("每间最多可入住人数：").append(preBookResult.data.inputInfo.maxPersonsPreRoom).append("<br/>");
        }
        // Cuts off the trailing break; every appended piece ends with <br/>, so lastIndexOf finds
        // one whenever the buffer is non-empty. For example, "A<br/>B<br/>" becomes "A<br/>B".
        if (sBuffer.length() > 0) {
            sBuffer = new StringBuffer(sBuffer.substring(0, sBuffer.lastIndexOf("<br/>")));
        }
        facilityView.setText(Html.fromHtml(sBuffer.toString()));
        facilityView.setVisibility(sBuffer.length() > 0 ? View.VISIBLE : View.GONE);
        otaNameView.setVisibility(TextUtils.isEmpty(preBookResult.data.otaName) ? View.GONE : View.VISIBLE);
        // The text is set even when the name is empty, in which case the view was just hidden.
        otaNameView.setText(getString(R.string.ota_name, preBookResult.data.otaName));
        if (TextUtils.isEmpty(preBookResult.data.otaLogo)) {
            otaLogoView.setVisibility(View.GONE);
        } else {
            otaLogoView.setVisibility(View.VISIBLE);
            // Uses a cached bitmap when AppCache has one for the logo URL; otherwise it loads the
            // image at up to 170dp square.
            Bitmap bmp = AppCache.getBitmap(preBookResult.data.otaLogo);
            if (bmp != null) {
                otaLogoView.setImageBitmap(bmp);
            } else
                ImageLoader.getInstance(getContext()).loadImageSized(preBookResult.data.otaLogo, otaLogoView, 0, BitmapHelper.dip2px(getContext(), 170), BitmapHelper.dip2px(getContext(), 170));
        }
        // Joins warm tips and ahead-of-time tips with a newline only when both are present, and
        // hides the parent row when the result is empty.
        StringBuffer warmTipBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(preBookResult.data.warmTips)) {
            warmTipBuffer.append(preBookResult.data.warmTips);
        }
        if (warmTipBuffer.length() > 0 && !TextUtils.isEmpty(preBookResult.data.aheadWarmTips)) {
            warmTipBuffer.append("\n");
        }
        if (!TextUtils.isEmpty(preBookResult.data.aheadWarmTips)) {
            warmTipBuffer.append(preBookResult.data.aheadWarmTips);
        }
        warmTipView.setText(warmTipBuffer.toString());
        (((View) warmTipView.getParent())).setVisibility(TextUtils.isEmpty(warmTipBuffer.toString()) ? View.GONE : View.VISIBLE);
        // Notes longer than 60 characters show their first 60 plus an ellipsis and an unfold link.
        // For example, a 75-character note shows 60 characters, and clicking the link shows all 75
        // and hides the link.
        if (!TextUtils.isEmpty(preBookResult.data.specialNotes)) {
            if (preBookResult.data.specialNotes.length() > 60) {
                specialNotesView.setText(preBookResult.data.specialNotes.substring(0, 60) + "…");
                unfoldSpecialNotesView.setVisibility(View.VISIBLE);
                // The activity itself is the listener here, not an ActivityClickListener, and
                // onClick matches this view by identity.
                unfoldSpecialNotesView.setOnClickListener(this);
            } else {
                specialNotesView.setText(preBookResult.data.specialNotes);
                unfoldSpecialNotesView.setVisibility(View.GONE);
            }
        }
        (((View) specialNotesView.getParent())).setVisibility(TextUtils.isEmpty(preBookResult.data.specialNotes) ? View
                .GONE : View.VISIBLE);
        // Both the visibility and the text come straight from activityDesc, so an empty value just
        // hides the row.
        activityDescView.setVisibility(TextUtils.isEmpty(preBookResult.data.activityDesc) ? View.GONE : View.VISIBLE);
        activityDescView.setText(preBookResult.data.activityDesc);
    }

    /**
     * Hides the area when both morning-booking tips and cancellation text are empty. Otherwise it
     * joins their trimmed texts with a newline and stores the full text in the view tag for
     * onClick to toggle. Text over 65 characters shows the first 65 plus an ellipsis and the
     * unfold icon. For example, 40 + 1 + 30 = 71 characters shows 65.
     */
    private void updateStrongInfo() {
        if (TextUtils.isEmpty(preBookResult.data.morningBookWarmTips)
                && TextUtils.isEmpty(preBookResult.data.cancellation)) {
            strongArea.setVisibility(View.GONE);
            return;
        } else {
            strongArea.setVisibility(View.VISIBLE);
        }
        StringBuffer strongInfo = new StringBuffer();
        if (!TextUtils.isEmpty(preBookResult.data.morningBookWarmTips)) {
            strongInfo.append(preBookResult.data.morningBookWarmTips.trim());
        }
        if (!TextUtils.isEmpty(preBookResult.data.cancellation)) {
            strongInfo.append(strongInfo.length() > 0 ? "\n" : "");
            strongInfo.append(preBookResult.data.cancellation.trim());
        }
        strongInfoView.setText(strongInfo.toString());
        strongInfoView.setTag(strongInfo.toString());
        if (strongInfo.length() > 65) {
            unfoldStrongIcon.setVisibility(View.VISIBLE);
            strongInfoView.setText(strongInfo.toString().substring(0, 65) + "…");
        } else {
            unfoldStrongIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Run again whenever the price inputs change; it rebuilds the strong info, the button label,
     * the main price and the secondary line under it. The button reads "next step" when vouch
     * money is set, payType is 0 or no vouch money is needed; otherwise it reads "submit order".
     */
    public final void updatePriceInfo() {
        updateStrongInfo();
        boolean hasVouchMoney = !TextUtils.isEmpty(bookParam.totalVouchMoney);
        boolean isNoPay = preBookResult.data.vouchInfo != null && !preBookResult.data.vouchInfo.needVouchMoney;
        nextButton.setText((hasVouchMoney || (preBookResult.data.payType == 0 || isNoPay)) ? R.string.nextstep :
                R.string.order_submit);

        // Recomputed first so every branch below shows the current amount plus any invoice
        // postage.
        bookParam.totalPrice = calculateTotalPrice();
        // Reset to 16dp on every call because an earlier call may have shrunk it to 12dp.
        payPriceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        if (invoiceFragment != null) {
            invoiceFragment.updatePriceText(bookParam.amount, bookParam.invoicePostMoney);
        }
        StringBuffer sBuffer = new StringBuffer();
        StringBuffer rulesBuffer = new StringBuffer();
        // The no-vouch-money case takes priority over deposit mode. It shows the total, with the
        // reference-currency total underneath when both the sign and the value exist.
        if (isNoPay) {
            payTypeView.setText("总价");
            payPriceView.setText(preBookResult.data.currencySign + bookParam.totalPrice);
            if (!TextUtils.isEmpty(preBookResult.data.referCurrencySign) && !TextUtils.isEmpty(bookParam.referTotalPrice)) {
                sBuffer.append(preBookResult.data.referCurrencySign).append(bookParam.referTotalPrice);
            }
        } else if (preBookResult.data.onlineType == 2) {
            // Deposit mode, onlineType 2, shows prepayAmount as the main price and the full total
            // in the secondary line.
            payTypeView.setText("定金");
            payPriceView.setText(preBookResult.data.currencySign + bookParam.prepayAmount);
            sBuffer.append("总价").append(preBookResult.data.currencySign).append(bookParam.totalPrice);
            if (!TextUtils.isEmpty(preBookResult.data.depositDes)) {
                rulesBuffer.append("定金规则\n").append(bookParam.depositDes);
            }
        } else {
            // Otherwise the guarantee amount is the main price when vouch money is set, with the
            // total underneath; if not, the pay-type description labels the total.
            if (hasVouchMoney) {
                payTypeView.setText("担保金额");
                payPriceView.setText(preBookResult.data.currencySign + bookParam.totalVouchMoney);
                sBuffer.append(preBookResult.data.payTypeDesc).append(preBookResult.data.currencySign).append(bookParam.totalPrice);
            } else {
                payTypeView.setText(preBookResult.data.payTypeDesc);
                payPriceView.setText(preBookResult.data.currencySign + bookParam.totalPrice);
            }
        }
        //返现
        if (!TextUtils.isEmpty(bookParam.totalPrize) && !"0".equals(bookParam.totalPrize)) {
            // Cashback appears only when totalPrize is non-empty and not "0", and goes on its own
            // line only if a price line is already present.
            if (sBuffer.length() > 0) {
                sBuffer.append("\n");
            }
            // The cashback line is built by InputValidator.formatAmount from ptTypeDesc, the
            // amount and totalPrize.
            sBuffer.append(InputValidator.formatAmount(preBookResult.data.ptTypeDesc, bookParam.amount,
                    bookParam.totalPrize));
            if (!TextUtils.isEmpty(preBookResult.data.preferRule)) {
                if (rulesBuffer.length() > 0) {
                    rulesBuffer.append("\n\n");
                }
                rulesBuffer.append("返现规则\n").append(InputValidator.formatAmount(preBookResult.data.preferRule,
                        bookParam.amount, bookParam.totalPrize));
            }
        }
        //红包
        if (!TextUtils.isEmpty(bookParam.redEvelopParamValue)) {
            // The red-envelope value is appended on the same line after two spaces, not on a new
            // line.
            sBuffer.append("  " + "红包￥" + bookParam.redEvelopParamValue);
        }

        // When rules exist, the price area becomes clickable and the expand icon appears. The
        // "view rules" hint is added only when no red-envelope text is already on the line.
        if (!TextUtils.isEmpty(rulesBuffer)) {
            if (TextUtils.isEmpty(bookParam.redEvelopParamValue)) {
                sBuffer.append("  " + "查看规则");
            }
            expandIcon.setVisibility(View.VISIBLE);
            priceLayout.setEnabled(true);
            ruleView.setText(rulesBuffer);
        } else {
            priceLayout.setEnabled(false);
            expandIcon.setVisibility(View.GONE);
        }
        // A multi-line secondary text shrinks the main price to 12dp so both fit in the bottom
        // bar.
        if (sBuffer.toString().contains("\n")) {
            payPriceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
        IdGenerator.bindText(cashBackView, sBuffer);
    }

    /**
     * Adds the amount to the invoice postage, where postage counts only when isInvoice is 1, and
     * empty strings count as zero. For example, "300" plus postage "10" with isInvoice 1 gives
     * 310.0 before formatPrice; with isInvoice 0 it gives 300.0. A non-numeric string makes
     * Double.parseDouble throw NumberFormatException.
     */
    private String calculateTotalPrice() {
        double total = 0.0;
        if (!TextUtils.isEmpty(bookParam.amount)) {
            total += Double.parseDouble(bookParam.amount);
        }
        if (bookParam.isInvoice == 1 && !TextUtils.isEmpty(bookParam.invoicePostMoney)) {
            total += Double.parseDouble(bookParam.invoicePostMoney);
        }
        return InputValidator.formatPrice(total);
    }

    /**
     * Dispatches on which view was clicked and then always passes the click to super.onClick,
     * including after a submission.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.equals(strongArea) || v.equals(strongInfoView)) {
            // The tag holds the untruncated text stored by updateStrongInfo.
            String result = (String) strongInfoView.getTag();
            // When the full text over 65 characters is showing, it collapses to 65 characters with
            // a down arrow. Otherwise it expands, and the arrow turns up only if the unfold icon
            // is visible.
            if (strongInfoView.getText().toString().equals(result) && result.length() > 65) {
                strongInfoView.setText(result.substring(0, 65) + "…");
                unfoldStrongIcon.setImageResource(R.drawable.arrow_down_red);
            } else {
                strongInfoView.setText(result);
                if (unfoldStrongIcon.getVisibility() == View.VISIBLE) {
                    unfoldStrongIcon.setImageResource(R.drawable.arrow_up_red);
                }
            }
        } else if (v.equals(unfoldSpecialNotesView)) {
            // Expanding is one-way; the link is hidden, so the notes cannot be collapsed again.
            specialNotesView.setText(preBookResult.data.specialNotes);
            unfoldSpecialNotesView.setVisibility(View.GONE);
        } else if (v.equals(tipLayout)) {

        } else if (v.equals(priceLayout) || v.equals(emptyView)) {
            // Opening makes the panel visible and slides its content up from its own height over
            // 300ms while the icon turns 180 degrees. emptyView appears only when that turn ends.
            if (priceInfoView.getVisibility() != View.VISIBLE) {
                priceLayout.setSelected(true);
                priceInfoView.setVisibility(View.VISIBLE);
                TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF,
                        0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
                ta.setDuration(300);
                RotateAnimation ra = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                ra.setDuration(300);
                ra.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
                ((View) ruleView.getParent()).startAnimation(ta);
                expandIcon.startAnimation(ra);
            } else {
                // Closing slides the content down over 300ms and hides the panel, focusLayout and
                // emptyView only after the slide ends. The selected state is cleared at once.
                TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF,
                        0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
                ta.setDuration(300);
                ta.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        priceInfoView.setVisibility(View.GONE);
                        focusLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                    }
                });
                ((View) ruleView.getParent()).startAnimation(ta);
                priceLayout.setSelected(false);
                if (expandIcon.getVisibility() == View.VISIBLE) {
                    RotateAnimation ra = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF,
                            0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    ra.setDuration(300);
                    ra.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }
                    });
                    expandIcon.startAnimation(ra);
                }
            }
        } else if (v.equals(nextButton)) {
            // An open price panel is closed first, through the same path as a priceLayout click.
            if (priceInfoView.getVisibility() == View.VISIBLE) {
                onClick(priceLayout);
            }
            // 检测填写表单以及invoice相关的表单是否合法
            if (orderFillFragment.validateForm()
                    && (invoiceFragment == null || invoiceFragment.validateInvoice())) {

                // 将填写信息缓存到本地
                if (ContactInputHelper.needsTwoContactNames(preBookResult)) {
                    // In the two-name case, contact fields are saved under keys from
                    // ContactInputHelper. Email, country, city, address and zip code are saved
                    // only when their need flag is 1 or 2.
                    HotelPreBookResult preResult = preBookResult;
                    HotelBookParam item = bookParam;
                    if (item != null && ContactInputHelper.needsTwoContactNames(preResult)) {
                        String name = ContactInputHelper.buildContactKey(
                                ContactInputHelper.needsEnglishContactName(preResult), "name");
                        String phone = ContactInputHelper.buildContactKey(false, "phone");
                        String idCard = ContactInputHelper.buildContactKey(false, "idcard");
                        String email = ContactInputHelper.buildContactKey(false, "email");
                        String countryKey = ContactInputHelper.buildContactKey(false, "country_key");
                        String countryValue = ContactInputHelper.buildContactKey(false, "country_value");
                        String city = ContactInputHelper.buildContactKey(false, "city");
                        String addr = ContactInputHelper.buildContactKey(false, "address");
                        String zipCode = ContactInputHelper.buildContactKey(false, "zipcode");
                        AppCache.putString(name, item.contactName);
                        AppCache.putString(phone, item.contactPhone);
                        if (preResult.data.needIdCard) {
                            AppCache.putString(idCard, item.idCard);
                        }
                        if (preResult.data.inputInfo.needContactEmail == 1
                                || preResult.data.inputInfo.needContactEmail == 2) {
                            AppCache.putString(email, item.contactEmail);
                        }
                        if (preResult.data.inputInfo.needContactCountry == 1
                                || preResult.data.inputInfo.needContactCountry == 2) {
                            AppCache.putString(countryKey, item.contactCountryKey);
                            AppCache.putString(countryValue, item.contactCountry);
                        }
                        if (preResult.data.inputInfo.needContactCity == 1
                                || preResult.data.inputInfo.needContactCity == 2) {
                            AppCache.putString(city, item.contactCity);
                        }
                        if (preResult.data.inputInfo.needContactAddress == 1
                                || preResult.data.inputInfo.needContactAddress == 2) {
                            AppCache.putString(addr, item.contactAddress);
                        }
                        if (preResult.data.inputInfo.needContactZipCode == 1
                                || preResult.data.inputInfo.needContactZipCode == 2) {
                            AppCache.putString(zipCode, item.contactZipCode);
                        }
                    }
                } else if (preBookResult.data.needIdCard) {
                    // The ID-card case uses its own fixed keys for name, phone and ID number; the
                    // remaining case stores only name and phone.
                    AppCache.putString("7_uname", bookParam.contactName);
                    AppCache.putString("7_phone", bookParam.contactPhone);
                    AppCache.putString("idCard", bookParam.idCard);
                } else {
                    // 暂存用户的填写历史
                    AppCache.putString("ppb_uname", bookParam.contactName);
                    AppCache.putString("ppb_phone", bookParam.contactPhone);
                }

                // 如下的这些参数即使没有填写也要作为订单的其他信息带下去
                bookParam.activityDesc = preBookResult.data.activityDesc;
                // These prebook fields are copied whether or not the user filled anything, so the
                // next page or request receives them.
                bookParam.extra = preBookResult.data.extra;
                bookParam.otaName = preBookResult.data.otaName;
                bookParam.hotelName = preBookResult.data.hotelName;
                bookParam.roomName = preBookResult.data.roomName;
                bookParam.webFree = preBookResult.data.webFree;
                bookParam.payType = preBookResult.data.payType;
                // User name, uuid and user id are set only for a logged-in session and otherwise
                // keep whatever bookParam already holds.
                if (UserSession.getInstance().isLoggedIn()) {
                    bookParam.userName = UserSession.getInstance().getUsername();
                    bookParam.uuid = UserSession.getInstance().getUuid();
                    bookParam.userId = UserSession.getInstance().getUserid();
                }
                bookParam.unitPrice = preBookResult.data.unitPrice;
                bookParam.preferRule = preBookResult.data.preferRule;
                bookParam.bookInfo = preBookResult.data.bookInfo;
                bookParam.breakfast = preBookResult.data.breakfast;
                bookParam.bedType = preBookResult.data.bedType;
                bookParam.cancellation = preBookResult.data.cancellation;
                bookParam.specialNotes = preBookResult.data.specialNotes;

                // Recomputed here so the value sent matches the current amount and invoice choice.
                bookParam.totalPrice = calculateTotalPrice();

                if (preBookResult.data.inputInfo != null) {
                    bookParam.needChildrenInfo = preBookResult.data.inputInfo.needChildrenInfo;
                }
                // Routing is checked in order. A result needing no vouch money but booking with a
                // vouch opens TTSVouchActivity. Otherwise payType 0, set vouch money or deposit
                // mode opens the confirm page. Anything else sends HOTEL_BOOK directly, and the
                // reply comes back through onMsgSearchComplete.
                if (preBookResult.data.vouchInfo != null && !preBookResult.data.vouchInfo.needVouchMoney
                        && preBookResult.data.vouchInfo.bookWithVouch) {
                    TTSVouchActivity.start(this, preBookResult, bookParam);
                } else if (preBookResult.data.payType == 0 || !TextUtils.isEmpty(bookParam.totalVouchMoney)
                        || preBookResult.data.onlineType == 2) {
                    HotelOrderConfirmActivity.open(this, preBookResult, bookParam, confirmFlag);
                } else {
                    Request.startRequest(bookParam, ServiceMap.HOTEL_BOOK, mHandler, RequestFeature.BLOCK, RequestFeature
                            .ADD_CANCELPRE);
                }
            }
        } else if (v.equals(titleBarItem)) {
            // The login item clears the stored user data and then shows the login dialog built
            // with mode 4.
            UserSession.getInstance().clearUserData();
            new AlertDialogBuilder(this, 4, false).build().start();
        }
        super.onClick(v);
    }

    /**
     * On HOTEL_BOOK code 0, the request's param fills a missing result param, and the result page
     * is opened with the used red envelope.
     */
    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        switch ((ServiceMap) param.key) {
            case HOTEL_BOOK:
                HotelBookResult bookResult = (HotelBookResult) param.result;
                if (bookResult.bstatus.code == 0) {
                    if (bookResult.data.param == null) {
                        bookResult.data.param = (HotelBookParam) param.param;
                    }
                    // When the server reports the order as not logged in, a local session is
                    // cleared with a toast if one exists. The order is then saved to the local
                    // order list from the reply fields and the contact name.
                    if (!bookResult.data.logined) {
                        if (UserSession.getInstance().isLoggedIn()) {
                            UserSession.getInstance().clearUserData();
                            showToast("登录失效，您的订单已存为本地订单，登录后可同步到我的账户。");
                        }
                        HotelLocalOrdersItem item = new HotelLocalOrdersItem();
                        item.orderNo = bookResult.data.orderNo;
                        item.hotelname = bookResult.data.hotelName;
                        item.fromDate = bookResult.data.fromDate;
                        item.toDate = bookResult.data.toDate;
                        item.mobile = bookResult.data.contactPhone;
                        item.concat = bookParam.contactName;
                        item.deleteWarn = bookResult.data.deleteWarn;
                        item.bookTime = bookResult.data.orderDate;
                        item.currencySign = bookResult.data.currencySign;
                        item.orderPrice = String.valueOf(bookResult.data.totalPrice);
                        item.wrapperID = bookResult.data.wrapperId;
                        item.extra = bookResult.data.extra;
                        HotelLocalOrderList.save(item);
                    }
                    bookResult.fromType = preBookResult.fromType;

                    HotelOrderSOPResultActivity.launch(this, bookResult, bookParam.usedRedEnvelope);
                } else if (bookResult.bstatus.code == 600) {
                    UserSession.getInstance().clearUserData();
                    new AlertDialogBuilder(this, 4, false).build().start();
                } else if (!ActionDialogHelper
                        .showActionDialog(this, bookResult.bstatus, 0)) {
                    qShowAlertMessage(R.string.notice, bookResult.bstatus.des);
                } else {
                    // When ActionDialogHelper shows a dialog for the status, this return skips
                    // super.onMsgSearchComplete; every other path reaches it.
                    return;
                }
                break;
        }
        super.onMsgSearchComplete(param);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume so the login item hides after a login elsewhere and reappears
        // after a logout.
        if (UserSession.getInstance().isLoggedIn() && titleBarItem != null) {
            titleBarItem.setVisibility(View.GONE);
        } else if (titleBarItem != null) {
            titleBarItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open price panel; otherwise a dialog asks whether to
        // leave the unsubmitted order.
        if (priceInfoView.getVisibility() == View.VISIBLE) {
            onClick(priceLayout);
        } else {
            new DialogBuilder(this).setMessage(R.string.notice).setTitle("订单尚未提交，返回将放弃填写？")
                    .setNegativeButton("返回", new OrderFillDismissListener(this))
                    .setPositiveButton("继续填写", null).create().show();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Another page can return a BStatus under the "bstatus" extra, and its action is applied
        // before the intent is passed to super.
        Bundle b = intent.getExtras();
        if (b != null && b.containsKey("bstatus")) {
            BStatus bStatus = (BStatus) b
                    .getSerializable("bstatus");
            if (bStatus != null) {
                handleAction(bStatus.action);
            }
        }
        super.onNewIntent(intent);
    }

    /**
     * A null action is ignored. pageto 24 finishes the screen, and pageto 25 with at least one
     * reset hands the action to the form fragment; other values do nothing.
     */
    public final void handleAction(QAction action) {
        if (action == null) {
            return;
        }
        if (action.pageto == 24) {
            finish();
        } else if (action.pageto == 25 && action.resets != null && action.resets.length > 0 && null != orderFillFragment) {
            orderFillFragment.applyResets(action);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the prebook result under the same key that start writes and onCreate reads.
        outState.putSerializable("HotelPreBookResult", preBookResult);
    }
}
