/*
 * Shows either a login form or an account panel, depending on whether UserSession reports a
 * logged-in user. Clicks from every injected view go through ActivityClickListener into onClick.
 * Login, order-link and other server calls go out through Request.startRequest with mHandler, and
 * their replies come back in onMsgSearchComplete, where they are told apart by their ServiceMap
 * key. updateLoginView redraws the panels on resume, on a new intent, and after a successful login
 * or logout reply. The order entries can offer to link locally stored orders to the account;
 * linkLocalOrders sends that request, and any ids the server accepts are deleted locally.
 */
package com.vallalia.hotel;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.dlg.QDlgFragBuilder;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.param.HotelLinkOrder;
import com.vallalia.hotel.model.param.HotelOrderLinkParam;
import com.vallalia.hotel.model.param.uc.UCLoginParam;
import com.vallalia.hotel.model.response.HotelLocalOrderList;
import com.vallalia.hotel.model.response.HotelLocalOrdersItem;
import com.vallalia.hotel.model.response.HotelOrderLinkResult;
import com.vallalia.hotel.model.response.uc.UserResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.ActionDialogHelper;
import com.vallalia.hotel.utils.IdGenerator;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.vallalia.hotel.utils.login.AlertDialogBuilder;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.utils.AppCache;
import com.vallalia.hotel.view.ItemLayout;
import com.vallalia.hotel.view.TitleBarItem;

import java.util.ArrayList;

/**
 * Acts as the TextWatcher for both credential fields, so the login button follows whether both
 * fields hold text.
 */
public class MyHotelActivity extends BaseFlipActivity implements
		TextWatcher {

	// 未登录部分
	@InjectView(viewId = R.id.myhotel_root_unlogin)
	private View unloginRoot;
	@InjectView(viewId = R.id.et_username)
	private EditText usernameEdit;
	@InjectView(viewId = R.id.et_password)
	private EditText passwordEdit;
	@InjectView(viewId = R.id.uc_login_btn)
	private Button loginButton;
	@InjectView(viewId = R.id.tv_findpwd)
	private View findPwdView;
	@InjectView(viewId = R.id.myhotel_item_myorder)
	private ItemLayout myOrderItem;
	/**
	 * Not injected: a fresh item is built on each logged-out refresh. onClick finds it through
	 * this field, so the field has to hold the item now in the title bar.
	 */
	private TitleBarItem registerItem;
	// 登录部分
	@InjectView(viewId = R.id.myhotel_root_logined)
	private View loggedInRoot;
	@InjectView(viewId = R.id.myhotel_username)
	private TextView usernameText;
	@InjectView(viewId = R.id.myhotel_phone)
	private TextView phoneText;
	@InjectView(viewId = R.id.btn_modifyphone)
	private Button modifyPhoneButton;
	@InjectView(viewId = R.id.btn_modifypwd)
	private Button modifyPwdButton;
	@InjectView(viewId = R.id.uc_logout_btn)
	private Button logoutButton;
	@InjectView(viewId = R.id.myhotel_item_myorder2)
	private ItemLayout myOrderItem2;
	@InjectView(viewId = R.id.myhotel_item_contact)
	private ItemLayout contactItem;
	@InjectView(viewId = R.id.myhotel_item_favorite)
	private ItemLayout favoriteItem;

	/** 把本地订单关联到当前账户 */
	static void linkLocalOrders(MyHotelActivity activity,
			HotelLocalOrderList localOrders) {
		// No request is sent when localOrders is null or QArrays.isEmpty reports its orders empty.
		if (localOrders != null && !QArrays.isEmpty(localOrders.orders)) {
			HotelOrderLinkParam param = new HotelOrderLinkParam();
			param.orderList = new ArrayList<>();
			// Each local item becomes one HotelLinkOrder, in list order: wrapperID goes to
			// wrapperId and mobile goes to contactPhone; orderNo and extra are copied as they are.
			for (HotelLocalOrdersItem item : localOrders.orders) {
				HotelLinkOrder order = new HotelLinkOrder();
				order.wrapperId = item.wrapperID;
				order.orderNo = item.orderNo;
				order.contactPhone = item.mobile;
				order.extra = item.extra;
				param.orderList.add(order);
			}
			// Sends through the given activity's mHandler, so the reply reaches that instance's
			// onMsgSearchComplete under HOTEL_ORDER_LINK, with blocking progress text the user can
			// cancel.
			Request.startRequest(param, ServiceMap.HOTEL_ORDER_LINK,
					activity.mHandler, "正在关联订单...",
					RequestFeature.BLOCK, RequestFeature.CANCELABLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhotel);

		usernameEdit.addTextChangedListener(this);
		passwordEdit.addTextChangedListener(this);
		// The button starts disabled, and only onTextChanged turns it on once both fields have
		// text.
		loginButton.setEnabled(false);
		loginButton.setOnClickListener(new ActivityClickListener(this));
		findPwdView.setOnClickListener(new ActivityClickListener(this));
		loginButton.setOnClickListener(new ActivityClickListener(this));
		myOrderItem.setOnClickListener(new ActivityClickListener(this));

		modifyPhoneButton.setOnClickListener(new ActivityClickListener(this));
		modifyPwdButton.setOnClickListener(new ActivityClickListener(this));
		logoutButton.setOnClickListener(new ActivityClickListener(this));
		myOrderItem2.setOnClickListener(new ActivityClickListener(this));
		contactItem.setOnClickListener(new ActivityClickListener(this));
		favoriteItem.setOnClickListener(new ActivityClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redrawn on every resume, so session changes made on other screens (register, verify,
		// modify) show up when the user comes back.
		updateLoginView();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		updateLoginView();
	}

	/** 更新登录状态 */
	private void updateLoginView() {
		if (UserSession.getInstance().isLoggedIn()) {
			// 已经登录了
			loggedInRoot.setVisibility(View.VISIBLE);
			unloginRoot.setVisibility(View.GONE);
			// Logged in: the title bar gets no register item, and the name and phone labels are
			// filled from the session.
			setTitleBar(getString(R.string.myHotel), true);

			usernameText.setText(IdGenerator.formatText("昵称 ", UserSession.getInstance()
					.getDisplayName(), 18));
			phoneText.setText(IdGenerator.formatText("手机 ", UserSession.getInstance()
					.getPhone(), 16));
		} else {
			// 未登录
			unloginRoot.setVisibility(View.VISIBLE);
			loggedInRoot.setVisibility(View.GONE);
			// Logged out: a new register item is created and placed in the title bar on each call.
			registerItem = new TitleBarItem(this);
			registerItem.setTextTypeItem(R.string.uc_register, this
					.getResources().getColorStateList(
							R.drawable.selector_titlebar_title_color));
			registerItem.setOnClickListener(new ActivityClickListener(this));
			setTitleBar(getString(R.string.myHotel), true, registerItem);

		}
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		// Every reply arrives here, and the cast key chooses which result type param.result is
		// cast to.
		ServiceMap key = (ServiceMap) param.key;
		switch (key) {
		case UC_LOGIN:
			UserResult loginResult = (UserResult) param.result;
			// Code 0 stores the user in the global session, clears both credential fields and
			// switches to the account panel.
			if (loginResult.bstatus.code == 0) {
				UserSession.getInstance().saveUser(loginResult);// 全局
				usernameEdit.setText("");
				passwordEdit.setText("");
				updateLoginView();

			} else if (loginResult.bstatus.code == 412) {
				// For a 412 reply without user data, only the server's message is shown.
				if (loginResult.data == null
						|| loginResult.data.getUser() == null) {
					qShowAlertMessage(R.string.notice, loginResult.bstatus.des);
					return;
				}

				// With user data, an empty phone gives an activation notice; otherwise the user is
				// saved and UCVerifyActivity is opened with the result under key "UserResult".
				if (TextUtils.isEmpty(loginResult.data.getUser().phone)) {
					qShowAlertMessage(R.string.notice,
							"请您先到www.hotelbooking.example激活账号");
				} else {
					UserSession.getInstance().saveUser(loginResult);
					Bundle b = new Bundle();
					b.putSerializable("UserResult", loginResult);
					qStartActivity(UCVerifyActivity.class, b);
				}
			} else if (loginResult.bstatus.code == 413) {
				// 此处需要增加一个号码做绑定
				UCAddphoneActivity.start(getContext(), loginResult);

			} else {
				// Any other code just shows the server's description.
				qShowAlertMessage(R.string.notice, loginResult.bstatus.des);
			}
			break;
		case UC_LOGOUT:
			// Only a code-0 logout reply clears the session and switches back to the login form.
			if (param.result.bstatus.code == 0) {
				UserSession.getInstance().clearUserData();
				updateLoginView();
			} else {
				qShowAlertMessage(R.string.notice, param.result.bstatus.des);
			}
			break;
		case HOTEL_ORDER_LINK:
			HotelOrderLinkResult ret = (HotelOrderLinkResult) param.result;
			// The status codes below are examined only when ActionDialogHelper.showActionDialog
			// returns false.
			if (!ActionDialogHelper.showActionDialog(getContext(),
					ret.bstatus, 1)) {
				if (ret.bstatus.code == 0) {
					if (ret.data != null
							&& !QArrays.isEmpty(ret.data.successList)) {
						// Each accepted id is deleted from local storage on its own; an exception
						// is swallowed, so the remaining ids are still deleted. The order list
						// then opens in mode 2 whether or not any ids came back.
						for (String id : ret.data.successList) {
							try {
								HotelLocalOrderList.deleteLocalOrderById(id);
							} catch (Exception e) {
							}
						}
					}
					HotelOrderListActivity.startOrderList(this, 2);
				} else if (ret.bstatus.code == -1) {
					// For -1, "sure" goes to MyHotelLocalOrdersListener and "cancel" goes to
					// MyHotelOrderListClickListener.
					new AlertDialog.Builder(this)
							.setTitle(R.string.notice)
							.setMessage(R.string.order_link_failed)
							.setPositiveButton(
									R.string.sure,
									new MyHotelLocalOrdersListener(this))
							.setNegativeButton(R.string.cancel,
									new MyHotelOrderListClickListener(this))
							.create().show();
				} else if (ret.bstatus.code == 600) {
					// For 600, the session is cleared before the toast and before the
					// AlertDialogBuilder flow starts.
					UserSession.getInstance().clearUserData();
					showToast(ret.bstatus.des);
					new AlertDialogBuilder(this,
							4, true).setMode(1)
							.build().start();
				} else {
					qShowAlertMessage(R.string.notice,
							ret.bstatus.des);
				}
			}
			break;
		default:
			break;

		}
	}

	@Override
	public void onClick(View v) {
		// Both order entries share one flow: logged-in users may link local orders, and logged-out
		// users may get a one-time login prompt.
		if (v.equals(myOrderItem) || v.equals(myOrderItem2)) {
			// 检查是否已有登录
			if (UserSession.getInstance().isLoggedIn()) {
				HotelLocalOrderList localOrders = HotelLocalOrderList
						.getLocalOrders();
				if (!QArrays.isEmpty(localOrders.orders)) {
					// The message embeds the count; with 3 local orders it reads "您的手机上有3个本地订单…".
					// The list itself is handed to MyHotelSaveOrdersListener.
					new AlertDialog.Builder(this)
							.setTitle(R.string.notice)
							.setMessage(
									"您的手机上有" + localOrders.orders.size()
											+ "个本地订单，是否关联到账户中？")
							.setPositiveButton(
									"关联",
									new MyHotelSaveOrdersListener(this,
											localOrders))
							.setNegativeButton(
									R.string.cancel,
									new MyHotelOrderListReopenListener(this))
							.create().show();
				} else {
					HotelOrderListActivity.startOrderList(this, 2);
				}
			} else {
				// The flag defaults to true and is set false before the dialog is shown. The
				// prompt therefore appears once, even if the user cancels, and later visits open
				// the list in mode 1.
				boolean isFirst = AppCache.getBoolean(
						"isFirstAccessHotelOrderList", true);
				if (isFirst) {
					// 将isFirstAccessHotelOrderList的开关关闭
					AppCache.putBoolean("isFirstAccessHotelOrderList", false);
					new AlertDialog.Builder(this)
							.setTitle(R.string.notice)
							.setMessage("您登录后可将本地订单保存在线上以防丢失")
							.setPositiveButton(R.string.uc_login,
									new MyHotelShowDialogListener(this))
							.setNegativeButton(R.string.cancel,
									new MyHotelOrderListOneListener(this))
							.create().show();
				} else {
					HotelOrderListActivity.startOrderList(this, 1);
				}
			}
		} else if (v.equals(contactItem)) {
			qStartActivity(UCContactListActivity.class);
		} else if (v.equals(favoriteItem)) {
			qStartActivity(HotelCollectionsListActivity.class);
		} else if (v.equals(loginButton)) {
			// 没有登录，登陆
			final String username = usernameEdit.getText().toString().trim();
			final String password = passwordEdit.getText().toString().trim();
			if (!UserSession.isWithinMaxLength(username)) {
				showErrorTip(usernameEdit,
						R.string.username_pwd_error);
				return;
			} else if (!UserSession.isWithinMinLength(password)) {
				showErrorTip(passwordEdit,
						R.string.username_pwd_error);
				return;
			}
			UCLoginParam param = new UCLoginParam();
			param.uname = username;
			param.pwd = password;
			// No progress text is passed here, unlike the order-link request.
			Request.startRequest(param, ServiceMap.UC_LOGIN, mHandler,
					RequestFeature.BLOCK, RequestFeature.CANCELABLE);

		} else if (v.equals(logoutButton)) {
			// 退出登陆
			QDlgFragBuilder
					.create(getContext(), getString(R.string.notice), "是否退出登录",
							getString(R.string.sure),
							new MyHotelLogoutListener(this),
							getString(R.string.cancel),
							new MyHotelDismissListener(this)).show();
		} else if (v.equals(registerItem)) {
			qStartActivity(RegisterActivity.class);
		} else if (v.equals(findPwdView)) {
			qStartActivity(UCFindPwdActivity.class);
		} else if (v.equals(modifyPwdButton)) {
			qStartActivity(UCModifyPwdActivity.class);
		} else if (v.equals(modifyPhoneButton)) {
			qStartActivity(UCModifyPhoneActivity.class);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Returns early while either field reference is still null.
		if (usernameEdit == null || passwordEdit == null) {
			return;
		}
		final int uw = usernameEdit.getText().length();
		final int pw = passwordEdit.getText().length();
		// Lengths are not trimmed, unlike at login: "a" with an empty password keeps the button
		// off, but a single space in each field turns it on.
		if (uw > 0 && pw > 0) {
			loginButton.setEnabled(true);
		} else {
			loginButton.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
