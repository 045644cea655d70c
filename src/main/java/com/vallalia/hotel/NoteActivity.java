/*
 * Shows a full-screen splash image in an ImageView built in code and, 2000 ms later, posts message
 * 128 to mHandler. That handler's callback is the SplashHandler returned by genCallback. The back
 * key is swallowed, no options menu is created, and needLoginRequset returns false.
 */
package com.vallalia.hotel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ImageView;

import com.vallalia.hotel.utils.ImageLoader;

@SuppressLint("HandlerLeak")
public class NoteActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ImageView root = new ImageView(this);

		ImageLoader.getInstance(this).loadResourceImage(R.drawable.home_welcome_bg, root);
		setContentView(root);
		// The delayed message is handled by the SplashHandler callback supplied below.
		mHandler.sendEmptyMessageDelayed(128, 2000);
	}

	@Override
	protected Handler.Callback genCallback() {
		return new SplashHandler(this);
	}

	@Override
	protected boolean needLoginRequset() {
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
