/*
 * Shows a hotel's reviews: a header with a score bar and per-tag scores, and tabs for review types
 * with their totals. It is opened either through start with the hotel's detail data, or with a
 * bundle holding a HotelCommentListParam and possibly a cached HotelCommentListResult. onCreate
 * reads these from myBundle, builds the list request when none was passed, and either binds the
 * cached result or requests page 1. Requests are tagged with ext 0, and the network callbacks
 * react only to that tag, moving pageStateHelper through states 5, 3, 1 or 2. onSaveInstanceState
 * writes the same keys back into myBundle, so a recreated activity can rebind without a new
 * request.
 */
package com.vallalia.hotel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.listener.RefreshListener;
import com.vallalia.hotel.log.L;
import com.vallalia.hotel.model.param.HotelCommentEditParam;
import com.vallalia.hotel.model.param.HotelCommentListParam;
import com.vallalia.hotel.model.param.HotelDetailParam;
import com.vallalia.hotel.model.response.HotelCommentListResult;
import com.vallalia.hotel.model.response.HotelDetailResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.HotelFavorManager;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.vallalia.hotel.utils.StateViewManager;
import com.vallalia.hotel.view.TitleBarItem;

import java.util.ArrayList;
import java.util.List;

public class HotelCommentActivity extends BaseFlipActivity implements RefreshListener {

	@InjectView(viewId = com.vallalia.hotel.R.id.llRoot)
	private ViewGroup rootLayout;

	@InjectView(viewId = com.vallalia.hotel.R.id.comment_tags_area)
	private LinearLayout tagsArea;

	@InjectView(viewId = android.R.id.tabcontent)
	private View tabContent;

	@InjectView(viewId = android.R.id.button1)
	private Button editButton;

	@InjectView(viewId = R.id.fl_container)
	private View container;

	private HotelDetailParam detailParam;
	private HotelDetailResult detailResult;
	HotelCommentListResult commentListResult;
	HotelCommentListParam commentListParam;
	@InjectView(viewId = R.id.tabHost)
	private TabHost tabHost;
	private String orderNo;
	private boolean showShareBtn;
	private HotelFavorManager shareHelper;
	private StateViewManager pageStateHelper;

	private CommentViewHolder headerViews;
	private LayoutInflater inflater;
	private View headerView;

	/**
	 * Mirrors whether tagsArea is visible; it starts true because the area is shown when the
	 * layout is inflated.
	 */
	private boolean headerShown = true;

	/**
	 * Changes tagsArea visibility only when the requested state differs from headerShown, so
	 * repeated calls with the same value do nothing.
	 */
	public final synchronized void setHeadTagAreaVisible(boolean show) {
		new StringBuilder("showHeadTagArea =").append(show).append(",isShown = ").append(this.headerShown);
		L.d();
		if (show) {
			if (!this.headerShown) {
				this.tagsArea.setVisibility(View.VISIBLE);
				this.headerShown = true;
				return;
			} else {
				return;
			}
		} else {
			if (this.headerShown) {
				this.headerShown = false;
				this.tagsArea.setVisibility(View.GONE);
				return;
			} else {
				return;
			}
		}
	}

	/**
	 * Launches with detail data and the share button shown; no HotelCommentListParam is passed, so
	 * onCreate builds one from detailResult.
	 */
	public static void start(ActivityHost holder, HotelDetailParam detailParam, HotelDetailResult detailResult) {
		Bundle data = new Bundle();
		data.putSerializable("detailParam", detailParam);
		data.putSerializable("detailResult", detailResult);
		data.putBoolean("showShareBtn", true);
		holder.qStartActivity(HotelCommentActivity.class, data);
	}
	boolean firstLoad = true;
	FragmentManager fragmentManager = getSupportFragmentManager();
	HotelCommentTagFragment tagFragment = null;

	@Override
	@SuppressLint("InflateParams")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		inflater = LayoutInflater.from(this);
		tabHost.setup();
		// Switches between tabContent and state views inside rootLayout, driven by the network
		// callbacks.
		pageStateHelper = new StateViewManager(this, rootLayout, tabContent);
		editButton.setOnClickListener(new ActivityClickListener(this));
		headerViews = new CommentViewHolder(this);
		headerView = getLayoutInflater().inflate(R.layout.layout_comment_header, tagsArea, false);
		// Binds the header layout's views into headerViews before the header is added to tagsArea;
		// bindCommentList later fills its progressBar and tagList.
		ViewInjector.injectFields(headerViews, headerView, true);
		tagsArea.addView(headerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Reads the keys written by start or by onSaveInstanceState; any of them may be absent and
		// read as null or false.
		commentListParam = (HotelCommentListParam) this.myBundle.getSerializable("HotelCommentListParam");

		detailParam  = (HotelDetailParam)this.myBundle.getSerializable("detailParam");
		detailResult = (HotelDetailResult) this.myBundle.getSerializable("detailResult");
		commentListResult = (HotelCommentListResult) this.myBundle.getSerializable("HotelCommentListResult");
		orderNo = this.myBundle.getString("orderNo");
		showShareBtn = this.myBundle.getBoolean("showShareBtn");
		if(showShareBtn) {
			container.setVisibility(View.VISIBLE);
		} else {
			container.setVisibility(View.GONE);
		}
		
		// With detail data, shareHelper gets the hotel name, and bindCommentList leaves the title
		// bar as it is.
		if(detailResult!=null && detailParam!=null){
			shareHelper = new HotelFavorManager(this);
			shareHelper.setTitle(detailResult.data.dinfo.name);
			shareHelper.setDetailParam(detailParam);
			shareHelper.setDetailResult(detailResult);
		}else{
			// Without detail data and without a list param there is nothing to request, so the
			// activity closes; with a param, the title starts empty until the result supplies the
			// hotel name.
			if(commentListParam==null){
				finish();
				return;
			}else{
				setTitleBar("", true, new TitleBarItem[0]);
			}
		}

		// A new param copies city URL, city name and hotel sequence from detailResult when
		// present, and starts at comment type 0, page 1.
		if (commentListParam == null) {
			commentListParam = new HotelCommentListParam();
			if (detailResult != null) {
				commentListParam.cityUrl = detailResult.data.dinfo.cityUrl;
				commentListParam.cityName = detailResult.data.dinfo.city;
				commentListParam.hotelSeq = detailResult.data.dinfo.hotelSeq;
			}

			commentListParam.commentType = 0;
			commentListParam.pageNum = 1;
		}
		// A cached result from the bundle is bound directly; otherwise the first page is
		// requested.
		if (commentListResult == null) {
			requestCommentList();
		} else {
			pageStateHelper.setState(1);
			bindCommentList(commentListResult);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case android.R.id.button1:
			HotelCommentEditParam param = new HotelCommentEditParam();
			param.hotelSeq = commentListParam.hotelSeq;
			param.orderNo = orderNo;
			param.cat = commentListParam.cat;
			HotelCommentEditActivity.start(getContext(), param);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the current result and params in myBundle before the base class saves state, so
		// onCreate can restore them.
		this.myBundle.putSerializable("HotelCommentListResult", this.commentListResult);
		this.myBundle.putSerializable("HotelCommentListParam", this.commentListParam);
		this.myBundle.putSerializable("detailParam", detailParam);
		this.myBundle.putSerializable("detailResult", detailResult);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Fills the header and tabs from result and keeps it as commentListResult for saving.
	 */
	private void bindCommentList(HotelCommentListResult result) {
		this.commentListResult = result;
		float score = 0;
		// An empty or unparsable score leaves the bar at 0.
		if(!TextUtils.isEmpty(this.commentListResult.data.score)) {
			try {
			score = Float.parseFloat(this.commentListResult.data.score);
			} catch(NumberFormatException e) {
				e.getMessage();
				L.e();
			}
		}
		headerViews.progressBar.setProgress(score);

		// Without shareHelper, the hotel name from the response becomes the title.
		if(shareHelper == null){
			setTitleBar(this.commentListResult.data.hotelName, true, new TitleBarItem[0]);
		}

		// 如果tagList为空
		List<HotelCommentListResult.HotelCommentTag> tags = new ArrayList<HotelCommentListResult.HotelCommentTag>();
		// With no tags, one placeholder tag with avgScore "-1" is shown in their place.
		if (QArrays.isEmpty(this.commentListResult.data.tagList)) {
			HotelCommentListResult.HotelCommentTag eTag = new HotelCommentListResult.HotelCommentTag();
			eTag.name = "暂无评分";
			eTag.avgScore = "-1";
			tags.add(eTag);
		} else {
			tags.addAll(this.commentListResult.data.tagList);
		}
		CommentTagAdapter adapter = new CommentTagAdapter(this, this, tags);
		headerViews.tagList.setAdapter(adapter);

		// Gives the name of the response's comment type, used below to choose the opening tab.
		String cat = HotelCommentListParam.getCommentTypeName(this.commentListResult.data.commentType);
		List<HotelCommentListResult.HotelCommentListData.HotelCommtentType> list =
				new ArrayList<HotelCommentListResult.HotelCommentListData.HotelCommtentType>();
		// Four tab entries are always added, in the order all, good, medium, bad, with type values
		// 0, 1, 3 and 2 and the response totals.
		addType(list, this.commentListResult.data.allTotal, 0, "全部");
		addType(list, this.commentListResult.data.goodTotal, 1, "好评");
		addType(list, this.commentListResult.data.mediumTotal, 3, "中评");
		addType(list, this.commentListResult.data.badTotal, 2, "差评");
		boolean tabHasDataFlg = !QArrays.isEmpty(list);
		if (tabHasDataFlg) {
			tabHost.setOnTabChangedListener(new HotelCommentTabChangeListener(this, cat));
			for (int i = 0; i < list.size(); i++) {
				HotelCommentListResult.HotelCommentListData.HotelCommtentType type = list.get(i);
				if (type == null) {
					break;
				}
				View indicator = null;
				if (type == null) {
					indicator = null;
				} else {
					indicator = inflater.inflate(R.layout.layout_comment_tabhost_tag,
							null);
					TextView tag = (TextView) indicator.findViewById(R.id.tv_tag);
					TextView count = (TextView) indicator.findViewById(R.id.tv_count);
					tag.setText(type.typeContent);
					count.setText(String.format(
							getString(R.string.hotel_comment_item_char), type.total));
				}

				if (indicator == null) {
					break;
				}
				TabHost.TabSpec spec = tabHost.newTabSpec(type.typeContent).setIndicator(indicator);
				CommentTabContentFactory factory = new CommentTabContentFactory(this, getContext());
				spec.setContent(factory);
				tabHost.addTab(spec);
				// The tab whose label matches cat, ignoring case, becomes current; if none match,
				// the TabHost keeps its default.
				if (!TextUtils.isEmpty(cat) && cat.equalsIgnoreCase(type.typeContent)) {
					tabHost.setCurrentTab(i);
				}
			}
			// With fewer than two tabs the tab strip is hidden, since there is nothing to switch
			// between.
			if (tabHost.getTabWidget().getChildCount() < 2) {
				tabHost.getTabWidget().setVisibility(View.GONE);
			}
		} else {
			tabContent.setVisibility(View.GONE);
		}
	}

	@Override
	public void refreshData() {
		super.refreshData();
		requestCommentList();
	}

	/**
	 * Adds one type entry with the given total, value and label; the list must not be null.
	 */
	private static void addType(List<HotelCommentListResult.HotelCommentListData.HotelCommtentType> list, int total, int typeValue, String typeContent) {
		HotelCommentListResult.HotelCommentListData.HotelCommtentType commtentType = new HotelCommentListResult.HotelCommentListData.HotelCommtentType();
		commtentType.total = total;
		commtentType.typeValue = typeValue;
		commtentType.typeContent = typeContent;
		list.add(commtentType);
	}

	@Override
	public void onNetStart(NetworkParam param) {
		// Only the first-page list request (ext 0) shows state 5; any other key or ext is ignored.
		switch ((ServiceMap) param.key) {
		case HOTEL_COMMENT_LIST_NEW: {
			switch ((Integer) param.ext) {
			case 0:
				pageStateHelper.setState(5);
				break;
			default:
				break;
			}
		}
		break;
		default:
			break;
		}
	}

	@Override
	public void onNetError(NetworkParam param, int errCode) {
		super.onNetError(param, errCode);
		// After the base class handles the error, a failed first-page list request sets state 3.
		switch ((ServiceMap) param.key) {
		case HOTEL_COMMENT_LIST_NEW:
			switch ((Integer) param.ext) {
			case 0:
				pageStateHelper.setState(3);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		switch ((ServiceMap) param.key) {
		case HOTEL_COMMENT_LIST_NEW: {
			HotelCommentListResult result = (HotelCommentListResult) param.result;
			// For ext 0, code 0 binds the result; any other code sets state 2 with the server's
			// message as the subtitle.
			switch ((Integer) param.ext) {
			case 0:
				if (result.bstatus.code == 0) {
					pageStateHelper.setState(1);
					bindCommentList(result);
				} else {
					pageStateHelper.setState(2);
					pageStateHelper.setNoDataSubtitle(result.bstatus.des);
				}
				break;
			default:
				break;
			}
		}
		break;
		default:
			break;
		}
	}

	/**
	 * Always requests page 1, tagged with ext 0 so the callbacks above handle it.
	 */
	public final void requestCommentList() {
		commentListParam.pageNum = 1;
		Request.startRequest(commentListParam, Integer.valueOf(0), ServiceMap.HOTEL_COMMENT_LIST_NEW, this.mHandler);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with request code 12586 go to shareHelper, which exists only when detail data
		// was passed in; other codes go to the base class.
		if(requestCode == 12586) {
			shareHelper.onActivityResult(requestCode, resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the share callback's listener and drops shareHelper from
		// HotelFavorManager.instances when the activity is destroyed.
		if(shareHelper != null && shareHelper.callback != null) {
			shareHelper.callback.removeListener();
		}
		HotelFavorManager.instances.remove(shareHelper);
	}
}
