/*
 * Base fragment that gives subclasses a saved-state bundle, a Handler wired to an optional
 * callback, first/regular resume and hide/show hooks, an optional title bar, and helpers that
 * build intents to start, share, call or return. It also serves as the NetworkListener for its
 * requests. Blocking requests open a progress dialog tagged by the request's toString(), close it
 * when they end, and on error offer a retry dialog. Activity results for nested fragments go
 * through a BaseFragment parent, which remembers the calling child and hands the result back to
 * it.
 */
package com.vallalia.hotel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallalia.hotel.dlg.DialogBuilder;
import com.vallalia.hotel.dlg.QProgressDialogFragment;
import com.vallalia.hotel.inject.ViewInjector;
import com.vallalia.hotel.task.HandlerCallbacks$FragmentCallback;
import com.vallalia.hotel.task.net.NetworkListener;
import com.vallalia.hotel.task.net.NetworkManager;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.utils.InputValidator;
import com.vallalia.hotel.view.TitleBarCenterItem;
import com.vallalia.hotel.view.TitleBarItem;
import com.vallalia.hotel.view.TitleBarNew;

import qunar.lego.utils.toast.ToastMaker;

public abstract class BaseFragment extends Fragment
		implements View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, ActivityHost, NetworkListener {

	protected TitleBarNew mTitleBar;
	protected Handler mHandler;
	protected Bundle myBundle;
	protected QProgressDialogFragment progressDialog;
	private boolean mIsFirstResume = true;
	private HandlerCallbacks$FragmentCallback hcb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler's callback wraps this fragment and genCallback(); hcb is kept so onDestroy
		// can detach its listener.
		mHandler = new Handler(hcb = new HandlerCallbacks$FragmentCallback(this, genCallback()));
		// Saved state wins over arguments, and a fresh Bundle is used when both are null, so
		// myBundle is never null after this.
		myBundle = savedInstanceState == null ? getArguments() : savedInstanceState;
		if (myBundle == null) {
			myBundle = new Bundle();
		}
		// Defaults to true when the key is absent, so a new fragment gets onFirstResume once.
		mIsFirstResume = myBundle.getBoolean("mIsFirstResume", true);
		QunarApp.startUELogRequest(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		toInject();
	}

	protected void toInject() {
		ViewInjector.inject(this);
	}

	@Override
	public final void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Fires on hidden-state changes; it is final so subclasses override onHide and onShow
		// instead.
		if (hidden) {
			onHide();
		} else {
			onShow();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume after creation calls onFirstResume, and every later one calls
		// onRegularResume.
		if (mIsFirstResume) {
			mIsFirstResume = false;
			onFirstResume();
		} else {
			onRegularResume();
		}
	}

	protected void onRegularResume() {
	}

	protected void onFirstResume() {
	}

	protected void onHide() {
	}

	protected void onShow() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (myBundle != null) {
			// All of myBundle, including arguments copied in onCreate, is saved, so onCreate gets
			// it back as savedInstanceState after recreation.
			outState.putAll(myBundle);
		}
		super.onSaveInstanceState(outState);
	}

	protected View onCreateViewWithTitleBar(LayoutInflater inflater, ViewGroup container, int layoutId) {
		LinearLayout ll = new LinearLayout(getContext());
		ll.setOrientation(LinearLayout.VERTICAL);
		mTitleBar = new TitleBarNew(getContext());
		ll.addView(mTitleBar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Inflated with a null root, so the body's XML layout params are replaced by the
		// MATCH_PARENT ones given to addView.
		View body = inflater.inflate(layoutId, null, false);
		ll.addView(body, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Stays hidden until a setTitleBar overload fills it; both overloads need mTitleBar to
		// have been built here first.
		mTitleBar.setVisibility(View.GONE);
		return ll;
	}

	public void setTitleBar(String title, boolean showCloseButton, TitleBarItem... leftPlayer) {
		TitleBarCenterItem centerItem = new TitleBarCenterItem(getActivity());
		centerItem.setContent(title);
		centerItem.build();
		mTitleBar.setTitleBar(showCloseButton, centerItem, leftPlayer);
		mTitleBar.setVisibility(View.VISIBLE);
	}

	public void setTitleBar(View titleBarView, boolean showCloseButton, TitleBarItem... leftPlayer) {
		TitleBarCenterItem centerItem = new TitleBarCenterItem(getContext(), 1);
		centerItem.setCustomView(titleBarView);
		centerItem.build();
		mTitleBar.setTitleBar(showCloseButton, centerItem, leftPlayer);
		mTitleBar.setVisibility(View.VISIBLE);
	}

	/**
	 * The default null is passed into HandlerCallbacks$FragmentCallback; subclasses override this
	 * to supply their own message handling.
	 */
	protected Handler.Callback genCallback() {
		return null;
	}

	public void qStartActivity(Intent intent) {
		startActivity(intent);
	}

	public void qStartActivity(Class<? extends Activity> clazz) {
		qStartActivity(clazz, null);
	}

	public void qOpenWebView(String url, String titleName, int scrollBar, boolean needPost) {
	}

	public void qOpenWebView(String url, String JScallback, boolean hideTitleBar) {
	}

	@Override
	public void qStartActivity(Class<? extends Activity> clazz, Bundle bundle) {
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Extras are copied only when a bundle is given, and the target class is resolved against
		// the host activity.
		intent.setClass(getActivity(), clazz);
		startActivity(intent);
	}

	public void qStartShareActivity(String title, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		if (title != null) {
			intent.putExtra(Intent.EXTRA_TITLE, title);
		}
		intent.putExtra(Intent.EXTRA_TEXT, body);
		startActivity(Intent.createChooser(intent, getString(R.string.share_message)));
	}

	public void qStartImageShare(String body, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");

		// Without a uri, the text-only share path is taken with no title.
		if (uri == null) {
			String title = null;
			qStartShareActivity(title, body);
		} else {
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.putExtra(Intent.EXTRA_TEXT, body);
			intent.putExtra("sms_body", body);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, getString(R.string.share_message)));
		}
	}

	@Override
	public void qStartActivityForResult(Class<? extends Activity> clazz, Bundle bundle, int code) {
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.setClass(getActivity(), clazz);
		startActivityForResult(intent, code);
	}

	public void qBackForResult(int code, Bundle bundle) {
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// The result is set on the host activity, which is then finished, so the bundle goes back
		// to whoever started that activity.
		getActivity().setResult(code, intent);
		getActivity().finish();
	}

	@Override
	public void qBackToActivity(Class<? extends Activity> clazz, Bundle bundle) {
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.setClass(getActivity(), clazz);
		// With CLEAR_TOP and SINGLE_TOP, an existing instance of clazz in the task is brought
		// forward and the activities above it are closed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	public void qStartActivity(String alink, Bundle params) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(alink));
		if (params == null) {
			params = new Bundle();
		}
		// When params is passed in, the caller's own Bundle receives the noQuitConfirm entry.
		params.putBoolean("noQuitConfirm", false);
		intent.putExtras(params);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	public void qShowAlertMessage(int msgId, String title) {
		qShowAlertMessage(getString(msgId), title);
	}

	public void qShowAlertMessage(String msg, String title) {
		new DialogBuilder(getContext()).setMessage(msg).setTitle(title)
				.setNegativeButton(R.string.sure, null).show();
	}

	public void qOpenWebView(final String url) {
		new Bundle();
	}

	public void qOpenWebView(final String url, String title) {
		new Bundle();
	}

	public void processAgentPhoneCall(String phoneNumber) {
		// Any exception from building the tel URI or starting the call is printed and swallowed,
		// so the caller gets no failure signal.
		try {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(InputValidator.toTelUri(phoneNumber)));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void refreshData() {
	}

	@Override
	public void refreshLogin() {

	}

	@Override
	public void showToast(String msg) {
		ToastMaker.makeText(getContext(), msg, 3500L).show();
	}

	@Override
	public BaseActivity getContext() {
		// The cast throws ClassCastException if the host is not a BaseActivity, and getActivity()
		// returns null while the fragment is detached.
		return (BaseActivity) this.getActivity();
	}

	public FragmentManager getV4FragmentManager() {
		return this.getFragmentManager();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public void refreshLocation() {

	}

	@Override
	public void onDestroy() {
		// Requests tied to mHandler are cancelled and the callback listener is detached before the
		// fragment itself is destroyed.
		NetworkManager.getInstance().cancelTaskByHandler(mHandler);
		if (hcb != null) {
			hcb.removeListener();
		}
		super.onDestroy();
	}

	@Override
	public void onCacheHit(NetworkParam param) {

	}

	@Override
	public void onNetEnd(NetworkParam param) {
		// Only blocking requests own a progress dialog, so only they close one.
		if (param.block) {
			onCloseProgress(param);
		}
	}

	@Override
	public void onNetError(NetworkParam param, int errorType) {
		if (param.block) {
			// errorType 1002 picks net_network_error as the title, and any other value picks
			// net_service_error; retry hands param back through RetryClickListener.
			new DialogBuilder(getContext()).setMessage(R.string.notice)
					.setTitle(errorType == 1002 ? R.string.net_network_error
							: R.string.net_service_error)
					.setPositiveButton(R.string.retry, new RetryClickListener(this, param))
					.setNegativeButton(R.string.cancel, new DismissClickListener(this)).show();
			// The progress dialog is closed after the error dialog is shown.
			onCloseProgress(param);
		}
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {

	}

	@Override
	public void onNetCancel() {

	}

	@Override
	public void onNetStart(NetworkParam param) {
		if (param.block) {
			onShowProgress(param);
		}
	}

	@Override
	public void onShowProgress(NetworkParam param) {
		// The dialog is tagged with param.toString(), so starting the same request again reuses
		// and updates the existing dialog instead of stacking another.
		progressDialog = (QProgressDialogFragment) getFragmentManager().findFragmentByTag(param.toString());
		if (progressDialog == null) {
			progressDialog = QProgressDialogFragment.newInstance(param.progressMessage, param.cancelAble,
					new CancelNetworkListener(this, param));
			progressDialog.show(getFragmentManager(), param.toString());
		} else {
			progressDialog.setMessage(param.progressMessage);
			progressDialog.setCancelable(param.cancelAble);
		}
	}

	@Override
	public void onCloseProgress(NetworkParam param) {
		// Uses the same toString() tag as onShowProgress to find the dialog.
		onCloseProgress(param.toString());
	}

	public void onShowProgress(String message, boolean cancelAble, DialogInterface.OnCancelListener l) {
		QProgressDialogFragment dlg = QProgressDialogFragment.newInstance(message, cancelAble, l);
		// This overload tags the dialog with its message, so onCloseProgress(message) is the
		// matching close.
		dlg.show(getFragmentManager(), message);
	}

	public void onCloseProgress(String tag) {
		// progressDialog is overwritten with whatever the lookup finds, which may be null.
		progressDialog = (QProgressDialogFragment) getFragmentManager().findFragmentByTag(tag);
		if (progressDialog != null) {
			try {
				// Any exception from dismiss() is ignored.
				progressDialog.dismiss();
			} catch (Exception e) {

			}
		}
	}

	protected void showErrorTip(EditText e, int resId) {
		showErrorTip(e, getString(resId));
	}

	public void showErrorTip(EditText e, String error) {
		new DialogBuilder(getContext()).setMessage(R.string.notice).setTitle(error)
				.setPositiveButton(R.string.sure, new ReopenInputClickListener(this, e)).show();
	}

	public PopupWindow showTipText(String content) {
		return showTipText(null, content);
	}

	public PopupWindow showTipText(String title, String content) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View tipView = inflater.inflate(R.layout.layout_tip_dialog, null);
		TextView contentText = (TextView) tipView.findViewById(R.id.textview);
		contentText.setText(content);
		TextView titleText = (TextView) tipView.findViewById(R.id.textview1);
		// A null or empty title hides the title line.
		if (TextUtils.isEmpty(title)) {
			titleText.setVisibility(View.GONE);
		} else {
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(title);
		}
		return showTipView(tipView);
	}

	public PopupWindow showTipView(int layoutResId) {
		return showTipView(LayoutInflater.from(getContext()).inflate(layoutResId, null));
	}

	public PopupWindow showTipView(View view) {
		// Returns null when the host is not a BaseActivity, so callers must handle a missing
		// popup.
		if (getActivity() instanceof BaseActivity) {
			return ((BaseActivity) getActivity()).showTipView(view);
		}
		return null;
	}

	/**
	 * The child fragment whose request this fragment started. Only one is held, so a second child
	 * request made before the result arrives replaces the first.
	 */
	private Fragment mCalledFragment;

	private void startActivityFromChildFragment(BaseFragment fragment, Intent intent, int requestCode) {
		mCalledFragment = fragment;
		// Only the low 16 bits are kept, so 0x12345 becomes 0x2345; the same mask is applied again
		// when the result is passed back.
		startActivityForResult(intent, (requestCode & 0xffff));
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// A detached fragment fails here with IllegalStateException instead of a
		// NullPointerException further down.
		if (getActivity() == null) {
			throw new IllegalStateException("Fragment " + this + " not attached to Activity");
		}
		Fragment parent = getParentFragment();
		if (parent != null) {
			// A BaseFragment parent starts the request itself and remembers this child, so the
			// result arrives at the parent's onActivityResult and is forwarded here.
			if (parent instanceof BaseFragment) {
				((BaseFragment) parent).startActivityFromChildFragment(this, intent, requestCode);
			} else {
				// Any other parent starts the request on its own behalf, so the result goes to
				// that parent rather than to this fragment.
				getActivity().startActivityFromFragment(getParentFragment(), intent, requestCode);
			}
		} else {
			getActivity().startActivityFromFragment(this, intent, requestCode);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mCalledFragment != null) {
			// mCalledFragment is cleared after forwarding, so the next result is handled normally.
			mCalledFragment.onActivityResult((requestCode & 0xffff), resultCode, data);
			mCalledFragment = null;
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
