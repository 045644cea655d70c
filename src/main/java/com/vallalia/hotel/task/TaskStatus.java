/*
 * Integer task status codes, running consecutively from 1312 through 1319, so each value is
 * distinct.
 */
package com.vallalia.hotel.task;

public interface TaskStatus {

    int NONE = 1312;

    int START = 1313;

    int RUNNING = 1314;

    int END = 1315;

    int ERROR = 1316;

    int SUCCESS = 1317;

    /**
     * 服务器错误
     */
    int SERVER_ERROR = 1318;
    /**
     * 缓存命中
     */
    int CACHE_HITTED = 1319;

}
