/*
 * Shows the signed-in user's favourite hotels and lets the user open or remove them. Each resume
 * requests the favourite list for the session's user name, and the HOTEL_FAVOR_LIST response is
 * flattened into favorResult.data.hotels, which feeds a FavoriteHotelListAdapter. Rows named "#"
 * act as separators and are ignored by both tap handlers. A long press asks for confirmation
 * through FavoriteDeleteClickListener. A HOTEL_DEL_FAVOR response either removes
 * collectionToDelete locally or, on code 600, clears the session and asks for login, then resends
 * the delete from onActivityResult.
 */
package com.vallalia.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.vallalia.hotel.adapter.FavoriteHotelListAdapter;
import com.vallalia.hotel.dlg.QDlgFragBuilder;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.param.HotelCollectionsListParam;
import com.vallalia.hotel.model.param.HotelDelFavorParam;
import com.vallalia.hotel.model.param.HotelDetailParam;
import com.vallalia.hotel.model.response.FavoriteHotelListResult;
import com.vallalia.hotel.model.response.HotelFavorResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.StateViewManager;
import com.vallalia.hotel.utils.login.AlertDialogBuilder;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.view.QDescView;
import com.vallalia.hotel.view.TitleBarItem;

import java.util.Calendar;

import qunar.lego.utils.DateTimeUtils;
import qunar.sdk.location.LocationService;
import qunar.sdk.location.QLocation;

public class HotelCollectionsListActivity extends BaseFlipActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

	/**
	 * Passed to HotelDetailActivity.launch as the name of the screen the detail page was opened
	 * from.
	 */
	public static final String CLASS_NAME = HotelCollectionsListActivity.class.getSimpleName();
	
	@InjectView(viewId = android.R.id.list)
	private ListView listView;

	@InjectView(viewId=R.id.collection_root)
	private LinearLayout collectionRoot;
	
	@InjectView(viewId=R.id.ll_container)
	private LinearLayout llContainer;
	
	/**
	 * Built on the first onResume and reused afterwards; requestFavorList, onNetError and the
	 * response handler all drive it.
	 */
	private StateViewManager stateHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_list);
		setTitleBar(getString(R.string.hotel_favor_title), true, new TitleBarItem[0]);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	protected void onResume() {
		// Built only once, so later resumes reuse the same manager for the same collectionRoot and
		// llContainer views.
		if (stateHelper == null) {
			stateHelper = new StateViewManager(this,collectionRoot, llContainer);
		}
		// Runs on every resume, so the list is fetched again after returning from the detail page
		// or the login dialog.
		requestFavorList();
	
		super.onResume();
	}

	/**
	 * The view is added over the activity content at full width and height, then returned so the
	 * caller can hand it to setEmptyView.
	 */
	private QDescView createEmptyView(String desc) {
		QDescView view = new QDescView(this);
		view.setData(desc);
		addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return view;
	}

	/**
	 * Holds the last list response; removeDeletedCollection edits its hotels list in place, and
	 * the adapter shows that list.
	 */
	private FavoriteHotelListResult favorResult;
	private FavoriteHotelListAdapter collectionsAdapter;

	/**
	 * Prints base unless the date daysPlus days later is after it; with offset 0 it prints base,
	 * with offset 1 the next day, and a negative offset still yields base.
	 */
	private static String formatDate(Calendar base, int daysPlus) {
		Calendar date = DateTimeUtils.getDateAdd(base, daysPlus);
		if (base.before(date)) {
			base = date;
		}
		return DateTimeUtils.printCalendarByPattern(base, "yyyy-MM-dd");
	}
	/**
	 * Sets state 5 before the request; the result comes back through onMsgSearchComplete or
	 * onNetError via mHandler.
	 */
	private void requestFavorList() {
		stateHelper.setState(5);
		HotelCollectionsListParam param = new HotelCollectionsListParam();
		param.userName = UserSession.getInstance().getUsername();
		Request.startRequest(param, ServiceMap.HOTEL_FAVOR_LIST,mHandler);
	}
	
	
	@Override
	public void onNetError(NetworkParam key, int errCode) {
		super.onNetError(key, errCode);
		// Any failed request moves the page to state 3, including a failed delete.
		stateHelper.setState(3);
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		super.onMsgSearchComplete(param);
		
		if (ServiceMap.HOTEL_FAVOR_LIST.equals(param.key)) {
			favorResult = (FavoriteHotelListResult) param.result;
			if (favorResult != null) {
				// Codes 0 and -1 are both handled as a usable list; any other code moves the page
				// to state 3.
				if (favorResult.bstatus.code == 0 || favorResult.bstatus.code==-1) {
					stateHelper.setState(1);
					// The empty view is set when there are no cities. Binding still goes on when data
					// is present, so the adapter is attached in that case.
					if(favorResult.data==null||favorResult.data.cities==null||favorResult.data.cities.size()==0){
						listView.setEmptyView(createEmptyView(this.getString(R.string.hotel_collections_no_datas)));
						if (favorResult.data == null) {
							return;
						}
					}
					// The adapter is created once and reused, so a reload on resume only swaps its
					// items.
					if (collectionsAdapter == null) {
						collectionsAdapter = new FavoriteHotelListAdapter(this);
					}
					// Merges the city data into data.hotels before binding, so hotels is the list
					// the adapter and removeDeletedCollection work on.
					favorResult.addCitysToCollectionsList();
					collectionsAdapter.setItems(favorResult.data.hotels);
					listView.setAdapter(collectionsAdapter);
					
				} else {
					stateHelper.setState(3);
				}
			}else{
				// A null result shows a generic service-error alert and sets state 3.
				qShowAlertMessage(R.string.notice, getString(R.string.net_service_error));
				stateHelper.setState(3);
			}
		}else if(ServiceMap.HOTEL_DEL_FAVOR.equals(param.key)){
			delFavorResult = (HotelFavorResult)param.result;
			if(delFavorResult!=null)
			{
				if(delFavorResult.bstatus.code==0)
				{
					// The server accepted the delete, so the local list is trimmed without
					// fetching it again.
					removeDeletedCollection();
				} else
				if (delFavorResult.bstatus.code == 600) {
					// On code 600 the stored user data is cleared before the login dialog opens.
					UserSession.getInstance().clearUserData();
					UserSession.getInstance().setLoginT(8);
					HotelDelFavorParam p = new HotelDelFavorParam();
					p.cityUrl = collectionToDelete.cityUrl;
					p.id = collectionToDelete.id;
					p.userName = UserSession.getInstance().getUsername();
					p.uuid = UserSession.getInstance().getUuid();
					p.isLog = 0;
					
					// Request code 0 is what onActivityResult checks before resending the delete.
					new AlertDialogBuilder(this, 8, true).setRequestCode(0).build().start();
				}else {
					qShowAlertMessage(R.string.notice, delFavorResult.bstatus.des);
				}
			}else{
				qShowAlertMessage(R.string.notice, getString(R.string.net_service_error));
			}
		}
	}

	
	
	@Override
	public void refreshData() {
		super.refreshData();
		stateHelper.setState(5);
		requestFavorList();
	}

	
	/**
	 * Must be set before a delete response or a login result arrives; removeDeletedCollection and
	 * onActivityResult both dereference it.
	 */
	FavoriteHotelListResult.HotelCollections collectionToDelete;
	private HotelFavorResult delFavorResult;
	private FavoriteHotelListResult.HotelCollections selectedCollection;
	
	/**
	 * Removes collectionToDelete and any separator it leaves dangling. With [#, A, #, B], deleting
	 * A (index 1) sees "#" on both sides and drops the first "#" too, giving [#, B]. Deleting B
	 * (index 3, the last) sees "#" before it, giving [#, A].
	 */
	private void removeDeletedCollection() {
		// An index of -1 (not in the list) removes nothing, but the adapter is still refreshed
		// below.
		int index = favorResult.data.hotels.indexOf(collectionToDelete);
		if(index>0){
			FavoriteHotelListResult.HotelCollections beforeDelete = favorResult.data.hotels.get(index-1);
			//若被删除元素位于中间位置
			if(index<favorResult.data.hotels.size()-1){
				FavoriteHotelListResult.HotelCollections afterDelete =favorResult.data.hotels.get(index+1);
				if("#".equals(beforeDelete.name) && "#".equals(afterDelete.name)){
					//若被删除元素前后均为"#",则一并删除前面的"#"元素
					favorResult.data.hotels.remove(beforeDelete);
					favorResult.data.hotels.remove(collectionToDelete);
				}else{
					favorResult.data.hotels.remove(collectionToDelete);
				}
			}else//若被删除的位于list的结尾
			{
				if("#".equals(beforeDelete.name)){
					favorResult.data.hotels.remove(beforeDelete);
					favorResult.data.hotels.remove(collectionToDelete);
				}else{
					favorResult.data.hotels.remove(collectionToDelete);
				}
			}
		}else if(index==0){//若被删除的位于列表首位
			favorResult.data.hotels.remove(collectionToDelete);
		}
		
		// The adapter is notified and set again so the ListView redraws from the edited list.
		collectionsAdapter.notifyDataSetChanged();
		listView.setAdapter(collectionsAdapter);
		// Once every row is gone, a fixed message becomes the list's empty view.
		if(favorResult.data==null||favorResult.data.hotels==null||favorResult.data.hotels.size()==0)
		{
			listView.setEmptyView(createEmptyView("尚无收藏的酒店"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only a successful result for request code 0 resends the delete, rebuilt with the
		// session's current user name and uuid.
		if(requestCode==0&&resultCode==RESULT_OK){
			HotelDelFavorParam p = new HotelDelFavorParam();
			p.cityUrl = collectionToDelete.cityUrl;
			p.id = collectionToDelete.id;
			p.userName = UserSession.getInstance().getUsername();
			p.uuid = UserSession.getInstance().getUuid();
			p.isLog = 0;
			Request.startRequest(p, ServiceMap.HOTEL_DEL_FAVOR, mHandler);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Rows that are not HotelCollections are group titles; the tap is passed to the row view's
		// own click handler.
		Object item = arg0.getAdapter().getItem(arg2);
		if(!(item instanceof FavoriteHotelListResult.HotelCollections)){
			//若是分组title，则调用item的click事件
			arg1.performClick();
		}else{
			selectedCollection = (FavoriteHotelListResult.HotelCollections)item;
			// Separator rows named "#" do nothing when tapped.
			if(!"#".equals(selectedCollection.name))
			{
				HotelDetailParam param = new HotelDetailParam();
				param.cityTag=selectedCollection.cityTag;
				param.cityUrl = selectedCollection.cityUrl;
				// Coordinates are sent only when a last known location exists; otherwise both
				// fields stay unset.
				QLocation location = LocationService.getLastLocation();
				if (location != null) {
					param.currLatitude = String.valueOf(location.getLatitude());
					param.currLongitude = String.valueOf(location.getLongitude());
				}
				param.ids = selectedCollection.id;
				
				param.fromForLog=1;
				// Check-in is the current date and check-out the next day, both formatted as
				// yyyy-MM-dd.
				param.fromDate = formatDate(DateTimeUtils.getCurrentDateTime(), 0);
				param.toDate = formatDate(DateTimeUtils.getCurrentDateTime(), 1);
				param.userName = UserSession.getInstance().getUsername();
				param.uuid = UserSession.getInstance().getUuid();
				param.userId = UserSession.getInstance().getUserid();
				// CLASS_NAME tells the detail screen which screen launched it.
				HotelDetailActivity.launch(this, param,HotelCollectionsListActivity.CLASS_NAME);
			}
		}
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// The item is cast without a type check, so every row reaching a long press must be a
		// HotelCollections.
		Object item = arg0.getAdapter().getItem(arg2);
		FavoriteHotelListResult.HotelCollections currentData = (FavoriteHotelListResult.HotelCollections) item;
		if (!"#".equals(currentData.name)) {
			QDlgFragBuilder.create(
					getContext(),
					getString(R.string.notice),
					"确定取消收藏" + currentData.name + "吗?",
					new FavoriteDeleteClickListener(this, currentData), new CollectionsDismissListener(this))
					.show();
		}

		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
	
}
