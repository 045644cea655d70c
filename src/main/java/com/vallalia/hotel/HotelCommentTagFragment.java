/*
 * Shows one tab of a hotel's comment list with paging. The first page comes either from a result
 * cached in myBundle or from a HOTEL_COMMENT_LIST_NEW request, and the footer adapter calls
 * onLoadMore for further pages. Each request carries its kind in ext: 1 means the next page and 2
 * means a fresh first page. The network callbacks switch on that kind to set the state view, roll
 * back the page number or merge results. commentResult holds the merged list that commentAdapter
 * displays, and listParam.pageNum holds the last requested page.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vallalia.hotel.adapter.CommentFooterAdapter;
import com.vallalia.hotel.adapter.HotelCommentAdapter;
import com.vallalia.hotel.adapter.LoadState;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.callback.HotelListCallback;
import com.vallalia.hotel.listener.RefreshListener;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.param.HotelCommentListParam;
import com.vallalia.hotel.model.response.HotelCommentListResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.vallalia.hotel.utils.StateViewManager;

import qunar.lego.compat.BitmapHelper;

public class HotelCommentTagFragment extends BaseFragment implements HotelListCallback,RefreshListener{
	@InjectView(viewId = R.id.comment_tag_root)
	private ViewGroup rootView;
	
	@InjectView(viewId = R.id.listview)
	private ListView listView;
	
	private HotelCommentListResult commentResult;
	private HotelCommentListParam listParam;
	private StateViewManager listLoadHelper;
	private HotelCommentAdapter commentAdapter;
	private CommentFooterAdapter footerAdapter;
	HotelCommentActivity commentActivity;
	/**
	 * Set by onDestroyView. When setData sees it as true, cached data is ignored and page 1 is
	 * fetched again.
	 */
	private boolean destroyed = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_comment_tab_content, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast requires the host to be a HotelCommentActivity; the adapters are built with it
		// as their context.
		commentActivity = (HotelCommentActivity) getContext();
		listLoadHelper = new StateViewManager(this,rootView, listView);
		listView.setOnScrollListener(new HotelCommentTagScrollListener(this));
		commentResult = (HotelCommentListResult) myBundle
				.getSerializable("HotelCommentListResult");
		listParam = (HotelCommentListParam) myBundle
				.getSerializable("HotelCommentListParam");
		// Passes the current destroyed value, so a view recreated after onDestroyView refetches
		// instead of reusing the bundled result.
		setData(destroyed, commentResult, listParam);
	}
	
	/**
	 * Receives data from the host as well as from onActivityCreated. A null param closes the host
	 * activity because no request could be built. Otherwise a missing result or a destroyed view
	 * triggers a fresh page-1 request, and a present result is handled like a page-1 response.
	 */
	public final void setData(boolean destroyed, HotelCommentListResult result, HotelCommentListParam param){
		this.destroyed = destroyed;
		commentResult = result;
		listParam = param;
		if (listParam == null) {
			this.getActivity().finish();
			return;
		}
		if (destroyed || commentResult == null) {
			requestPage(2);
		} else {
			handleResult(commentResult, 2);
		}
	}

	@Override
	public void onNetStart(NetworkParam param) {
		switch ((ServiceMap) param.key) {
		case HOTEL_COMMENT_LIST_NEW:
			// ext is the Integer that requestPage passed to Request.startRequest, so it holds the
			// request kind.
			switch ((Integer) param.ext) {
			case 1:
				listLoadHelper.setState(1);
				break;

			case 2:
				listLoadHelper.setState(5);
				break;
			}
			break;
		}
	}

	@Override
	public void onNetError(NetworkParam param, int failCode) {
		super.onNetError(param, failCode);
		switch ((ServiceMap) param.key) {
		case HOTEL_COMMENT_LIST_NEW:
			switch ((Integer) param.ext) {
			case 1:
				// Undoes the increment made by requestPage(1) so that a retry asks for the same
				// page: pageNum 3 becomes 4 on request and drops back to 3 here.
				listParam.pageNum--;
				footerAdapter.setLoadState(LoadState.FAILED);
				break;
			case 2:
				listLoadHelper.setState(3);
				break;
			}
			break;
		}
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		super.onMsgSearchComplete(param);
		switch ((ServiceMap) param.key) {
		case HOTEL_COMMENT_LIST_NEW:
			handleResult((HotelCommentListResult) param.result,((Integer) param.ext).intValue());
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		destroyed = true;
		ElapsedClock.reset();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same keys that onActivityCreated reads from myBundle.
		outState.putSerializable("HotelCommentListResult",
				commentResult);
		outState.putSerializable("HotelCommentListParam",
				listParam);
	}
	
	/**
	 * Applies a response by kind. Kind 1 appends the new comments to commentResult and updates the
	 * footer total; kind 2 replaces commentResult and builds fresh adapters, or shows the no-data
	 * state when the page is empty. A non-zero bstatus code rolls back a load-more page number and
	 * shows the server message as a toast. A null result, status or data returns after only
	 * resetting the state view.
	 */
	private void handleResult(HotelCommentListResult result, int type) {
		listLoadHelper.setState(1);
		if (result == null || result.bstatus == null || result.data == null) {
			return;
		}
		if (result.bstatus.code == 0) {
			switch (type) {
			case 1:
				// Merged into commentResult.data.comment, the list that was handed to
				// commentAdapter when page 1 was shown.
				commentResult.bstatus = result.bstatus;
				commentResult.data.total = result.data.total;
				if(result.data != null && !QArrays.isEmpty(result.data.comment)){
					commentResult.data.comment.addAll(result.data.comment);
					commentAdapter.notifyDataSetChanged();
				}
				footerAdapter.setTotalCount(commentResult.data.total);
				break;

			case 2:
				if (result.data == null || QArrays.isEmpty(result.data.comment)) {
					// Only runs when an earlier non-empty page created an adapter; on a first load
					// there is nothing to clear.
					if (commentAdapter != null) {
						commentResult = result;
						commentAdapter.clear();
						footerAdapter = new CommentFooterAdapter(commentActivity, commentAdapter, commentResult.data.total);
						commentAdapter.notifyDataSetChanged();
						footerAdapter.notifyDataSetChanged();
					}
					// The no-data state and its title are shown whether or not an old adapter
					// existed.
					listLoadHelper.setState(2);
					listLoadHelper.setNoDataTitle("酒店暂无评论");
				} else {
					commentResult = result;
					// Five thumbnails share the screen width minus 20dp. On a 1080px screen where
					// 20dp is 60px, each is (1080 - 60) / 5 = 204px.
					int imageWidth = (QunarApp.screenWidth  - BitmapHelper.dip2px(getActivity(), 20.0F)) / 5;
					commentAdapter = new HotelCommentAdapter(commentActivity, commentResult.data.comment, new ActivityClickListener(this), imageWidth);
					footerAdapter = new CommentFooterAdapter(commentActivity, commentAdapter, commentResult.data.total);
					listView.setAdapter(footerAdapter);
					footerAdapter.setLoadMoreCallback(this);
				}
				break;

			default:
				break;
			}
		} else {
			if (type == 1) {
				listParam.pageNum--;
				footerAdapter.setLoadState(LoadState.FAILED);
			}
			showToast(result.bstatus.des);
		}
	}
	
	@Override
	public void onClick(View v) {
		v.getId();
		// The plain tag gives the image index within the comment, and the comment_tags_area tag
		// gives the list row; the row is looked up through listView, whose adapter is
		// footerAdapter.
		Integer position2 = (Integer) v.getTag();
		Integer pos = (Integer)v.getTag(R.id.comment_tags_area);
		HotelCommentListResult.HotelCommentItem object = (HotelCommentListResult.HotelCommentItem) listView.getItemAtPosition(pos.intValue());
		// Opens the gallery on that comment's images at the tapped index, titled with the hotel
		// name.
		HotelRoomImageGalleryActivity.start(this,
				object.imgs,
				commentResult.data.hotelName,
				position2,
				1);
	}

	public final void refreshList() {
		requestPage(2);
	}

	@Override
	public final void onLoadMore() {
		requestPage(1);
	}
	
	/**
	 * Kind 1 advances pageNum by one and asks for the next page; kind 2 resets pageNum to 1. Any
	 * other kind sends nothing.
	 */
	private void requestPage(int type) {
		if (type == 1) {
			listParam.pageNum = listParam.pageNum + 1;
			Request.startRequest(listParam, Integer.valueOf(1),
					ServiceMap.HOTEL_COMMENT_LIST_NEW, mHandler);
		} else if (type == 2) {
			listParam.pageNum = 1;
			Request.startRequest(listParam, Integer.valueOf(2),
					ServiceMap.HOTEL_COMMENT_LIST_NEW, mHandler);
		}
	}

	/**
	 * Reload triggered by the host; it makes the same page-1 request as refreshList.
	 */
	@Override
	public void refreshData() {
		super.refreshData();
		requestPage(2);
	}
	
}
