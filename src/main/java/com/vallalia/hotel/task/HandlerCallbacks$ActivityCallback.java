/*
 * Turns handler messages carrying a NetworkParam into NetworkListener calls chosen by the message
 * code, and passes any other message to the wrapped callback through the base class. Each listener
 * call holds this object's lock, the same one removeListener takes, so once removal has run, later
 * messages reach no listener.
 */
package com.vallalia.hotel.task;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.vallalia.hotel.task.net.NetworkListener;
import com.vallalia.hotel.task.net.NetworkParam;

public class HandlerCallbacks$ActivityCallback extends HandlerCallbacks$CommonCallback {

	private NetworkListener listener;

	public HandlerCallbacks$ActivityCallback(NetworkListener listener) {
		this(listener, null);
	}

	public HandlerCallbacks$ActivityCallback(NetworkListener listener, Handler.Callback callback) {
		super(callback);
		// A null listener is rejected at once, so a null field later only means removeListener has
		// run.
		if (listener == null) {
			throw new NullPointerException("NetworkListener must not be null");
		}
		this.listener = listener;
	}

	@Override
	public boolean handleMessage(Message m) {
		if (m.obj instanceof NetworkParam) {
			boolean result = false;
			NetworkParam param = (NetworkParam) m.obj;
			switch (m.what) {
			// Codes 1316 and 1318 both call onNetError and are told apart by the MESSAGE_ERROR or
			// MESSAGE_SERVER_ERROR code.
			case 1315:
				synchronized (HandlerCallbacks$ActivityCallback.this) {
					if (listener != null) {
						listener.onNetEnd(param);
					}
				}
				break;
			case 1316:
				synchronized (HandlerCallbacks$ActivityCallback.this) {
					if (listener != null) {
						listener.onNetError(param, HandlerCallbacks.MESSAGE_ERROR);
					}
				}
				break;
			case 1319:
				synchronized (HandlerCallbacks$ActivityCallback.this) {
					if (listener != null) {
						listener.onCacheHit(param);
					}
				}
				break;
			case 1318:
				synchronized (HandlerCallbacks$ActivityCallback.this) {
					if (listener != null) {
						listener.onNetError(param, HandlerCallbacks.MESSAGE_SERVER_ERROR);
					}
				}
				break;
			case 1313:
				// A BadTokenException from onNetStart is printed and dropped so the start message
				// cannot crash the handler thread.
				try {
					synchronized (HandlerCallbacks$ActivityCallback.this) {
						if (listener != null) {
							listener.onNetStart(param);
						}
					}
				} catch (WindowManager.BadTokenException e) {
					e.printStackTrace();
				}
				break;
			case 1317:
				if (param.key == null) { // arguments不合法
					synchronized (HandlerCallbacks$ActivityCallback.this) {
						if (listener != null) {
							listener.onNetError(param, HandlerCallbacks.MESSAGE_ERROR_NO_SERVICE_TYPE);
						}
					}
					break;
				} else {
					synchronized (HandlerCallbacks$ActivityCallback.this) {
						if (listener != null) {
							listener.onMsgSearchComplete(param);
						}
					}
				}
				break;
			default:
				break;
			}
			// Always false for NetworkParam messages, so the Handler still runs its own
			// handleMessage afterwards.
			return result;
		} else {
			return super.handleMessage(m);
		}
	}

	@Override
	public synchronized void removeListener() {
		super.removeListener();
		listener = null;
	}

}
