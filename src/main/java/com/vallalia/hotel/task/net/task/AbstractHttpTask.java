/*
 * Base for tasks that send one HTTP POST and turn the reply into a BaseResult. doPre must run
 * before getResult: it sets the target URL and the proxy host and port that getResult hands to
 * NetworkManager.getHttpClient. getResult builds the body through the subclass's buildHttpEntity,
 * posts it, and on status 200 passes the bytes to dealWithResponse, which uses the subclass's
 * buildHttpResultString before mapping JSON onto the service's result class. The outcome lands in
 * networkTask.serverStatus: 1317 for a parsed result, 1316 when the client cannot be obtained or
 * execute throws, 1318 otherwise.
 */
package com.vallalia.hotel.task.net.task;

import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.constants.AppConstants;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.response.BaseResult;
import com.vallalia.hotel.receiver.NetConnChangeReceiver;
import com.vallalia.hotel.task.IServiceMap;
import com.vallalia.hotel.task.TaskListener;
import com.vallalia.hotel.task.net.NetworkManager;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.NetworkTask;
import com.vallalia.hotel.utils.AppCache;
import com.vallalia.hotel.utils.DeviceInfoUtil;
import com.Vallalia.sdk.pay.utils.EqualUtils;
import com.vallalia.hotel.utils.SessionInfo;
import com.vallalia.hotel.utils.StatQueue;
import com.vallalia.hotel.utils.login.UserSession;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

public abstract class AbstractHttpTask extends BaseTask {
    private final static String TAG = AbstractHttpTask.class.getSimpleName();
    /**
     * Set in doPre and used by getResult as the POST target.
     */
    public String hostUrl;
    /**
     * apn名字
     */
    private String apnName;
    /**
     * 代理ip
     */
    private String proxyHost;
    /**
     * 代理port
     */
    private int proxyPort;

    // 公共参数加密所用的密钥
    protected String vkey = "VKEY_PLACEHOLDER";
    /**
     * ckey is appended to a fixed four-character prefix in chrome to form the key for encoding the
     * common parameters.
     */
    protected String ckey = "CKEY_PLACEHOLDER";

    public AbstractHttpTask(NetworkTask task, TaskListener taskListener) {
        super(task, taskListener);
    }

    @Override
    protected void doPre() {
        super.doPre();
        // A host path on the request parameter overrides the cached "COMMENURL" entry, which
        // itself falls back to the default URL.
        if (!TextUtils.isEmpty(networkTask.param.hostPath)) {
            hostUrl = networkTask.param.hostPath;
        } else {
            hostUrl = AppCache.getString("COMMENURL", "http://api.travel.example/ca");
        }
        ElapsedClock.constantZero3();
        apnName = NetworkManager.getApnName();
        // Network state is refreshed once if the receiver has not yet checked, so onWlan below
        // reflects the current connection.
        if (!NetConnChangeReceiver.checked) {
            NetConnChangeReceiver.updateNetworkState(QunarApp.getContext());
        }
        // On WLAN the proxy from getProxyHost(false) is dropped when it equals the system default
        // host; otherwise the getProxyHost(true) value is kept as is.
        if (NetConnChangeReceiver.onWlan) {
            proxyHost = NetworkManager.getProxyHost(false);
            proxyPort = NetworkManager.getProxyPort(false);
            if (EqualUtils.allEqual(proxyHost, Proxy.getDefaultHost())) {
                proxyHost = null;
            }
        } else {
            proxyHost = NetworkManager.getProxyHost(true);
            proxyPort = NetworkManager.getProxyPort(true);
        }
        // code 为 1 的请求在 #777、ctwap 接入点下不走代理
        if ((networkTask.param.key.getCode() == 1 )
                && (EqualUtils.allEqual("#777", apnName)
                || EqualUtils.allEqual("ctwap", apnName))) {
            proxyHost = null;
        }
    }

    /**
     * Unlike the static Response.dealWithResponse, decoding is left to the subclass; any
     * exception, including one thrown there, gives null.
     */
    public BaseResult dealWithResponse(byte[] allBytes) {
        BaseResult result = null;
        if (allBytes != null) {
            try {
                IServiceMap key = networkTask.param.key;
                result = JSON
                        .parseObject(buildHttpResultString(allBytes),
                                key.getClazz());
            } catch (Exception e) {
                e.getMessage();
                ElapsedClock.constantZero7();
                result = null;
            }
        }
        return result;
    }

    /**
     * 执行http操作
     * 
     * @return
     */
    protected BaseResult getResult() {
        BaseResult baseResult = null;
        // A missing request parameter fails early with status 1318 before any connection is
        // opened.
        if (networkTask.param.param == null) {
            networkTask.serverStatus = 1318;
            return baseResult;
        }
        HttpEntity requestData = buildHttpEntity();
        // Cancellation is checked after building the entity, so a task cancelled meanwhile never
        // connects.
        if (networkTask.cancel) {
            return baseResult;
        }
        HttpPost postRequest;
        HttpClient httpClient = null;
        int statusCode;
        // *******************时间统计***********************
        long starTime = System.currentTimeMillis();

        try {
            httpClient = NetworkManager.getHttpClient(proxyHost, proxyPort);
        } catch (Exception e) {
            ElapsedClock.noop4();
            networkTask.serverStatus = 1316;
            return baseResult;
        }
        try {
            postRequest = new HttpPost(hostUrl);
            // Code 2 requests omit the form-urlencoded Content-Type header.
            if (networkTask.param.key.getCode() != 2) {
                postRequest.addHeader("Content-Type",
                        "application/x-www-form-urlencoded");
            }
            postRequest.setEntity(requestData);
            // *******************时间统计***********************
            long sendTime = System.currentTimeMillis();
            HttpResponse response;
            try {
                response = httpClient.execute(postRequest);
            } catch (Exception e) {
                ElapsedClock.noop4();
                networkTask.serverStatus = 1316;
                return baseResult;
            }
            statusCode = response.getStatusLine().getStatusCode();
            ElapsedClock.constantZero1();
            if (statusCode == 200) {
                byte[] allBytes = EntityUtils.toByteArray(response.getEntity());
                // Replies under 9 bytes, or arriving after cancellation, are not parsed and end
                // with status 1318.
                if (!networkTask.cancel && allBytes != null
                        && allBytes.length >= 9) {
                    // *******************时间统计***********************
                    long serverTime = System.currentTimeMillis();
                    // 解析结果

                    baseResult = dealWithResponse(allBytes);

                    if (baseResult != null) {
                        networkTask.serverStatus = 1317;
                        return baseResult;
                    }
                }
            }
        } catch (Exception e) {
            ElapsedClock.noop4();
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        // Reached for non-200 status, short or cancelled replies, a null parse result and caught
        // exceptions.
        networkTask.serverStatus = 1318;
        return baseResult;
    }

    /**
     * 创建http发送实体类
     * 
     * @return
     * 
     */
    protected abstract HttpEntity buildHttpEntity();

    /**
     * 取出服务器返回的结果
     * 
     * @param allBytes
     *            字节数
     * @return 处理后的请求
     * @throws UnsupportedEncodingException
     */
    protected abstract String buildHttpResultString(byte[] allBytes)
            throws UnsupportedEncodingException;

    /**
     * 加密公共参数
     * 
     * @return
     */
    protected String chrome(String ke) {
        // Serializes the common parameters and encodes them with NetworkParam.convertValue under a
        // key made of the first four characters of the same literal sent as vid, followed by ckey.
        JSONObject jsonPublicParams = buildCommonParams(ke);
        // *******************加密******************************
        String commonParmKey = "60001009".substring(0, 4) + ckey;
        return NetworkParam.convertValue(jsonPublicParams.toString(),
                commonParmKey);

    }

    /**
     * 构造json格式的公共参数
     * 
     * @return
     */

    protected JSONObject buildCommonParams(String ke) {
        // 13 is only the initial capacity; sixteen fields are added below and the map grows as
        // needed.
        JSONObject jsonPublicParams = new JSONObject(13);
        UserSession.getInstance();
        jsonPublicParams.put("un", UserSession.getUsername());
        jsonPublicParams.put("uid", AppConstants.uid);
        jsonPublicParams.put("model", android.os.Build.MODEL);
        // Example: release "4.4" with SDK 19 and isDym set gives "4.4_dym_19"; without isDym it is
        // "4.4_19".
        jsonPublicParams.put(
                "osVersion",
                android.os.Build.VERSION.RELEASE
                        + (AppConstants.isDym ? "_dym" : "") + "_"
                        + android.os.Build.VERSION.SDK_INT);
        jsonPublicParams.put("gid", SessionInfo.getInstance().guid);
        jsonPublicParams.put("sid", SessionInfo.getInstance().sid);
        jsonPublicParams.put("pid", "10020");
        // msg carries the StatQueue contents serialized at the moment the request is built.
        jsonPublicParams.put("msg", StatQueue.getInstance().serialize());
        jsonPublicParams.put("cid", SessionInfo.getInstance().dic);
        jsonPublicParams.put("vid", "60001009");
        jsonPublicParams.put("ma", AppCache.getString("mac_cache", ""));
        jsonPublicParams.put("adid", NetworkManager.getADID());
        // nt is the APN name read in doPre, so doPre must run first or the value is null.
        jsonPublicParams.put("nt", apnName);
        jsonPublicParams.put("mno",
                DeviceInfoUtil.getMobileOperator(QunarApp.getContext()));
        // t is the request key's description; ke is the caller's argument passed through
        // unchanged.
        jsonPublicParams.put("t", networkTask.param.key.getDesc());
        jsonPublicParams.put("ke", ke);
        return jsonPublicParams;
    }

    protected void onPostExecute(BaseResult result) {
        super.onPostExecute(result);
    }

}
