/*
 * Callbacks across one network request's lifecycle: start, end, error with a code, cancel, cache
 * hit, message search completion, and opening or force-closing the progress dialog. Every callback
 * except onNetCancel receives the request's NetworkParam.
 */
package com.vallalia.hotel.task.net;

public interface NetworkListener {

    void onNetStart(NetworkParam netParam);

    void onNetEnd(NetworkParam netParam);

    void onNetError(NetworkParam netParam, int errorCode);

    void onNetCancel();
    
    void onMsgSearchComplete(NetworkParam netParam);

    /**
     * 强制关闭阻塞的进度框
     */
    void onCloseProgress(NetworkParam netParam);
    
    /**
     * 显示进度框
     */
    void onShowProgress(NetworkParam netParam);
    
    /**
     * 缓存命中
     */
    void onCacheHit(NetworkParam netParam);

}
