/*
 * Runs the screen where a hotel booking is guaranteed with a credit card. It shows the price and
 * guarantee rules taken from the pre-book result, lets the user pick a bank, and shows only the
 * card and holder fields that the chosen bank flags as needed. onActivityCreated reads the
 * pre-book data and booking parameters from the hosting TTSVouchActivity, builds the price summary
 * and rule panel, then calls resetBankFields to set field visibility and tips. onClick handles the
 * taps: it toggles the rule and price panels, opens pickers, help dialogs and the bank list
 * fragment, and on the next button validates the visible fields before sending the booking
 * request. The bank list returns its pick through onActivityResult, which sets needResetOnResume
 * so that onResume clears the typed fields, and onMsgSearchComplete handles the booking and
 * help-guide replies.
 */
package com.vallalia.hotel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.dlg.ForeignVouchDialog;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.model.param.HotelBookParam;
import com.vallalia.hotel.model.param.UserGuiderParam;
import com.vallalia.hotel.model.param.pay.VouchParam;
import com.vallalia.hotel.model.response.BookVouchInfo;
import com.vallalia.hotel.model.response.HotelBookResult;
import com.vallalia.hotel.model.response.HotelLocalOrderList;
import com.vallalia.hotel.model.response.HotelLocalOrdersItem;
import com.vallalia.hotel.model.response.HotelPreBookResult;
import com.vallalia.hotel.model.response.UserGuideResult;
import com.vallalia.hotel.model.response.WarmTip;
import com.vallalia.hotel.model.response.pay.TTSBankListResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.ActionDialogHelper;
import com.vallalia.hotel.utils.AppCache;
import com.vallalia.hotel.utils.DatePickerFactory;
import com.vallalia.hotel.utils.ImageLoader;
import com.vallalia.hotel.utils.InputValidator;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.vallalia.hotel.utils.SessionInfo;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.constants.AppConstants;
import com.vallalia.hotel.view.TitleBarItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qunar.lego.compat.BitmapHelper;
import qunar.lego.utils.DateTimeUtils;
import com.vallalia.hotel.model.response.pay.TTSBankListResult$BankInfo;

/**
 * Also acts as the TextWatcher of the card number field. bankInfo, userGuide and idTypeIndex carry
 * the user's choices between callbacks, and each view field carries an InjectView annotation with
 * the layout id it maps to.
 */
public class TTSVouchFragment extends BaseFragment implements TextWatcher {
    /**
     * Set by casting getActivity() in onCreate, so the host must be a TTSVouchActivity. It
     * supplies hotelPreBookResult, hotelBookParam and hideSoftInput.
     */
    private TTSVouchActivity activity;
    private TitleBarItem titleBarItem;
    /**
     * Guarantee details from the pre-book data: the tips, help pictures, warm tips and the order
     * URL that the submit request is sent to.
     */
    private BookVouchInfo bookVouchInfo;
    /**
     * The same object that the booking request sends; on submit, a VouchParam built from the form
     * is attached to it.
     */
    private HotelBookParam bookParam;
    private HotelPreBookResult.HotelPreBookData preBookData;

    /**
     * Length of the formatted card text that onTextChanged last wrote. Because setText fires
     * onTextChanged again with that same length, the equality check stops the re-entry; the
     * initial -1 matches no real length.
     */
    private int lastCardNumLength = -1;
    /**
     * Set when a different bank is picked in onActivityResult and consumed once by onResume, which
     * then clears the typed fields.
     */
    private boolean needResetOnResume = false;

    /**
     * The cached help-guide reply. Once it is filled, the title bar help item opens the FAQ
     * without another request, and it is saved across recreation.
     */
    private UserGuideResult userGuide;
    /**
     * Built lazily on the first tap of the help icon and reused for every later tap.
     */
    private ForeignVouchDialog foreignCurrencyDialog;

    @InjectView(viewId = R.id.ll_strong_area)
    private View strongAreaLayout;
    @InjectView(viewId = R.id.tv_strong_info)
    private TextView strongInfoText;
    @InjectView(viewId = R.id.iv_unfold_strong_info)
    private ImageView unfoldStrongInfoIcon;

    @InjectView(viewId = R.id.hotel_price_info)
    private View priceInfoView;
    @InjectView(viewId = R.id.ll_price)
    private View priceLayout;
    @InjectView(viewId = android.R.id.icon)
    ImageView arrowIcon;
    @InjectView(viewId = R.id.tv_cashBack)
    private TextView cashBackText;
    @InjectView(viewId = R.id.next)
    private Button nextButton;
    @InjectView(viewId = R.id.tv_pay_price)
    private TextView payPriceText;
    @InjectView(viewId = R.id.tv_pay_type)
    private TextView payTypeText;
    @InjectView(viewId = R.id.textview)
    private TextView priceRuleText;
    @InjectView(viewId = android.R.id.empty)
    private View emptyView;

    @InjectView(viewId = R.id.llNotify)
    private LinearLayout notifyLayout;
    @InjectView(viewId = R.id.ll_warm_tips)
    private LinearLayout warmTipsLayout;
    @InjectView(viewId = R.id.ll_card_alert_area)
    private LinearLayout cardAlertLayout;
    @InjectView(viewId = R.id.tv_alert_content)
    private TextView alertContentText;
    @InjectView(viewId = R.id.iv_alert_help)
    private ImageView alertHelpIcon;

    /**
     * 银行卡信息
     */
    @InjectView(viewId = R.id.ll_bank)
    private LinearLayout bankLayout;
    @InjectView(viewId = R.id.tv_bank)
    private TextView bankNameText;
    @InjectView(viewId = R.id.ll_card_num)
    private LinearLayout cardNumLayout;
    @InjectView(viewId = R.id.et_card_num)
    private EditText cardNumEdit;
    @InjectView(viewId = R.id.ll_card_valid)
    private LinearLayout cardValidLayout;
    @InjectView(viewId = R.id.tv_card_valid)
    TextView cardValidText;
    @InjectView(viewId = R.id.iv_card_valid_help)
    private ImageView cardValidHelpIcon;
    @InjectView(viewId = R.id.ll_card_cvv2)
    private LinearLayout cvv2Layout;
    @InjectView(viewId = R.id.et_card_cvv2)
    private EditText cvv2Edit;
    @InjectView(viewId = R.id.iv_cvv2_help)
    private ImageView cvv2HelpIcon;

    /**
     * 证件信息
     */
    @InjectView(viewId = R.id.ll_card_holder_name)
    private LinearLayout cardHolderNameLayout;
    @InjectView(viewId = R.id.et_card_holder_name)
    private EditText cardHolderNameEdit;
    @InjectView(viewId = R.id.ll_cert_type)
    private LinearLayout certTypeLayout;
    @InjectView(viewId = R.id.tv_cert_type)
    TextView certTypeText;
    /**
     * Display names of the certificate types that the chosen bank accepts, in the order of
     * bankNeedFields.idType.values, so an index here also selects the matching value on submit.
     */
    String[] idTypeNames;
    /**
     * Selected position in idTypeNames. resetBankFields and onResume reset it to 0, and the submit
     * path reads the type value at this position.
     */
    int idTypeIndex;
    @InjectView(viewId = R.id.ll_cert_num)
    private LinearLayout certNumLayout;
    @InjectView(viewId = R.id.et_cert_num)
    EditText certNumEdit;
    @InjectView(viewId = R.id.ll_phone)
    private LinearLayout phoneLayout;
    @InjectView(viewId = R.id.et_phone_num)
    private EditText phoneEdit;

    /**
     * The chosen bank. It is null until one is picked or restored from the bundle, and while it is
     * null the next button stays disabled.
     */
    private TTSBankListResult$BankInfo bankInfo;

    // 身份证号只允许数字和X且最多18位，其它证件允许字母和数字
    static void setCertNumFilters(TTSVouchFragment fragment, String certType) {
        if ("身份证".equals(certType)) {
            DigitsKeyListener listener = DigitsKeyListener.getInstance("0123456789xX");
            InputFilter.LengthFilter filter = new InputFilter.LengthFilter(18);
            fragment.certNumEdit.setFilters(new InputFilter[]{listener, filter});
        } else {
            DigitsKeyListener listener = DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
            // No LengthFilter is set in this branch, so non-ID types have no length cap here. A
            // null certType also lands here, because equals on the literal is false for null.
            fragment.certNumEdit.setFilters(new InputFilter[]{listener});
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A host that is not a TTSVouchActivity fails right here with a ClassCastException.
        activity = (TTSVouchActivity) getActivity();
        // Reads the same two keys that onSaveInstanceState writes, so a bank pick and a fetched
        // help guide can come back when the fragment is rebuilt.
        if (myBundle != null) {
            userGuide = (UserGuideResult) myBundle.getSerializable("UserGuideResult");
            bankInfo = (TTSBankListResult$BankInfo) myBundle.getSerializable("BankInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return onCreateViewWithTitleBar(inflater, container, R.layout.frag_tts_vouch);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        titleBarItem = new TitleBarItem(activity);
        titleBarItem.setImageTypeItem(R.drawable.selector_question_mark);
        setTitleBar(getString(R.string.tts_vouch), true, titleBarItem);

        // Assumes the host has already loaded the pre-book result with its data set; a null here
        // fails at once.
        preBookData = activity.hotelPreBookResult.data;
        bookVouchInfo = preBookData.vouchInfo;
        bookParam = activity.hotelBookParam;

        // Without a bank yet, the row shows a prompt to choose the guarantee card instead of a
        // bank name.
        bankNameText.setText(bankInfo == null ? "请选择担保信用卡" : bankInfo.name);

        strongAreaLayout.setOnClickListener(new ActivityClickListener(this));
        strongInfoText.setOnClickListener(new ActivityClickListener(this));
        priceLayout.setOnClickListener(new ActivityClickListener(this));
        nextButton.setOnClickListener(new ActivityClickListener(this));
        emptyView.setOnClickListener(new ActivityClickListener(this));

        // This listener must be in place before the performClick below, or the automatic first
        // showing of the foreign currency dialog would do nothing.
        alertHelpIcon.setOnClickListener(new ActivityClickListener(this));
        if (bookVouchInfo !=null && bookVouchInfo.foreignCurrencyTips != null) {
            cardAlertLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bookVouchInfo.foreignCurrencyTips.title)) {
                alertContentText.setText(bookVouchInfo.foreignCurrencyTips.title);
            }
            // An empty cached value under the dialog's TAG means the guide has not been recorded
            // as seen, so the help icon is clicked in code to show it once.
            String showGuide = AppCache.getString(ForeignVouchDialog.TAG, "");
            if (TextUtils.isEmpty(showGuide)) {
                alertHelpIcon.performClick();
            }
        } else {
            cardAlertLayout.setVisibility(View.GONE);
        }

        /* 银行卡信息 */
        bankLayout.setOnClickListener(new ActivityClickListener(this));
        titleBarItem.setOnClickListener(new ActivityClickListener(this));
        cardValidLayout.setOnClickListener(new ActivityClickListener(this));
        certTypeLayout.setOnClickListener(new ActivityClickListener(this));

        cardValidHelpIcon.setOnClickListener(new ActivityClickListener(this));
        cvv2HelpIcon.setOnClickListener(new ActivityClickListener(this));

        cardNumEdit.addTextChangedListener(this);


        // 规则维护
        if (TextUtils.isEmpty(bookParam.vouchRule)) {
            strongAreaLayout.setVisibility(View.GONE);
        } else {
            strongAreaLayout.setVisibility(View.VISIBLE);
            strongInfoText.setText(bookParam.vouchRule);
            strongInfoText.setTag(bookParam.vouchRule);
            // The full rule stays in the tag for onClick to toggle. For example, an 80-character
            // rule first shows its first 65 characters plus an ellipsis, with the unfold arrow
            // visible.
            if (bookParam.vouchRule.length() > DEFAULT_MAX_TEXT_LEN) {
                unfoldStrongInfoIcon.setVisibility(View.VISIBLE);
                String str = bookParam.vouchRule.toString().substring(0, DEFAULT_MAX_TEXT_LEN) + "…";
                strongInfoText.setText(str);
            } else {
                unfoldStrongInfoIcon.setVisibility(View.GONE);
            }
        }

        // chargeAmount is true when a separate guarantee amount exists; noVouchMoney is true only
        // when vouchInfo is present and says no money is needed.
        boolean chargeAmount = !TextUtils.isEmpty(bookParam.totalVouchMoney);
        boolean noVouchMoney = preBookData.vouchInfo != null && !preBookData.vouchInfo.needVouchMoney;
        payPriceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // sbCash gathers the small lines shown under the price, and sbPrice gathers the rule text
        // for the expandable panel.
        StringBuffer sbCash = new StringBuffer();
        StringBuffer sbPrice = new StringBuffer();
        // The label is chosen in this order: no money needed shows the total price; onlineType 2
        // shows the deposit with the total below it; a guarantee amount shows that amount with the
        // total below it; otherwise the pay type text is shown with the total.
        if (noVouchMoney) {
            payTypeText.setText("总价");
            payPriceText.setText(preBookData.currencySign + bookParam.totalPrice);
            // The reference-currency total is added only when both its sign and its amount are
            // non-empty.
            if (!TextUtils.isEmpty(preBookData.referCurrencySign) && !TextUtils.isEmpty(bookParam.referTotalPrice)) {
                sbCash.append(preBookData.referCurrencySign).append(bookParam.referTotalPrice);
            }
        } else {
            if (preBookData.onlineType == 2) {                 //定金
                payTypeText.setText("定金");
                payPriceText.setText(preBookData.currencySign + bookParam.prepayAmount);
                sbCash.append("总价").append(preBookData.currencySign)
                        .append(bookParam.totalPrice);
                if (!TextUtils.isEmpty(preBookData.depositDes)) {
                    sbPrice.append("定金规则").append("\n")
                            .append(bookParam.depositDes);
                }
            } else if (chargeAmount) {        //担保金额
                payTypeText.setText("担保金额");
                payPriceText.setText(preBookData.currencySign + bookParam.totalVouchMoney);
                sbCash.append(preBookData.payTypeDesc).append(preBookData.currencySign)
                        .append(bookParam.totalPrice);
            } else {
                payTypeText.setText(preBookData.payTypeDesc);
                payPriceText.setText(preBookData.currencySign + bookParam.totalPrice);
            }
        }

        // 返现
        if (!TextUtils.isEmpty(bookParam.totalPrize) && !"0".equals(bookParam.totalPrize)) {
            if (sbCash.length() > 0) {
                sbCash.append("\n");
            }
            sbCash.append(InputValidator.formatAmount(preBookData.ptTypeDesc, bookParam.amount, bookParam.totalPrize));
            if (!TextUtils.isEmpty(preBookData.preferRule)) {
                // When deposit rules already fill sbPrice, a blank line and a heading separate the
                // cashback rules from them.
                if (sbPrice.length() > 0) {
                    sbPrice.append("\n").append("\n").append("返现规则").append("\n");
                } else {
                    sbPrice.append("返现规则").append("\n");
                }
                sbPrice.append(InputValidator.formatAmount(preBookData.preferRule, bookParam.amount, bookParam.totalPrize));
            }
        }
        // When there is rule text, a "view rules" hint is appended to the summary and the price
        // row becomes tappable to expand the panel; otherwise the row is disabled and the arrow
        // hidden.
        if (!TextUtils.isEmpty(sbPrice)) {
            sbCash.append("  ").append("查看规则");
            arrowIcon.setVisibility(View.VISIBLE);
            priceLayout.setEnabled(true);
            priceRuleText.setText(sbPrice);
        } else {
            priceLayout.setEnabled(false);
            arrowIcon.setVisibility(View.GONE);
        }

        // A summary of more than one line shrinks the price text from 16 to 12 dip to make room.
        if (sbCash.toString().contains("\n")) {
            payPriceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
        cashBackText.setText(sbCash.toString());
        cashBackText.setVisibility(sbCash.length() == 0 ? View.GONE : View.VISIBLE);
        // The help item appears only when guarantee money is needed.
        titleBarItem.setVisibility(bookVouchInfo.needVouchMoney ? View.VISIBLE : View.GONE);

        /**
         * 初始化银行信息
         */
        resetBankFields();

    }

    /**
     * Rebuilds the bank section from bankInfo: it hides every card and holder field, clears the
     * inputs and resets the certificate type, then shows only the fields the bank marks as needed.
     */
    private void resetBankFields() {
        cardNumEdit.addTextChangedListener(this);

        bankLayout.setVisibility(View.VISIBLE);
        cardNumLayout.setVisibility(View.GONE);
        cardValidLayout.setVisibility(View.GONE);
        cvv2Layout.setVisibility(View.GONE);
        cardHolderNameLayout.setVisibility(View.GONE);
        certTypeLayout.setVisibility(View.GONE);
        certNumLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.GONE);
        // The type index is reset before the type list is rebuilt, so the label below shows the
        // first type.
        idTypeIndex = 0;

        // Clearing the card number runs onTextChanged, but an empty text is skipped there, so no
        // formatting happens.
        cardNumEdit.setText("");
        cvv2Edit.setText("");
        cardHolderNameEdit.setText("");
        certNumEdit.setText("");
        phoneEdit.setText("");

        bankLayout.setOnClickListener(new ActivityClickListener(this));
        if (bankInfo != null && bankInfo.bankNeedFields != null) {
            int paddingBottom = bankLayout.getPaddingBottom();
            int paddingLeft = bankLayout.getPaddingLeft();
            int paddingRight = bankLayout.getPaddingRight();
            int paddingTop = bankLayout.getPaddingTop();
            bankLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            // A field is shown only when its valid flag is exactly the string "true"; a null entry
            // or any other value keeps it hidden.
            if (bankInfo.bankNeedFields.cardNo != null && "true".equals(bankInfo.bankNeedFields.cardNo.valid)) {
                cardNumLayout.setVisibility(View.VISIBLE);
            }
            if (bankInfo.bankNeedFields.expiredDate != null && "true".equals(bankInfo.bankNeedFields.expiredDate.valid)) {
                cardValidLayout.setVisibility(View.VISIBLE);
            }
            if (bankInfo.bankNeedFields.cvv2 != null && "true".equals(bankInfo.bankNeedFields.cvv2.valid)) {
                cvv2Layout.setVisibility(View.VISIBLE);
            }
            // The type row also needs a non-empty values list, which guarantees that
            // idTypeNames[0] exists for the label.
            if (bankInfo.bankNeedFields.idType != null && "true".equals(bankInfo.bankNeedFields.idType.valid)
                    && !QArrays.isEmpty(bankInfo.bankNeedFields.idType.values)) {
                certTypeLayout.setVisibility(View.VISIBLE);
                idTypeNames = new String[bankInfo.bankNeedFields.idType.values.size()];
                for (int i = 0; i < bankInfo.bankNeedFields.idType.values.size(); i++) {
                    idTypeNames[i] = bankInfo.bankNeedFields.idType.values.get(i).name;
                }
                certTypeText.setText(idTypeNames[idTypeIndex]);
            }
            if (bankInfo.bankNeedFields.cardHolderName != null && "true".equals(bankInfo.bankNeedFields.cardHolderName.valid)) {
                cardHolderNameLayout.setVisibility(View.VISIBLE);
            }
            if (bankInfo.bankNeedFields.cardHolderId != null && "true".equals(bankInfo.bankNeedFields.cardHolderId.valid)) {
                certNumLayout.setVisibility(View.VISIBLE);
            }
            if (bankInfo.bankNeedFields.phone != null && "true".equals(bankInfo.bankNeedFields.phone.valid)) {
                phoneLayout.setVisibility(View.VISIBLE);
            }
        }

        // The bank's pay limits take the place of the booking's warm tips whenever the bank has
        // any.
        if (bankInfo != null && !QArrays.isEmpty(bankInfo.payLimits)) {
            showWarmTips(bankInfo.payLimits);
        } else {
            showWarmTips(bookVouchInfo.warmTip);
        }

        // With no bank there is nothing to submit, so the next button is enabled only once
        // bankInfo is set.
        if (bankInfo == null) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    /**
     * Fills notifyLayout with one row per tip, an icon followed by text, and hides the whole tip
     * area when the list is null or empty.
     */
    private void showWarmTips(ArrayList<WarmTip> warmTips) {
        if (QArrays.isEmpty(warmTips)) {
            warmTipsLayout.setVisibility(View.GONE);
        } else {
            warmTipsLayout.setVisibility(View.VISIBLE);
            // Old rows are removed first so that repeated calls, such as after a bank change, do
            // not stack tips.
            notifyLayout.removeAllViews();
            // One LayoutParams object is shared by the icon and text of every row: wrap content,
            // centred vertically, with a 6-unit right margin.
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutparams.gravity = Gravity.CENTER_VERTICAL;
            layoutparams.rightMargin = BitmapHelper.px(6);
            for (WarmTip warmTip : warmTips) {
                LinearLayout warmLyaout = new LinearLayout(activity);
                LinearLayout.LayoutParams paramsttt = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsttt.topMargin = BitmapHelper.px(4);
                paramsttt.gravity = Gravity.CENTER_VERTICAL;
                warmLyaout.setLayoutParams(paramsttt);

                // A cached bitmap is shown at once; otherwise the image loader fetches the icon
                // into the view and shows the placeholder meanwhile.
                Bitmap bmp = AppCache.getBitmap(warmTip.ico);
                ImageView icon = new ImageView(activity);
                if (bmp == null) {
                    ImageLoader.getInstance(getActivity()).loadImage(warmTip.ico, icon, R.drawable.placeholder);
                } else {
                    icon.setImageBitmap(bmp);
                }
                icon.setLayoutParams(layoutparams);
                warmLyaout.addView(icon);
                TextView txt = new TextView(activity);
                txt.setTextColor(0xFF7F8081);
                txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                // Each colorSpan entry is a start and end pair that turns that range red. For
                // example, with text of length 10, a pair of 2 and 5 colours characters 2 to 4,
                // while a pair of 8 and 12 is skipped because its end passes the length.
                if (warmTip.colorSpan != null) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(warmTip.text);
                    for (int i = 0; i < warmTip.colorSpan.length; i++) {
                        if (warmTip.colorSpan[i][0] >= 0 && warmTip.colorSpan[i][1] <= builder.length()) {
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
                            builder.setSpan(colorSpan, warmTip.colorSpan[i][0],
                                    warmTip.colorSpan[i][1],
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    txt.setText(builder);
                } else {
                    txt.setText(warmTip.text);
                }
                txt.setLayoutParams(layoutparams);
                warmLyaout.addView(txt);
                notifyLayout.addView(warmLyaout);
            }
        }
    }

    /**
     * Character count above which the guarantee rule is folded behind an ellipsis.
     */
    private static final int DEFAULT_MAX_TEXT_LEN = 65;

    /**
     * One handler for every registered view, chosen by identity: rule toggle, help guide, price
     * panel, date picker, certificate type, bank list, submit, the two picture help dialogs and
     * the foreign currency tip.
     */
    @Override
    public void onClick(View v) {

        super.onClick(v);
        if (v == null) {
            return;
        }
        // The text is folded when it equals the full rule in the tag and is longer than the limit;
        // otherwise the full rule is shown. So a 65-character rule never folds, and its arrow
        // image is left unchanged because the arrow is hidden.
        if (v.equals(strongAreaLayout) || v.equals(strongInfoText)) {
            String content = (String) strongInfoText.getTag();
            if (strongInfoText.getText().toString().equals(content) && content.length() > DEFAULT_MAX_TEXT_LEN) {
                strongInfoText.setText(content.substring(0, DEFAULT_MAX_TEXT_LEN) + "…");
                unfoldStrongInfoIcon.setImageResource(R.drawable.arrow_down_red);
            } else {
                strongInfoText.setText(content);
                if(unfoldStrongInfoIcon.getVisibility() == View.VISIBLE)
                    unfoldStrongInfoIcon.setImageResource(R.drawable.arrow_up_red);
            }
        } else if (v != null && v.equals(titleBarItem)) {
            // With the guide cached the FAQ opens at once; otherwise a blocking USER_GUIDE request
            // is sent, and its reply caches the guide and opens the FAQ in onMsgSearchComplete.
            if (userGuide != null) {
                HelpInfoActivity.startWithHelpItems(this,userGuide.data.list,"信用卡担保FAQ");
            } else {
                UserGuiderParam param = new UserGuiderParam();
                param.type = "creditCardVouch";
                Request.startRequest(param, ServiceMap.USER_GUIDE, mHandler, Request.RequestFeature.BLOCK);
            }
        } else if (v.equals(priceLayout) || v.equals(emptyView)) {
            // Collapsing hides the panel at once and only spins the arrow. Expanding shows the
            // panel, slides the rule text's parent up from one of its own heights below, and spins
            // the arrow, all over 300 ms.
            if (priceInfoView.getVisibility() == View.VISIBLE) {
                priceInfoView.setVisibility(View.GONE);
                priceLayout.setSelected(false);
                if (arrowIcon.getVisibility() == View.VISIBLE) {
                    RotateAnimation rotateAnim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnim.setDuration(300);
                    rotateAnim.setAnimationListener(new CollapseAnimationListener(this));
                    arrowIcon.startAnimation(rotateAnim);
                }
            } else {
                priceLayout.setSelected(true);
                priceInfoView.setVisibility(View.VISIBLE);
                TranslateAnimation parentTranslateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                parentTranslateAnim.setDuration(300);

                RotateAnimation rotateAnim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnim.setDuration(300);
                rotateAnim.setAnimationListener(new ExpandAnimationListener(this));
                ((View) priceRuleText.getParent()).startAnimation(parentTranslateAnim);
                arrowIcon.startAnimation(rotateAnim);
            }
        }else if (v != null && v.equals(cardValidLayout)) {
            // The tag holds the last chosen date, if any, and the picker starts there. Its range
            // runs from now to 19 years ahead.
            Calendar pre = (Calendar) cardValidText.getTag();
            if (pre == null) {
                pre = DateTimeUtils.getCurrentDateTime();
            }
            final Calendar current = DateTimeUtils.getCurrentDateTime();
            current.add(Calendar.YEAR, 19);
            final DatePicker picker = DatePickerFactory.createDatePicker(getContext(), DateTimeUtils.getCurrentDateTime(), current, pre);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setView(picker);
            builder.setTitle("请选择有效期");
            builder.setPositiveButton("确定", new VouchDatePickerDialogListener(this, picker));
            AlertDialog dlg = builder.create();
            dlg.setCanceledOnTouchOutside(true);
            dlg.show();
        }else if (v != null && v.equals(certTypeLayout) && !QArrays.isArrayEmpty(idTypeNames)) {
            if (!QArrays.isArrayEmpty(idTypeNames)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("请选择证件类型")
                        .setSingleChoiceItems(idTypeNames, idTypeIndex, new VouchOptionDialogListener(this));
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }else if (v != null && v.equals(bankLayout)) {
            activity.hideSoftInput();
            // The tag lookup keeps a second tap from stacking another bank list. Request code 1 on
            // the target fragment is the code that onActivityResult checks for the bank pick.
            if (getFragmentManager().findFragmentByTag("TTSBankListFragment") == null) {
                TTSBankListFragment f = new TTSBankListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                f.setArguments(bundle);
                f.setTargetFragment(TTSVouchFragment.this, 1);
                getFragmentManager().beginTransaction()
                        .replace(R.id.fragmentContainer, f, "TTSBankListFragment")
                        .addToBackStack("TTSBankListFragment").commit();
            }
        }else if (v != null && v.equals(nextButton)) {
            // Checks run in a fixed order (bank, card number, expiry, CVV2, holder name,
            // certificate, phone). Each later check needs isPass to still be true, so only the
            // first failing field is reported.
            boolean isPass = true;
            if (bankInfo == null) {
                isPass = false;
                qShowAlertMessage(getString(R.string.notice), "请选择担保信用卡银行");
            } else {
                if (cardNumLayout.getVisibility() == View.VISIBLE) {
                    // The spaces that onTextChanged inserts are removed before checking.
                    String cardNo = cardNumEdit.getText().toString().replaceAll(" ", "").trim();
                    if (TextUtils.isEmpty(cardNo)) {
                        showErrorTip(cardNumEdit, "信用卡号码不能为空");
                        isPass = false;
                    } else {
                        // Only 14 to 16 digits pass. For example, 6222 0000 0000 0000 becomes 16
                        // digits and passes, while 13 digits or any letter fails.
                        Pattern pattern = Pattern.compile("[0-9]{14,16}");//14-16位数字逻辑
                        Matcher matcherPatternCardCode = pattern.matcher(cardNo);
                        if (!matcherPatternCardCode.matches()) {
                            showErrorTip(cardNumEdit, "请输入正确信用卡号码");
                            isPass = false;
                        }
                    }
                }
                if (isPass && cardValidLayout.getVisibility() == View.VISIBLE) {
                    String cardValid = cardValidText.getText().toString().trim();
                    if (TextUtils.isEmpty(cardValid)) {
                        qShowAlertMessage(R.string.notice, "有效期不能为空");
                        isPass = false;
                    }
                }
                if (isPass && cvv2Layout.getVisibility() == View.VISIBLE) {
                    String cvv2 = cvv2Edit.getText().toString().trim();
                    if (TextUtils.isEmpty(cvv2)) {
                        showErrorTip(cvv2Edit, "CVV2不能为空");
                        isPass = false;
                    } else {
                        // The whole CVV2 must be 3 or 4 digits; "12" or "12a" fail.
                        Pattern pattern = Pattern.compile("[0-9]{3,4}");//3-4位数字逻辑
                        Matcher matcherPatternCardCode = pattern.matcher(cvv2);
                        if (!matcherPatternCardCode.matches()) {
                            showErrorTip(cvv2Edit, "请输入正确的CVV2，说明请点击右边按钮");
                            isPass = false;
                        }
                    }
                }
                if (isPass && cardValidLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(cardValidText.getText().toString())) {
                    qShowAlertMessage(getString(R.string.notice), "请选择信用卡有效期");
                    isPass = false;
                }
                if (isPass && cardHolderNameLayout.getVisibility() == View.VISIBLE) {
                    String cardHolderName = cardHolderNameEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(cardHolderName)) {
                        showErrorTip(cardHolderNameEdit, "姓名不能为空");
                        isPass = false;
                    }
                }

                // This check runs when the type row is shown, and the rule is chosen by the label
                // text: the ID card type goes through isValidIdCard, and any other type must be
                // one or more ASCII letters or digits, so an empty number fails too.
                if (isPass && certTypeLayout.getVisibility() == View.VISIBLE) {
                    String certNum = certNumEdit.getText().toString().trim();
                    if("身份证".equals(certTypeText.getText().toString())){
                        if (!InputValidator.isValidIdCard(certNum)) {
                            showErrorTip(certNumEdit, "请输入正确的证件号");
                            isPass = false;
                        }
                    }else{
                        Pattern pattern = Pattern.compile("^[0-9a-zA-Z]+$");
                        Matcher matcherPatternCardCode = pattern.matcher(certNum);
                        if (!matcherPatternCardCode.matches()) {
                            showErrorTip(certNumEdit, "请输入正确的证件号");
                            isPass = false;
                        }
                    }

                }
                if (isPass && phoneLayout.getVisibility() == View.VISIBLE) {
                    String phone = phoneEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        showErrorTip(phoneEdit, "手机号码不能为空");
                        isPass = false;
                    } else if (!InputValidator.isValidPhone(phone)) {
                        showErrorTip(phoneEdit, "手机号码不正确");
                        isPass = false;
                    }
                }
            }

            // Values are read again here, and only fields whose rows are visible are copied, so
            // hidden fields stay unset in the request.
            if (isPass) {
                String cardNo = cardNumEdit.getText().toString().replaceAll(" ", "").trim();
                String cvv2 = cvv2Edit.getText().toString().trim();
                String cardHolderName = cardHolderNameEdit.getText().toString().trim();
                String certNum = certNumEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();

                VouchParam vouchParam = new VouchParam();
                if (cardNumLayout.getVisibility() == View.VISIBLE) {
                    vouchParam.bankCardNo = cardNo;
                }
                if (cvv2Layout.getVisibility() == View.VISIBLE) {
                    vouchParam.cvv2 = cvv2;
                }
                if (cardValidLayout.getVisibility() == View.VISIBLE) {
                    // Every slash is removed, so a label of the form AA/BB is sent as AABB.
                    vouchParam.bankCardValid = cardValidText.getText().toString().replace("/", "");
                }
                if (certTypeLayout.getVisibility() == View.VISIBLE) {
                    // The type value is taken from the entry at idTypeIndex.
                    vouchParam.cardType = bankInfo.bankNeedFields.idType.values.get(idTypeIndex).value;
                }
                if (certNumLayout.getVisibility() == View.VISIBLE) {
                    vouchParam.cardNo = certNum;
                }
                if (cardHolderNameLayout.getVisibility() == View.VISIBLE) {
                    vouchParam.userName = cardHolderName;
                }
                if (phoneLayout.getVisibility() == View.VISIBLE) {
                    vouchParam.telephone = phone;
                }
                vouchParam.bankValue = bankInfo.bankValue;
                vouchParam.vouchBank = bankInfo.bankId;
                bookParam.vouchParam = vouchParam;
                // The request is built as HOTEL_BOOK_VOUCH but sent to the URL in
                // bookVouchInfo.bookOrderUrl, where the {uid} and {gid} placeholders are replaced
                // with the app uid and the session guid.
                NetworkParam param = Request.getRequest(bookParam, ServiceMap.HOTEL_BOOK_VOUCH, Request.RequestFeature.BLOCK);
                param.hostPath = bookVouchInfo.bookOrderUrl;
                if (param.hostPath.contains("{uid}")) {
                    param.hostPath = param.hostPath.replace("{uid}", AppConstants.uid);
                }

                //{gid}
                if (param.hostPath.contains("{gid}")) {
                    param.hostPath = param.hostPath.replace("{gid}", SessionInfo.getInstance().guid);
                }
                param.progressMessage = "正在提交订单...";
                // The reply comes back through onMsgSearchComplete under the HOTEL_BOOK_VOUCH key.
                Request.startRequest(param, mHandler);
            }
        } else if (v.equals(cardValidHelpIcon)) {
            // Without a picture URL the tap does nothing. A cached bitmap is used when present;
            // otherwise it is loaded into the dialog's image with a placeholder.
            if (!TextUtils.isEmpty(bookVouchInfo.validPic)) {
                Bitmap bmp = AppCache.getBitmap(bookVouchInfo.validPic);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View view = inflater.inflate(com.vallalia.hotel.R.layout.layout_pay_cvv_dialog, null, false);
                TextView title = (TextView) view.findViewById(com.vallalia.hotel.R.id.title);
                title.setText("信用卡有效期说明:");
                ImageView img = (ImageView) view.findViewById(com.vallalia.hotel.R.id.iv);
                if (bmp == null) {
                    ImageLoader.getInstance(getActivity()).loadImage(bookVouchInfo.validPic, img, R.drawable.placeholder);
                } else {
                    img.setImageBitmap(bmp);
                }
                TextView content = (TextView) view.findViewById(com.vallalia.hotel.R.id.content);
                content.setText("有效期如上图所示");
                builder.setView(view);
                builder.setPositiveButton(R.string.sure, new VouchDismissDialogListener(this));
                AlertDialog dlg = builder.create();
                dlg.setCanceledOnTouchOutside(true);
                dlg.show();
            }
        } else if (v.equals(cvv2HelpIcon)) {
            // Same dialog layout as the expiry help, showing the CVV2 picture and a note about the
            // last three digits on the card's back.
            if (!TextUtils.isEmpty(bookVouchInfo.cvv2Pic)) {
                Bitmap bmp = AppCache.getBitmap(bookVouchInfo.cvv2Pic);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View view = inflater.inflate(com.vallalia.hotel.R.layout.layout_pay_cvv_dialog, null, false);
                TextView title = (TextView) view.findViewById(com.vallalia.hotel.R.id.title);
                title.setText("cvv2说明:");
                ImageView img = (ImageView) view.findViewById(com.vallalia.hotel.R.id.iv);
                if (bmp == null) {
                    ImageLoader.getInstance(getActivity()).loadImage(bookVouchInfo.cvv2Pic, img, R.drawable.placeholder);
                } else {
                    img.setImageBitmap(bmp);
                }
                TextView content = (TextView) view.findViewById(com.vallalia.hotel.R.id.content);
                content.setText("信用卡背面最后三位数(如上图所示)");
                builder.setView(view);
                builder.setPositiveButton(R.string.sure, new VouchCancelDialogListener(this));
                AlertDialog dlg = builder.create();
                dlg.setCanceledOnTouchOutside(true);
                dlg.show();
            }
        }else if (v.equals(alertHelpIcon)) {
            // Uses the lazily built dialog kept in foreignCurrencyDialog, so its state carries
            // over between taps.
            if (bookVouchInfo != null && bookVouchInfo.foreignCurrencyTips != null) {
                if (foreignCurrencyDialog == null) {
                    foreignCurrencyDialog = new ForeignVouchDialog(activity, bookVouchInfo.foreignCurrencyTips);
                }
                foreignCurrencyDialog.show();
            }
        }
    }


    /**
     * Stores the chosen bank and cached guide under the keys that onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("BankInfo", bankInfo);
        outState.putSerializable("UserGuideResult", userGuide);
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        if (param.key instanceof ServiceMap) {
            switch ((ServiceMap) param.key) {
                case HOTEL_BOOK_VOUCH:
                    HotelBookResult hotelBookResult = (HotelBookResult) param.result;
                    // A code of 0 means the booking went through; any other code is an error
                    // status.
                    if (hotelBookResult.bstatus.code == 0) {
                        // When the server does not echo the parameters, the ones from the request
                        // are attached so the result screen has them.
                        if (hotelBookResult.data.param == null) {
                            hotelBookResult.data.param = (HotelBookParam) param.param;
                        }
                        // An order made without a valid login is kept as a local order. If the app
                        // still thought the user was logged in, the session is cleared first and a
                        // toast explains that the order can be synced after logging in.
                        if (!hotelBookResult.data.logined) {
                            UserSession.getInstance();
                            if (UserSession.isLoggedIn()) {
                                UserSession.getInstance();
                                UserSession.clearUserData();
                                showToast("登录失效，您的订单已存为本地订单，登录后可同步到我的账户。");
                            }
                            HotelLocalOrdersItem item = new HotelLocalOrdersItem();
                            item.orderNo = hotelBookResult.data.orderNo;
                            item.hotelname = hotelBookResult.data.hotelName;
                            item.fromDate = hotelBookResult.data.fromDate;
                            item.toDate = hotelBookResult.data.toDate;
                            item.mobile = hotelBookResult.data.contactPhone;
                            item.concat = bookParam.contactName;
                            item.bookTime = hotelBookResult.data.orderDate;
                            item.deleteWarn = hotelBookResult.data.deleteWarn;
                            item.currencySign = hotelBookResult.data.currencySign;
                            item.orderPrice = hotelBookResult.data.totalPrice;
                            item.wrapperID = hotelBookResult.data.wrapperId;
                            item.extra = hotelBookResult.data.extra;
                            HotelLocalOrderList.save(item);
                        }
                        HotelOrderSOPResultActivity.launch(this, hotelBookResult, activity.hotelBookParam.usedRedEnvelope);
                    } else if (!ActionDialogHelper.showActionDialog(activity, hotelBookResult.bstatus, 0)) {
                        qShowAlertMessage(R.string.notice, hotelBookResult.bstatus.des);
                    } else {
                        return;
                    }
                    break;
                case USER_GUIDE:
                    UserGuideResult res = (UserGuideResult) param.result;
                    if (res.bstatus.code == 0) {
                        userGuide = res;
                        HelpInfoActivity.startWithHelpItems(this,res.data.list,"信用卡担保FAQ");
                    } else {
                        qShowAlertMessage(R.string.notice, param.result.bstatus.des);
                    }
                    break;
                default:
                    break;
            }
        }

        // Reached after every case except the one where an action dialog took over the failed
        // booking.
        super.onMsgSearchComplete(param);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK is the bank list's reply; every other result goes to the
        // base class.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {      //选择银行
            if (data != null) {
                TTSBankListResult$BankInfo mBankInfo = (TTSBankListResult$BankInfo) data.getSerializableExtra("BankInfo");
                // Only a bank with a different bankId replaces the current one, so picking the
                // same bank again keeps what was typed.
                if (bankInfo == null || !bankInfo.bankId.equals(mBankInfo.bankId)) {
                    int paddingBottom = bankLayout.getPaddingBottom();
                    int paddingLeft = bankLayout.getPaddingLeft();
                    int paddingRight = bankLayout.getPaddingRight();
                    int paddingTop = bankLayout.getPaddingTop();
                    bankLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    bankInfo = mBankInfo;
                    bankNameText.setText(bankInfo.name);
                    // The fields are cleared later in onResume, after the bank list fragment has
                    // been popped, and not here.
                    needResetOnResume = true;
                    if (bankInfo == null) {
                        nextButton.setEnabled(false);
                    } else {
                        nextButton.setEnabled(true);
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needResetOnResume) {
            needResetOnResume = false;
            idTypeIndex = 0;
            cardNumEdit.setText("");
            cvv2Edit.setText("");
            cardHolderNameEdit.setText("");
            certNumEdit.setText("");
            phoneEdit.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Strips the spaces, then regroups the digits in fours by inserting spaces at 4, 9 and 14, the
     * positions moving past earlier inserts. For example, 13 digits become "1234 5678 9012 3" with
     * length 16, and 6 digits become "1234 56". The cursor is then put at the end.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        // setText below calls back into this method with the new length, which now equals
        // lastCardNumLength, so the nested call does nothing.
        if (lastCardNumLength != text.length()) {
            if (text.length() > 0) {
                StringBuilder sb = new StringBuilder(text.replaceAll(" ", ""));
                if (sb.length() > 12) {
                    sb.insert(4, " ");
                    sb.insert(9, " ");
                    sb.insert(14, " ");
                } else if (sb.length() > 8) {
                    sb.insert(4, " ");
                    sb.insert(9, " ");
                } else if (sb.length() > 4) {
                    sb.insert(4, " ");
                }
                lastCardNumLength = sb.length();
                cardNumEdit.setText(sb);
                cardNumEdit.setSelection(lastCardNumLength);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Collapses the price panel through the same onClick path as a tap on the price row, and
     * returns true only when the panel was open and has been closed.
     */
    public final boolean collapsePriceInfo() {
        boolean consumed = false;
        if (priceInfoView.getVisibility() == View.VISIBLE) {
            onClick(priceLayout);
            consumed = true;
        }
        return consumed;
    }

}
