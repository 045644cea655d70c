/*
 * Read-only view of client state: a login status code, a Handler, and a network-info string.
 */
package com.vallalia.hotel;

import android.os.Handler;

public interface ClientStatusProvider {
    int getClientLoginStatus();

    Handler getHandler();

    String getNetworkInfo();
}
