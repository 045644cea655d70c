/*
 * Shows a hotel's images on their own screen. The static start method packs a title, the image
 * request, the detail request and the detail result into a bundle and opens this activity.
 * onCreate reads three of those objects back from myBundle and sends the HOTEL_IMAGE request with
 * mHandler. The reply arrives in onMsgSearchComplete, which adds the image category fragment once
 * with the result attached, or shows the server's message. Network failures reach onNetError.
 */
package com.vallalia.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.hotel.model.param.HotelDetailParam;
import com.vallalia.hotel.model.param.HotelImageParam;
import com.vallalia.hotel.model.response.HotelDetailResult;
import com.vallalia.hotel.model.response.HotelImageResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.StateViewManager;

public class HotelImageDetailActivity extends BaseActivity {

	private HotelImageParam imageParam;
	private HotelDetailParam detailParam;
	private HotelDetailResult detailResult;
	private StateViewManager stateController;

	/**
	 * The bundle keys written here ("param", "detailParam", "detailResult") must match the ones
	 * onCreate reads, or the screen closes itself at once.
	 */
	public static void start(ActivityHost host, String title,
			HotelImageParam param, HotelDetailParam detailParam,
			HotelDetailResult detailResult) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putSerializable("param", param);
		bundle.putSerializable("detailParam", detailParam);
		bundle.putSerializable("detailResult", detailResult);
		host.qStartActivity(HotelImageDetailActivity.class, bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_image);
		imageParam = (HotelImageParam) myBundle.getSerializable("param");
		detailParam = (HotelDetailParam) myBundle.getSerializable("detailParam");
		detailResult = (HotelDetailResult) myBundle.getSerializable("detailResult");
		// Without all three objects there is nothing to request or pass on, so the activity
		// finishes before creating stateController or starting any request.
		if (imageParam == null || detailParam == null || detailResult == null) {
			finish();
		} else {
			getTitleBar().setVisibility(View.GONE);
			final ViewGroup root = (ViewGroup) findViewById(R.id.hotel_img_root);
			stateController = new StateViewManager(this, root, root);
			// State 5 is set before the request goes out; the reply handler later sets 1 and the
			// error handler sets 3.
			stateController.setState(5);

			Request.startRequest(imageParam, ServiceMap.HOTEL_IMAGE, mHandler);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		switch ((ServiceMap) param.key) {
		case HOTEL_IMAGE:
			stateController.setState(1);
			HotelImageResult result = (HotelImageResult) param.result;
			if (result.bstatus.code == 0) {
				// The lookup by tag means a repeated HOTEL_IMAGE reply reuses the existing
				// category fragment instead of stacking a second one in the container.
				Fragment fragment = getSupportFragmentManager()
						.findFragmentByTag("img_category");
				if (fragment == null) {
					FragmentTransaction ft = getSupportFragmentManager()
							.beginTransaction();
					fragment = new HotelImageCategoryFragment();
					// The fragment gets this activity's own bundle object as its arguments, so the
					// launch extras travel with the result stored under "result".
					myBundle.putSerializable("result", result);
					fragment.setArguments(myBundle);
					ft.add(R.id.fl_category_container, fragment, "img_category");
					ft.commit();
				}
			} else {
				// A non-zero status code adds no fragment and only shows the server's description
				// text.
				showToast(result.bstatus.des);
			}
			break;
		}
	}

	@Override
	public void onNetError(NetworkParam param, int netState) {
		super.onNetError(param, netState);
		// The state change comes after the base class has handled the error.
		stateController.setState(3);
	}
}
