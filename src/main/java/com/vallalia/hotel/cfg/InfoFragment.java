/*
 * Shows screen and device facts and offers two tools: a button that opens the system's app-details
 * page for this package, and a numeric field whose edits PxDpWatcher turns into a resized sample
 * view and a dp readout. Nothing here is persisted, so save is empty. invoiceText and airlineText
 * are package-private so the watcher can reach them.
 */
package com.vallalia.hotel.cfg;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.utils.BitmapUtils;

public class InfoFragment extends BaseConfigFragment implements View.OnClickListener {

    @InjectView(viewId = R.id.et1)
    private TextView screenSizeText;

    @InjectView(viewId = R.id.et2)
    private TextView densityText;

    @InjectView(viewId = R.id.et3)
    private TextView dpWidthText;

    @InjectView(viewId = R.id.tv1)
    private TextView osVersionText;

    @InjectView(viewId = R.id.tv2)
    private TextView modelText;

    @InjectView(viewId = R.id.tvStart)
    private TextView startButton;

    @InjectView(viewId = R.id.tv_a_invoice)
    TextView invoiceText;

    @InjectView(viewId = R.id.et_email)
    private TextView emailInput;

    @InjectView(viewId = R.id.tv_airline)
    TextView airlineText;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_cfg_info, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();

        screenSizeText.setText(metrics.widthPixels + " × " + metrics.heightPixels);
        densityText.setText(String.valueOf(metrics.density));
        // This is float division because density is a float; for example, 1080 pixels at density
        // 3.0 shows "360.0dp".
        dpWidthText.setText(metrics.widthPixels / metrics.density + "dp");

        osVersionText.setText(Build.VERSION.RELEASE);
        modelText.setText(Build.MODEL);

        startButton.setBackgroundDrawable(BitmapUtils.createStateDrawable(0xFFF75691,
                0xFF6F2842));
        startButton.setOnClickListener(this);
        // The watcher is attached to the field named emailInput, and it reads that field's text as
        // a number.
        emailInput.addTextChangedListener(new PxDpWatcher(this));
    }

    @Override
    void save() {

    }

    @Override
    public void onClick(View v) {

        // Picks how to open the app-details screen by API level: level 9 and above use the
        // settings action with a package: URI, while older levels start the settings app's
        // InstalledAppDetails activity directly.
        Intent intent = new Intent();
        final int verNum = Build.VERSION.SDK_INT;
        if (verNum >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        } else {
            final String appPkgName;
            // On level 8 the package name goes in the extra "pkg"; below that it goes in
            // "com.android.settings.ApplicationPkgName".
            if (verNum == 8) {
                appPkgName = "pkg";
            } else {
                appPkgName = "com.android.settings.ApplicationPkgName";
            }
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(appPkgName, getActivity().getPackageName());
        }

        getActivity().startActivity(intent);

    }
}
