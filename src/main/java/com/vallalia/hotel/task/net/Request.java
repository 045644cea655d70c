package com.vallalia.hotel.task.net;

import android.os.Handler;

import com.vallalia.hotel.model.param.BaseParam;
import com.vallalia.hotel.task.IServiceMap;

import java.io.Serializable;

/**
 * Where every screen starts a server request. The request runs in the background; the screen's
 * handler gets TaskStatus messages with the NetworkParam: START, then SUCCESS (result set) or
 * ERROR / SERVER_ERROR, then END. A cancelled request sends nothing more.
 */
public final class Request {

    private Request() {
    }

    /**
     * How a request is shown and queued.
     */
    public static enum RequestFeature {
        /** Show a progress dialog while it runs. */
        BLOCK,
        /** The progress dialog may be cancelled. */
        CANCELABLE,
        /** Cancel the handler's earlier requests of the same service first. */
        ADD_CANCELSAMET,
        /** Cancel all of the handler's earlier requests first. */
        ADD_CANCELPRE,
        /** Run after the requests queued before it, one at a time. */
        ADD_ONORDER,
        /** Run one at a time, ahead of the queued ones. */
        ADD_INSERT2HEAD,
        /** Report a stored copy of the last reply first (onCacheHit), and store the new one. */
        DISKCACHE
    }

    /**
     * Builds the param without starting it. Null features and null entries are skipped. The
     * progress message comes from the service key unless a caller replaces it.
     */
    public static NetworkParam getRequest(BaseParam param, IServiceMap key, RequestFeature... features) {
        NetworkParam np = new NetworkParam();
        np.param = param;
        np.key = key;
        np.progressMessage = key.getProgressMessage(key);
        if (features != null) {
            for (RequestFeature feature : features) {
                if (feature != null) {
                    np.features.add(feature);
                }
            }
        }
        // Read once here: features added to np.features afterwards don't change block or
        // cancelAble.
        np.block = np.features.contains(RequestFeature.BLOCK);
        np.cancelAble = np.features.contains(RequestFeature.CANCELABLE);
        return np;
    }

    /**
     * The shared NetworkManager queues the param; this handler receives its status messages.
     */
    public static void startRequest(NetworkParam param, Handler handler) {
        NetworkManager.getInstance().addTask(param, handler);
    }

    public static void startRequest(BaseParam param, IServiceMap key, Handler handler,
            RequestFeature... features) {
        startRequest(getRequest(param, key, features), handler);
    }

    public static void startRequest(BaseParam param, IServiceMap key, Handler handler,
            String progressMessage, RequestFeature... features) {
        // Same as the features-only overload, with a null ext, except that this progress message
        // replaces the key's.
        startRequest(param, null, key, handler, progressMessage, features);
    }

    public static void startRequest(BaseParam param, Serializable ext, IServiceMap key,
            Handler handler, RequestFeature... features) {
        NetworkParam np = getRequest(param, key, features);
        np.ext = ext;
        startRequest(np, handler);
    }

    public static void startRequest(BaseParam param, Serializable ext, IServiceMap key,
            Handler handler, String progressMessage, RequestFeature... features) {
        NetworkParam np = getRequest(param, key, features);
        np.ext = ext;
        // Set after getRequest so it replaces the message the key supplied.
        np.progressMessage = progressMessage;
        startRequest(np, handler);
    }
}
