package com.Vallalia.sdk.pay.net;

import android.os.AsyncTask;
import android.os.Handler;

import com.Vallalia.sdk.pay.data.request.BaseParam;

import java.util.ArrayList;

/**
 * Starts payment requests. The handler gets 1313 when one starts, its reply (1317) or error
 * (1316, 1318) from NetworkTask2, then 1315; a cancelled request sends nothing more.
 */
public final class Request implements TaskCallback {

	public static enum RequestFeature {
		/** Show a progress dialog while it runs. */
		BLOCK,
		/** The progress dialog may be cancelled. */
		CANCELABLE,
		/** Cancel the handler's earlier requests of the same service first. */
		ADD_CANCELSAMET
	}

	private static final Request INSTANCE = new Request();

	private final ArrayList<NetworkTask2> running = new ArrayList<NetworkTask2>();

	private Request() {
	}

	public static NetworkParam buildRequest(BaseParam param, IServiceMap key, RequestFeature... features) {
		NetworkParam np = new NetworkParam();
		np.param = param;
		np.key = key;
		if (features != null) {
			for (RequestFeature feature : features) {
				np.block |= feature == RequestFeature.BLOCK;
				np.cancelAble |= feature == RequestFeature.CANCELABLE;
				np.cancelSame |= feature == RequestFeature.ADD_CANCELSAMET;
			}
		}
		return np;
	}

	public static void send(NetworkParam param, Handler handler) {
		INSTANCE.start(param, handler);
	}

	private synchronized void start(NetworkParam param, Handler handler) {
		if (param.cancelSame) {
			for (NetworkTask2 task : running) {
				if (task.state.param.key == param.key && task.state.handler == handler) {
					task.state.cancelled = true;
				}
			}
		}
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(1313, param));
		}
		NetworkTask2 task = new NetworkTask2(this, new RequestState(param, handler));
		running.add(task);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public synchronized void onTaskCompleted(RequestState state) {
		remove(state);
		if (state.handler != null) {
			state.handler.sendMessage(state.handler.obtainMessage(1315, state.param));
		}
	}

	@Override
	public synchronized void onTaskCancelled(RequestState state) {
		remove(state);
	}

	private void remove(RequestState state) {
		for (int i = running.size() - 1; i >= 0; i--) {
			if (running.get(i).state == state) {
				running.remove(i);
			}
		}
	}
}
