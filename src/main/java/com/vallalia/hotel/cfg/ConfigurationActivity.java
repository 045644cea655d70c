/*
 * Holds the configuration pages and, on the save button, asks each one to persist its values and
 * then ends the process; cancel just closes the screen. onCreate calls finish straight after
 * super.onCreate.
 */
package com.vallalia.hotel.cfg;

import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;

public class ConfigurationActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * One instance per page is created together with the activity, and save runs through them in
     * this order.
     */
    private final BaseConfigFragment[] fragments = new BaseConfigFragment[] {
            new IDsFragment(),
            new AsserterFragment(),
            new ServerFragment(),
            new InfoFragment(),
            new LocationFragment(),
    };

    @InjectView(viewId = R.id.tvSure)
    private TextView saveButton;
    @InjectView(viewId = R.id.tvCancel)
    private TextView cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(saveButton)) {
            for (BaseConfigFragment fragment : fragments) {
                fragment.save();
            }
            // Ends the running process once every fragment has saved; nothing after this call
            // runs.
            Process.killProcess(Process.myPid());
        } else if (v.equals(cancelButton)) {
            finish();
        }
    }


}
