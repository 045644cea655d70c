/*
 * Builds and drives the bank-card form of the cashier screen: buildContent lays out a top bar, a
 * bottom bar and a scroll area between them, and setupViews fills them with a card-info row, the
 * optional bank-field rows and the pay button. The card-bin result kept on the cashier activity
 * decides which rows are shown, through updateCardFields, and row visibility then decides what is
 * checked, what keeps the pay button disabled and what submitPayment sends. Every watched field
 * runs onTextChanged, which recomputes the pay button state. Clicks open pickers and help dialogs,
 * request an SMS code, or validate and submit. Network replies come back through
 * onMsgSearchComplete and onNetError. setupViews must run before any method that touches the rows,
 * and a card-bin result must be stored before the code or pay requests are built.
 */
package com.Vallalia.sdk.pay.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Vallalia.sdk.pay.data.request.CardBinParam;
import com.Vallalia.sdk.pay.data.request.PayVerifyCodeParam;
import com.Vallalia.sdk.pay.data.request.TTSPayParam;
import com.Vallalia.sdk.pay.data.response.CardBinResult;
import com.Vallalia.sdk.pay.data.response.PayState;
import com.Vallalia.sdk.pay.data.response.TTSPayResult;
import com.Vallalia.sdk.pay.data.response.TTSPayResult$RefreshFields;
import com.Vallalia.sdk.pay.net.NetworkParam;
import com.Vallalia.sdk.pay.net.Request;
import com.Vallalia.sdk.pay.net.ServiceMap;
import com.Vallalia.sdk.pay.utils.AssetLoader;
import com.Vallalia.sdk.pay.utils.DensityUtils;
import com.Vallalia.sdk.pay.utils.IdCardValidator;
import com.Vallalia.sdk.pay.utils.ImageLoader;
import com.Vallalia.sdk.pay.utils.LabeledFieldViews;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.Vallalia.sdk.pay.utils.ThemeColors;
import com.Vallalia.sdk.pay.utils.ViewUtils;
import com.vallalia.hotel.utils.DatePickerFactory;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qunar.lego.utils.DateTimeUtils;

/**
 * The extra input UI of bank card payment
 */
public class BankPayView extends MainPayView implements TextWatcher {

    /**
     * Card-info row; its text comes from the card-bin result, and it is hidden when that text is
     * empty.
     */
    private LinearLayout cardInfoLayout;
    private TextView cardInfoText;
	
	/**
	 * Holds every bank-required row; updateCardFields hides the whole block when the card-bin
	 * result has no bankNeedFields.
	 */
	private LinearLayout extraFieldsLayout;
	
	/**
	 * Expiry row; the field is a clickable TextView filled from a date-picker dialog rather than
	 * typed into.
	 */
	private LinearLayout expiryLayout;
	/**
	 * onClick reads this view's tag as the Calendar to preselect in the picker, and falls back to
	 * today when the tag is null.
	 */
	TextView expiryText;
	private ImageView expiryHelpIcon;
	
    /**
     * CVV row, shown only when the bank asks for cvv2.
     */
    private LinearLayout 	cvvLayout;
    private EditText 		cvvEdit;
    private ImageView 		cvvHelpIcon;
    
    private LinearLayout 	holderNameLayout;
    private EditText 		holderNameEdit;
    
    /**
     * ID-type row; idTypeText shows the chosen type name, and idNumberEdit's allowed characters
     * follow that type through applyIdNumberFilter.
     */
    private LinearLayout 	idTypeLayout;
    TextView 		idTypeText;
    private LinearLayout 	idNumberLayout;
    EditText 		idNumberEdit;
    
    private LinearLayout 	phoneLayout;
    private ClearableEditText 		phoneEdit;
    
    private LinearLayout 	verifyCodeLayout;
    private EditText 		verifyCodeEdit;
    /**
     * Starts the SMS code request; onNetError and a failed reply re-enable it and restore its
     * label.
     */
    Button 			getCodeButton;
    
    private LinearLayout payLayout;
    private Button 		payButton;
    /**
     * At most one code countdown runs: any running timer is cancelled before a new one starts, and
     * a failed send cancels and clears it.
     */
    private CountDownTimer countDownTimer;
    
    /**
     * Loads the help pictures shown in the expiry and CVV help dialogs.
     */
    private ImageLoader imageLoader;
    
    /**
     * Names copied in order from the card-bin idType.values, so one index addresses both this
     * array and that list, as submitPayment relies on.
     */
    String[] idTypes;
    /**
     * Index into idTypes of the current ID type; it starts at the first entry.
     */
    int selectedIdTypeIndex = 0;
    
    public BankPayView(Context context, DispatchView dispatcher) {
    	
    	super(context, dispatcher);
        // Used only by buildHelpLayout when a help dialog is opened.
        imageLoader = new ImageLoader(context);
    }

    /**
     * init the layout of our view
     * @param context
     */
    @Override
    protected final void buildContent(final Context context) {

    	// A second layout from the same factory call is added after root, so root sits between two
    	// such views.
    	addView(ViewUtils.createLinearLayout(context, 0, 1, 0));
		
    	RelativeLayout root = ViewUtils.createRelativeLayout(context, 0, 10);
		
		// Both bars get generated ids because the ABOVE and BELOW rules on the scroll view can
		// only refer to views by id.
		topBar=	ViewUtils.createRuleLayout(context, 0, 10);
		topBar.setId(ViewUtils.generateViewId());
		root.addView(topBar);
		
		bottomLayout=ViewUtils.createRuleLayout(context, 1, 12);
		bottomLayout.setId(ViewUtils.generateViewId());
		root.addView(bottomLayout);
		
		scrollView = new ScrollView(context);
		// MATCH_PARENT plus the two rules makes the scroll view take exactly the space between the
		// top bar and the bottom layout.
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ABOVE, bottomLayout.getId());
		lp.addRule(RelativeLayout.BELOW, topBar.getId());
		scrollView.setLayoutParams(lp);
		scrollView.setBackgroundColor(ThemeColors.backgroundColor);
		root.addView(scrollView);
		
		addView(root);

		addView(ViewUtils.createLinearLayout(context, 0, 1, 0));
    }

    /**
     * init the layout of our view
     * @param context
     */
    @Override
    protected final void setupViews(Context context) {
    	// The parent's setup runs first; contentLayout and closeButton used in this class are
    	// inherited members.
    	super.setupViews(context);
        
        // middle layout
    	contentLayout.addView(ViewUtils.createThinDivider(context));
    	LinearLayout middleLayout = ViewUtils.createPaddedLayout(getContext(), 15, 0, 0, 0);
        middleLayout.setBackgroundColor(ThemeColors.backgroundColor);

        // Empty label and no accessory; updateCardFields later fills the text or hides the row.
        LabeledFieldViews cardInfoViews = ViewUtils.createTextRow(getContext(), 0, false, "", null);
        cardInfoLayout = (LinearLayout)cardInfoViews.layout;
        cardInfoText = (TextView)cardInfoViews.field;
        
        middleLayout.addView(cardInfoLayout);
	    
   	    extraFieldsLayout = ViewUtils.createPaddedLayout(getContext(), 0, 0, 0, 0);
   	extraFieldsLayout.setBackgroundColor(ThemeColors.backgroundColor);
   	    LabeledFieldViews expiryViews = ViewUtils.createTextRow(getContext(), InputType.TYPE_CLASS_NUMBER,
   	    		true, "", new BitmapDrawable(AssetLoader.getInstance().open("icon_help.png")));
   	    expiryLayout=(LinearLayout) expiryViews.layout;
   	    expiryText=(TextView) expiryViews.field;
   	    expiryText.setHint("输入有效期，如月份/年份");
   	    expiryText.setClickable(true);
   	    expiryText.setOnClickListener(BankPayView.this);
   	    expiryText.addTextChangedListener(BankPayView.this);
   	    expiryHelpIcon=(ImageView) expiryViews.accessory;
   	    expiryHelpIcon.setOnClickListener(BankPayView.this);
   	    // The help icon starts hidden; its click listener is wired here and again in
   	    // updateCardFields.
   	    expiryHelpIcon.setVisibility(View.GONE);
   	    extraFieldsLayout.addView(expiryLayout);

   	    LabeledFieldViews cvvViews = ViewUtils.createEditRowWithButton(getContext(), InputType.TYPE_CLASS_NUMBER,
   	    		"输入CVV2，卡背面的末三位数字",new BitmapDrawable(AssetLoader.getInstance().open("icon_help.png")));
   	    cvvLayout=(LinearLayout) cvvViews.layout;
   	    cvvEdit=(EditText) cvvViews.field;
   	    cvvEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
   	    // Caps CVV at 4 characters, which matches the 3-to-4-digit pattern checked when paying.
   	    cvvEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
   	    cvvEdit.addTextChangedListener(BankPayView.this);
   	    cvvHelpIcon=(ImageView) cvvViews.accessory;
   	    cvvHelpIcon.setOnClickListener(BankPayView.this);
   	    cvvHelpIcon.setVisibility(View.GONE);
   	    extraFieldsLayout.addView(cvvLayout);

   	    LabeledFieldViews holderNameViews = ViewUtils.createEditRow(getContext(), "输入银行卡的开户姓名");
   	    holderNameLayout=(LinearLayout) holderNameViews.layout;
   	    holderNameEdit=(EditText) holderNameViews.field;
   	    holderNameEdit.addTextChangedListener(BankPayView.this);
   	    extraFieldsLayout.addView(holderNameLayout);

	    LabeledFieldViews idTypeViews = ViewUtils.createTextRow(getContext(),
   	    		InputType.TYPE_CLASS_NUMBER, true, "", new BitmapDrawable(AssetLoader.getInstance().open("btn_arrow.png")
	    		));
   	    idTypeLayout=(LinearLayout) idTypeViews.layout;
	    idTypeText=(TextView) idTypeViews.field;
	    idTypeText.setOnClickListener(BankPayView.this);
	    idTypeText.addTextChangedListener(BankPayView.this);
	    extraFieldsLayout.addView(idTypeLayout);

	    LabeledFieldViews idNumberViews = ViewUtils.createEditRow(getContext(), "输入办理银行卡的证件号");
	    idNumberLayout=(LinearLayout) idNumberViews.layout;
	    idNumberEdit=(EditText) idNumberViews.field;
	    // A DigitsKeyListener used as an InputFilter drops any typed or pasted character outside
	    // ASCII letters and digits; applyIdNumberFilter replaces this filter when the ID type
	    // changes.
	    DigitsKeyListener digitsKeyListener=DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
	    idNumberEdit.setFilters(new InputFilter[]{digitsKeyListener});
	    // Text input type keeps a full keyboard, because ID numbers of other types may contain
	    // letters.
	    idNumberEdit.setInputType(InputType.TYPE_CLASS_TEXT);
	    idNumberEdit.addTextChangedListener(BankPayView.this);
	    extraFieldsLayout.addView(idNumberLayout);
	    
	    LabeledFieldViews phoneViews = ViewUtils.createEditRow(getContext(), "输入银行预留手机号");
	    phoneLayout=(LinearLayout) phoneViews.layout;
	    phoneEdit=(ClearableEditText) phoneViews.field;
	    phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
	    // Caps the phone number at 11 characters; isValidPhone decides validity when sending a
	    // code or paying.
	    phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
	    phoneEdit.addTextChangedListener(BankPayView.this);
	    extraFieldsLayout.addView(phoneLayout);

		// The four-state drawable built here is passed to the row factory, and the code button's
		// own background is set again below.
		LabeledFieldViews verifyCodeViews = ViewUtils.createEditRowWithButton(getContext(),InputType.TYPE_CLASS_TEXT, "输入验证码", 
				ViewUtils.createStateListDrawable(
						ViewUtils.loadNinePatch(context
								, AssetLoader.getInstance().open("btn_background.9.png"), "btn_background.9.png"), 
								ViewUtils.loadNinePatch(context
										, AssetLoader.getInstance().open("btn_background_disable.9.png"), "btn_background_disable.9.png"), 
										ViewUtils.loadNinePatch(context
												, AssetLoader.getInstance().open("btn_background.9.png"), "btn_background.9.png"), 
												ViewUtils.loadNinePatch(context
														, AssetLoader.getInstance().open("btn_background_press.9.png"), "btn_background_press.9.png")));
		verifyCodeLayout=(LinearLayout) verifyCodeViews.layout;
		verifyCodeEdit=(EditText) verifyCodeViews.field;
		verifyCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The code field takes at most 6 characters, matching the exactly-six-digit pattern
		// checked on pay.
		verifyCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		getCodeButton=(Button) verifyCodeViews.accessory;
		Drawable normalBackground = ViewUtils.loadNinePatch(context
                , AssetLoader.getInstance().open("btn_background1.9.png"), "btn_background1.9.png");
		Drawable disabledBackground = ViewUtils.loadNinePatch(context
                , AssetLoader.getInstance().open("btn_background1_disable.9.png"), "btn_background1_disable.9.png");
		// Pairs the normal and disabled nine-patches so the button looks different while it is
		// disabled.
		getCodeButton.setBackgroundDrawable(ViewUtils.createStateListDrawable(normalBackground, disabledBackground, normalBackground, disabledBackground));
		getCodeButton.setText("获取验证码"); 
		getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		getCodeButton.setTextColor(ViewUtils.createColorStateList(ThemeColors.textColor, ThemeColors.secondaryColor, ThemeColors.secondaryColor));
		getCodeButton.setPadding(DensityUtils.dipToPx(context, 15), DensityUtils.dipToPx(context, 2),  
				DensityUtils.dipToPx(context, 15),DensityUtils.dipToPx(context, 2) );
		getCodeButton.setOnClickListener(BankPayView.this);
		// The button is watched too, so each change to its label also reruns updatePayButtonState.
		getCodeButton.addTextChangedListener(BankPayView.this);
	    extraFieldsLayout.addView(verifyCodeLayout);
	    extraFieldsLayout.addView(ViewUtils.createDivider(getContext()));

        middleLayout.addView(extraFieldsLayout);
        contentLayout.addView(middleLayout);
        
        // bottom layout
        bottomLayout.addView(ViewUtils.createThinDivider(context));
        Pair<LinearLayout, Button> buttonViews = ViewUtils.createButtonRow(
        		context, false, "立即支付", 16, ThemeColors.backgroundColor);
        payLayout = buttonViews.first;
        payButton = buttonViews.second;
        // Enabled here and then recomputed at once by updatePayButtonState, using the visibility
        // every row has at creation, since no card-bin result has been applied yet.
        payButton.setEnabled(true);
        payButton.setOnClickListener(this);
        bottomLayout.addView(payLayout);
        
        updatePayButtonState();
    }
    
    @Override
    public final void refreshTitle() {
    	// Runs the parent refresh and then hides the close button inherited from it.
    	super.refreshTitle();
    	closeButton.setVisibility(View.INVISIBLE);

        if (getCashierActivity().mCashierInfoResult != null) {
        	// Pay type 0 labels the button as pay and 1 as guarantee; any other value leaves the
        	// current label.
        	switch (getPayType()) {
			case 0:
				payButton.setText("立即支付");
				break;
			case 1:
				payButton.setText("立即担保");
				break;
			}
            setAmount(getCashierActivity().mCashierInfoResult.data.payInfo.showAmount);
        }

        // updateCardFields dereferences mCardBinResult without checking it, so it is called only
        // when a result is stored.
        if (getCashierActivity().mCardBinResult != null) {
            updateCardFields();
        }
        
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the soft keyboard with the CVV field as target.
        imm.showSoftInput(cvvEdit, 0);
    }

    @Override
    public final void clearInput() {
        // Each setText fires onTextChanged, so afterwards the pay button is disabled if any
        // visible required field is now empty; the chosen ID type and the expiry tag are left
        // unchanged.
        expiryText.setText("");
        cvvEdit.setText("");
        holderNameEdit.setText("");
        idNumberEdit.setText("");
        phoneEdit.setText("");
        verifyCodeEdit.setText("");
    }
    
    @Override
	public void onClick(final View v) {
        // The parent handles its own views first; the branches below match only this class's
        // views.
        super.onClick(v);
        if (v.equals(expiryText)) {
        	Calendar currentTime = (Calendar) expiryText.getTag();
        	if (currentTime == null) {
        		currentTime = DateTimeUtils.getCurrentDateTime();
        	}
        	Calendar maxTime = DateTimeUtils.getCurrentDateTime();
        	// The picker range runs from today to the same date 19 years on; opened in year Y, the
        	// latest pickable year is Y + 19.
        	maxTime.add(Calendar.YEAR, 19);
			final DatePicker picker = DatePickerFactory.createDatePicker(getContext(), DateTimeUtils.getCurrentDateTime(), maxTime, currentTime);			
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setView(picker);
			builder.setTitle("请选择有效期");
			// Neither back nor an outside touch closes the dialog, so the date is applied only
			// through the confirm listener, which receives this view and the picker.
			builder.setPositiveButton("确定", new DatePickerConfirmListener(BankPayView.this, picker)).setCancelable(false);
			AlertDialog alertDialog=builder.create();
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();
        } else if (v.equals(expiryHelpIcon)){
        	// No dialog opens when the cashier info has no expiry help picture URL.
        	if (TextUtils.isEmpty(getCashierActivity().mCashierInfoResult.data.payInfo.validPic)) {
        		return;
        	}
        	AlertDialog tempDialog = new AlertDialog.Builder(getContext()).setCancelable(false).create();
        	tempDialog.setView(buildHelpLayout("信用卡有效期说明:", "有效期如上图所示"
        			, getCashierActivity().mCashierInfoResult.data.payInfo.validPic));
        	// setCanceledOnTouchOutside(true) also makes the dialog cancelable again, overriding
        	// setCancelable(false), so an outside touch or back closes it.
        	tempDialog.setCanceledOnTouchOutside(true);
        	tempDialog.show();
        } else if (v.equals(cvvHelpIcon)) {
        	if (TextUtils.isEmpty(getCashierActivity().mCashierInfoResult.data.payInfo.cvv2Pic)) {
        		return;
        	}
        	AlertDialog tempDialog = new AlertDialog.Builder(getContext()).setCancelable(false).create();
        	tempDialog.setView(buildHelpLayout("cvv2说明:", "信用卡背面最后三位数(如上图所示)"
        			, getCashierActivity().mCashierInfoResult.data.payInfo.cvv2Pic));
        	tempDialog.setCanceledOnTouchOutside(true);
        	tempDialog.show();
        } else if (v.equals(getCodeButton)) {
            // The phone number is checked before the countdown starts, so an empty or invalid
            // number neither locks the button nor sends a request.
            String mobile = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                 ViewUtils.showEditDialog(getContext(), phoneEdit, "手机号码不能为空");
                 return;
            }
            if (!IdCardValidator.isValidPhone(mobile)) {
                 ViewUtils.showEditDialog(getContext(), phoneEdit, "手机号码不正确");
                 return;
            }
            if (countDownTimer != null) {
            	countDownTimer.cancel();
            	countDownTimer = null;
            }
            // The timer receives this view; onNetError and a failed reply cancel it and restore
            // the button.
            countDownTimer = new CodeCountDownTimer(BankPayView.this);
            countDownTimer.start();
            PayVerifyCodeParam param = new PayVerifyCodeParam();
            param.payToken = getCashierActivity().mCashierInfoParam.payToken;
            param.pack = getCashierActivity().mCashierInfoParam.pack;
            param.mobile = mobile;
            // Vendor, card number, card type and bank name come from the stored card-bin result,
            // so a card-bin query must have succeeded before the code can be requested.
            param.venderId = getCashierActivity().mCardBinResult.data.nocardPayItem.venderId;
            param.userId = "";
            param.vcodeType = "3";
            param.cardNo = getCashierActivity().mCardBinResult.data.cardNo;
            param.cardType = getCashierActivity().mCardBinResult.data.nocardPayItem.cardType;
            param.bankName = getCashierActivity().mCardBinResult.data.nocardPayItem.name;
            // Sent as a cancelable request to the URL given in the cashier info's sendVcodeInfo;
            // the reply is handled in the QP_SEND_PAY_VCODE case of onMsgSearchComplete.
            NetworkParam networkParam = Request.buildRequest(param, ServiceMap.QP_SEND_PAY_VCODE, Request.RequestFeature.CANCELABLE);
            networkParam.progressMessage = "正在获取验证码...";
            networkParam.hostPath = getCashierActivity().mCashierInfoResult.data.payInfo.sendVcodeInfo.url;
            Request.send(networkParam, handler); 
        } else if (v.equals(idTypeText)) {
        	// With no ID types loaded the click does nothing.
        	boolean empty=(idTypes==null||idTypes.length==0);
        	if (empty) {
				return;
			}
        	AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
        	// The list opens with the current type preselected, and the choice is handled by
        	// BankItemSelectListener.
        	builder.setTitle("请选择证件类型").setSingleChoiceItems(idTypes,selectedIdTypeIndex,new BankItemSelectListener(BankPayView.this)).setCancelable(false);
        	AlertDialog alertDialog=builder.create();
			alertDialog.setCanceledOnTouchOutside(false);
        	alertDialog.show();
	    } else if (v.equals(payButton)) {
			getCashierActivity().hideSoftInput();
	    	// Each check below runs only while isValid is still true, so only the first failing
	    	// field shows a dialog and no request is sent.
	    	boolean isValid=true;
	    	String cvvValue="";
	    	String holderNameValue="";
	    	String idNumberValue="";
	    	String mobileValue="";
	    	String vcodeValue="";
			// Expiry and CVV are linked by else-if: CVV is checked only when the expiry row is
			// hidden or already filled.
			if (expiryLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(expiryText.getText().toString())) {
				isValid = false;
				ViewUtils.showAlertDialog(getContext(), "提示", "请选择信用卡有效期");
			}
			else if (cvvLayout.getVisibility() == View.VISIBLE) {
				cvvValue = cvvEdit.getText().toString().trim();
                // Three or four ASCII digits: "123" and "1234" pass, while "12" or "12a" fail.
                Pattern cvvPattern = Pattern.compile("[0-9]{3,4}");
                Matcher matcher = cvvPattern.matcher(cvvValue);
                if (!matcher.matches()) {
                    isValid = false;
                    ViewUtils.showEditDialog(getContext(), cvvEdit, "请输入正确的CVV2");
				} 
			}

	    	if (isValid && holderNameLayout.getVisibility()==View.VISIBLE) {
				holderNameValue=holderNameEdit.getText().toString().trim();
				if (TextUtils.isEmpty(holderNameValue)) {
					isValid = false;
					ViewUtils.showEditDialog(getContext(), holderNameEdit, "姓名不能为空");
				}
			}

	    	// The ID number is checked with isValidIdCard only when both ID rows are visible and
	    	// the chosen type is the resident ID card; other types rely on the non-empty check in
	    	// updatePayButtonState.
	    	if (isValid&&idNumberLayout.getVisibility()==View.VISIBLE &&
	    			idTypeLayout.getVisibility()==View.VISIBLE && "身份证".equals(idTypeText.getText().toString())) {
				idNumberValue=idNumberEdit.getText().toString().trim();
				if (!IdCardValidator.isValidIdCard(idNumberValue)) {
					isValid = false;
					ViewUtils.showEditDialog(getContext(), idNumberEdit, "请输入正确的身份证号");
				}
			}
	    	
	    	if (isValid && phoneLayout.getVisibility()==View.VISIBLE) {
	    		mobileValue=phoneEdit.getText().toString().trim();
	    		if (!IdCardValidator.isValidPhone(mobileValue)) {
					isValid = false;
					ViewUtils.showEditDialog(getContext(), phoneEdit, "请输入正确的手机号码");
				}
			}

	    	if (isValid && verifyCodeLayout.getVisibility()==View.VISIBLE) {
				vcodeValue = verifyCodeEdit.getText().toString().trim();
                // Exactly six digits; "12345" or "1234567" fail.
                Pattern cvvPattern = Pattern.compile("[0-9]{6}");
                Matcher matcher = cvvPattern.matcher(vcodeValue);
                if (!matcher.matches()) {
                    isValid = false;
                    ViewUtils.showEditDialog(getContext(), verifyCodeEdit, "请输入正确的手机验证码");
                }
			}

	        if (isValid) {
	        	submitPayment();
			}
	    } 
    }
    
    @Override
    public void onNetError(final NetworkParam param, final int errCode) {

    	// A failed code request cancels the countdown and restores the button, so the user can ask
    	// again right away.
    	if (param.key == ServiceMap.QP_SEND_PAY_VCODE) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            getCodeButton.setEnabled(true);
            getCodeButton.setText("获取验证码");
        }
    	else if (param.key == ServiceMap.QP_PAY) {
    		// Only blocking pay requests get the retry dialog; submitPayment builds its request
    		// with BLOCK, so this branch is the usual path.
    		if (param.block) {
    			AlertDialog dialog=new AlertDialog.Builder(getContext()).setTitle("提示")
    					.setMessage("网络错误，请检查网络设置！")
    					.setPositiveButton("重试", new DismissRetryListener(BankPayView.this))
    					.setNegativeButton("取消", null).setCancelable(false).create();
    			dialog.setCanceledOnTouchOutside(false);
    			dialog.show();
    			// The progress indicator is removed after the retry dialog opens.
    			dismissProgress();
			}
		}
    	else {
    		super.onNetError(param, errCode);
    	}
    }

    /**
     * handle the result
     *
     * @param param
     */
    @Override
    public void onMsgSearchComplete(final NetworkParam param) {

    	// The parent processes every reply first; the switch then handles the three services this
    	// form sends.
    	super.onMsgSearchComplete(param);
    	
        switch ((ServiceMap) param.key) {
        case QP_SEND_PAY_VCODE: {
            TTSPayResult result = (TTSPayResult) param.result;
            showToast(result.statusmsg);
            
            // Any status other than "0" counts as a failed send, and the timer and button are
            // reset only when a timer is running.
            if (!result.status.equals("0")) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText("获取验证码");
                }
            }
            break;
        }
        case QP_PAY: {
            final PayState state = PayState.UNKONWN;
            TTSPayResult result = (TTSPayResult) param.result;
            // Only when flag is true is the status parsed as an integer and mapped by
            // PayState.fromCode; otherwise the state is UNKONWN and the refresh-and-dialog branch
            // runs. A non-numeric status makes Integer.parseInt throw NumberFormatException.
            PayState realState = result.flag ? PayState.fromCode(Integer.parseInt(result.status)) : state;
            switch (realState) {
                case SUCCESS: {
                	// Success and in-progress both return to the caller through qBackForResult,
                	// with codes 1 and 2 respectively.
                	getCashierActivity().qBackForResult("qunar_pay_action", 1, -1);
                	break;
                }
                case ONPAY: {
                	getCashierActivity().qBackForResult("qunar_pay_action", 2, -1);
                	break;
                }
                default: {//refresh fields
                	// The server may prefill fields: a value is written only when its action is
                	// "SETVALUE", its value is non-null and the target row is visible, and each
                	// setText reruns updatePayButtonState.
                	if (result!=null && result.refreshPayinfo!=null) {
                		TTSPayResult$RefreshFields refreshPayinfo=result.refreshPayinfo;
                		if (refreshPayinfo.cardHolderId!=null && refreshPayinfo.cardHolderId.action!=null
                				&& refreshPayinfo.cardHolderId.action.equals("SETVALUE") && refreshPayinfo.cardHolderId.value!=null
                				&& idNumberLayout.getVisibility()==View.VISIBLE) {
                			idNumberEdit.setText(refreshPayinfo.cardHolderId.value);
						}
                		if (refreshPayinfo.cardHolderName!=null && refreshPayinfo.cardHolderName.action!=null
                				&& refreshPayinfo.cardHolderName.action.equals("SETVALUE") && refreshPayinfo.cardHolderName.value!=null
                				&& holderNameLayout.getVisibility()==View.VISIBLE) {
                			holderNameEdit.setText(refreshPayinfo.cardHolderName.value);
						}
                		if (refreshPayinfo.expiredDate!=null && refreshPayinfo.expiredDate.action!=null&& 
                				refreshPayinfo.expiredDate.action.equals("SETVALUE")
                				&& refreshPayinfo.expiredDate.value!=null && expiryLayout.getVisibility()==View.VISIBLE) {
                			expiryText.setText(refreshPayinfo.expiredDate.value);
						}
                		if (refreshPayinfo.cvv2!=null && refreshPayinfo.cvv2.action!=null&& refreshPayinfo.cvv2.action.equals("SETVALUE")
                				&& refreshPayinfo.cvv2.value!=null && cvvLayout.getVisibility()==View.VISIBLE) {
                			cvvEdit.setText(refreshPayinfo.cvv2.value);
						}
                		if (refreshPayinfo.phone!=null && refreshPayinfo.phone.action!=null&& refreshPayinfo.phone.action.equals("SETVALUE")
                				&& refreshPayinfo.phone.value!=null && phoneLayout.getVisibility()==View.VISIBLE) {
                			phoneEdit.setText(refreshPayinfo.phone.value);
						}
                		if (refreshPayinfo.telCode!=null && refreshPayinfo.telCode.action!=null&& refreshPayinfo.telCode.action.equals("SETVALUE")
                				&& refreshPayinfo.telCode.value!=null && verifyCodeLayout.getVisibility()==View.VISIBLE) {
                			verifyCodeEdit.setText(refreshPayinfo.telCode.value);
						}
                	}
                	// The dialog can be closed only through its confirm button, whose
                	// CardBinQueryListener receives this view.
                	AlertDialog dialog=new AlertDialog.Builder(getContext()).setTitle("提示").setMessage(result.statusmsg).setCancelable(false)
    						.setPositiveButton("确定", new CardBinQueryListener(BankPayView.this)).setCancelable(false).create();
            		dialog.setCanceledOnTouchOutside(false);
            		dialog.show();
            		break;
                }
                
            }
            break;
        }
        case QP_CARD_BIN: {
        	CardBinResult result = (CardBinResult) param.result;
            // Status "0" is success, but a reply without data or nocardPayItem is still treated as
            // busy, and nothing is stored.
            if (result.status.equals("0")) {
                if (result.data == null || result.data.nocardPayItem == null) {
                    showAlertMessage("提示", "系统繁忙，请重试");
                    return;
                }
                CardBinParam cardParam = (CardBinParam) param.param;
                // Stored on the activity, where refreshTitle, updateCardFields, the code request
                // and submitPayment all read it.
                getCashierActivity().mCardBinResult = result;
                if (result.data != null) {
                	// The card number is taken from the request parameters, because the code
                	// request and payment read it from data.cardNo.
                	result.data.cardNo = cardParam.cardNo;
    			}
                // Visibility is updated first because updatePayButtonState only checks visible
                // rows.
                updateCardFields();
                updatePayButtonState();
            } else {
                showAlertMessage("提示", result.statusmsg);
            }
            break;
        }
        default: {
            break;
        }
        }
    }

    /**
     * restrict the id number input to the characters allowed for the chosen id type
     */
    static void applyIdNumberFilter(BankPayView view, String idTypeName) {
        // Resident ID card: only digits plus x or X, and at most 18 characters, so 17 digits
        // followed by X fits.
        if ("身份证".equals(idTypeName)) {
            DigitsKeyListener digitsKeyListener = DigitsKeyListener.getInstance("0123456789xX");
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(18);
            // setFilters replaces every earlier filter, and filters act only on later edits, so
            // text already in the field is kept as it is.
            view.idNumberEdit.setFilters(new InputFilter[]{digitsKeyListener, lengthFilter});
        } else {
            // Any other type gets the same letters-and-digits filter that setupViews set, with no
            // length limit.
            DigitsKeyListener digitsKeyListener = DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
            view.idNumberEdit.setFilters(new InputFilter[]{digitsKeyListener});
        }
    }

    /**
     * Builds the help dialog body: a title, then an image that imageLoader fills from imageUrl,
     * then the message.
     */
    private LinearLayout buildHelpLayout(final String title, final String message, final String imageUrl) {
    	
    	LinearLayout layout = ViewUtils.createPaddedLayout(getContext(), 10, 10, 10, 10);
    	layout.setBackgroundColor(ThemeColors.backgroundColor);
    	layout.addView(ViewUtils.createTextView(getContext(), title, 20, ThemeColors.textColor));
    	ImageView imageView = ViewUtils.createImageView(getContext());
    	imageLoader.load(imageUrl, imageView);
    	layout.addView(imageView);
    	layout.addView(ViewUtils.createTextView(getContext(), message, 18, ThemeColors.textColor));
        return layout;
    }
    
    /**
     * Disables the pay button when any visible required row is empty after trimming, so "  "
     * counts as empty; hidden and INVISIBLE rows are skipped, and the ID type row is not checked
     * because it always shows a chosen type.
     */
    private void updatePayButtonState() {
    	if (expiryLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(expiryText.getText().toString().trim())) {
            payButton.setEnabled(false);
            return;
        }
    	if (phoneLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            payButton.setEnabled(false);
            return;
        }
    	if (cvvLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(cvvEdit.getText().toString().trim())) {
            payButton.setEnabled(false);
            return;
        }
    	if (holderNameLayout.getVisibility()==View.VISIBLE &&TextUtils.isEmpty(holderNameEdit.getText().toString().trim())) {
            payButton.setEnabled(false);
            return;
        }
    	if (idNumberLayout.getVisibility()==View.VISIBLE &&TextUtils.isEmpty(idNumberEdit.getText().toString().trim())) {
            payButton.setEnabled(false);
            return;
        }
    	if (verifyCodeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(verifyCodeEdit.getText().toString().trim())) {
            payButton.setEnabled(false);
            return;
        }
    	// Reached only when every visible checked row has text.
    	payButton.setEnabled(true);
    }
    
    /**
     * Reads mCardBinResult from the activity without a null check, so callers must have stored a
     * result first.
     */
    private void updateCardFields() {
    	if (!TextUtils.isEmpty(getCashierActivity().mCardBinResult.data.nocardPayItem.showCardInfo)) {
    		cardInfoLayout.setVisibility(View.VISIBLE);
    		cardInfoText.setText(getCashierActivity().mCardBinResult.data.nocardPayItem.showCardInfo);
    	} else {
    		cardInfoLayout.setVisibility(View.GONE);
    	}
    	// With no bankNeedFields the whole extra block is hidden, so every field row fails the
    	// visibility checks and none is required or sent.
    	if (getCashierActivity().mCardBinResult.data.nocardPayItem.bankNeedFields==null) {
    		extraFieldsLayout.setVisibility(View.GONE);
		}
    	else {
    		extraFieldsLayout.setVisibility(View.VISIBLE);  
    		// Each field is shown only when its entry exists and its valid string equals "true"
    		// exactly; "TRUE" or a missing entry hides the row.
    		if (getCashierActivity().mCardBinResult.data.nocardPayItem.bankNeedFields.expiredDate!=null
    				&& "true".equals(getCashierActivity().mCardBinResult.data.nocardPayItem.bankNeedFields.expiredDate.valid)) {
				expiryLayout.setVisibility(View.VISIBLE);
				expiryHelpIcon.setOnClickListener(BankPayView.this);
				expiryText.setOnClickListener(BankPayView.this);
				expiryText.addTextChangedListener(BankPayView.this);
			}
    		else {
				expiryLayout.setVisibility(View.GONE);
			}
    		if (getCashierActivity().mCardBinResult.data.nocardPayItem.bankNeedFields.cvv2!=null
    				&& "true".equals(getCashierActivity().mCardBinResult.data.nocardPayItem.bankNeedFields.cvv2.valid)) {
				cvvLayout.setVisibility(View.VISIBLE);
				cvvEdit.addTextChangedListener(BankPayView.this);
				cvvHelpIcon.setOnClickListener(BankPayView.this);
			}
    		else {
				cvvLayout.setVisibility(View.GONE);
			}
    		if (getCashierActivity().mCardBinResult.data.nocardPayItem.bankNeedFields.cardHolderName!=null
    				&& "true".equals(getCashierActivity().mCardBinResult.data.nocardPayItem.bankNeedFields.cardHolderName.valid)) {
				holderNameLayout.setVisibility(View.VISIBLE);
				holderNameEdit.addTextChangedListener(BankPayView.this);
			}
    		else {
				holderNameLayout.setVisibility(View.GONE);
			}
    		if (getCashierActivity().mCardBinResult.data.nocardPayItem.bankNeedFields.idType!=null
    				&& "true".equals(getCashierActivity().mCardBinResult.data.nocardPayItem.bankNeedFields.idType.valid)) {
    			idTypeText.setOnClickListener(BankPayView.this);
    			// When ID types are requested but the list is empty, the row is hidden and idTypes
    			// keeps whatever it held before.
    			if (QArrays.isEmpty(getCashierActivity().mCardBinResult.data.nocardPayItem.bankNeedFields.idType.values)) {
    				idTypeLayout.setVisibility(View.GONE);
    			}
				else {
					idTypeLayout.setVisibility(View.VISIBLE);
					// The array is rebuilt from scratch in the same order as values, keeping
					// idTypes and values aligned for selectedIdTypeIndex.
					idTypes=new String[getCashierActivity().mCardBinResult.data.nocardPayItem.bankNeedFields.idType.values.size()];
					for (int i = 0; i < getCashierActivity().mCardBinResult.data.nocardPayItem.bankNeedFields.idType.values.size(); i++) {
						idTypes[i] = getCashierActivity().mCardBinResult.data.nocardPayItem.bankNeedFields.idType.values.get(i).name;
					}
					// selectedIdTypeIndex is reset to the first type when a smaller values list from
					// a new card-bin result puts it out of range.
					if (selectedIdTypeIndex >= idTypes.length) {
						selectedIdTypeIndex = 0;
					}
					// Setting the text fires the text watcher, so the pay button state is
					// recomputed.
					idTypeText.setText(idTypes[selectedIdTypeIndex]);
					idTypeText.setOnClickListener(BankPayView.this);
				}
			}
    		else {
				idTypeLayout.setVisibility(View.GONE);
			}
    		if (getCashierActivity().mCardBinResult.data.nocardPayItem.bankNeedFields.cardHolderId!=null
    				&& "true".equals(getCashierActivity().mCardBinResult.data.nocardPayItem.bankNeedFields.cardHolderId.valid)) {
				idNumberLayout.setVisibility(View.VISIBLE);
				idNumberEdit.addTextChangedListener(BankPayView.this);
			}
    		else {
				idNumberLayout.setVisibility(View.GONE);
			}
    		if (getCashierActivity().mCardBinResult.data.nocardPayItem.bankNeedFields.phone!=null
    				&& "true".equals(getCashierActivity().mCardBinResult.data.nocardPayItem.bankNeedFields.phone.valid)) {
				phoneLayout.setVisibility(View.VISIBLE);
				phoneEdit.addTextChangedListener(BankPayView.this);
				}
    		else {
				phoneLayout.setVisibility(View.GONE);
			}
    		if (getCashierActivity().mCardBinResult.data.nocardPayItem.bankNeedFields.telCode!=null
    				&& "true".equals(getCashierActivity().mCardBinResult.data.nocardPayItem.bankNeedFields.telCode.valid)) {
    			verifyCodeLayout.setVisibility(View.VISIBLE);
    			verifyCodeEdit.addTextChangedListener(BankPayView.this);
				getCodeButton.setOnClickListener(BankPayView.this);
			}
    		else {
				verifyCodeLayout.setVisibility(View.GONE);
			}
		}
        
    }
    
    /**
     * send the card payment request
     */
    public final void submitPayment() {
        // All fields are read, but only those in visible rows are copied into the request; fields
        // of hidden rows keep TTSPayParam's own values.
        String cvv = cvvEdit.getText().toString().trim();
        String cardHolderName = holderNameEdit.getText().toString().trim();
        String idNumber = idNumberEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String telCode = verifyCodeEdit.getText().toString().trim();
        TTSPayParam param = new TTSPayParam();
        // Shared fields come from the cashier info parameters first; the card-specific values set
        // below come from the card-bin result.
        param.copy(getCashierActivity().mCashierInfoParam);
        param.venderId = getCashierActivity().mCardBinResult.data.nocardPayItem.venderId;
        param.venderOrderId = "";
        param.payType = getCashierActivity().mCardBinResult.data.nocardPayItem.payType;   
        param.bankId = getCashierActivity().mCardBinResult.data.nocardPayItem.bankId;
        if (cvvLayout.getVisibility()==View.VISIBLE) { 
        	param.cvv2 = cvv;
		}
        if (expiryLayout.getVisibility()==View.VISIBLE) {
        	// The slash is removed before sending, so "12/25" is sent as "1225".
        	param.expiredDate = expiryText.getText().toString().replace("/", "");
		}
        if (idTypeLayout.getVisibility()==View.VISIBLE) {
        	// The value, not the display name, of the entry at selectedIdTypeIndex is sent; this
        	// works because idTypes was built in the same order as values.
        	param.idType = getCashierActivity().mCardBinResult.data.nocardPayItem.bankNeedFields.idType.values.get(selectedIdTypeIndex).value;
		}
        if (idNumberLayout.getVisibility()==View.VISIBLE) {
        	param.cardHolderId = idNumber;
		}
        if (holderNameLayout.getVisibility()==View.VISIBLE) { 
        	param.cardHolderName =cardHolderName;
		}
        if (phoneLayout.getVisibility()==View.VISIBLE) { 
        	param.phone = phone;
		}
        if (verifyCodeLayout.getVisibility()==View.VISIBLE) { 
        	param.telCode = telCode;
		}
        param.cardNo = getCashierActivity().mCardBinResult.data.cardNo;
        param.bindCard = "";
        param.userId = "";
        
        // Blocking request: a network error reaches the retry branch of onNetError, and the reply
        // reaches the QP_PAY case of onMsgSearchComplete.
        NetworkParam networkParam = Request.buildRequest(param, ServiceMap.QP_PAY, Request.RequestFeature.BLOCK);
        // Bank-card pay type 1 shows a paying message and 6 a guarantee message; other types set
        // no progress message here.
        if (getCashierActivity().getBankCardPayTypeInfo().type == 1) {
            networkParam.progressMessage = "正在进行支付...";
        } else if (getCashierActivity().getBankCardPayTypeInfo().type == 6) {
            networkParam.progressMessage = "正在进行担保...";
        }
        if (networkParam != null) {
            // The request goes to the HTTPS pay URL of the card-bin pay item.
            networkParam.hostPath = getCashierActivity().mCardBinResult.data.nocardPayItem.appHttpsPayURL;
            Request.send(networkParam, handler);
        }
    }

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every watched field shares this one listener, so any edit in any of them recomputes the
		// pay button state.
		updatePayButtonState();
	}

}
