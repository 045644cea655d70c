/*
 * Shows one hotel's detail page. It reads a detail parameter and an optional earlier result from
 * the launch bundle, fills the page from whatever result it has, and then asks for fresh detail
 * data. Network replies come back through onNetStart, onNetError and onMsgSearchComplete, chosen
 * by the ServiceMap key. A good HOTEL_DETAIL reply replaces detailResult and re-runs the same
 * bindHelper, bindData and bindBookButton sequence used at start-up. detailResult is the state
 * shared by these binders and by onClick, which opens the image, comment, room and map screens.
 */
package com.vallalia.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.param.HotelDetailAroundParam;
import com.vallalia.hotel.model.param.HotelDetailParam;
import com.vallalia.hotel.model.param.HotelImageParam;
import com.vallalia.hotel.model.response.HotelDetailResult;
import com.vallalia.hotel.model.response.HotelDetailResult$ServicePic;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.ByteUtils;
import com.vallalia.hotel.utils.HotelFavorManager;
import com.vallalia.hotel.utils.ImageLoader;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.vallalia.hotel.utils.StateViewManager;
import com.vallalia.hotel.utils.StatisticsUtils;

import qunar.lego.compat.BitmapHelper;

public class HotelDetailActivity extends BaseFlipActivity {
	@InjectView(viewId = R.id.detailDefaultPic)
	private ImageView defaultPic;
	@InjectView(viewId = R.id.detailPic)
	private ImageView detailPic;
	@InjectView(viewId = R.id.morePic)
	private View morePic;
	@InjectView(viewId = R.id.txtDesc)
	private TextView descText;
	@InjectView(viewId = R.id.llHotelServiceDrive)
	private LinearLayout serviceDriveLayout;
	@InjectView(viewId = R.id.dlServiceDrive)
	private View serviceDriveDivider;
	@InjectView(viewId = R.id.llHotelScore)
	private View scoreLayout;
	@InjectView(viewId = R.id.txHotelScore)
	private TextView scoreText;
	@InjectView(viewId = R.id.show_comment)
	private Button showCommentButton;
	@InjectView(viewId = R.id.tv_commentCount)
	private TextView commentCountText;
	@InjectView(viewId = R.id.btnMap)
	private Button mapButton;
	@InjectView(viewId = R.id.ll_hotel_contact)
	private View contactLayout;
	@InjectView(viewId = R.id.tx_hotel_phone)
	private TextView phoneText;
	@InjectView(viewId = R.id.tx_hotel_addr)
	private TextView addrText;
	@InjectView(viewId = R.id.txHotelDc)
	private TextView dangciText;
	@InjectView(viewId = R.id.txHotelOneSentence)
	private TextView oneSentenceText;
	@InjectView(viewId = R.id.ll_hotel_summary)
	private View summaryLayout;
	@InjectView(viewId = R.id.tx_hotel_summary)
	private TextView summaryText;
	@InjectView(viewId = R.id.showMore)
	private View showMoreView;
	@InjectView(viewId = R.id.btnBooking)
	private Button bookingButton;
	@InjectView(viewId = R.id.hotel_detail_ll_root)
	private ViewGroup rootLayout;

	/**
	 * Read from the launch bundle under the key "HotelDetailParam", the same key launch writes. It
	 * is sent with every detail request and copied into the image, map and comment screens.
	 */
	private HotelDetailParam detailParam;
	/**
	 * May be null until the first detail reply arrives, because launch puts no result in the
	 * bundle. Every binder reads it, so it must be assigned before they run.
	 */
	private HotelDetailResult detailResult;
	private StateViewManager pageState;
	/**
	 * A per-page favourite manager. It is added to HotelFavorManager's static instances list in
	 * bindHelper and removed again in onDestroy.
	 */
	private HotelFavorManager detailHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_detail);
		// The bundle keys are the simple class names, so "HotelDetailParam" here matches the
		// literal key used in launch.
		detailParam = (HotelDetailParam) myBundle.getSerializable(HotelDetailParam.class.getSimpleName());
		detailResult = (HotelDetailResult) myBundle.getSerializable(HotelDetailResult.class.getSimpleName());
		detailHelper = new HotelFavorManager(this);
		this.pageState = new StateViewManager(this, rootLayout, rootLayout);
		// The binders run before the request so the page shows any result passed in by the caller.
		// bindData does nothing while detailResult or its data is null.
		bindHelper();
		bindData();
		bindBookButton();
		requestDetail();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Shows the full description in place of the 120-character preview and hides the link, so
		// this click can only happen once per bind.
		if (v.equals(showMoreView)) {
			summaryText.setText(detailResult.data.dinfo.desc);
			showMoreView.setVisibility(View.GONE);
		} else if (v.equals(mapButton)) {
			HotelDetailAroundParam param = new HotelDetailAroundParam(detailParam);
			// The around request blocks the page while it runs. Its reply is handled in the
			// HOTEL_DETAIL_AROUND branch of onMsgSearchComplete, not here.
			Request.startRequest(param, ServiceMap.HOTEL_DETAIL_AROUND, mHandler, new RequestFeature[] { RequestFeature.CANCELABLE, RequestFeature.ADD_CANCELSAMET, RequestFeature.BLOCK });
		} else if (v.equals(morePic)) {
			HotelImageParam param = new HotelImageParam();
			// The image screen gets only the city URL and ids from the detail parameter, plus the
			// current name and result.
			param.cityUrl = detailParam.cityUrl;
			param.ids = detailParam.ids;
			HotelImageDetailActivity.start(getContext(), detailResult.data.dinfo.name, param, detailParam, detailResult);
		} else if (v.equals(showCommentButton)) {
			// 浏览点评不统计
			HotelCommentActivity.start(getContext(), detailParam, detailResult);
		} else if (v.equals(bookingButton)) {
			HotelRoomsActivity.launch(getContext(), detailParam, detailResult);
		}
	}

	@Override
	public void onNetStart(NetworkParam param) {
		// Only the page's own detail request drives pageState. Other requests, such as the around
		// request, fall through to the base handling.
		switch ((ServiceMap) param.key) {
		case HOTEL_DETAIL:
			// The state values 5, 3, 1 and 2 used in this class are passed straight to
			// StateViewManager and given no meaning here.
			pageState.setState(5);
			break;
		default:
			super.onNetStart(param);
			break;
		}
	}

	@Override
	public void onNetError(NetworkParam param, int errCode) {
		switch ((ServiceMap) param.key) {
		case HOTEL_DETAIL:
			pageState.setState(3);
			break;
		default:
			super.onNetError(param, errCode);
			break;
		}
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		super.onMsgSearchComplete(param);
		switch ((ServiceMap) param.key) {
		case HOTEL_DETAIL:
			pageState.setState(1);
			// detailResult is replaced before bstatus.code is checked, so a failed reply also
			// becomes the current result.
			detailResult = (HotelDetailResult) param.result;
			if (this.detailResult.bstatus.code == 0) {
				bindHelper();
				bindData();
				bindBookButton();
			} else {
				pageState.setState(2);
				// A non-zero code leaves the page in state 2 and shows the server's des text as
				// the subtitle.
				pageState.setNoDataSubtitle(this.detailResult.bstatus.des);
			}
			break;
		case HOTEL_DETAIL_AROUND:
			HotelDetailResult result = (HotelDetailResult) param.result;
			if (result.bstatus.code == 0) {// 统计
				StatisticsUtils su = StatisticsUtils.getInstance();
				StatisticsUtils.StatisticsUtilsParam sup = su.new StatisticsUtilsParam();
				sup.type = 23;
				sup.from = 0;
				sup.feedLog = null;
				su.send(sup);

				// The around reply does not carry the favourite flag, so it is copied from the
				// current detail result. The chain of null checks defaults it to false when no
				// detail has loaded.
				boolean isCollect = detailResult != null && detailResult.data != null && detailResult.data.collect;
				result.data.collect = isCollect;
				HotelDetailMapActivity.launch(getContext(), detailParam, result, true);
			} else {
				// A failed around request only shows a toast. The detail page state is not
				// changed.
				showToast(result.bstatus.des);
			}
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The favourite helper's login result (request code 12586) goes to the helper.
		if (requestCode == 12586) {
			detailHelper.onActivityResult(requestCode, resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * -==================================================================================
	 * ===== 以下为自定义函数区域
	 * 
	 */

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//消除下HotelFavorManager的静态类变量
		if (detailHelper != null && detailHelper.callback != null) {
			// The callback's listener is removed before the manager leaves the static list, so no
			// static reference keeps this page reachable.
			detailHelper.callback.removeListener();
		}
		HotelFavorManager.instances.remove(detailHelper);
		// Stops any pending load into the cover image view after the page is gone.
		ImageLoader.getInstance(this).cancelLoad(defaultPic);
		
	}

	private void bindHelper() {
		// Managers left from earlier binds are cleared first, because bindHelper runs again after
		// every detail reply; this page's own manager stays registered.
		HotelFavorManager.clearInstances();
		HotelFavorManager.instances.add(detailHelper);
		// Falls back to an empty title when no result or hotel info has arrived yet.
		String hotelName = detailResult != null && detailResult.data != null && detailResult.data.dinfo != null ? detailResult.data.dinfo.name : "";
		detailHelper.setTitle(hotelName);
		// 有可能还是空的
		detailHelper.setDetailParam(detailParam);
		// The result is passed only when present, so a first bind with no bundled result leaves
		// the manager without one until a reply arrives.
		if (detailResult != null) {
			detailHelper.setDetailResult(detailResult);
		}
	}

	private void bindData() {
		if (detailResult != null && detailResult.data != null) {
			FrameLayout.LayoutParams picDetailLayoutParams = (FrameLayout.LayoutParams) detailPic.getLayoutParams();
			// 该界面图片比例16:10
			picDetailLayoutParams.height = QunarApp.screenWidth * 10 / 16;
			detailPic.setLayoutParams(picDetailLayoutParams);
			ImageLoader.getInstance(this).loadResourceImage(R.drawable.cover_default, defaultPic);
			int picSize = QArrays.isArrayEmpty(detailResult.data.picView) ? 0 : detailResult.data.picView.length;
			if (picSize > 0) {
				morePic.setVisibility(View.VISIBLE);
				morePic.setOnClickListener(new ActivityClickListener(this));
				// Only the first picture is loaded here; morePic opens the full set.
				ImageLoader.getInstance(this).loadImage(detailResult.data.picView[0], detailPic, 0);
			} else {
				morePic.setVisibility(View.GONE);
			}
			// Joins the activity labels with "|" and then drops the trailing separator. For
			// example, labels A and B build "A|B|", which becomes "A|B". With no labels the text
			// view is hidden.
			StringBuilder desc = new StringBuilder("");
			int descLength = QArrays.isArrayEmpty(detailResult.data.activity) ? 0 : detailResult.data.activity.length;
			for (int i = 0; i < descLength; i++) {
				desc.append(detailResult.data.activity[i].label).append("|");
			}
			if (desc.length() > 0) {
				desc.delete(desc.length() - 1, desc.length());
				descText.setText(desc.toString());
				descText.setVisibility(View.VISIBLE);
				descText.setOnClickListener(new ActivityClickListener(this));
			} else {
				descText.setVisibility(View.GONE);
			}

			// Message 1 is posted after 2000 ms only when there are at least two pictures.
			if (mHandler != null && picSize > 1) {
				mHandler.sendEmptyMessageDelayed(1, 2000);
			}

			bindServicePics();

			if (TextUtils.isEmpty(detailResult.data.dinfo.score)) {
				scoreLayout.setVisibility(View.GONE);
			} else {
				scoreLayout.setVisibility(View.VISIBLE);
				// Rounds to one decimal place by scaling, adding 0.5 and truncating. For example,
				// if toFloat yields 4.46, then 44.6 + 0.5 = 45.1, which truncates to 45 and gives
				// 4.5.
				float score = (int) (ByteUtils.toFloat(detailResult.data.dinfo.score) * 10 + 0.5f) / 10f;
				scoreText.setText(String.valueOf(score));
			}
			// The count label and the comment button are shown or hidden together. Only the button
			// gets a click listener.
			if (detailResult.data.dinfo.commentCount != 0) {
				commentCountText.setVisibility(View.VISIBLE);
				showCommentButton.setVisibility(View.VISIBLE);
				showCommentButton.setOnClickListener(new ActivityClickListener(this));
				commentCountText.setText(String.format(getString(R.string.comment_count), detailResult.data.dinfo.commentCount));
			} else {
				commentCountText.setVisibility(View.GONE);
				showCommentButton.setVisibility(View.GONE);
			}
			// The map button stays visible but is disabled when there is no gpoint, so the around
			// request can only start for hotels with coordinates.
			if (!TextUtils.isEmpty(detailResult.data.dinfo.gpoint)) {
				mapButton.setEnabled(true);
				mapButton.setOnClickListener(new ActivityClickListener(this));
			} else {
				mapButton.setEnabled(false);
			}

			if (!TextUtils.isEmpty(detailResult.data.dinfo.phone)) {
				phoneText.setVisibility(View.VISIBLE);
				phoneText.setText(String.format(getString(R.string.hotel_phone), detailResult.data.dinfo.phone));
			} else {
				phoneText.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(detailResult.data.dinfo.add)) {
				addrText.setVisibility(View.VISIBLE);
				addrText.setText(String.format(getString(R.string.hotel_addr), detailResult.data.dinfo.add));
			} else {
				addrText.setVisibility(View.GONE);
			}
			// 电话地址bar处理
			if (TextUtils.isEmpty(detailResult.data.dinfo.phone) && TextUtils.isEmpty(detailResult.data.dinfo.add)) {
				contactLayout.setVisibility(View.GONE);
			} else {
				contactLayout.setVisibility(View.VISIBLE);
			}

			// 档次
			if (TextUtils.isEmpty(detailResult.data.dinfo.dangciText)) {
				dangciText.setVisibility(View.GONE);
			} else {
				dangciText.setVisibility(View.VISIBLE);
				dangciText.setText(detailResult.data.dinfo.dangciText);
			}

			if (TextUtils.isEmpty(detailResult.data.dinfo.oneSentence)) {
				oneSentenceText.setText("暂无简要描述");
			} else {
				oneSentenceText.setText(detailResult.data.dinfo.oneSentence);
			}
			// 描述
			if (TextUtils.isEmpty(detailResult.data.dinfo.desc)) {
				summaryLayout.setVisibility(View.GONE);
			} else {
				summaryLayout.setVisibility(View.VISIBLE);
				// Descriptions under 120 characters are shown whole. A 150-character one shows its
				// first 120 characters plus "..." and the show-more link.
				if (detailResult.data.dinfo.desc.length() < 120) {
					summaryText.setText(detailResult.data.dinfo.desc);
					showMoreView.setVisibility(View.GONE);
				} else {
					summaryText.setText(detailResult.data.dinfo.desc.substring(0, 120) + "...");
					showMoreView.setVisibility(View.VISIBLE);
					showMoreView.setOnClickListener(new ActivityClickListener(this));
				}
			}
		}
	}

	private void bindServicePics() {
		int size = detailResult.data.servicePics == null ? 0 : detailResult.data.servicePics.length;
		if (size > 0) {
			serviceDriveLayout.setVisibility(View.VISIBLE);
			serviceDriveDivider.setVisibility(View.VISIBLE);
			// Old icons are removed first, because this runs again after every detail reply and
			// would otherwise add duplicates.
			serviceDriveLayout.removeAllViewsInLayout();
			int px30 = BitmapHelper.dip2px(HotelDetailActivity.this, 30);
			// One 30dp square layout parameter object is shared by all icons.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px30, px30);
			int px5 = BitmapHelper.dip2px(HotelDetailActivity.this, 5);
			for (int i = 0; i < size; i++) {
				HotelDetailResult$ServicePic picInfo = detailResult.data.servicePics[i];
				// Each service picture gets a new transparent ImageView, filled asynchronously by
				// ImageLoader.
				ImageView serviceImage = new ImageView(getApplicationContext());
				serviceImage.setBackgroundResource(android.R.color.transparent);
				serviceImage.setAdjustViewBounds(true);
				ImageLoader.getInstance(HotelDetailActivity.this).loadImage(picInfo.url, serviceImage, 0);
				serviceDriveLayout.addView(serviceImage, lp);
			}
		} else {
			serviceDriveLayout.setVisibility(View.GONE);
			serviceDriveDivider.setVisibility(View.GONE);
		}
	}

	private void bindBookButton() {
		bookingButton.setOnClickListener(new ActivityClickListener(this));
		// Re-enables the button and resets its text on every bind.
		bookingButton.setEnabled(true);
		bookingButton.setText(getString(R.string.book_now));
	}

	private void requestDetail() {
		// All registered favourite managers receive the current parameter before the request
		// starts.
		HotelFavorManager.updateAllParams(detailParam);
		// ADD_CANCELSAMET goes with the detail request, which refreshData can issue again while
		// one is still pending.
		Request.startRequest(detailParam, ServiceMap.HOTEL_DETAIL, mHandler, RequestFeature.CANCELABLE, RequestFeature.ADD_CANCELSAMET);
	}

	public static void launch(ActivityHost host, HotelDetailParam param, String fromType) {
		Bundle bd = new Bundle();
		// fromType is stored in the bundle but is not read anywhere in this class.
		bd.putString("fromType", fromType);
		bd.putSerializable("HotelDetailParam", param);
		host.qStartActivity(HotelDetailActivity.class, bd);
	}

	@Override
	public void refreshData() {
		super.refreshData();
		// Refreshing repeats the same detail request, and its reply goes through the HOTEL_DETAIL
		// branches above.
		requestDetail();
	}

}
