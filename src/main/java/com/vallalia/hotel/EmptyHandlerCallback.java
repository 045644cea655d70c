/*
 * Handler callback that handles no message codes; returning false leaves every message to the
 * Handler's own handleMessage.
 */
package com.vallalia.hotel;

import android.os.Message;

final class EmptyHandlerCallback implements android.os.Handler.Callback {
    final HotelCityListFragment fragment;
    
    EmptyHandlerCallback(HotelCityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            
        }
        return false;
    }
}
