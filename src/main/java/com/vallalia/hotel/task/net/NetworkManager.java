package com.vallalia.hotel.task.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.response.BaseResult;
import com.vallalia.hotel.task.DCHelper;
import com.vallalia.hotel.task.TaskListener;
import com.vallalia.hotel.task.TaskStatus;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.task.net.task.HttpTask;
import com.Vallalia.sdk.pay.net.HttpClientFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.http.client.HttpClient;

/**
 * Keeps the started requests. A plain request runs at once, beside the others; requests with
 * ADD_ONORDER or ADD_INSERT2HEAD wait in one queue (the latter at its head) and run one at a
 * time. Requests can be cancelled by param, by handler, or all at once.
 */
public final class NetworkManager implements TaskListener {

    /**
     * Made on first use; all list access is in synchronized methods, so one thread at a time
     * touches the lists below.
     */
    private static NetworkManager instance;

    /**
     * Ordered requests waiting their turn; only the head is ever started.
     */
    private final LinkedList<NetworkTask> queue = new LinkedList<NetworkTask>();
    /**
     * Plain requests, all running at once.
     */
    private final ArrayList<NetworkTask> running = new ArrayList<NetworkTask>();
    /**
     * The one ordered request now running, or null; at most one runs.
     */
    private NetworkTask queueRunning;

    private NetworkManager() {
    }

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /**
     * Starts the request: cancels what its features say, sends START, reports the stored reply
     * for DISKCACHE, then runs it or queues it.
     */
    public synchronized void addTask(NetworkParam param, Handler handler) {
        // CANCELPRE cancels every request of this handler, CANCELSAMET only those for the same
        // service. Both run before the new task exists, so it never cancels itself.
        if (param.features.contains(RequestFeature.ADD_CANCELPRE)) {
            cancel(null, true, handler, null);
        } else if (param.features.contains(RequestFeature.ADD_CANCELSAMET)) {
            cancel(null, true, handler, param.key);
        }
        NetworkTask task = new NetworkTask(param, handler);
        // START goes out before any cached reply: the screen sees START, maybe CACHE_HITTED, then
        // the outcome.
        task.sendMessage(TaskStatus.START);
        if (param.features.contains(RequestFeature.DISKCACHE)) {
            // The request still runs after a hit.
            BaseResult cached = DCHelper.getDataWithCacheKeySafe(cacheKey(param), param.key.getClazz());
            if (cached != null) {
                param.result = cached;
                task.sendMessage(TaskStatus.CACHE_HITTED);
            }
        }
        // Goes before the waiting ones but does not interrupt the ordered request already running.
        if (param.features.contains(RequestFeature.ADD_INSERT2HEAD)) {
            queue.addFirst(task);
            runQueue();
        } else if (param.features.contains(RequestFeature.ADD_ONORDER)) {
            queue.addLast(task);
            runQueue();
        } else {
            // Runs at once on the thread pool, beside everything else.
            running.add(task);
            execute(task);
        }
    }

    public synchronized void cancelTaskByParam(NetworkParam param) {
        if (param != null) {
            // byHandler is false, so the param alone decides, whatever its handler.
            cancel(param, false, null, null);
        }
    }

    public synchronized void cancelTaskByHandler(Handler handler) {
        cancel(null, true, handler, null);
    }

    /** Cancels every request, queued or running. */
    public synchronized void destroy() {
        // Queued requests are dropped unrun; running ones are only flagged and leave the lists
        // when they report back through finished.
        for (NetworkTask task : queue) {
            task.cancel = true;
        }
        queue.clear();
        for (NetworkTask task : running) {
            task.cancel = true;
        }
        if (queueRunning != null) {
            queueRunning.cancel = true;
        }
    }

    /**
     * Sends the finished request's result (SUCCESS, or why it failed) and END to its handler,
     * stores a DISKCACHE reply, and runs the next queued request.
     */
    @Override
    public synchronized void onTaskComplete(NetworkTask task) {
        NetworkParam param = task.param;
        // Only a parsed reply is stored, so a failure never replaces the cached one.
        if (param.result != null && param.features.contains(RequestFeature.DISKCACHE)) {
            DCHelper.putDataToDiskSafe(cacheKey(param), param.result);
        }
        // With no result the task's own status (ERROR or SERVER_ERROR) is sent; END follows in
        // every case.
        task.sendMessage(param.result != null ? TaskStatus.SUCCESS : task.serverStatus);
        task.sendMessage(TaskStatus.END);
        // After the messages, so the next queued request starts only once this one is reported.
        finished(task);
    }

    @Override
    public synchronized void onTaskCancel(NetworkTask task) {
        // A cancelled request sends its handler nothing, but still frees its place so the queue
        // moves on.
        finished(task);
    }

    private void finished(NetworkTask task) {
        running.remove(task);
        // Only the end of the ordered request starts the next one; plain requests do not.
        if (queueRunning == task) {
            queueRunning = null;
            runQueue();
        }
    }

    private void runQueue() {
        if (queueRunning == null && !queue.isEmpty()) {
            queueRunning = queue.removeFirst();
            execute(queueRunning);
        }
    }

    private void execute(NetworkTask task) {
        new HttpTask(task, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Cancels the requests that match: this param (null: any), this handler (if byHandler), this
     * service (null: any).
     */
    private void cancel(NetworkParam param, boolean byHandler, Handler handler, Object key) {
        for (Iterator<NetworkTask> it = queue.iterator(); it.hasNext();) {
            NetworkTask task = it.next();
            if (matches(task, param, byHandler, handler, key)) {
                task.cancel = true;
                // Removed so it never starts; the requests in flight below can only be flagged.
                it.remove();
            }
        }
        for (NetworkTask task : running) {
            if (matches(task, param, byHandler, handler, key)) {
                task.cancel = true;
            }
        }
        if (queueRunning != null && matches(queueRunning, param, byHandler, handler, key)) {
            queueRunning.cancel = true;
        }
    }

    private static boolean matches(NetworkTask task, NetworkParam param, boolean byHandler,
            Handler handler, Object key) {
        // A null param or key, or byHandler false, matches anything; param and key are compared by
        // identity.
        return (param == null || task.param == param) && (!byHandler || task.handler == handler)
                && (key == null || task.param.key == key);
    }

    private static String cacheKey(NetworkParam param) {
        // A null param gives a key from the service alone, so all such requests of that service
        // share one cached reply.
        String paramKey = param.param == null ? "" : param.param.newCacheKey();
        return DCHelper.hashKeyForDisk(param.key.getDesc() + paramKey);
    }

    public static HttpClient getHttpClient(String proxyHost, int proxyPort) {
        return HttpClientFactory.createHttpClient(proxyHost, proxyPort);
    }

    /** The proxy of the mobile network (true) or of WLAN (false); null for none. */
    public static String getProxyHost(boolean mobile) {
        return HttpClientFactory.getProxyHost(mobile);
    }

    public static int getProxyPort(boolean mobile) {
        return HttpClientFactory.getProxyPort(mobile);
    }

    /** The access point's name ("wifi" on WLAN), or "" when there is no connection. */
    public static String getApnName() {
        try {
            ConnectivityManager cm = (ConnectivityManager) QunarApp.getContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) {
                return "";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            String apn = info.getExtraInfo();
            // Lower-cased so callers can compare APN names directly.
            return apn == null ? "" : apn.toLowerCase();
        } catch (Exception e) {
            // Any failure, a missing service included, gives "".
            ElapsedClock.noop4();
            return "";
        }
    }

    /** The device's Android id. */
    public static String getADID() {
        String adid = Settings.Secure.getString(QunarApp.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // null from the system becomes "" here.
        return adid == null ? "" : adid;
    }

    /** The hardware serial number, "" when the system does not tell it. */
    @SuppressWarnings("deprecation")
    public static String getSN() {
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }

    /** The phone's IMEI, "" when there is none or the app may not read it. */
    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) QunarApp.getContext().getSystemService(
                    Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            // getDeviceId throws without the phone-state permission; that ends in the catch below
            // as "".
            return imei == null ? "" : imei;
        } catch (Exception e) {
            ElapsedClock.noop4();
            return "";
        }
    }
}
