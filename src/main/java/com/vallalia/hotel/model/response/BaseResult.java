/*
 * Base wrapper for server responses that carries a status object. Its ext and global accessors
 * read and write the app-wide context rather than this object, so every result sees the same
 * values.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.model.JsonParseable;
import com.vallalia.hotel.utils.AppCache;

/**
 * 一个基础的返回包装
 *
 */
public class BaseResult implements JsonParseable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as a fresh BStatus, so it is non-null until something assigns it.
     */
    public BStatus bstatus = new BStatus();

    public String getExt() {
        return QunarApp.getContext().ext;
    }

    public void setExt(String ext) {
        QunarApp.getContext().ext = ext;
    }

    public Global getGlobal() {
        return QunarApp.getContext().global;
    }

    public void setGlobal(Global global) {
        QunarApp.getContext().global = global;
        // Stores both log switches in AppCache under fixed keys, so they are kept apart from the
        // context.
        AppCache.putBoolean("common_errorlog", global.errorLog);
        AppCache.putBoolean("uelog_switch", global.behaviors);
    }

    public static interface BaseData extends JsonParseable {

    }
}
