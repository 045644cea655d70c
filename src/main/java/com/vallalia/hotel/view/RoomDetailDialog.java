/*
 * Shows the details of one vendor offer for one room of a hotel price result in an animated
 * dialog. setOrderInfo must run first to supply the order string and the price result.
 * showRoomVendor then builds the description, price, OTA and notice rows, adds a loading
 * placeholder and requests OTA documents. The network callbacks replace the placeholder with the
 * returned documents or turn it into an error message. Posted runnables align the rows' left
 * columns and cap the scroll height, and a tap dismisses the dialog with a fade-out.
 */
package com.vallalia.hotel.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.param.HotelOTADocsParam;
import com.vallalia.hotel.model.response.HotelDetailPriceResult;
import com.vallalia.hotel.model.response.HotelOTADocsResult;
import com.vallalia.hotel.task.HandlerCallbacks$ActivityCallback;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkListener;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.IdGenerator;
import com.vallalia.hotel.utils.login.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qunar.lego.compat.BitmapHelper;
import com.Vallalia.sdk.pay.utils.CompatUtil;
import qunar.lego.graphic.TextDrawable;
import qunar.lego.utils.ObjectEmptyUtils;
import qunar.lego.utils.views.DescViews;
import qunar.lego.utils.views.ViewParts;
import com.vallalia.hotel.model.response.HotelDetailPriceResult$Desc;
import com.vallalia.hotel.model.response.HotelDetailPriceResult$OTAInfo;
import com.vallalia.hotel.model.response.HotelDetailPriceResult$Room;
import com.vallalia.hotel.model.response.HotelDetailPriceResult$Vendor;
import com.vallalia.hotel.model.response.HotelOTADocsResult$OTADoc;

public class RoomDetailDialog extends Dialog implements NetworkListener {

	private static final String TAG = RoomDetailDialog.class.getSimpleName();

	/**
	 * These ids are assigned once per process, so the loading placeholder and its children can be
	 * found later with findViewById, either to remove them or to show an error.
	 */
	private static final int loadingLayoutId = IdGenerator.generateViewId();
	private static final int progressBarId = IdGenerator.generateViewId();
	private static final int loadingTextId = IdGenerator.generateViewId();

	/**
	 * Built around this dialog and passed as the Handler callback for the OTA docs request in
	 * showRoomVendor.
	 */
	private final HandlerCallbacks$ActivityCallback activityCallback = new HandlerCallbacks$ActivityCallback(this);

	/**
	 * Attached to the booking button only for bookable show types, and the button carries the room
	 * and child positions as tags.
	 */
	private View.OnClickListener clickListener;

	/**
	 * True only while showRoomVendor runs, because show() refuses to open the dialog otherwise.
	 */
	private boolean flowStarted = false;

	/**
	 * Its height drives the cap that ScrollHeightRunnable puts on scrollView.
	 */
	@InjectView(viewId = R.id.ll_fake_scrollview)
	View fakeScrollView;

	@InjectView(viewId = R.id.sv_scrollview)
	ScrollView scrollView;

	@InjectView(viewId = R.id.llDevicesContainer)
	private LinearLayout devicesContainer;

	@InjectView(viewId = R.id.llContentArea)
	private View contentArea;

	@InjectView(viewId = R.id.tv_title)
	private TextView titleView;

	@InjectView(viewId = R.id.bv_booking)
	private BookingView bookingView;

	@InjectView(viewId = R.id.dvOtaTopLine)
	private View otaTopLine;

	@InjectView(viewId = R.id.tv_ota_title)
	private TextView otaTitleView;

	@InjectView(viewId = R.id.tv_success_ratio)
	private TextView successRatioView;

	@InjectView(viewId = R.id.tv_access_time)
	private TextView accessTimeView;

	/**
	 * Holds the price, risk, loading and OTA document rows, whose ll_left columns
	 * AlignLeftWidthRunnable aligns.
	 */
	@InjectView(viewId = R.id.llVouchContentArea)
	ViewGroup vouchContentArea;

	/**
	 * Both are set by setOrderInfo and read by showRoomVendor, which dereferences priceResult
	 * directly, so setOrderInfo must come first.
	 */
	private String detailOrderInfo;
	private HotelDetailPriceResult priceResult;

	// Closes the dialog without the fade-out animation.
	static void dismissWithoutAnimation(RoomDetailDialog dialog) {
		dialog.superDismiss();
	}

	/**
	 * The gesture detector is created here, before onCreate, so onTouchEvent and the scroll view's
	 * touch listener have one to use.
	 */
	public RoomDetailDialog(Activity activity, View.OnClickListener listener) {
		super(activity, R.style.Theme_Dialog_Router);
		clickListener = listener;
		gestureDetector = new GestureDetector(activity, new SingleTapDismissListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_hotel_room_dialog);
		setCanceledOnTouchOutside(true);
		// Injection must follow setContentView because the annotated fields are filled from the
		// inflated layout, and the listener on the next line needs scrollView set.
		ViewInjector.inject(this);
		scrollView.setOnTouchListener(new GestureTouchListener(this));
	}

	/**
	 * Returns -1 when s is null or is not a decimal integer, since Integer.parseInt throws
	 * NumberFormatException in both cases, and callers treat negative values as missing.
	 */
	private static int parseIntOrDefault(String s) {
		int ret = -1;
		try {
			ret = Integer.parseInt(s);
		} catch (NumberFormatException e) {
		}
		return ret;
	}

	/**
	 * Queues the task on the UI thread with zero delay, so it runs after the current work returns.
	 * It uses the area's handler when attached and a main-looper handler otherwise.
	 */
	private void postDelayedOnUi(Runnable action) {
		if (vouchContentArea != null && vouchContentArea.getHandler() != null) {
			vouchContentArea.getHandler().postDelayed(action, 0);
		} else {
			new Handler(Looper.getMainLooper()).postDelayed(action, 0);
		}
	}

	/**
	 * Turns the loading placeholder into a "please reopen" message and hides its spinner. It does
	 * nothing once the placeholder is gone, as after a successful docs load.
	 */
	private static void showLoadError(ViewGroup vouchContentArea) {
		View loading = vouchContentArea.findViewById(loadingLayoutId);
		if (loading != null) {
			TextView loadingText = (TextView) loading.findViewById(loadingTextId);
			View progressBar = loading.findViewById(progressBarId);
			if (!ObjectEmptyUtils.isEmpty2(loadingText) && !ObjectEmptyUtils.isEmpty2(progressBar)) {
				IdGenerator.bindText(loadingText, "部分内容未加载完成，请重新打开");
				IdGenerator.setVisible(progressBar, false);
			}
		}
	}

	/**
	 * roomIndex and vendorIndex select the offer in priceResult, while childPosition and roomIndex
	 * are only stored as tags on the booking button.
	 */
	public final void showRoomVendor(int roomIndex, int childPosition, int vendorIndex) {
		// Must be set before show(), which throws unless this flag is true.
		flowStarted = true;
		show();
		// Returns early when the data, room list, vendor list or chosen vendor is missing, or when
		// an index is out of range, with the dialog already showing at that point.
		if (ObjectEmptyUtils.isEmpty2(priceResult.data) || ObjectEmptyUtils.isEmpty2(priceResult.data.rooms)
				|| roomIndex < 0 || vendorIndex < 0 || priceResult.data.rooms.size() <= roomIndex
				|| ObjectEmptyUtils.isEmpty2(priceResult.data.rooms.get(roomIndex).vendors)
				|| priceResult.data.rooms.get(roomIndex).vendors.size() <= vendorIndex
				|| ObjectEmptyUtils.isEmpty2(priceResult.data.rooms.get(roomIndex).vendors.get(vendorIndex))) {
			ElapsedClock.constantZero8();
			flowStarted = false;
			return;
		}
		HotelDetailPriceResult$Room room = priceResult.data.rooms.get(roomIndex);
		HotelDetailPriceResult$Vendor v = room.vendors.get(vendorIndex);
		IdGenerator.bindText(titleView, v.room);

		boolean hasChild = false;
		List<HotelDetailPriceResult$Desc> rtDesc2 = room.rtDesc2;
		List<HotelDetailPriceResult$Desc> rtDesc1 = room.rtDesc1;
		// hasChild records whether either description list has rows, and it sets the container's
		// visibility below.
		if (!ObjectEmptyUtils.isEmpty2(rtDesc1) || !ObjectEmptyUtils.isEmpty2(rtDesc2)) {
			hasChild = true;
			if (!ObjectEmptyUtils.isEmpty2(rtDesc1)) {
				ViewParts columns = DescViews.createColumns(getContext());
				LinearLayout cL = (LinearLayout) columns.first;
				LinearLayout cR = (LinearLayout) columns.second;
				for (int i = 0; i < rtDesc1.size(); i++) {
					HotelDetailPriceResult$Desc desc = rtDesc1.get(i);
					ViewParts item = DescViews.createItem(getContext());
					TextView tv_title = (TextView) item.first;
					TextView tv_content = (TextView) item.second;
					IdGenerator.bindText(tv_title, desc.title);
					IdGenerator.bindText(tv_content, desc.content);
					// Even indexes go left and odd ones go right, so five items put 0, 2 and 4 in
					// the left column and 1 and 3 in the right.
					boolean isLeft = i % 2 == 0;
					if (isLeft)
						cL.addView(item.root);
					else
						cR.addView(item.root);
				}
				devicesContainer.addView(columns.root);
			}
			if (!ObjectEmptyUtils.isEmpty2(rtDesc2)) {
				for (int i = 0; i < rtDesc2.size(); i++) {
					HotelDetailPriceResult$Desc desc = rtDesc2.get(i);
					ViewParts item = DescViews.createItem(getContext());
					TextView tv_title = (TextView) item.first;
					TextView tv_content = (TextView) item.second;
					// Unlike the two-column rows, these span the full width and may wrap over
					// several lines.
					tv_content.setSingleLine(false);
					IdGenerator.bindText(tv_title, desc.title);
					IdGenerator.bindText(tv_content, desc.content);
					devicesContainer.addView(item.root);
				}
			}
		}
		IdGenerator.setVisible(devicesContainer, hasChild);

		// 支付方式
		String payMethod = null;
		// payType values 0 to 3 map to fixed labels, and any other value gives an empty pay-type
		// label.
		if (v.payType == 0) {
			payMethod = "在线预付";
		} else if (v.payType == 1) {
			payMethod = "到店现付";
		} else if (v.payType == 2) {
			payMethod = "需要担保";
		} else if (v.payType == 3) {
			payMethod = "房型价格";
		}
		payMethod = ObjectEmptyUtils.isEmpty2(payMethod) ? "" : payMethod;
		bookingView.setPayTypeInfo(payMethod);
		bookingView.setPrice(v.currencySign, v.showPrice);
		String cashBackInfo = v.ptDesc;
		// Any red-envelope text is appended after the base cash-back text, joined by " + ".
		if (!TextUtils.isEmpty(v.redEnvelopDesc)) {
			cashBackInfo = cashBackInfo + " + " + v.redEnvelopDesc;
		}
		bookingView.setCashBackInfo(cashBackInfo);
		// Show types 0 and 3 hide the booking area, so the click listener is attached only for the
		// other types.
		if (v.showType == 0 || v.showType == 3) {
			bookingView.setBookingAreaVisibile(false);
		} else {
			bookingView.setRightClickListner(clickListener);
			bookingView.setBookingAreaVisibile(true);
		}
		// These tags let the shared click listener tell which room and child row the button
		// belongs to.
		CompatUtil.setObjectToTag(R.id.child_position, bookingView.getBookingButton(), childPosition);
		CompatUtil.setObjectToTag(R.id.group_position, bookingView.getBookingButton(), roomIndex);
		// An empty or unmatched OTA list falls back to a blank OTAInfo, so the non-empty checks
		// below read empty fields instead of failing on null.
		Map<String, HotelDetailPriceResult$OTAInfo> otaInfoMap = toOtaInfoMap(priceResult.data.otaInfos);
		HotelDetailPriceResult$OTAInfo oi = null;
		if (otaInfoMap != null) {
			oi = otaInfoMap.get(v.wrapperid);
		}
		if (oi == null) {
			oi = new HotelDetailPriceResult$OTAInfo();
		}

		// Each binder's boolean result is ORed into nextGroup, so the OTA divider shows when any
		// of the three reports true.
		boolean nextGroup = false;
		nextGroup |= IdGenerator.bindTextIf(successRatioView, !ObjectEmptyUtils.isEmpty2(oi.bookingRate)
				&& !ObjectEmptyUtils.isEmpty2(oi.brPeerComp),
				IdGenerator.joinText("预订成功率:", oi.bookingRate, "  " + oi.brPeerComp));
		nextGroup |= IdGenerator.bindTextIf(accessTimeView, !ObjectEmptyUtils.isEmpty2(oi.confirmDuration)
				&& !ObjectEmptyUtils.isEmpty2(oi.cdPeerComp),
				IdGenerator.joinText("平均预订时长:", oi.confirmDuration, "  " + oi.cdPeerComp));
		nextGroup |= IdGenerator.bindText(otaTitleView, v.wrapperName);

		IdGenerator.setVisible(otaTopLine, nextGroup);

		// An unparsable oprice becomes -1, which fails the greater-than-zero test, so a value such
		// as "abc", or null, drops the price row.
		int oprice = parseIntOrDefault(v.oprice);

		if (!ObjectEmptyUtils.isEmpty2(v.pt) && !ObjectEmptyUtils.isEmpty2(v.pd) && oprice > 0) {
			String pd = null;
			// For ptType 1 the row also needs price to parse as a non-negative integer, while
			// other types need only the checks above.
			if (v.ptType == 1) {
				int pi1 = parseIntOrDefault(v.price);
				if (pi1 >= 0 && oprice >= 0) {
					pd = v.pd;
				}
			} else {
				pd = v.pd;
			}
			if (!ObjectEmptyUtils.isEmpty2(pd)) {
				vouchContentArea.addView(createInfoItem(v.pt, pd));
			}
		}
		if (!ObjectEmptyUtils.isEmpty2((Object) v.specialRiskNotices)) {
			StringBuilder sb = new StringBuilder();
			// Each notice is followed by a line break, the last one included.
			for (String riskNotice : v.specialRiskNotices) {
				sb.append(riskNotice).append('\n');
			}
			vouchContentArea.addView(createInfoItem("风险提示: ", sb.toString()));
		}
		//here is add loading indicator, we'll remove it while otadocs ready
		if (vouchContentArea.findViewById(loadingLayoutId) == null) {
			LinearLayout vCAContainer = new LinearLayout(getContext());
			vCAContainer.setId(loadingLayoutId);
			vCAContainer.setOrientation(LinearLayout.HORIZONTAL);
			vCAContainer.setPadding(0, (int) BitmapHelper.px2dip(getContext(), 5), 0, 0);
			TextView loadingText = new TextView(getContext());
			loadingText.setId(loadingTextId);
			loadingText.setText("正在努力加载中");
			loadingText.setTextColor(Color.parseColor("#333333"));
			loadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			vCAContainer.addView(loadingText);
			ProgressBar progressBar = new ProgressBar(getContext());
			progressBar.setId(progressBarId);
			// The spinner starts hidden, and ShowProgressRunnable reveals it 50 ms later, sized to
			// the loading text's measured height.
			progressBar.setVisibility(View.GONE);
			vCAContainer.addView(progressBar);
			progressBar.postDelayed(new ShowProgressRunnable(this, progressBar, loadingText), 50);
			vouchContentArea.addView(vCAContainer, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		HotelOTADocsParam px = new HotelOTADocsParam();
		px.wrapperID = v.wrapperid;
		px.payType = v.payType;
		px.orderType = v.orderType;
		// The user fields are filled only for a logged-in session and stay unset otherwise.
		if (UserSession.getInstance().isLoggedIn()) {
			px.userName = UserSession.getInstance().getUsername();
			px.uuid = UserSession.getInstance().getUuid();
			px.userId = UserSession.getInstance().getUserid();
		}
		px.detailOrderInfo = detailOrderInfo;
		px.vendorOrderInfo = v.vendorOrderInfo;
		px.fromDate = priceResult.data.fromDate;
		px.toDate = priceResult.data.toDate;
		// The documents from this request are inserted by the HOTEL_OTA_DOCS case of
		// onMsgSearchComplete, after this method returns.
		Request.startRequest(px, ServiceMap.HOTEL_OTA_DOCS, new Handler(activityCallback));

		// Both tasks are queued rather than run now, because they read view widths and heights
		// that the new rows change.
		postDelayedOnUi(alignWidthTask);
		postDelayedOnUi(scrollHeightTask);

		// Cleared here and on the early return above, so a later direct call to show() throws.
		flowStarted = false;
	}

	/**
	 * The same instances are reused for every posting, from showRoomVendor and from the docs
	 * callback.
	 */
	private final Runnable scrollHeightTask = new ScrollHeightRunnable(this);
	private final Runnable alignWidthTask = new AlignLeftWidthRunnable(this);

	@Override
	public final void show() {
		// Stops the dialog from opening without content, since only showRoomVendor sets the flag.
		if (!flowStarted) {
			throw new IllegalStateException("you must be call 'flow(int,int)");
		}
		super.show();
		startViewAnimation(contentArea, AnimationUtils.loadAnimation(getContext(), R.anim.fade_in), null);
	}

	public final void setOrderInfo(final String orderInfo, final HotelDetailPriceResult hpr) {
		detailOrderInfo = orderInfo;
		priceResult = hpr;
	}

	/**
	 * Indexes OTA infos by wrapperID, where a duplicate id keeps the later entry, and returns null
	 * rather than an empty map for null or empty input.
	 */
	private static Map<String, HotelDetailPriceResult$OTAInfo> toOtaInfoMap(
			final List<HotelDetailPriceResult$OTAInfo> otaInfos) {
		if (ObjectEmptyUtils.isEmpty2(otaInfos)) {
			return null;
		}
		Map<String, HotelDetailPriceResult$OTAInfo> map = new HashMap<String, HotelDetailPriceResult$OTAInfo>(
				otaInfos.size());
		for (HotelDetailPriceResult$OTAInfo otaInfo : otaInfos) {
			map.put(otaInfo.wrapperID, otaInfo);
		}
		return map;
	}

	/**
	 * Inflates one title/content row with a bold title that fills the parent's width.
	 */
	private View createInfoItem(CharSequence title, CharSequence content) {
		LinearLayout otaItem = (LinearLayout) View.inflate(getContext(), R.layout.layout_hotel_room_dialog_item, null);
		TextView tv_title = (TextView) otaItem.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) otaItem.findViewById(R.id.tv_content);
		tv_title.setText(title);
		tv_content.setText(content);
		tv_title.getPaint().setFakeBoldText(true);
		otaItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return otaItem;
	}

	// A non-zero tcolor draws the title as a colored badge instead of bold text.
	private View createInfoItem(CharSequence title, String content, int tcolor, int fontColor) {
		LinearLayout otaItem = (LinearLayout) View.inflate(getContext(), R.layout.layout_hotel_room_dialog_item, null);
		TextView tv_title = (TextView) otaItem.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) otaItem.findViewById(R.id.tv_content);
		tv_title.setText(title);
		tv_content.setText(content);
		if (tcolor != 0) {
			TextDrawable drawable = new TextDrawable(tcolor, title.toString(),
					BitmapHelper.dip2px(QunarApp.getContext(), 12.0F), fontColor);
			// On the badge path the title string goes to the TextDrawable and the TextView's own
			// text is cleared, so the title appears only once.
			tv_title.setText(null);
			tv_title.setBackgroundDrawable(drawable);
		} else {
			tv_title.getPaint().setFakeBoldText(true);
		}
		otaItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return otaItem;
	}

	@Override
	public void onNetStart(NetworkParam key) {
	}

	@Override
	public void onNetEnd(NetworkParam key) {
	}

	@Override
	public void onNetError(NetworkParam key, int errCode) {
		// On any network error the placeholder stays in place and shows the retry message.
		showLoadError(vouchContentArea);
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		// Only HOTEL_OTA_DOCS is handled, and other keys pass through the switch untouched.
		switch ((ServiceMap) param.key) {
		case HOTEL_OTA_DOCS:
			HotelOTADocsResult otaDocsResult = (HotelOTADocsResult) param.result;
			// A status code of 0 means success, and any other code shows the retry message
			// instead.
			if (otaDocsResult.bstatus.code == 0) {
				ViewGroup vca = vouchContentArea;
				View loading = vca.findViewById(loadingLayoutId);
				if (loading != null) {
					// The placeholder is removed before the docs go in, so index 0 below is the
					// area's top row.
					vca.removeView(loading);
				}
				if (ObjectEmptyUtils.isEmpty2(otaDocsResult.data.otaDocs)) {
					ElapsedClock.constantZero8();
				} else {
					List<HotelOTADocsResult$OTADoc> otaDocs = otaDocsResult.data.otaDocs;
					// Iterating backwards while inserting at index 0 keeps server order: docs A, B
					// and C are added as C, then B, then A, and end up as A, B, C above the
					// earlier rows.
					for (int i = otaDocs.size() - 1; i >= 0; i--) {
						HotelOTADocsResult$OTADoc doc = otaDocs.get(i);
						vouchContentArea.addView(createInfoItem(doc.title, doc.content, doc.tcolor, doc.fontColor), 0);
					}
					// The new rows change widths and height, so the alignment and the scroll cap
					// are computed again.
					postDelayedOnUi(alignWidthTask);
					postDelayedOnUi(scrollHeightTask);
				}
				// When no rows are left, the OTA divider is hidden as well.
				if (vouchContentArea != null && otaTopLine != null && vouchContentArea.getChildCount() == 0) {
					otaTopLine.setVisibility(View.GONE);
				}
			} else {
				showLoadError(vouchContentArea);
			}
			break;
		}
	}

	@Override
	public void onCacheHit(NetworkParam key) {
	}

	@Override
	public void onNetCancel() {
	}

	@Override
	public void onShowProgress(NetworkParam key) {
	}

	@Override
	public void onCloseProgress(NetworkParam key) {
	}

	/**
	 * A null view or animation makes this a no-op.
	 */
	private static void startViewAnimation(View v, Animation anim, Animation.AnimationListener l) {
		if (v != null && anim != null) {
			v.startAnimation(anim);
			if (l != null) {
				anim.setAnimationListener(l);
			}
		}
	}

	/**
	 * Closing goes through the fade-out: this method starts the animation with
	 * DismissAnimationListener attached and does not call super.dismiss directly.
	 */
	@Override
	public void dismiss() {
		Animation.AnimationListener listener = new DismissAnimationListener(this);
		startViewAnimation(contentArea, AnimationUtils.loadAnimation(getContext(), R.anim.fade_out), listener);
	}

	/**
	 * Shared with GestureTouchListener, and its SingleTapDismissListener closes the dialog on a
	 * single tap.
	 */
	GestureDetector gestureDetector;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that child views do not consume reach the gesture detector, and its result is
		// returned as the handled flag.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Lets dismissWithoutAnimation bypass the animated dismiss override.
	 */
	private void superDismiss() {
		super.dismiss();
	}
}
