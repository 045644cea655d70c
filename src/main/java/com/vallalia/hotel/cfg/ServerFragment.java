/*
 * Edits two server URLs kept in AppCache. Each icon loads its own ServerOption list into the
 * shared adapter, records which icon was tapped, and shows a ServerListDialog. The dialog wires
 * its list to this fragment, so a row tap comes back to onItemClick, which copies the URL into the
 * field for the recorded icon and dismisses the dialog. save writes both fields under the keys
 * they were loaded from.
 */
package com.vallalia.hotel.cfg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.utils.AppCache;

public class ServerFragment extends BaseConfigFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    @InjectView(viewId = R.id.et1)
    private TextView commentUrlInput;

    @InjectView(viewId = R.id.et4)
    private TextView hotelPicUrlInput;

    @InjectView(viewId = R.id.iv1)
    private ImageView firstIconView;

    @InjectView(viewId = R.id.iv4)
    private ImageView secondIconView;

    /**
     * ServerListDialog sets this when it builds its view; it is not injected.
     */
    ListView serverListView;

    /**
     * Records which icon opened the dialog; onItemClick uses it to choose the target field.
     */
    private View clickedView;

    ServerAdapter serverAdapter;

    private ServerListDialog serverDialog;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_cfg_server, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        firstIconView.setOnClickListener(this);
        secondIconView.setOnClickListener(this);
        // Every dialog reuses this one adapter, and onClick refills it before each show.
        serverAdapter = new ServerAdapter(getActivity());

        commentUrlInput.setText(AppCache.getString("COMMENURL",
                "http://client.travelsite.example/ca"));
        hotelPicUrlInput.setText(AppCache.getString("HOTELPICURL",
                "http://ud.client.travelsite.example/ud"));

        serverDialog = new ServerListDialog(this, (byte) 0);
    }

    public void onClick(View v) {
        if (v == firstIconView) {
            serverAdapter.setServers(ServerOption.hotelServers);
        } else if (v == secondIconView) {
            serverAdapter.setServers(ServerOption.udServers);
        }

        clickedView = v;

        // Each click creates a new dialog and keeps it in serverDialog, so onItemClick dismisses
        // the one now showing.
        serverDialog = new ServerListDialog(this, (byte) 0);
        serverDialog.show(getActivity().getSupportFragmentManager(), "serverListDialog");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ServerOption item = (ServerOption) parent.getItemAtPosition(position);
        if (clickedView == firstIconView) {
            commentUrlInput.setText(item.url);
        } else if (clickedView == secondIconView) {
            hotelPicUrlInput.setText(item.url);
        }

        if (serverDialog != null) {
            serverDialog.dismiss();
        }
    }

    @Override
    final void save() {
        // The views are null until injection in onActivityCreated, so a page that was never opened
        // saves nothing.
        if (commentUrlInput == null || hotelPicUrlInput == null) {
            return;
        }
        AppCache.putString("COMMENURL", commentUrlInput.getText().toString());
        AppCache.putString("HOTELPICURL", hotelPicUrlInput.getText().toString());
    }
}
