/*
 * Shows a hotel order confirmation screen from a prebook result and a booking parameter set that
 * open() passes in the Bundle. onCreate picks a pay mode and builds the price summary, the rule
 * text, the warning tips and the order, guest and contact rows. The next button either hands off
 * to TTSVouchActivity for vouch bookings or sends a blocking HOTEL_BOOK request.
 * onMsgSearchComplete handles the booking reply: it may save a local order, then opens the result
 * screen or the cashier with request code 100, whose outcome onActivityResult routes. bookResult
 * is shared across these steps, and onSaveInstanceState writes it under the key onCreate reads.
 */
package com.vallalia.hotel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.Vallalia.sdk.pay.activity.CashierActivity;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.hotel.constants.MainConstants.INTENT_TO;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.model.param.HotelBookParam;
import com.vallalia.hotel.model.param.HotelBookParam$GuestInfo;
import com.vallalia.hotel.model.response.HotelBookResult;
import com.vallalia.hotel.model.response.HotelBookResult.HotelBookData;
import com.vallalia.hotel.model.response.HotelLocalOrderList;
import com.vallalia.hotel.model.response.HotelLocalOrdersItem;
import com.vallalia.hotel.model.response.HotelPreBookResult;
import com.vallalia.hotel.model.response.Table;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.ActionDialogHelper;
import com.vallalia.hotel.utils.AppCache;
import com.vallalia.hotel.utils.IdGenerator;
import com.vallalia.hotel.utils.ImageLoader;
import com.vallalia.hotel.utils.InputValidator;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.vallalia.hotel.utils.StatisticsUtils;
import com.vallalia.hotel.utils.StatisticsUtils.StatisticsUtilsParam;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.view.DividingLineView;
import com.vallalia.hotel.view.TitleBarItem;

import qunar.lego.compat.BitmapHelper;

/**
 * Each click, booking reply and network error handler below ends by calling the BaseFlipActivity
 * version, except where an early return skips it.
 */
public class HotelOrderConfirmActivity extends BaseFlipActivity {

	/**
	 * The parameters that are both shown on screen and submitted unchanged as the HOTEL_BOOK
	 * request body.
	 */
	private HotelBookParam bookParam;
	/**
	 * Prebook data supplying currency signs, vouch info, rule templates and tips; onCreate reads
	 * it in many places.
	 */
	public HotelPreBookResult preBookResult;
	/**
	 * Comes either from the Bundle or from the booking reply; it is later forwarded to the payment
	 * result screen in onActivityResult.
	 */
	private HotelBookResult bookResult;
	@InjectView(viewId = R.id.tv_ota_name)				    private TextView otaNameView;
	@InjectView(viewId = R.id.iv_ota_logo)				    private ImageView otaLogoView;
	@InjectView(viewId = R.id.ll_tip)                       private TextView tipView;
	@InjectView(viewId = R.id.tv_warm_tip)                  private TextView warmTipView;
	@InjectView(viewId = R.id.tv_orange_tip)                private TextView orangeTipView;
	@InjectView(viewId = R.id.ll_strong_area)				private View strongAreaView;
	@InjectView(viewId = R.id.tv_strong_info)			    private TextView strongInfoView;
	@InjectView(viewId = R.id.iv_unfold_strong_info)		private ImageView unfoldStrongInfoView;
	@InjectView(viewId = R.id.ll_order_info)				private LinearLayout orderInfoLayout;
	@InjectView(viewId = R.id.hotel_price_info)			    private View hotelPriceInfoView;
	@InjectView(viewId = R.id.ll_price)					    private View priceView;
	/**
	 * Shown only when rule text exists for the expandable price detail panel, and rotated when
	 * that panel toggles.
	 */
	@InjectView(viewId = android.R.id.icon)					ImageView arrowView;
	@InjectView(viewId = R.id.tv_cashBack)					private TextView cashBackView;
	@InjectView(viewId = R.id.next)						    private Button nextButton;
	@InjectView(viewId = R.id.tv_pay_price)					private TextView payPriceView;
	@InjectView(viewId = R.id.tv_pay_type)					private TextView payTypeView;
	@InjectView(viewId = R.id.textview)						private TextView priceDetailView;
	@InjectView(viewId = android.R.id.empty)                private View emptyView;

	// 1: vouch payment, 2: deposit payment
	private int payMode = 0;
	/**
	 * Copied from the Bundle; when true, pressing next sends a type 32 statistics record before
	 * booking.
	 */
	private boolean sendVouchLog = false;

	/**
	 * Reused for every cashier launch, so it is emptied before each one is built.
	 */
	StringBuilder cashierParams = new StringBuilder();

	/**
	 * Puts the three values under the keys onCreate reads; both model objects travel through
	 * putSerializable.
	 */
	public static void open(ActivityHost host, HotelPreBookResult result, HotelBookParam bookParam, boolean isSendVouchLog) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isSendVouchLog", isSendVouchLog);
		bundle.putSerializable("HotelPreBookResult", result);
		bundle.putSerializable("HotelBookParam", bookParam);
		host.qStartActivity(HotelOrderConfirmActivity.class, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_hotel_order_confirm);
		setTitleBar(getString(R.string.order_confirm), true, new TitleBarItem[]{});

		// Both objects are required. Without them the screen finishes, and the return stops the
		// rest of onCreate from dereferencing null.
		preBookResult = (HotelPreBookResult) myBundle.getSerializable("HotelPreBookResult");
		bookParam = (HotelBookParam) myBundle.getSerializable("HotelBookParam");
		if (preBookResult == null || bookParam == null) {
			finish();
			return;
		}

		// Present only when the Bundle carries an earlier booking reply, such as one stored by
		// onSaveInstanceState.
		if (myBundle.containsKey("HotelBookResult")) {
			bookResult = (HotelBookResult) myBundle.getSerializable("HotelBookResult");
		}

		// A non-empty vouch amount other than "0" gives mode 1; otherwise onlineType 2 gives mode
		// 2; otherwise the mode stays 0. For example, "200" gives 1, while "0" with onlineType 2
		// gives 2.
		if (!"0".equals(bookParam.totalVouchMoney) && !TextUtils.isEmpty(bookParam.totalVouchMoney)) {
			payMode = 1;
		} else {
			if (preBookResult.data.onlineType == 2) {
				payMode = 2;
			}
		}

		sendVouchLog = myBundle.getBoolean("isSendVouchLog");

		// All six views route to onClick through ActivityClickListener.
		nextButton.setOnClickListener(new ActivityClickListener(this));
		priceView.setOnClickListener(new ActivityClickListener(this));
		strongAreaView.setOnClickListener(new ActivityClickListener(this));
		strongInfoView.setOnClickListener(new ActivityClickListener(this));
		tipView.setOnClickListener(new ActivityClickListener(this));
		emptyView.setOnClickListener(new ActivityClickListener(this));

		otaNameView.setText(getString(R.string.ota_name, bookParam.otaName));
		otaNameView.setVisibility(TextUtils.isEmpty(bookParam.otaName) ? View.GONE : View.VISIBLE);
		if (TextUtils.isEmpty(preBookResult.data.otaLogo)) {
			otaLogoView.setVisibility(View.GONE);
		} else {
			otaLogoView.setVisibility(View.VISIBLE);
			// A cached bitmap is applied at once; on a cache miss ImageLoader fills the view
			// instead.
			Bitmap bitmap = AppCache.getBitmap(preBookResult.data.otaLogo);
			if (bitmap != null)
				otaLogoView.setImageBitmap(bitmap);
			else
				ImageLoader.getInstance(getContext()).loadImage(preBookResult.data.otaLogo, otaLogoView, 0);
		}

		// Unlike the payMode test, this treats "0" as a vouch booking, because it only checks for
		// emptiness.
		final boolean isVouchBook = !TextUtils.isEmpty(bookParam.totalVouchMoney);
		// True when vouch info exists but needVouchMoney is false. In that case the total price is
		// shown and the vouch branches below are skipped.
		final boolean isVouchWithoutMoney = preBookResult.data.vouchInfo != null && !preBookResult.data.vouchInfo.needVouchMoney;

		// Defaults to 16dip, and drops to 12dip further down when the secondary line spans more
		// than one line.
		payPriceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		// cashBack becomes the secondary line in cashBackView; cashBackTip becomes the rule text
		// in the expandable price detail panel.
		StringBuffer cashBack = new StringBuffer();
		StringBuffer cashBackTip = new StringBuffer();

		// The branch order decides the label. Vouch without money comes first, then deposit, then
		// vouch booking. So onlineType 2 with a vouch amount and needVouchMoney true shows the
		// deposit label.
		if (isVouchWithoutMoney) {
			payTypeView.setText("总价");
			payPriceView.setText(preBookResult.data.currencySign + bookParam.totalPrice);
			if (!TextUtils.isEmpty(preBookResult.data.referCurrencySign)
				&& !TextUtils.isEmpty(bookParam.referTotalPrice)) {
				cashBack.append(preBookResult.data.referCurrencySign).append(bookParam.referTotalPrice);
			}
		} else if (preBookResult.data.onlineType == 2) {
			payTypeView.setText("定金");
			payPriceView.setText(preBookResult.data.currencySign + bookParam.prepayAmount);
			cashBack.append("总价").append(preBookResult.data.currencySign).append(bookParam.totalPrice);
			if (!TextUtils.isEmpty(preBookResult.data.depositDes)) {
				cashBackTip.append("定金规则\n").append(bookParam.depositDes);
			}
		} else if (isVouchBook) {
			payTypeView.setText("担保金额");
			payPriceView.setText(preBookResult.data.currencySign + bookParam.totalVouchMoney);
			cashBack.append(preBookResult.data.payTypeDesc).append(preBookResult.data.currencySign).append(bookParam.totalPrice);
		} else {
			payTypeView.setText(preBookResult.data.payTypeDesc);
			payPriceView.setText(preBookResult.data.currencySign + bookParam.totalPrice);
		}

		// Cashback text is added only when totalPrize is non-empty and not "0". formatAmount fills
		// the description and rule templates with amount and totalPrize, and newlines separate the
		// new text from anything already present.
		if (!(TextUtils.isEmpty(bookParam.totalPrize) || "0".equals(bookParam.totalPrize))) {
			if (cashBack.length() > 0) {
				cashBack.append("\n");
			}
			cashBack.append(InputValidator.formatAmount(preBookResult.data.ptTypeDesc, bookParam.amount, bookParam.totalPrize));

			if (!TextUtils.isEmpty(preBookResult.data.preferRule)) {
				if (cashBackTip.length() > 0) {
					cashBackTip.append("\n\n");
				}
				cashBackTip.append("返现规则").append("\n").append(InputValidator.formatAmount(preBookResult.data.preferRule, bookParam.amount, bookParam.totalPrize));
			}
		}

		// The red envelope amount goes on the same line, after two spaces.
		if (!TextUtils.isEmpty(bookParam.redEvelopParamValue)) {
			cashBack.append("  红包￥" + bookParam.redEvelopParamValue);
		}

		// The price row can be tapped only when rule text exists. The view-rules hint is appended
		// only when no red envelope text was added.
		if (!TextUtils.isEmpty(cashBackTip)) {
			if (TextUtils.isEmpty(bookParam.redEvelopParamValue)) {
				cashBack.append("  ").append("查看规则");
			}
			arrowView.setVisibility(View.VISIBLE);
			priceView.setEnabled(true);
			priceDetailView.setText(cashBackTip);
		} else {
			priceView.setEnabled(false);
			arrowView.setVisibility(View.GONE);
		}

		// For example, a deposit booking with cashback gives a total-price line, a newline and the
		// cashback line, so the pay price shrinks to 12dip to fit.
		if (cashBack.toString().contains("\n")) {
			payPriceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		}

		// IdGenerator.setText receives the finished cashback string and applies it to
		// cashBackView.
		IdGenerator.setText(cashBackView, cashBack.toString());

		// The strong area joins the cancellation text and the vouch rule with a newline. The full
		// text is kept in the view tag so onClick can fold and unfold it.
		if (TextUtils.isEmpty(bookParam.vouchRule) && TextUtils.isEmpty(preBookResult.data.cancellation)) {
			strongAreaView.setVisibility(View.GONE);
		} else {
			strongAreaView.setVisibility(View.VISIBLE);
			StringBuffer ruleBuf = new StringBuffer();
			if (!TextUtils.isEmpty(preBookResult.data.cancellation)) {
				ruleBuf.append(preBookResult.data.cancellation.trim());
			}
			if (!TextUtils.isEmpty(bookParam.vouchRule)) {
				ruleBuf.append(ruleBuf.length() > 0 ? "\n" : "");
				ruleBuf.append(bookParam.vouchRule);
			}
			strongInfoView.setText(ruleBuf.toString());
			strongInfoView.setTag(ruleBuf.toString());

			// For example, an 80-character rule shows its first 65 characters plus an ellipsis and
			// makes the unfold arrow visible; onClick uses the same limit.
			final int maxStrongLength = 65;
			if (ruleBuf.length() > maxStrongLength) {
				unfoldStrongInfoView.setVisibility(View.VISIBLE);
				strongInfoView.setText(ruleBuf.toString().substring(0, maxStrongLength) + "…");
			} else {
				unfoldStrongInfoView.setVisibility(View.GONE);
			}
		}

		//订单信息
		orderInfoLayout.addView(createTitleView(bookParam.hotelName, true));
		// Each optional row is added only when its value is non-empty, so missing fields leave no
		// blank rows.
		if (!TextUtils.isEmpty(preBookResult.data.hotelAddress)) {
			orderInfoLayout.addView(createInfoRow("酒店地址", preBookResult.data.hotelAddress));
		}
		if (!TextUtils.isEmpty(bookParam.roomName)) {
			orderInfoLayout.addView(createInfoRow("房型信息", bookParam.roomName));
		}
		if (!TextUtils.isEmpty(bookParam.bedType)) {
			orderInfoLayout.addView(createInfoRow("床型信息", bookParam.bedType));
		}
		if (!TextUtils.isEmpty(bookParam.webFree)) {
			orderInfoLayout.addView(createInfoRow("宽带", bookParam.webFree));
		}
		if (!TextUtils.isEmpty(bookParam.breakfast)) {
			orderInfoLayout.addView(createInfoRow("早餐", bookParam.breakfast));
		}
		if (!TextUtils.isEmpty(bookParam.unitPrice)) {
			orderInfoLayout.addView(createInfoRow("参考单价", preBookResult.data.currencySign + bookParam.unitPrice));
		}
		// The order of addView calls fixes the vertical order: hotel section, guest section,
		// contact section, each closed by a divider.
		orderInfoLayout.addView(createDividerView());

		addGuestViews();

		orderInfoLayout.addView(createTitleView("联系人信息", false));
		if (!TextUtils.isEmpty(bookParam.contactName)) {
			orderInfoLayout.addView(createInfoRow(getString(R.string.contact), bookParam.contactName));
		}
		if (!TextUtils.isEmpty(bookParam.contactPhone)) {
			orderInfoLayout.addView(createInfoRow(getString(R.string.phone_num1), bookParam.contactPhone));
		}
		if (!TextUtils.isEmpty(bookParam.contactEmail)) {
			orderInfoLayout.addView(createInfoRow(getString(R.string.email), bookParam.contactEmail));
		}
		orderInfoLayout.addView(createDividerView());


		// When payMode is nonzero, the label depends only on bookWithVouch; onClick uses the same
		// test to choose between TTSVouchActivity and a direct booking.
		if (payMode == 1) {
			if (preBookResult.data.vouchInfo != null && preBookResult.data.vouchInfo.bookWithVouch) {
				nextButton.setText(R.string.tts_vouch);
			} else {
				nextButton.setText(R.string.order_submit);
			}
		} else if (payMode == 2) {
			if (preBookResult.data.vouchInfo != null && preBookResult.data.vouchInfo.bookWithVouch) {
				nextButton.setText(R.string.tts_vouch);
			} else {
				nextButton.setText(R.string.order_submit);
			}
		} else {
			nextButton.setText(R.string.order_submit);
		}

		// This text is rendered through Html.fromHtml, so the two parts are joined by a br tag
		// rather than a newline. depositPayDes is a template filled with amount, prize, prepay
		// amount and overage price.
		StringBuffer tips = new StringBuffer();
		if (!TextUtils.isEmpty(preBookResult.data.depositPayDes)) {
			tips.append(InputValidator.formatAmount(preBookResult.data.depositPayDes, bookParam.amount, bookParam.totalPrize, bookParam.prepayAmount, bookParam.overagePrice));
		}
		if (!TextUtils.isEmpty(preBookResult.data.depositPayTips)) {
			tips.append(tips.length() > 0 ? "<br/>" : "");
			tips.append("<font color='#7F8081'>").append(preBookResult.data.depositPayTips).append("</font>");
		}
		orangeTipView.setText(Html.fromHtml(tips.toString()));
		orangeTipView.setVisibility(tips.length() == 0 ? View.GONE : View.VISIBLE);

		// Early-booking tips and booking time warnings are joined by a newline. The parent
		// container is hidden when both are empty.
		StringBuffer warmTip = new StringBuffer();
		if (!TextUtils.isEmpty(preBookResult.data.aheadWarmTips)) {
			warmTip.append(preBookResult.data.aheadWarmTips);
		}
		if (!TextUtils.isEmpty(preBookResult.data.bookTimeWarn)) {
			warmTip.append(warmTip.length() == 0 ? "" : "\n").append(preBookResult.data.bookTimeWarn);
		}

		((View) warmTipView.getParent()).setVisibility(TextUtils.isEmpty(warmTip.toString()) ? View.GONE : View.VISIBLE);
		warmTipView.setText(warmTip.toString());
	}

	/**
	 * Adds the guest section: a heading, the stay days, the room count, one or more rows per room,
	 * then the arrival time and other requests.
	 */
	private void addGuestViews() {
		orderInfoLayout.addView(createTitleView("入住人信息", false));
		if (!TextUtils.isEmpty(preBookResult.data.staydays)) {
			orderInfoLayout.addView(createInfoRow(getString(R.string.arrive_date), preBookResult.data.staydays));
		}
		orderInfoLayout.addView(createInfoRow(getString(R.string.room_num), String.valueOf(bookParam.bookNum)));

		// With child info, each room gets a summary row. For example, 2 adults and 1 child with
		// ages 5 and 8 gives adults 2, children 1, then the ages in parentheses.
		if (bookParam.needChildrenInfo) {
			// The null check in the loop condition means a null guest list simply adds no rows.
			for (int i = 0; bookParam.guestInfos != null && i < bookParam.guestInfos.size(); i++) {
				HotelBookParam$GuestInfo guestInfo = bookParam.guestInfos.get(i);
				StringBuffer value = new StringBuffer();
				value.append("成人").append(guestInfo.adultsNum).append("，");

				value.append("儿童").append(guestInfo.childrenNum);
				if (!QArrays.isEmpty(guestInfo.cAges)) {
					value.append("，儿童年龄(");
					for (Table age : guestInfo.cAges) {
						value.append(age.key).append("、");
					}
					// Replaces the trailing separator left by the loop with the closing
					// parenthesis.
					value.replace(value.length() - 1, value.length(), ")");
				}
				orderInfoLayout.addView(createInfoRow("房间" + (i + 1), value.toString()));
				if (guestInfo.bed != null) {
					orderInfoLayout.addView(createInfoRow("床型偏好" + (i + 1), guestInfo.bed.key));
				}

				// Only the first adult name of each room is shown, numbered by room.
				orderInfoLayout.addView(createInfoRow(getString(R.string.customer, i + 1), guestInfo.adultNames[0]));

			}
		} else {
			// Without child info, only one guest name row per room is added; an empty or null list
			// adds none.
			for (int i = 0; !QArrays.isEmpty(bookParam.guestInfos) &&
				i < bookParam.guestInfos.size(); i++) {
				HotelBookParam$GuestInfo guestInfo = bookParam.guestInfos.get(i);

				orderInfoLayout.addView(createInfoRow(getString(R.string.customer, i + 1), guestInfo.adultNames[0]));
			}
		}
		if (!TextUtils.isEmpty(bookParam.displayTime)) {
			orderInfoLayout.addView(createInfoRow("最晚到店", bookParam.displayTime));
		}

		if (!TextUtils.isEmpty(bookParam.otherRequire)) {
			orderInfoLayout.addView(createInfoRow("其他要求", bookParam.otherRequire));
		}
		orderInfoLayout.addView(createDividerView());
	}

	private View createDividerView() {
		DividingLineView divider = new DividingLineView(getContext());
		divider.setBackgroundColor(0xffc7ced4);
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, BitmapHelper.dip2px(getContext(), 1));
		params.setMargins(0, BitmapHelper.dip2px(getContext(), 10), 0, 0);
		divider.setLayoutParams(params);
		return divider;
	}

	/**
	 * Builds a horizontal row with 10dip side margins, a 12dip label and a 16dip value. The two
	 * parts split the row by layout weights 17 and 5.
	 */
	private View createInfoRow(String infoName, String info) {
		LinearLayout infoRow = new LinearLayout(getContext());
		infoRow.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int margin = BitmapHelper.dip2px(this, 10);
		params.setMargins(margin, 0, margin, 0);
		infoRow.setLayoutParams(params);
		infoRow.setOrientation(LinearLayout.HORIZONTAL);

		TextView infoNameView = new TextView(getContext());
		infoNameView.setText(infoName);
		infoNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		infoNameView.setTextColor(getResources().getColor(R.color.button_black_press));
		infoNameView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 17f));
		infoRow.addView(infoNameView);

		TextView infoView = new TextView(getContext());
		infoView.setText(info);
		infoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		infoView.setTextColor(getResources().getColor(R.color.button_black_normal));
		infoView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 5f));
		infoRow.addView(infoView);
		return infoRow;
	}

	/**
	 * With isTitle true, the text is fake-bold at 18dip; this is used for the hotel name. Section
	 * headings pass false and get 16dip.
	 */
	private View createTitleView(String title, boolean isTitle) {
		TextView titleView = new TextView(getContext());
		titleView.getPaint().setFakeBoldText(isTitle);
		titleView.setText(title);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isTitle ? 18 : 16);
		titleView.setTextColor(getResources().getColor(R.color.button_black_normal));
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int margin = BitmapHelper.dip2px(this, 10);
		params.setMargins(margin, margin, margin, BitmapHelper.dip2px(getContext(), 8));
		titleView.setLayoutParams(params);
		return titleView;
	}

	@Override
	public void onClick(View v) {
		// A null view is ignored, and super.onClick is not reached.
		if (v == null) {
			return;
		}

		// Clicks on the tip view get no handling here and go straight on to super.onClick.
		if (tipView.equals(v)) {
			// the tip area is left to the base class
		} else if (nextButton.equals(v)) {
			// Records the prebook dates, order info, total price and book info as a fastjson
			// string sent with type 32.
			if (sendVouchLog) {
				JSONObject bookResultJo = new JSONObject();
				bookResultJo.put("fromDate", preBookResult.data.param.fromDate);
				bookResultJo.put("toDate", preBookResult.data.param.toDate);
				bookResultJo.put("detailOrderInfo", preBookResult.data.param.detailOrderInfo);
				bookResultJo.put("roomOrderInfo", preBookResult.data.param.roomOrderInfo);
				bookResultJo.put("vendorOrderInfo", preBookResult.data.param.vendorOrderInfo);
				bookResultJo.put("totalPrice", bookParam.totalPrice);
				bookResultJo.put("bookInfo", preBookResult.data.bookInfo);

				StatisticsUtils utils = StatisticsUtils.getInstance();
				String logData = bookResultJo.toJSONString();
				StatisticsUtilsParam logParam = utils.new StatisticsUtilsParam();
				logParam.type = 32;
				logParam.data = logData;
				utils.send(logParam);
			}

			// Both nonzero modes with bookWithVouch go to TTSVouchActivity. Every other case sends
			// a blocking HOTEL_BOOK request whose reply arrives in onMsgSearchComplete.
			if (payMode == 1 &&
				preBookResult.data.vouchInfo != null && preBookResult.data.vouchInfo.bookWithVouch) {
				TTSVouchActivity.start(this, preBookResult, bookParam);
			} else if (payMode == 2 &&
				preBookResult.data.vouchInfo != null && preBookResult.data.vouchInfo.bookWithVouch) {
				TTSVouchActivity.start(this, preBookResult, bookParam);
			} else {
				Request.startRequest(bookParam, ServiceMap.HOTEL_BOOK, mHandler, "正在提交订单……", RequestFeature.BLOCK);
			}
		} else if (v.equals(strongAreaView) || v.equals(strongInfoView)) {
			// The tag holds the full rule text. If the full text is showing and is longer than 65
			// characters, it folds; otherwise it unfolds. The arrow image changes only when the
			// arrow is visible.
			String ruleBuf = (String) strongInfoView.getTag();
			if (strongInfoView.getText().toString().equals(ruleBuf) && ruleBuf.length() > 65) {
				strongInfoView.setText(ruleBuf.substring(0, 65) + "…");
				unfoldStrongInfoView.setImageResource(R.drawable.arrow_down_red);
			} else {
				strongInfoView.setText(ruleBuf);
				if (unfoldStrongInfoView.getVisibility() == View.VISIBLE) {
					unfoldStrongInfoView.setImageResource(R.drawable.arrow_up_red);
				}
			}
		} else if (v.equals(priceView) || v.equals(emptyView)) {
			// A visible panel collapses, and the arrow spins 180 degrees over 300ms. A hidden
			// panel opens, slides up from one own height below, and the arrow spins the same way.
			if (hotelPriceInfoView.getVisibility() == View.VISIBLE) {
				hotelPriceInfoView.setVisibility(View.GONE);
				priceView.setSelected(false);
				if (arrowView.getVisibility() == View.VISIBLE) {
					RotateAnimation rotateAnimationToDown = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
					rotateAnimationToDown.setDuration(300);
					rotateAnimationToDown.setAnimationListener(new CollapseAnimListener(this));
					arrowView.startAnimation(rotateAnimationToDown);
				}
			} else {
				priceView.setSelected(true);
				hotelPriceInfoView.setVisibility(View.VISIBLE);
				TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1,
					Animation.RELATIVE_TO_SELF, 0.0f);
				animation.setDuration(300);
				RotateAnimation rotateAnimationToDown = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimationToDown.setDuration(300);
				rotateAnimationToDown.setAnimationListener(new ExpandAnimListener(this));
				((View) priceDetailView.getParent()).startAnimation(animation);
				arrowView.startAnimation(rotateAnimationToDown);
			}
		}

		// Runs for every non-null click, after any handling above.
		super.onClick(v);
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		switch ((ServiceMap) param.key) {
			case HOTEL_BOOK: {
				bookResult = (HotelBookResult) param.result;
				// Code 0 means the booking succeeded; any other code goes to the error branch
				// below.
				if (bookResult.bstatus.code == 0) {
					// Fills in the submitted parameters when the reply lacks them, so later
					// screens receiving bookResult have them.
					if (bookResult.data.param == null) {
						bookResult.data.param = (HotelBookParam) param.param;
					}
					// When the server reports no login, the order is saved locally. A session the
					// app still thinks is active is cleared, and the user is told the order was
					// stored locally.
					boolean isLogin = bookResult.data.logined;
					if (!isLogin) {
						if (UserSession.getInstance().isLoggedIn()) {
							UserSession.getInstance().clearUserData();
							showToast("登录失效，您的订单已存为本地订单，登录后可同步到我的账户。");
						}
						HotelLocalOrdersItem bookOK = new HotelLocalOrdersItem();
						bookOK.orderNo = bookResult.data.orderNo;
						bookOK.hotelname = bookResult.data.hotelName;
						bookOK.fromDate = bookResult.data.fromDate;
						bookOK.toDate = bookResult.data.toDate;
						bookOK.mobile = bookResult.data.contactPhone;
						bookOK.concat = bookParam.contactName;
						bookOK.bookTime = bookResult.data.orderDate;
						bookOK.deleteWarn = bookResult.data.deleteWarn;
						bookOK.currencySign = bookResult.data.currencySign;
						bookOK.orderPrice = bookResult.data.totalPrice;
						bookOK.wrapperID = bookResult.data.wrapperId;
						bookOK.extra = bookResult.data.extra;
						HotelLocalOrderList.save(bookOK);
					}
					// confirmType 1 goes straight to the result screen. Any other value needs
					// payment info for the cashier, and without it an alert is shown.
					if (bookResult.data.confirmType == 1) {
						HotelOrderSOPResultActivity.launch(this, bookResult, bookParam.usedRedEnvelope);
					} else {
						if (bookResult.data.sdkPayInfo == null) {
							qShowAlertMessage(R.string.notice, getString(R.string.tts_no_payment));
							// Returns before super.onMsgSearchComplete when no payment info
							// exists.
							return;
						} else {
							HotelBookData bookData = bookResult.data;
							// Emptied first so repeated payments do not concatenate. It then
							// builds a one-field JSON object holding the fKey, and request code
							// 100 is matched in onActivityResult.
							cashierParams.delete(0, cashierParams.length());
							if (bookData.sdkPayInfo != null) {
								cashierParams.append("{\"Fkey\":" + "\"");
								cashierParams.append(bookData.sdkPayInfo.fKey);
								cashierParams.append("\"}");
								CashierActivity.startCashier(this, bookData.sdkPayInfo.payToken,
										cashierParams.toString(), 100);
							}
						}
					}
				} else {
					// When an action dialog handles the error status, the method returns without
					// calling super; otherwise the status description is shown in an alert.
					if (!ActionDialogHelper.showActionDialog(this, bookResult.bstatus, 0)) {
						qShowAlertMessage(R.string.notice, bookResult.bstatus.des);
					} else {
						return;
					}
				}
				break;

			}
		}
		super.onMsgSearchComplete(param);
	}

	/**
	 * Network errors get no handling of their own and are left to the base class.
	 */
	@Override
	public void onNetError(NetworkParam param, int errCode) {
		super.onNetError(param, errCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results from the cashier, with request code 100 and non-null data, are
		// handled.
		if (RESULT_OK == resultCode && data != null && requestCode == 100) {
			// 处理支付返回值
			final int payCode = data.getIntExtra("qunar_pay_action", 0);
			// Action 1 opens the result screen with bookResult and any account balance info.
			// Actions 2, 4 and every other value return to HomeActivity targeting the order list.
			switch (payCode) {
				case 1:
					Bundle bundle = new Bundle();
					bundle.putSerializable("HotelBookResult", bookResult);
					bundle.putInt("action", payCode);
					if (data.hasExtra("AccountBalancePayTypeInfo")) {
						bundle.putSerializable("AccountBalancePayTypeInfo", data
								.getSerializableExtra("AccountBalancePayTypeInfo"));
					}
					qStartActivity(HotelOrderSOPResultActivity.class, bundle);
					break;
				case 2:
				case 4:
					Bundle bundle1 = new Bundle();
					bundle1.putSerializable("intent_to", INTENT_TO.ORDER_LIST);
					qBackToActivity(HomeActivity.class, bundle1);
					break;
				default:
					Bundle bundle2 = new Bundle();
					bundle2.putSerializable("intent_to", INTENT_TO.ORDER_LIST);
					qBackToActivity(HomeActivity.class, bundle2);
					break;
			}
		}
	}

	/**
	 * Stores the booking reply under the key onCreate reads, so the payment result can still
	 * forward it after a restore.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (bookResult != null) {
			outState.putSerializable("HotelBookResult", bookResult);
		}
	}

	/**
	 * When the price detail panel is open, back closes it through the same toggle as a click; only
	 * a second back leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		if (hotelPriceInfoView.getVisibility() == View.VISIBLE) {
			onClick(priceView);
		} else {
			super.onBackPressed();
		}
	}
}
