/*
 * First cashier page, where the user enters a bank card number. On next, the number is stripped of
 * whitespace, checked to be 11 to 20 digits, copied into a card-bin request built from the cashier
 * parameters and sent to the URL given in the cashier info. The reply is handled in
 * onMsgSearchComplete: a web pay URL opens web payment after a toast and a 1 second delay, a
 * no-card pay item moves to the bank page, and a non-zero status shows the server message.
 */
package com.Vallalia.sdk.pay.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Vallalia.sdk.pay.activity.CashierActivity;
import com.Vallalia.sdk.pay.data.request.CardBinParam;
import com.Vallalia.sdk.pay.data.response.CardBinResult;
import com.Vallalia.sdk.pay.net.NetworkParam;
import com.Vallalia.sdk.pay.net.Request;
import com.Vallalia.sdk.pay.net.Request.RequestFeature;
import com.Vallalia.sdk.pay.net.ServiceMap;
import com.Vallalia.sdk.pay.utils.LabeledFieldViews;
import com.Vallalia.sdk.pay.utils.ThemeColors;
import com.Vallalia.sdk.pay.utils.ViewUtils;

import java.util.regex.Pattern;

public class SelectPayView extends MainPayView {
    private LinearLayout bankLayout;
    private TextView bankTitleView;
    EditText cardNoInput;
    private LinearLayout cardNoLayout;
    Button nextButton;
    private LinearLayout nextLayout;

    public SelectPayView(Context context, DispatchView dispatchView) {
        super(context, dispatchView);
    }

    @Override
    protected final void buildContent(Context context) {
        // Children go in the order spacer, topBar, scrollView, bottomLayout, spacer; this assigns
        // the three fields the base setupViews needs.
        addView(ViewUtils.createLinearLayout(context, -1, 1, 0));
        this.topBar = ViewUtils.createLinearLayout(context, -2, 0, 0);
        addView(this.topBar);
        this.scrollView = new ScrollView(context);
        LinearLayout.LayoutParams layoutParamsScrollView =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, -2);
        layoutParamsScrollView.gravity = 17;
        this.scrollView.setLayoutParams(layoutParamsScrollView);
        this.scrollView.setBackgroundColor(ThemeColors.CONTENT_BACKGROUND_COLOR);
        addView(this.scrollView);
        this.bottomLayout = ViewUtils.createLinearLayout(context, -2, 0, 1);
        addView(this.bottomLayout);
        addView(ViewUtils.createLinearLayout(context, -1, 1, 0));
    }

    @Override
    protected final void setupViews(Context context) {
        // Base setup must run first so that contentLayout and bottomLayout exist before rows are
        // added.
        super.setupViews(context);
        this.contentLayout.addView(ViewUtils.createThinDivider(context));
        LinearLayout linearLayout = ViewUtils.createPaddedLayout(getContext(), 15, 0, 0, 0);
        linearLayout.setBackgroundColor(ThemeColors.CONTENT_BACKGROUND_COLOR);
        // The bank title starts empty and is filled by refreshTitle from the pay type.
        LabeledFieldViews createTextRow = ViewUtils.createTextRow(getContext(), 0, false, "", null);
        this.bankLayout = (LinearLayout) createTextRow.layout;
        this.bankTitleView = (TextView) createTextRow.field;
        linearLayout.addView(this.bankLayout);
        LabeledFieldViews createEditRow = ViewUtils.createEditRow(getContext(), "输入信用卡或储蓄卡号");
        this.cardNoLayout = (LinearLayout) createEditRow.layout;
        this.cardNoInput = (EditText) createEditRow.field;
        linearLayout.addView(this.cardNoLayout);
        // Input type 2 is the number class. The length filter allows 24 characters, counting
        // whitespace, which is stripped before validation.
        this.cardNoInput.setInputType(2);
        this.cardNoInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(24)});
        this.cardNoInput.addTextChangedListener(new CardNumberWatcher(this.cardNoInput));
        this.cardNoInput.addTextChangedListener(new ButtonStateWatcher(this));
        this.contentLayout.addView(linearLayout);
        Pair createButtonRow = ViewUtils.createButtonRow(context, true, "下一步", 18, ThemeColors.CONTENT_BACKGROUND_COLOR);
        this.nextLayout = (LinearLayout) createButtonRow.first;
        this.nextButton = (Button) createButtonRow.second;
        // Next starts enabled only if the field holds non-blank text; later changes go through the
        // watchers added above.
        this.nextButton.setEnabled(!TextUtils.isEmpty(this.cardNoInput.getText().toString().trim()));
        this.nextButton.setOnClickListener(this);
        this.bottomLayout.addView(this.nextLayout);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!v.equals(this.nextButton))
            return;

        String trim = this.cardNoInput.getText().toString().trim().replaceAll("\\s", "");
        boolean boolStartPay;
        // Example: 6222 0000 1111 2222 becomes 16 digits and passes, while 10 digits or any
        // non-digit shows an error dialog on the field instead.
        if (TextUtils.isEmpty(trim) || !Pattern.compile("[0-9]{11,20}").matcher(trim).matches()) {
            ViewUtils.showEditDialog(getContext(), this.cardNoInput, "请输入正确的银行卡号");
            boolStartPay = false;
        } else
            boolStartPay = true;

        // The request copies the cashier parameters and then sets the whitespace-free card number.
        // The stored param is read back in onMsgSearchComplete to stamp the number on the result.
        if (boolStartPay) {
            ((CashierActivity) this.activity).mCardBinParam = new CardBinParam();
            ((CashierActivity) this.activity).mCardBinParam
                .copy(((CashierActivity) this.activity).mCashierInfoParam);
            ((CashierActivity) this.activity).mCardBinParam.cardNo =
                this.cardNoInput.getText().toString().trim().replaceAll("\\s", "");
            NetworkParam networkParam = Request.buildRequest(((CashierActivity) this.activity).mCardBinParam,
                ServiceMap.QP_CARD_BIN, new RequestFeature[] {RequestFeature.BLOCK, RequestFeature.ADD_CANCELSAMET});
            networkParam.progressMessage = "正在获取数据...";
            // The host comes from the card-bin entry of the cashier info, which must already be
            // loaded.
            networkParam.hostPath = ((CashierActivity) this.activity).mCashierInfoResult.data.payInfo.cardBin.sdkUrl;
            Request.send(networkParam, this.handler);
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam networkParam) {
        super.onMsgSearchComplete(networkParam);
        switch ((ServiceMap) networkParam.key) {
            case QP_CARD_BIN:
                final CardBinResult cardBinResult = (CardBinResult) networkParam.result;
                // Status "0" means success. Any other status shows the server's message in an
                // alert, and a success with no data does nothing.
                if (cardBinResult.status.equals("0")) {
                    if (cardBinResult.data != null) {
                        CardBinParam cardBinParam = (CardBinParam) networkParam.param;
                        ((CashierActivity) this.activity).mCardBinResult = cardBinResult;
                        if (cardBinResult.data != null) {
                            cardBinResult.data.cardNo = cardBinParam.cardNo;
                        }
                        // Web payment takes precedence over no-card payment; with web info but an
                        // empty pay URL, nothing happens.
                        if (cardBinResult.data.wapPayInfo != null) {
                            String str = cardBinResult.data.wapPayInfo.wapAutoJumpay.payUrl;
                            final String succURL = cardBinResult.data.wapPayInfo.wapAutoJumpay.succMatchURL;
                            if (!TextUtils.isEmpty(str)) {
                                showToast("正在进入网页支付模式，您将会在经过高强度加密的安全网页完成支付。");
                                // After 1000 ms, LoadPageRunnable gets the pay URL and the
                                // success-match URL.
                                this.handler.postDelayed(new LoadPageRunnable(this, str, succURL), 1000);
                            }
                        } else if (cardBinResult.data.nocardPayItem != null) {
                            // Index 1 is the bank page in DispatchView.
                            this.dispatchView.showPage(1);
                        }

                    }
                } else {
                    showAlertMessage("提示", cardBinResult.statusmsg);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public final void clearInput() {
        // Called by DispatchView each time this page is shown.
        this.cardNoInput.setText("");
    }

    @Override
    public final void refreshTitle() {
        super.refreshTitle();
        // Invisible rather than gone, so the hidden back button still holds its space and the
        // title column keeps its position.
        this.backButton.setVisibility(View.INVISIBLE);
        if (((CashierActivity) this.activity).mCashierInfoResult != null) {
            switch (this.getPayType()) {
                case 0:
                    this.bankTitleView.setText("银行卡支付");
                    break;
                case 1:
                    this.bankTitleView.setText("信用卡担保");
                    break;
                default:
                    break;
            }
            this.setAmount(((CashierActivity) this.activity).mCashierInfoResult.data.payInfo.showAmount);
        }
        // The next button's state is re-derived from the current field text, and the soft keyboard
        // is requested for the card field.
        this.nextButton.setEnabled(!TextUtils.isEmpty(this.cardNoInput.getText().toString().trim()));
        ((InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
            .showSoftInput(this.cardNoInput, 0);
    }
}
