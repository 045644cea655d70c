/*
 * Edits a set of debug values kept in AppCache: two integers, a boolean, a string, two display
 * flags and two splash durations. onActivityCreated reads each key into its view after the base
 * class has injected the views, and save writes the views back under the same keys when
 * ConfigurationActivity asks. The integer keys use -41888 as an "unset" marker in both directions,
 * so an empty field stays empty through a load and save round trip.
 */
package com.vallalia.hotel.cfg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.utils.AppCache;

public class AsserterFragment extends BaseConfigFragment {

    @InjectView(viewId = R.id.et1)
    private TextView int1Input;

    @InjectView(viewId = R.id.et2)
    private TextView int2Input;

    @InjectView(viewId = R.id.toggle1)
    private ToggleButton booleanToggle;

    @InjectView(viewId = R.id.et3)
    private TextView stringInput;

    @InjectView(viewId = R.id.toggle2)
    private ToggleButton backdoorToggle;

    @InjectView(viewId = R.id.toggle4)
    private ToggleButton ueLogToggle;
    @InjectView(viewId = R.id.et4)
    private TextView splashTimeInput;

    @InjectView(viewId = R.id.et5)
    private TextView splashAdInput;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_cfg_asserter, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A stored -41888 leaves the field blank, so a user who types -41888 also sees the field
        // come back empty on the next load.
        int int1 = AppCache.getInt("assert_int1", -41888);
        if (int1 != -41888) {
            int1Input.setText(String.valueOf(int1));
        }

        int int2 = AppCache.getInt("assert_int2", -41888);
        if (int2 != -41888) {
            int2Input.setText(String.valueOf(int2));
        }

        booleanToggle.setChecked(AppCache.getBoolean("ASSERT_boolean", false));
        stringInput.setText(AppCache.getString("assert_string", ""));
        backdoorToggle.setChecked(AppCache.getBoolean("IS_SHOW_BACKDOOR", false));
        ueLogToggle.setChecked(AppCache.getBoolean("SHOW_UE_LOG", false));
        splashTimeInput.setText(AppCache.getString("splashTime","2000"));
        splashAdInput.setText(AppCache.getString("SPLASHTIMEAD","3000"));
    }

    @Override
    final void save() {
        String i1 = int1Input.getText().toString();
        String i2 = int2Input.getText().toString();
        // Empty text becomes the marker before parsing; without this, Integer.valueOf("") would
        // throw and neither integer would be saved.
        if (TextUtils.isEmpty(i1)) {
            i1 = "-41888";
        }
        if (TextUtils.isEmpty(i2)) {
            i2 = "-41888";
        }
        // Both puts share one try, so if the first text fails to parse, for example "12a" or
        // "3000000000", the second integer is not written either.
        try {
            AppCache.putInt("assert_int1", Integer.valueOf(i1));
            AppCache.putInt("assert_int2", Integer.valueOf(i2));
        } catch (Exception e) {
        }
        // Steps run in order and stop at the first exception, so an empty or non-numeric splash
        // time leaves the earlier keys saved but skips both splash values.
        try {
            AppCache.putBoolean("ASSERT_boolean", booleanToggle.isChecked());
            AppCache.putString("assert_string", stringInput.getText().toString());
            AppCache.putBoolean("IS_SHOW_BACKDOOR", backdoorToggle.isChecked());

            AppCache.putBoolean("SHOW_UE_LOG", ueLogToggle.isChecked());
            AppCache.putLong("splashTime",Long.parseLong(splashTimeInput.getText().toString()));
            AppCache.putLong("SPLASHTIMEAD",Long.parseLong(splashAdInput.getText().toString()));
        } catch (Exception e) {
        }
    }
}
