/*
 * Base activity that the app's screens extend. onCreate records the screen size, then either sends
 * a login-status query or brings a pending upgrade screen back to the front, builds mHandler
 * around the callback from genCallback, and restores myBundle and its flags. setContentView wraps
 * every layout in a vertical root with a title bar that starts hidden and becomes visible through
 * setTitleBar. The network listener methods open and close progress dialog fragments tagged with
 * param.toString(). Launching a BaseFloatActivity subclass dims the content and blocks touches
 * until the next onResume. quitApp reaches onNewIntent through a QUITAPP extra, which finishes the
 * activity and may kill the process.
 */
package com.vallalia.hotel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.igexin.sdk.SdkReceiver;
import com.igexin.sdk.coordinator.NotificationCenterAIDLReceiver;
import com.vallalia.hotel.citydb.TempDbManager;
import com.vallalia.hotel.constants.AppConstants;
import com.vallalia.hotel.constants.MainConstants;
import com.vallalia.hotel.dlg.DialogBuilder;
import com.vallalia.hotel.dlg.QProgressDialogFragment;
import com.vallalia.hotel.inject.ViewInjector;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.param.LoginParam;
import com.vallalia.hotel.push.GPushReceiver;
import com.vallalia.hotel.push.PushProxy;
import com.vallalia.hotel.task.HandlerCallbacks$ActivityCallback;
import com.vallalia.hotel.task.HandlerCallbacks$CommonCallback;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkListener;
import com.vallalia.hotel.task.net.NetworkManager;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.AppCache;
import com.vallalia.hotel.utils.BitmapUtils;
import com.vallalia.hotel.utils.DeviceInfoUtil;
import com.vallalia.hotel.utils.ImageLoader;
import com.vallalia.hotel.utils.InputValidator;
import com.vallalia.hotel.view.TitleBarCenterItem;
import com.vallalia.hotel.view.TitleBarItem;
import com.vallalia.hotel.view.TitleBarNew;

import qunar.lego.graphic.TextDrawable;
import qunar.lego.utils.toast.ToastMaker;
import qunar.sdk.location.LocationService;
import qunar.sdk.location.QLocation;
import qunar.sdk.mapapi.SDKInitializer;

/**
 * Abstract base for screens. The listener interfaces get empty or false defaults, so a subclass
 * overrides only the callbacks it uses.
 */
public abstract class BaseActivity extends FragmentActivity 
	implements OnClickListener, OnLongClickListener, OnItemClickListener,
	OnItemLongClickListener, ActivityHost, NetworkListener {
	/**
	 * Extra key for a MainConstants.INTENT_TO value. quitApp writes it and onNewIntent reads it.
	 */
	public static final String INTENT_TO_ACTIVITY = "intent_to";
	private static final String TAG = "BaseActivity";

	/** 处理handler消息的回调 */
	private HandlerCallbacks$CommonCallback handlerCallback;

	/** 参数传递 */
	protected Bundle myBundle;
	/** 默认标题栏,在setContentView()中加入 */
	protected TitleBarNew mTitleBar;
	/** 消息handler */
	protected Handler mHandler;
	/** 是否首次resume */
	private boolean mIsFirstResume = true;
	/** 根view */
	protected ViewGroup mRoot;
	/** 浮层 */
	private boolean mIsFloat;
	/**
	 * The window's android.R.id.content frame. It is looked up again on each onResume and takes
	 * the dimming foreground while a float activity is on top.
	 */
	private FrameLayout mAndroidContent;
	/**
	 * ARGB color with alpha 0x77 (119 of 255, about 47%) over black, used as the dim layer on
	 * mAndroidContent.
	 */
	private static final int COLOR_7000 = 0x77000000;
	/** 阻塞onTouch */
	private boolean blockTouch;
	/**
	 * Set when onCreate receives saved state and cleared by the next onResume, which then
	 * re-applies the dim layer if mIsFloat was saved as true.
	 */
	protected boolean fromRestore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The dimensions go into static fields of QunarApp on every creation, so the most recently
		// created screen's display wins.
		Display display = BitmapUtils.getDisplay(BaseActivity.this);
		QunarApp.screenWidth = display.getWidth();
		QunarApp.screenHeight = display.getHeight();
		TextDrawable.defaultTextSize = 12;

		// getActiveContext returns the UpgradeActivity instance registered by its own onCreate, or
		// null when none is live.
		final UpgradeActivity uaActivity = (UpgradeActivity) QunarApp.getContext().getActiveContext(
				UpgradeActivity.class);
		Class<? extends BaseActivity> cls = getClass();
		ElapsedClock.constantZero2();
		// Login is queried only when no upgrade screen is pending, it has been backed out of, or
		// this is the upgrade screen itself. Otherwise the upgrade screen's intent is relaunched
		// so it stays in front.
		if (uaActivity == null || uaActivity.backPressed || this instanceof UpgradeActivity) {

			if (needLoginRequset()) {
				startClientLoginRequest(QunarApp.getContext());
			}
		} else {
			ElapsedClock.constantZero2();

			// 升级页尚未处理,重新调到前台
			Intent upgradeIntent = uaActivity.getIntent();
			// setFlags replaces every flag the upgrade intent carried with
			// FLAG_ACTIVITY_BROUGHT_TO_FRONT alone.
			upgradeIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(upgradeIntent);
		}

		// handlerCallback is assigned in the same expression so onDestroy can call removeListener
		// on it. genCallback's default of null is passed through to ActivityCallback.
		mHandler = new Handler(handlerCallback = new HandlerCallbacks$ActivityCallback(this, genCallback()));
		
		if(null!=savedInstanceState){
			fromRestore=true;
		}
		
		// Saved state takes precedence over intent extras. onSaveInstanceState copies myBundle
		// into outState, so a restored bundle still holds the original extras plus the three saved
		// flags.
		myBundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
		if (myBundle == null) {
			myBundle = new Bundle();
		}
		// A missing key defaults to true, so a fresh launch calls onFirstResume, while a restored
		// screen that had already resumed calls onRegularResume.
		this.mIsFirstResume = myBundle.getBoolean("mIsFirstResume", true);
		this.mIsFloat = myBundle.getBoolean("mIsFloat");
		this.blockTouch = myBundle.getBoolean("blockTouch");
		// Registers this instance under its concrete class so getActiveContext lookups can find
		// it. onDestroy removes it with resetActiveContext.
		Application app = this.getApplication();
		if (app instanceof QunarApp) {
			((QunarApp) app).setActiveContext(cls, this);
		}

		QunarApp.startUELogRequest(false);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	/** 启动时是否需要查询登录 */
	protected boolean needLoginRequset() {
		return true;
	}

	/**
	 * Inner root. It holds the title bar above the content, and subclasses may override it to
	 * return a different ViewGroup.
	 */
	public ViewGroup genRootView() {
		ViewGroup rootView = new LinearLayout(this);
		((LinearLayout) rootView).setOrientation(LinearLayout.VERTICAL);
		return rootView;
	}

	/**
	 * Outer root handed to super.setContentView, with mRoot as its only child.
	 */
	public ViewGroup genRealRootView() {
		ViewGroup rootView = new LinearLayout(this);
		((LinearLayout) rootView).setOrientation(LinearLayout.VERTICAL);
		return rootView;
	}

	/**
	 * 重新设置内容
	 */
	public void setContentView(View view, boolean hasTitleBar) {
		// Builds a new hierarchy on every call, so calling it again replaces mTitleBar and mRoot.
		ViewGroup rootView = genRealRootView();

		mRoot = genRootView();
		mTitleBar = new TitleBarNew(this);

		mRoot.addView(mTitleBar, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mRoot.addView(view, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		rootView.addView(mRoot, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		super.setContentView(rootView);

		// The title bar is always hidden here. Only the setTitleBar and setTitleBarForSearch
		// variants make it visible again.
		mTitleBar.setVisibility(View.GONE);
		if (hasTitleBar) {
			// Injection runs only after super.setContentView, so the whole tree is attached to the
			// window when ViewInjector.inject sees it.
			ViewInjector.inject(this);
		}
	}

	public void setContentView(int layoutResID, boolean hasTitleBar) {
		// Inflating with a null parent drops the layout root's XML layout params. The content is
		// then added with FILL_PARENT in both directions.
		View view = getLayoutInflater().inflate(layoutResID, null);
		setContentView(view, hasTitleBar);
	}

	/**
	 * Routes the standard overloads through the wrapper, so every subclass layout gets the title
	 * bar and injection.
	 */
	@Override
	public void setContentView(int layoutId) {
		setContentView(layoutId, true);
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, true);
	}

	/**
	 * 使用自定义标题栏
	 */
	public void setContentView(int layoutId, int window_id) {
		// The theme and requestWindowFeature must come before content is set, since Android
		// rejects window features requested afterward. setFeatureInt can only follow once the
		// window has content.
		setTheme(R.style.titleStyle);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(layoutId);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, window_id);
	}

	/**
	 * 标题栏
	 * 
	 * @param isBackToHome
	 * @param items
	 */
	public void setTitleBar(View customView, boolean isBackToHome, TitleBarItem... items) {
		// Variant for a custom center view. It builds a TitleBarCenterItem with the second
		// argument 1 instead of setting text.
		TitleBarCenterItem centerItem = new TitleBarCenterItem(this, 1);
		centerItem.setCustomView(customView);
		centerItem.build();
		mTitleBar.setTitleBar(isBackToHome, centerItem, items);
		mTitleBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 标题栏
	 * 
	 * @param isBackToHome
	 * @param items
	 */
	public void setTitleBar(View customView, boolean isBackToHome, OnClickListener clickListener,
			TitleBarItem... items) {
		TitleBarCenterItem centerItem = new TitleBarCenterItem(this, 1);
		centerItem.setCustomView(customView);
		centerItem.build();
		mTitleBar.setTitleBar(isBackToHome, centerItem, items);
		// A null listener leaves the title bar's own back-button handling in place.
		if (clickListener != null) {
			mTitleBar.setBackButtonClickListener(clickListener);
		}
		mTitleBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 标题栏
	 * 
	 * @param isBackToHome
	 * @param items
	 */
	public void setTitleBar(boolean isBackToHome, TitleBarItem... items) {
		// Delegates with an empty title, so the center shows no text.
		setTitleBar("", isBackToHome, items);
	}

	/**
	 * 标题栏
	 * 
	 * @param title
	 * @param isBackToHome
	 * @param items
	 */
	public void setTitleBar(String title, boolean isBackToHome, TitleBarItem... items) {
		setTitleBar(title, isBackToHome, null, items);
	}

	/**
	 * 标题栏
	 * 
	 * @param title
	 * @param isBackToHome
	 * @param items
	 */
	public void setTitleBar(String title, boolean isBackToHome, OnClickListener clickListener,
			TitleBarItem... items) {
		// Text-title variant. The single-argument TitleBarCenterItem constructor is used here,
		// unlike the custom-view variants.
		TitleBarCenterItem centerItem = new TitleBarCenterItem(this);
		centerItem.setContent(title);
		centerItem.build();
		mTitleBar.setTitleBar(isBackToHome, centerItem, items);
		if (clickListener != null) {
			mTitleBar.setBackButtonClickListener(clickListener);
		}
		mTitleBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 更新标题描述
	 * 
	 * @param title
	 */
	public void setTitleText(String title) {
		// Null-checked because it can be called before setContentView. setSmallTitle and
		// setTitleBarBackgroundColor below have no such check and need the title bar to exist.
		if (mTitleBar != null) {
			mTitleBar.setTitle(title);
		}
	}

	public void setSmallTitle(String title) {
		mTitleBar.setSmallTitle(title);
	}

	/**
	 * 设置标题栏背景色
	 * 
	 * @param color
	 */
	public void setTitleBarBackgroundColor(int color) {
		mTitleBar.setBackgroundColor(color);
	}

	/**
	 * 设置标题栏为搜索专用
	 * 
	 * @param clickListener
	 * @param editEnabled
	 * @param btnEnabled
	 */
	public Button setTitleBarForSearch(OnClickListener clickListener, boolean editEnabled,
			boolean btnEnabled) {
		// Shows the bar before switching it to search mode, then returns the search button so the
		// caller can change it.
		mTitleBar.setVisibility(View.VISIBLE);
		mTitleBar.setSearchBar(clickListener, editEnabled, btnEnabled);
		return mTitleBar.getSearchButton();
	}

	/**
	 * 设置标题栏隐藏或见
	 * 
	 * @param visibility
	 */
	public void setTitleBarVisibility(int visibility) {
		if (mTitleBar != null) {
			mTitleBar.setVisibility(visibility);
		}
	}

	/**
	 * 显示输入键盘
	 * 
	 * @param editText
	 */
	public void openSoftinput(EditText editText) {
		// Focus is requested first. ShowKeyboardRunnable is posted on mHandler with a 498 ms
		// delay, so this must be called after onCreate has created mHandler.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		mHandler.postDelayed(new ShowKeyboardRunnable(this, editText), 498L);
	}

	/**
	 * 显示toast
	 * 
	 * @param message
	 */
	public void showToast(String message) {
		// Default duration of 3500 ms.
		ToastMaker.makeText(getContext(), message, 3500l).show();
	}

	/**
	 * 显示toast
	 * 
	 * @param message
	 */
	public void showToast(String message, long duration) {
		ToastMaker.makeText(getContext(), message, duration).show();
	}

	///////////////////////
	// 以下是Network功能//
	///////////////////////

	/** 网络接口,缓存模式 */
	public void onCacheHit(NetworkParam param) {
	}

	/** 网络接口,访问网络成功并且处理好了 */
	public void onNetEnd(NetworkParam param) {
		// Only blocking requests opened a progress dialog in onNetStart, so only they close one
		// here.
		if (param.block) {
			onCloseProgress(param);
		}
	}

	/** 网络接口,访问发生错误 */
	public void onNetError(NetworkParam param, int errCode) {
		// Non-blocking failures show nothing. For a blocking one, errCode 1002 picks
		// net_network_error and any other code, such as 500, picks net_service_error. The retry
		// listener receives the same param.
		if (param.block) {
			DialogBuilder dlg = new DialogBuilder(this);
			dlg.setTitle(R.string.notice)
					.setMessage(errCode == 1002 ? R.string.net_network_error
							: R.string.net_service_error)
					.setPositiveButton(R.string.retry, new HotelNetworkRetryClickListener(this, param))
					.setNegativeButton(R.string.cancel, new BaseDismissListener(this)).show();
			onCloseProgress(param);
		}
	}

	public void onNetCancel() {
	}

	//
	// NetworkListener
	//

	/** 网络接口,访问开始(访问对话框处理也在这里) */
	public void onNetStart(NetworkParam param) {
		// A blocking request opens or reuses the dialog tagged by param.toString().
		if (param.block) {
			onShowProgress(param);
		}
	}

	public void onMsgSearchComplete(NetworkParam param) {

	}
	
	@Override
	public void refreshLogin() {}
	
	@Override
	public void refreshData() {}
	
	@Override
	public void refreshLocation() {}

	/** 显示进度框 */
	@Override
	public void onShowProgress(NetworkParam param) {

		ElapsedClock.constantZero2();
		// Looking up the tag first means a repeated start for the same param updates the existing
		// dialog instead of stacking a second one. The tag must match the one
		// onCloseProgress(NetworkParam) searches for.
		QProgressDialogFragment qdf = (QProgressDialogFragment) this.getSupportFragmentManager()
				.findFragmentByTag(param.toString());
		if (qdf == null) {
			qdf = QProgressDialogFragment.newInstance(param.progressMessage, param.cancelAble,
					new NetworkCancelListener(this, param));
			qdf.show(this.getSupportFragmentManager(), param.toString());
		} else {
			qdf.setMessage(param.progressMessage);
			qdf.setCancelable(param.cancelAble);
		}
	}

	/** 显示进度框 */
	public void onShowProgress(final String message, final boolean cancelAble,
			final OnCancelListener cancelListener) {
		ElapsedClock.constantZero2();

		// The tag is the message text and no existing fragment is checked, so two calls add two
		// dialogs. onCloseProgress with the same string dismisses only the one it finds.
		final QProgressDialogFragment qdf = QProgressDialogFragment.newInstance(message, cancelAble, cancelListener);
		qdf.show(this.getSupportFragmentManager(), message);
	}

	/** 取消进度框 */
	@Override
	public void onCloseProgress(NetworkParam param) {
		ElapsedClock.constantZero2();
		// Delegates using param.toString(), the tag onShowProgress(NetworkParam) used.
		onCloseProgress(param.toString());
	}

	/** 取消进度框 */
	public void onCloseProgress(String message) {
		ElapsedClock.constantZero2();

		final QProgressDialogFragment qdf = (QProgressDialogFragment) this.getSupportFragmentManager()
				.findFragmentByTag(message);
		// A missing tag is a no-op, and any exception from dismiss is dropped, so closing never
		// throws.
		if (qdf != null) {
			try {
				qdf.dismiss();
			} catch (Exception e) {
			}
		}
	}

	//
	// Activity Events;
	//

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// myBundle is copied first and the three flags are written last, so the flags win over any
		// same-named keys in myBundle.
		if (myBundle != null) {
			outState.putAll(myBundle);
		}
		super.onSaveInstanceState(outState);
		outState.putBoolean("blockTouch", this.blockTouch);
		outState.putBoolean("mIsFloat", this.mIsFloat);
		outState.putBoolean("mIsFirstResume", this.mIsFirstResume);
	}

	//
	// Float Layer
	//

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Touches are blocked from the moment of launch until this activity's next onResume clears
		// blockTouch.
		this.blockTouch = true;
		super.startActivityForResult(intent, requestCode);
		try {
			if (intent.getComponent() != null) {
				// Resolves the target class by name. A BaseFloatActivity subclass dims this screen
				// and slides in from the left. Intents without a component leave mIsFloat at its
				// previous value, and a lookup failure is printed and ignored.
				this.mIsFloat = BaseFloatActivity.class.isAssignableFrom(Class.forName(intent.getComponent()
						.getClassName()));

				if (this.mIsFloat) {
					this.mAndroidContent.setForeground(new ColorDrawable(COLOR_7000));
					this.overridePendingTransition(R.anim.push_left_in, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
		// Same dimming as startActivityForResult, but mIsFloat is not updated here. getComponent
		// is not null-checked, so an intent without a component falls into the empty catch with no
		// dim applied.
		this.blockTouch = true;
		super.startActivityFromFragment(fragment, intent, requestCode);
		try {
			if (BaseFloatActivity.class.isAssignableFrom(Class.forName(intent.getComponent().getClassName()))) {
				this.mAndroidContent.setForeground(new ColorDrawable(COLOR_7000));
				this.overridePendingTransition(R.anim.push_left_in, 0);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning true consumes the event, so no view receives it. superDispatchTouchEvent
		// bypasses this check.
		if (this.blockTouch) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mIsFirstResume is cleared after the first resume, so later resumes call onRegularResume.
		if (mIsFirstResume) {
			mIsFirstResume = false;
			onFirstResume();
		} else {
			onRegularResume();
		}
		// Runs on every resume, not just the first.
		QunarApp.startUELogRequest(false);
		
		// Fill gravity makes a ColorDrawable foreground cover the whole content frame.
		mAndroidContent = (FrameLayout) this.getWindow().findViewById(android.R.id.content);
		mAndroidContent.setForegroundGravity(Gravity.FILL);
		// 如果是restore就添加灰层
		if (fromRestore) {
			fromRestore=false;
			if (this.mIsFloat) {
				this.mAndroidContent.setForeground(new ColorDrawable(COLOR_7000));
			}
		} else {
			if (mAndroidContent.getForeground() != null) {
				mAndroidContent.setForeground(null);
			}
		}
		// Re-enables touch input that startActivityForResult or startActivityFromFragment blocked.
		this.blockTouch = false;

		// Temporary database contents are merged into the main database on every resume.
		TempDbManager.getInstance().mergeTempIntoMain();

	}

	/**
	 * Hook for each resume after the first. It is empty by default.
	 */
	protected void onRegularResume() {
	}

	/**
	 * Hook for the first resume of a fresh launch. It is empty by default.
	 */
	protected void onFirstResume() {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void finish() {
		super.finish();

		// Cancels the tasks NetworkManager keys by this activity's handler. onDestroy repeats this
		// for screens destroyed without finish.
		NetworkManager.getInstance().cancelTaskByHandler(mHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Application app = this.getApplication();
		// Undoes the registration made in onCreate, so getActiveContext no longer returns this
		// instance.
		if (app instanceof QunarApp) {
			((QunarApp) app).resetActiveContext(getClass());
		}
		if (handlerCallback != null) {
			handlerCallback.removeListener();
		}

		NetworkManager.getInstance().cancelTaskByHandler(mHandler);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false means the long click is not consumed, so normal handling continues.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Same not-consumed default for list items.
		return false;
	}

	protected View genTabIcon(final String text, final int iconId) {
		// Fills the inflated tab through R.id.imageview and R.id.textview in setTabIcon.
		View localLifeTabItemView = LayoutInflater.from(this).inflate(R.layout.layout_local_life_tab_item,
				null);
		setTabIcon(localLifeTabItemView, text, iconId);
		return localLifeTabItemView;
	}

	protected View genWhileTabIcon(final String text, final int iconId) {
		final View localLifeTabItemView = LayoutInflater.from(this).inflate(
				R.layout.layout_tab_while_item_view, null);
		setTabIcon(localLifeTabItemView, text, iconId);
		return localLifeTabItemView;
	}

	protected View genWhileTabIcon(final String text, final int iconId, final int iconResId) {
		// Variant for the layout_tab_while_item_view layout that also sets a view id.
		return createTabIcon(text, iconId, iconResId, R.layout.layout_tab_while_item_view);
	}

	protected View genTabIcon(final String text, final int iconId, final int iconResId) {
		return createTabIcon(text, iconId, iconResId, R.layout.layout_local_life_tab_item);
	}

	private View createTabIcon(final String text, final int iconId, final int iconResId, final int layoutId) {
		// Relies on a fixed structure: the root's first child is a ViewGroup whose child 0 is an
		// ImageView and child 1 a TextView. A layout shaped differently throws ClassCastException.
		// That container's background is cleared with resource 0.
		final View localLifeTabItemView = LayoutInflater.from(this).inflate(layoutId, null);
		((ViewGroup) localLifeTabItemView).getChildAt(0).setBackgroundResource(0);
		final ImageView tabIcon = (ImageView) ((ViewGroup) ((ViewGroup) localLifeTabItemView).getChildAt(0))
				.getChildAt(0);
		final TextView tabText = (TextView) ((ViewGroup) ((ViewGroup) localLifeTabItemView).getChildAt(0))
				.getChildAt(1);

		if (tabIcon != null) {
			// iconResId becomes the icon's view id, so callers can tell tabs apart by id.
			tabIcon.setId(iconResId);
			tabIcon.setImageResource(iconId);
		}
		if (tabText != null) {
			tabText.setText(text);
		}
		return localLifeTabItemView;
	}

	protected View genTabIcon(final int iconId, final int iconResId) {
		// Icon-only tab with no text, scaled to fit inside its bounds.
		ImageView imgIcon = new ImageView(this);
		imgIcon.setId(iconResId);
		imgIcon.setImageResource(iconId);
		imgIcon.setScaleType(ScaleType.CENTER_INSIDE);
		return imgIcon;
	}

	protected void setTabIcon(final View view, final String text, final int iconId) {
		// Either view may be absent, and a missing one is simply skipped.
		final ImageView tabIcon = (ImageView) view.findViewById(R.id.imageview);

		if (tabIcon != null) {
			tabIcon.setImageResource(iconId);
		}
		final TextView tabText = (TextView) view.findViewById(R.id.textview);
		if (tabText != null) {
			tabText.setText(text);
		}
	}

	/**
	 * Subclasses return a Callback to handle messages on mHandler. The default null is passed into
	 * ActivityCallback.
	 */
	protected Callback genCallback() {
		return null;
	}

	public void qStartActivity(Intent intent) {
		startActivity(intent);
	}

	public void qStartActivity(Class<? extends Activity> cls) {
		qStartActivity(cls, null);
	}

	@Override
	public void qStartActivity(Class<? extends Activity> cls, Bundle bundle) {
		// Extras are copied only when a bundle is given. The target class is set explicitly.
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.setClass(this, cls);
		startActivity(intent);
	}

	public void qStartShareActivity(String subject, String text) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Subject is optional. The text is always attached and the chooser title comes from
		// share_message.
		if (subject != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, getString(R.string.share_message)));
	}
	
	
	public void qStartImageShare(String text ,Uri imageUri ) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		// Without an image the call falls back to a plain text share. With one, the text is also
		// put under "sms_body", and the inner intent gets FLAG_ACTIVITY_NEW_TASK.
		if(imageUri==null){
			qStartShareActivity(null, text);
		}else{
			intent.putExtra(Intent.EXTRA_STREAM, imageUri);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.putExtra("sms_body", text);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, getString(R.string.share_message)));
		}
		
	}


	@Override
	public void qStartActivityForResult(Class<? extends Activity> cls, Bundle bundle, int result_code) {
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.setClass(this, cls);
		// Goes through the overridden startActivityForResult, so touch blocking and float dimming
		// apply.
		startActivityForResult(intent, result_code);
	}

	public void qBackForResult(int result_code, Bundle bundle) {
		// An empty result intent is still returned when bundle is null. finish then also cancels
		// this screen's network tasks.
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		setResult(result_code, intent);
		finish();
	}

	public void qStartActivity(String str, Bundle extra) {
		Uri uri = Uri.parse(str);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (extra == null) {
			extra = new Bundle();
		}
		// Overwrites any caller value for noQuitConfirm with false. A null extra is replaced by a
		// new bundle first.
		extra.putBoolean("noQuitConfirm", false);
		intent.putExtras(extra);
		// With CLEAR_TOP and SINGLE_TOP, an already running target receives onNewIntent instead of
		// a new instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	public void qShowAlertMessage(final String message, final String okText) {
		// An IllegalStateException from building or showing the dialog is swallowed. The negative
		// button has no listener.
		try {
			new DialogBuilder(this).setTitle(message).setMessage(okText).setNegativeButton(R.string.sure, null).show();
		} catch (final IllegalStateException e) {
		}
	}

	public void qShowAlertMessage(final int message, final String okText) {
		qShowAlertMessage(getString(message), okText);
	}

	public void qShowAlertMessage(final int message, final int okName) {
		qShowAlertMessage(getString(message), getString(okName));
	}

	@Override
	public void qBackToActivity(Class<? extends Activity> cls, Bundle bundle) {
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.setClass(this, cls);
		// Finishes the activities above an existing target and delivers the bundle to its
		// onNewIntent. quitApp relies on this to reach HomeActivity.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	public void qOpenWebView(String url) {
		qOpenWebView(url, null);
	}

	public void qOpenWebView(String url, String title) {
		// Sets open_type_key to 0, as the non-post path of the three-argument overload does. title
		// may be null.
		Bundle b = new Bundle();
		b.putString("url", url);
		b.putInt("open_type_key", 0);
		b.putString("title", title);
		qStartActivity(WebActivity.class, b);
	}

	public void qOpenWebView(String url, String data, boolean isPost) {
		Bundle b = new Bundle();
		// The post path sends data as "query" with open_type_key 1. The other path ignores data.
		if (isPost) {
			b.putString("url", url);
			b.putString("query", data);
			b.putInt("open_type_key", 1);
			qStartActivity(WebActivity.class, b);
		} else {
			b.putString("url", url);
			b.putInt("open_type_key", 0);
			qStartActivity(WebActivity.class, b);
		}
	}

	public void qOpenWebViewByPost(String url, String param) {
		qOpenWebView(url, param, true);
	}

	protected void quitApp() {
		// Network and temporary storage are shut down before HomeActivity is brought forward with
		// QUITAPP, whose onNewIntent completes the exit.
		NetworkManager.getInstance().destroy();
		TempDbManager.getInstance().reset();

		// 回到主页面并通知退出
		Bundle bundle = new Bundle();
		bundle.putSerializable(INTENT_TO_ACTIVITY, MainConstants.INTENT_TO.QUITAPP);
		qBackToActivity(HomeActivity.class, bundle);

		// Push shutdown happens only when push is built in and the cached NO_PUSH flag, which
		// defaults to NO_PUSH_DEFAULT, is true. The three receivers are then disabled with
		// DONT_KILL_APP so the process keeps running.
		if (AppConstants.PUSH_ENABLED
				&& AppCache.getBoolean("NO_PUSH", AppConstants.NO_PUSH_DEFAULT)) {
			// 停止推送服务
			PushProxy.get().stopService();
			// 关闭接收个推消息的Receiver
			ComponentName getuiReceiver = new ComponentName(this, SdkReceiver.class);
			ComponentName gpushReceiver = new ComponentName(this, GPushReceiver.class);
			ComponentName gpushJobReceiver = new ComponentName(this, NotificationCenterAIDLReceiver.class);
			PackageManager pkgManager = this.getPackageManager();
			if (pkgManager != null) {
				pkgManager.setComponentEnabledSetting(getuiReceiver,
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
				pkgManager.setComponentEnabledSetting(gpushReceiver,
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
				pkgManager.setComponentEnabledSetting(gpushJobReceiver,
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			}
		}

		// Runs whether or not push was stopped.
		SDKInitializer.destroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			MainConstants.INTENT_TO intent_to = (MainConstants.INTENT_TO) bundle.getSerializable(INTENT_TO_ACTIVITY);
			// Any other INTENT_TO value, or none, is ignored. QUITAPP clears the stored hotel
			// dates, finishes, closes the app context and releases images, then kills the process
			// only if KILL_ON_QUIT is set.
			if (MainConstants.INTENT_TO.QUITAPP == intent_to) {
				AppCache.putString("KEY_HOTEL_FROM_DATE", "");
				AppCache.putString("KEY_HOTEL_TO_DATE", "");
				finish();
				QunarApp.getContext().onClose();
				ImageLoader.getInstance(BaseActivity.this).release();
				if (AppConstants.KILL_ON_QUIT) {
					killCurrentProgress();
				}
			}
		}
	}

	@SuppressLint("NewApi")
	public void killCurrentProgress() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// killBackgroundProcesses exists only after ECLAIR_MR1 (API 7). The process kills itself
		// on every version.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			am.killBackgroundProcesses(getPackageName());
		}
		Process.killProcess(Process.myPid());
	}

	/** 向服务端请求当前的登录状态 */
	public static void startClientLoginRequest(ClientStatusProvider statusProvider) {
		// 查询登录状态.
		int ret = statusProvider.getClientLoginStatus();
		ElapsedClock.constantZero2();

		// A request is sent only when the status is -1. The location is attached only if one is
		// known, and ADD_INSERT2HEAD is passed so the login request is queued at the head.
		if (ret == -1) {

			LoginParam loginParam = new LoginParam();
			loginParam.nt = statusProvider.getNetworkInfo();

			QLocation loc = LocationService.getLastLocation();
			if (loc != null) {
				loginParam.lat = String.valueOf(loc.getLatitude());
				loginParam.lgt = String.valueOf(loc.getLongitude());
			}
			loginParam.mno = DeviceInfoUtil.getMobileOperator(QunarApp.getContext());

			Request.startRequest(loginParam, ServiceMap.LOGIN, statusProvider.getHandler(),
					Request.RequestFeature.ADD_INSERT2HEAD);
		}
	}

	public void hideSoftInput() {
		// With no focused view, getCurrentFocus returns null. The resulting exception is
		// swallowed, so the call does nothing.
		try {
			InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(BaseActivity.this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}

	/**
	 * 打电话
	 * 
	 * @param phoneNum
	 */
	public void processAgentPhoneCall(String phoneNum) {
		// Converts the number through InputValidator.toTelUri and dials directly. Any exception
		// from conversion or launch is printed and dropped.
		try {
			String fixedPhoneNum = InputValidator.toTelUri(phoneNum);
			final Intent phoneCall = new Intent(Intent.ACTION_CALL, Uri.parse(fixedPhoneNum));
			startActivity(phoneCall);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 弹出简单的提示框
	 * 
	 * @param text
	 */
	public PopupWindow showTipText(String text) {
		return showTipText(null, text);
	}

	/**
	 * 弹出简单的提示框(包含标题)
	 * 
	 * @param mTitle
	 * @param text
	 */
	public PopupWindow showTipText(String mTitle, String text) {
		View pop = LayoutInflater.from(this).inflate(R.layout.layout_tip_dialog, null);
		TextView textView = (TextView) pop.findViewById(R.id.textview);
		textView.setText(text);

		// 如果有标题就显示
		TextView textView1 = (TextView) pop.findViewById(R.id.textview1);
		// A null or empty title hides the title view.
		if (TextUtils.isEmpty(mTitle)) {
			textView1.setVisibility(View.GONE);
		} else {
			textView1.setVisibility(View.VISIBLE);
			textView1.setText(mTitle);
		}
		return showTipView(pop);
	}

	/**
	 * 显示popup窗口
	 * 
	 * @param layout
	 */
	public PopupWindow showTipView(int layout) {
		View popleft = LayoutInflater.from(this).inflate(layout, null);
		return showTipView(popleft);
	}

	/**
	 * 显示popup窗口
	 * 
	 * @param pop
	 */
	public PopupWindow showTipView(View pop) {
		// The popup is full-screen and focusable. It is shown by PopupRetryRunnable 100 ms later
		// on mHandler, so the caller gets it before it appears.
		final PopupWindow popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(this.getResources()));
		final int delay = 100;
		mHandler.postDelayed(new PopupRetryRunnable(this, popupWindow), delay);
		popupWindow.setTouchInterceptor(new PopupTouchDismissListener(this, popupWindow));
		return popupWindow;
	}

	public void showErrorTip(EditText edittext, int error_message) {
		showErrorTip(edittext, getString(error_message));
	}

	public void showErrorTip(EditText edittext, String error_message) {


		// The positive button's listener receives the EditText that caused the error.
		new DialogBuilder(this).setTitle(R.string.notice).setMessage(error_message)
				.setPositiveButton(R.string.sure, new EditTextFocusListener(this, edittext)).create().show();

	}

	/**
	 * Returns this activity, used as the toast context.
	 */
	public BaseActivity getContext() {
		return this;
	}

	public FragmentManager getV4FragmentManager() {
		return getSupportFragmentManager();
	}

	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * Dispatches to the views even while blockTouch is set.
	 */
	public boolean superDispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	public void disableEnableControls(boolean enable, View view) {
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			// Recurses into nested groups. For example, a LinearLayout holding a FrameLayout with
			// a Button sets the Button, then the FrameLayout, then the LinearLayout.
			for (int i = 0; i < vg.getChildCount(); i++) {
				View child = vg.getChildAt(i);
				if (child instanceof ViewGroup) {
					disableEnableControls(enable, child);
				} else {
					child.setEnabled(enable);
				}
			}
		}
		view.setEnabled(enable);
	}

	public static void simulateKey(int KeyCode) {
		// Each call starts a new KeyEventThread and returns immediately.
		final KeyEventThread evetThread = new KeyEventThread(KeyCode);
		evetThread.start();
	}

	/**
	 * 是否从Activity跳转过来
	 * 
	 * @param activityClass
	 * @return
	 */
	public boolean fromActivity(Class<? extends android.app.Activity> activityClass) {
		boolean ret = false;
		try {
			// getCallingActivity is null when this screen was not started for a result. The
			// resulting exception leaves ret false.
			ret = activityClass.getName().equals(getContext().getCallingActivity().getClassName());
		} catch (Exception e) {
		}
		return ret;
	}

	public TitleBarNew getTitleBar() {

		// Null until setContentView has run.
		return this.mTitleBar;
	}

}
