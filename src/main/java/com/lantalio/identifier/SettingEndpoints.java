package com.lantalio.identifier;

import android.content.SharedPreferences;

/**
 * The identifier service's addresses: those the identifier's settings hold ("loginUrl",
 * "proxyUrl"), else the default ones.
 */
final class SettingEndpoints implements Endpoints {

    private final Endpoints defaults = new DefaultEndpoints();
    private final SharedPreferences prefs;

    SettingEndpoints(final SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public String getProxyUrl() {
        return prefs.getString("proxyUrl", defaults.getProxyUrl());
    }

    @Override
    public String getLoginUrl() {
        return prefs.getString("loginUrl", defaults.getLoginUrl());
    }
}
