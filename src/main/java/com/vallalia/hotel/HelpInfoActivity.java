/*
 * Shows a list of help entries that either arrive in the launch bundle or are fetched from the
 * server. When the bundle holds "helpItems", they are shown at once under the bundled title.
 * Otherwise the bundle's "type" int decides, and only type 2 sends a user-guide request. The reply
 * is matched in onMsgSearchComplete and network errors arrive in onNetError; both update the
 * StateViewManager. refreshData repeats the fetch for type 2 only.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vallalia.hotel.adapter.HelpListAdapter;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.param.UserGuiderParam;
import com.vallalia.hotel.model.response.HelpInfoItem;
import com.vallalia.hotel.model.response.UserGuideResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.StateViewManager;

import java.util.ArrayList;

public class HelpInfoActivity extends BaseFlipActivity {

    @InjectView(viewId = R.id.help_list_root)
    private ViewGroup helpListRoot;
    @InjectView(viewId = R.id.listView)
    private ListView listView;
    /**
     * Created only by loadUserGuide, so it stays null when items come from the bundle;
     * showHelpItems checks for that.
     */
    private StateViewManager loadingState;

    private ArrayList<HelpInfoItem> helpItems = null;
    private HelpListAdapter helpAdapter = null;
    private String pageTitle;

    /**
     * Read from the bundle only when it has no "helpItems", so on the bundled path this stays 0
     * and refreshData does nothing.
     */
    private int userGuideType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_list);
        setTitleBar(true);

        if (myBundle != null) {
            if (!myBundle.containsKey("helpItems")) {
                userGuideType = myBundle.getInt("type");
                switch (userGuideType) {
                    case 2:
                        loadUserGuide();
                        break;
                    default:
                        break;
                }
            } else {
                // Unchecked cast; the key and type must match what startWithHelpItems stores.
                helpItems = (ArrayList<HelpInfoItem>) myBundle.getSerializable("helpItems");
                pageTitle = myBundle.getString("title");
                showHelpItems(helpItems);
            }

        }

    }

    private void loadUserGuide() {
        loadingState = new StateViewManager(this, helpListRoot, listView);
        // pageTitle is still null on this path, so showHelpItems will not overwrite this fixed
        // title.
        mTitleBar.setTitle("使用指南");
        // 5: loading state
        loadingState.setState(5);
        UserGuiderParam param = new UserGuiderParam();
        param.type = "tutorials";
        // The reply comes back under the ServiceMap.USER_GUIDE key that onMsgSearchComplete
        // switches on.
        Request.startRequest(param, ServiceMap.USER_GUIDE, mHandler);
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        ServiceMap serviceMap = (ServiceMap) param.key;
        switch (serviceMap) {
            case USER_GUIDE:
            UserGuideResult userGuideResult = (UserGuideResult) param.result;
            // Code 0 shows the returned list; any other code switches to state 2 and puts the
            // server's description text in the no-data subtitle.
            if (userGuideResult.bstatus.code == 0) {
                showHelpItems(userGuideResult.data.list);
            } else {
                loadingState.setState(2);
                loadingState.setNoDataSubtitle(userGuideResult.bstatus.des);
            }
            break;
            default:break;
        }
    }

    @Override
    public void onNetError(NetworkParam param, int errCode) {
        // Every network error leads to state 3, whatever errCode is.
        loadingState.setState(3);
    }

    private void showHelpItems(ArrayList<HelpInfoItem> helpItems) {
        if (loadingState != null) {
            loadingState.setState(1);
        }
        // A new adapter is built on each call, so a refresh replaces the list instead of adding to
        // it.
        helpAdapter = new HelpListAdapter(this, helpItems);
        listView.setAdapter(helpAdapter);
        listView.setVisibility(View.VISIBLE);
        // The bundled title is applied only when it is non-empty; otherwise the title bar keeps
        // its current text.
        if (!TextUtils.isEmpty(pageTitle)) {
            mTitleBar.setTitle(pageTitle);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Only type 2 reloads; for the bundled-items path the list is already final.
        switch (userGuideType) {
            case 2:
                loadUserGuide();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the items and title under the same keys that onCreate reads, so onCreate takes the
     * bundled branch.
     */
    public static void startWithHelpItems(ActivityHost ctx, ArrayList<HelpInfoItem> helpItems, String title) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("helpItems", helpItems);
        bundle.putString("title", title);
        ctx.qStartActivity(HelpInfoActivity.class, bundle);
    }
}
