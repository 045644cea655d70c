/*
 * Shows identifiers and device facts on one page: three editable values (vid, uid, cached MAC)
 * loaded from AppCache with defaults, and read-only text from SessionInfo, NetworkManager, Build
 * and the SIM operator. save writes back only the three editable fields; the read-only lines are
 * filled again each time the view is created.
 */
package com.vallalia.hotel.cfg;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.R;
import com.vallalia.hotel.constants.AppConstants;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.task.net.NetworkManager;
import com.vallalia.hotel.utils.AppCache;
import com.vallalia.hotel.utils.DeviceInfoUtil;
import com.vallalia.hotel.utils.SessionInfo;

public class IDsFragment extends BaseConfigFragment {

    @InjectView(viewId = R.id.et1)
    private TextView vidInput;

    @InjectView(viewId = R.id.et2)
    private TextView uidInput;

    @InjectView(viewId = R.id.et3)
    private TextView macInput;

    @InjectView(viewId = R.id.tv1)
    private TextView deviceIdText;

    @InjectView(viewId = R.id.tv2)
    private TextView secondaryIdText;

    @InjectView(viewId = R.id.tv3)
    private TextView adidText;

    @InjectView(viewId = R.id.tv4)
    private TextView snText;

    @InjectView(viewId = R.id.tv5)
    private TextView apnText;

    @InjectView(viewId = R.id.tv6)
    private TextView systemText;
    @InjectView(viewId = R.id.tv7)
    private TextView operatorText;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_cfg_ids, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        vidInput.setText(AppCache.getString("vid", "60001009"));
        uidInput.setText(AppCache.getString("uid", AppConstants.UID));
        macInput.setText(AppCache.getString("mac_cache", ""));

        deviceIdText.setText(SessionInfo.getInstance().guid);
        secondaryIdText.setText(SessionInfo.getInstance().sid);
        adidText.setText(NetworkManager.getADID());
        snText.setText(NetworkManager.getSN());
        apnText.setText(NetworkManager.getApnName());
        // Joins the release, an optional "_dym" marker and the API level. For example, release
        // "4.4.2" with IS_DYM true and SDK 19 gives "4.4.2_dym_19"; with IS_DYM false it gives
        // "4.4.2_19".
        systemText.setText(Build.VERSION.RELEASE + (AppConstants.IS_DYM ? "_dym" : "") + "_"
                + Build.VERSION.SDK_INT);

        operatorText.setText(getOperatorName(DeviceInfoUtil.getSimOperator(QunarApp.getContext())));
    }

    /**
     * Turns a SIM operator code into a carrier label followed by the code in parentheses; null
     * input returns null, which is then handed to setText.
     */
    private static String getOperatorName(String targetSimOperator) {
        if (null == targetSimOperator) {
            return null;
        }
        // 中国移动 46000 46002 46007
        // 中国联通 46001
        // 中国电信 46003
        if (targetSimOperator.equals("46000") || targetSimOperator.equals("46002") || targetSimOperator.equals("46007")) {
            return "中国移动" + "(" + targetSimOperator + ")";
        } else if (targetSimOperator.equals("46001")) {
            return "中国联通" + "(" + targetSimOperator + ")";
        } else if (targetSimOperator.equals("46003")) {
            return "中国电信" + "(" + targetSimOperator + ")";
        } else {
            // Any code not matched above, including an empty string, gets this fallback label; for
            // example, "46011" gives the label plus "(46011)".
            return "山寨运营商" + "(" + targetSimOperator + ")";
        }
    }

    final void save() {
        // Errors are printed and swallowed, so ConfigurationActivity still goes on to the
        // remaining fragments.
        try {
            AppCache.putString("vid", vidInput.getText().toString());
            AppCache.putString("uid", uidInput.getText().toString());
            AppCache.putString("mac_cache", macInput.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
