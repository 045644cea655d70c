/*
 * Base for the configuration pages: injects annotated views once the activity exists, so
 * subclasses must call super first, and declares save for the host.
 */
package com.vallalia.hotel.cfg;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.vallalia.hotel.inject.ViewInjector;

abstract class BaseConfigFragment extends Fragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewInjector.inject(this);
    }

    abstract void save();
}
