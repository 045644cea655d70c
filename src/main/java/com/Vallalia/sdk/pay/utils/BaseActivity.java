/*
 * Base Activity for SDK screens. It turns network callbacks delivered through a NetHandlerCallback
 * handler into UI: a shared progress dialog for blocking requests and a retry/cancel dialog on
 * errors. The progress dialog is reference-counted, so overlapping blocking requests share one
 * dialog that closes when the last of them ends. The state Bundle comes from saved state or launch
 * extras and is written back on save.
 */
package com.Vallalia.sdk.pay.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.Vallalia.sdk.pay.net.NetCallback;
import com.Vallalia.sdk.pay.net.NetHandlerCallback;
import com.Vallalia.sdk.pay.net.NetworkParam;

public abstract class BaseActivity extends Activity implements View.OnClickListener, NetCallback {

	protected Bundle mMyBundle;
	/**
	 * Messages posted to this handler are dispatched by NetHandlerCallback with this activity as
	 * its NetCallback.
	 */
	protected Handler mHandler = new Handler(new NetHandlerCallback(this));

	ProgressDialog mProgressDialog = null;
	/**
	 * Number of blocking requests currently holding the progress dialog.
	 */
	int mProgressDialogClientCount = 0;

	/**
	 * 初始化
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes priority over intent extras, so values changed during the session
		// survive recreation; an empty Bundle is the fallback.
		mMyBundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
		if (mMyBundle == null) {
			mMyBundle = new Bundle();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (mMyBundle != null) {
			outState.putAll(mMyBundle);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(final View v) {
	}

	@Override
	public void onNetStart(final NetworkParam param) {
		if (param.block) {
			onShowProgress(param);
		}
	}

	@Override
	public void onNetError(final NetworkParam param, int errCode) {
		if (param.block) {
			// Error code 1002 picks the network-settings text; any other code picks the
			// service-unavailable text.
			String message = errCode == 1002 ? "网络错误，请检查网络设置！" : "服务暂不可用，请稍候重试！";

			AlertDialog dlg = new AlertDialog.Builder(this).setTitle("提示").setMessage(message)
					.setPositiveButton("重试", new ActivityRetryListener(this, param)) 
					.setNegativeButton("取消", new ActivityCancelListener(this))
					.setCancelable(false).create();

			dlg.setCanceledOnTouchOutside(false); // 阻止点任何其他地方都能关闭窗体
			dlg.show();

			// Closing after the dialog is shown releases this request's hold on the shared
			// progress dialog.
			onCloseProgress(param);
		}
	}

	@Override
	public void onNetEnd(final NetworkParam param) {
		if (param.block) {
			onCloseProgress(param);
		}
	}

	@Override
	public void onMsgSearchComplete(final NetworkParam param) {
	}

	public void onNetCancel() {
	}

	/**
	 * 显示进度条
	 * 
	 * @param param
	 */
	public void onShowProgress(NetworkParam param) {
		// A finishing activity gets no dialog and no count increment.
		if (this.isFinishing()) {
			OpenLogUtil.warn();
			return;
		}
		// Only the first concurrent request creates the dialog, so its message and cancelability
		// come from that first param. If the first request is not cancelAble and the second is,
		// the dialog stays non-cancelable.
		if (mProgressDialog == null) {
			Window window = this.getWindow();
			if (window != null) {
				OpenLogUtil.warn();
				window.makeActive();
			}
			mProgressDialog = new ProgressDialog(this);

			if (!TextUtils.isEmpty(param.progressMessage)) {
				// 如果外部指定了提示文字
				mProgressDialog.setMessage(param.progressMessage);
			}

			mProgressDialog.setCancelable(param.cancelAble);
			mProgressDialog.setOnCancelListener(new ActivityProgressCancelListener(this, param));

			mProgressDialog.show();
		}
		mProgressDialogClientCount++;
	}

	/**
	 * 关闭进度条
	 * 
	 * @param param
	 */
	public void onCloseProgress(NetworkParam param) {
		// With no dialog, the count is reset to 0 so that unmatched closes cannot drive it
		// negative.
		if (mProgressDialog == null) {
			mProgressDialogClientCount = 0;
		} else {
			mProgressDialogClientCount--;
			// Example: two blocking requests raise the count to 2; the first end leaves 1 and the
			// dialog open, and the second end reaches 0 and dismisses it.
			if (mProgressDialogClientCount <= 0) {
				// 强制ProgressDialog关闭
				mProgressDialogClientCount = 0;
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				mProgressDialog = null;
			}
		}
	}

	/**
	 * 强制进度条关闭
	 * 
	 */
	public void forceCloseProgressDialog() {
		// Ignores the count and closes the dialog at once.
		if (mProgressDialog == null) {
			mProgressDialogClientCount = 0;
		} else {
			mProgressDialogClientCount = 0;
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * 弹出提示
	 * 
	 * @param info
	 */
	protected void showToast(String info) {
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 弹出提示框
	 * 
	 * @param title
	 *            标题
	 * @param msg
	 *            内容
	 * @param listener
	 *            “确定”按钮监听回调
	 */
	protected void showAlertMessage(String title, String msg, DialogInterface.OnClickListener listener) {
		AlertDialog dlg = new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setNegativeButton("确定", listener).setCancelable(false).create();

		dlg.setCanceledOnTouchOutside(false);// 阻止点任何其他地方都能关闭窗体
		dlg.show();
	}

	/**
	 * 隐藏键盘
	 */
	public void hideSoftInput() {
		try {
			// With no focused view, getCurrentFocus returns null and the resulting exception is
			// swallowed, so the call does nothing.
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
			View activityView = this.getCurrentFocus();
			imm.hideSoftInputFromWindow(activityView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}

	/**
	 * 设置返回结果并关闭当前界面
	 * 
	 * @param key
	 *            结果数据的键
	 * @param value
	 *            结果数据的值
	 * @param requestCode
	 *            作为 resultCode 返回
	 */
	public void qBackForResult(String key, int value, int requestCode) {
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt(key, value);
		data.putExtras(bundle);
		// The given requestCode is passed as the result code.
		this.setResult(requestCode, data);
		finish();
	}

}
