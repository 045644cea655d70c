/*
 * Wraps the MessageManager SDK singleton behind IPush and keeps the client id the SDK reports,
 * saved in AppCache. GPushReceiver passes each new id to compareAndSet, which stores it only when
 * it differs from the stored one. sendExtraRequest then posts the stored id as the token of a
 * PUSH_RTOKEN request. Both tag setters share one path through getTags and magic into a Tag array.
 * Enabling push runs initialize again, while disabling push and stopService both stop the SDK
 * service.
 */
package com.vallalia.hotel.push;

import android.content.Context;

import com.igexin.sdk.aidl.Tag;
import com.igexin.slavesdk.MessageManager;
import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.param.push.PushRTokenParam;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.AppCache;

import java.util.Collection;
import java.util.Set;

import qunar.lego.utils.ObjectEmptyUtils;

public class GPushInternal implements IPush {
    private static final String TAG = GPushInternal.class.getSimpleName();

    private static String KEY_CLIENT_ID = "client.id.gpush";

    /**
     * Read once when the class loads, so an id stored in an earlier run is still available; null
     * when nothing is cached.
     */
    private static String sClientId = AppCache.getString(KEY_CLIENT_ID, null);

    private final Context mContext;

    public GPushInternal(Context context) {
        this.mContext = context;
    }

    @Override
    public void setDebugMode(boolean isDebug) {
        MessageManager.getInstance().setLogEnable(mContext, isDebug);
    }

    @Override
    public void init() {
        MessageManager.getInstance().initialize(mContext);
    }

    @Override
    public void setEnablePush(boolean enable) {
        ElapsedClock.constantZero2();
        // Enabling makes the same initialize call as init.
        if (enable) {
            MessageManager.getInstance().initialize(mContext);
        } else {
            MessageManager.getInstance().stopService(mContext);
        }
    }

    @Override
    public void setAlias(String alias) {
        // 无操作
    }

    @Override
    public void setTags(Set<String> tags) {
        MessageManager.getInstance().setTag(mContext, getTags(tags));
    }

    @Override
    public void setTags(String... tags) {
        MessageManager.getInstance().setTag(mContext, getTags(tags));
    }

    /**
     * Takes Object so both setTags overloads share one path. A Collection goes through toArray and
     * a String[] is passed on as is; anything else, null included, makes magic return null.
     */
    private Tag[] getTags(Object value) {
        String[] arrays = null;
        if (value instanceof Collection) {
            Object[] collects = ((Collection<?>) value).toArray();
            return magic(collects);
        } else if (value instanceof String[]) {
            arrays = (String[]) value;
        }
        return magic(arrays);
    }

    /**
     * Builds one Tag per element, named by toString, with null elements named by an empty string;
     * for example {"vip", null} gives tags "vip" and "". Null or empty input returns null, not an
     * empty array, and setTag receives that null.
     */
    private Tag[] magic(final Object[] values) {
        Tag[] infos = null;
        if (values != null && values.length != 0) {
            int length = values.length;
            infos = new Tag[length];
            for (int i = 0; i < length; i++) {
                infos[i] = new Tag();
                infos[i].setName(values[i] == null ? "" : values[i].toString());
            }
        }
        return infos;
    }

    @Override
    public void sendExtraRequest(String account) {
        // Sends only when a client id is known, and the account argument is not used. The response
        // goes to the application handler.
        if (!ObjectEmptyUtils.isEmpty2(sClientId)) {
            new StringBuilder("send extra...").append(sClientId);
            ElapsedClock.constantZero2();
            PushRTokenParam param = new PushRTokenParam();
            param.token = sClientId;
            Request.startRequest(param, ServiceMap.PUSH_RTOKEN, QunarApp.getContext().getHandler());
        } else {
            ElapsedClock.constantZero2();
        }
    }

    /**
     * Returns true only when clientId is non-empty and differs from the stored id; in that case
     * both the field and AppCache are updated. Passing the same id again returns false, so the
     * caller does not upload it twice.
     */
    public static boolean compareAndSet(String clientId) {
        boolean success = false;
        if (!ObjectEmptyUtils.isEmpty2(clientId)) {
            if (ObjectEmptyUtils.isEmpty2(sClientId) || !sClientId.equals(clientId)) {
                sClientId = clientId;
                AppCache.putString(KEY_CLIENT_ID, sClientId);
                success = true;
            }
        }
        return success;
    }

    @Override
    public void stopService() {
        MessageManager.getInstance().stopService(mContext);
    }
}
