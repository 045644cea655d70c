/*
 * A LinearLayout counterpart of BaseActivity for pay views hosted in an Activity. It shows the
 * same reference-counted progress dialog and retry/cancel error dialog, driven by NetCallback
 * events through a NetHandlerCallback handler.
 */
package com.Vallalia.sdk.pay.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.Vallalia.sdk.pay.net.NetCallback;
import com.Vallalia.sdk.pay.net.NetHandlerCallback;
import com.Vallalia.sdk.pay.net.NetworkParam;

public abstract class BasePayView extends LinearLayout implements View.OnClickListener, NetCallback {

	public BasePayView(Context context) {
		super(context);
		// The context must be an Activity; any other Context fails this cast.
		this.activity = (Activity) context;
	}

	protected Activity activity;

	ProgressDialog progressDialog = null;
	int progressDialogCount = 0;
	public Handler handler = new Handler(new NetHandlerCallback(this));

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onNetStart(final NetworkParam param) {
		if (param.block) {
			// When the host activity is finishing, no dialog is shown and the count is not raised.
			if (activity.isFinishing()) {
				OpenLogUtil.warn();
				return;
			}
			if (progressDialog == null) {
				Window window = activity.getWindow();
				if (window != null) {
					OpenLogUtil.warn();
					window.makeActive();
				}

				progressDialog = new ProgressDialog(activity);

				if (!TextUtils.isEmpty(param.progressMessage)) {
					// 如果外部指定了提示文字
					progressDialog.setMessage(param.progressMessage);
				}

				// Cancelability comes from the request that first creates the dialog; later
				// overlapping requests only raise the count.
				progressDialog.setCancelable(param.cancelAble);
				progressDialog.setOnCancelListener(new PayViewProgressCancelListener(this, param));

				progressDialog.show();
			}
			progressDialogCount++;
		}
	}

	@Override
	public void onNetError(final NetworkParam param, int errCode) {
		if (param.block) {
			String message = errCode == 1002 ? "网络错误，请检查网络设置！" : "服务暂不可用，请稍候重试！";
			// Unlike BaseActivity's error dialog, this one is left cancelable by the builder
			// default.
			new AlertDialog.Builder(getContext()).setTitle("提示").setMessage(message)
					.setPositiveButton("重试", new PayViewRetryListener(this, param))
					.setNegativeButton("取消", new PayViewCancelListener(this))
					.show();

			dismissProgress();
		}
	}

	@Override
	public void onNetEnd(final NetworkParam param) {
		if (param.block) {
			dismissProgress();
		}
	}

	@Override
	public void onMsgSearchComplete(final NetworkParam param) {
	}

	/**
	 * Decrements the hold count and dismisses the dialog once it reaches zero; with no dialog, it
	 * only resets the count.
	 */
	public final void dismissProgress() {
		if (progressDialog == null) {
			progressDialogCount = 0;
		} else {
			progressDialogCount--;
			if (progressDialogCount <= 0) {
				// 强制ProgressDialog关闭
				progressDialogCount = 0;
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				progressDialog = null;
			}
		}
	}

	protected final void showToast(String info) {
		Toast.makeText(getContext(), info, Toast.LENGTH_SHORT).show();
	}

	protected final void showAlertMessage(String title, String msg) {
		AlertDialog dlg = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(msg)
				.setNegativeButton("确定", null).setCancelable(false).create();

		dlg.setCanceledOnTouchOutside(false);// 阻止点任何其他地方都能关闭窗体
		dlg.show();
	}

}
