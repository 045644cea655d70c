/*
 * Runs on the Looper thread the handler was built on and passes each code-1 message's Payload data
 * to that Payload's callback.
 */
package com.vallalia.hotel.cache;

import android.os.Handler;
import android.os.Message;

final class CallbackHandler extends Handler {

    public static final int LOAD_CITY_VERSION_OK = 1;

    CallbackHandler() {
        super();
    }

    @Override
    public final void handleMessage(Message aMsg) {
        super.handleMessage(aMsg);
        // The cast runs before the code is checked, so any message sent here must carry a Payload
        // in obj.
        Payload payload = (Payload) aMsg.obj;
        switch (aMsg.what) {
            case LOAD_CITY_VERSION_OK:
                payload.getCallback().onResult(payload.getData());
                break;
        }
    }
}
