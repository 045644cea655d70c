package com.lantalio.identifier;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where identifiers, once read, are kept so that later runs find the same values.
 */
final class FinderChain {

    private final SharedPreferences store;

    FinderChain(final Context context) {
        store = context.getSharedPreferences(Identifier.PREFS, Context.MODE_PRIVATE);
    }

    /** The kept value, or "" when there is none. */
    String find(final String key) {
        return store.getString(key, "");
    }

    void store(final String key, final String value) {
        store.edit().putString(key, value).apply();
    }
}
