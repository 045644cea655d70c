/*
 * Server-wide settings. Both log switches default to true, and BaseResult.setGlobal copies them
 * into AppCache.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class Global implements JsonParseable{

    private static final long serialVersionUID = 1L;

    public String closeMsg;

    /**日志收集相关开关**/
    public boolean errorLog = true;// 默认开启错误日志收集
    public boolean behaviors = true;//默认开启ue日志收集开关
}
