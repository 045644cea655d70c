/*
 * Delegating wrapper around an IPush, with a static registry keyed by push type name. The registry
 * holds only a GPushInternal under G_PUSH, built with the application context when the class
 * loads. J_PUSH or any other key gets null from getInstance. get() is a shortcut for the G_PUSH
 * entry, and each IPush method passes straight through to the wrapped implementation.
 */
package com.vallalia.hotel.push;

import com.vallalia.hotel.QunarApp;

import java.util.HashMap;
import java.util.Set;

public class PushProxy implements IPush {

    public static final String G_PUSH = "GPush";
    public static final String J_PUSH = "JPush";
    
    static HashMap<String, PushProxy> pushes;
    static {
        pushes = new HashMap<String, PushProxy>();
        pushes.put(G_PUSH, new PushProxy(new GPushInternal(QunarApp.getContext())));
    }

    private final IPush mPush;
    /**
     * Static and shared by all instances, so getPushType returns the type last passed to
     * getInstance, even one that is not registered.
     */
    private static String sPushType;

    public static PushProxy get() {
        return getInstance(G_PUSH);
    }

    public static PushProxy getInstance(String type) {
        sPushType = type;
        // Returns null for a type with no registered proxy.
        return pushes.get(sPushType);
    }

    public PushProxy(IPush push) {
        this.mPush = push;
    }

    @Override
    public void setDebugMode(boolean enable) {
        this.mPush.setDebugMode(enable);
    }
    
    @Override
    public void init() {
        this.mPush.init();
    }

    @Override
    public void setTags(Set<String> value) {
        this.mPush.setTags(value);
    }

    @Override
    public void setTags(String... values) {
        this.mPush.setTags(values);
    }
    
    @Override
    public void setEnablePush(boolean enable) {
        this.mPush.setEnablePush(enable);
    }

    @Override
    public void setAlias(String value) {
        this.mPush.setAlias(value);
    }

    @Override
    public void sendExtraRequest(String value) {
        this.mPush.sendExtraRequest(value);
    }

    public String getPushType() {
        return sPushType;
    }

    @Override
    public void stopService() {
        mPush.stopService();
    }
}
