package qunar.sdk.mapapi;

import android.view.ViewGroup;

/**
 * Map's life cycle callback. supplier
 */
public interface MapDelegate {
    ViewGroup getView();

    QunarMapInitOptions getOptions();

    void onDestroy();

    void onResume();

    void onPause();
}
