/*
 * Title-less dialog listing server options. It holds no list state of its own: onCreateView stores
 * its ListView in the owning ServerFragment and gives it that fragment's adapter and click
 * listener.
 */
package com.vallalia.hotel.cfg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vallalia.hotel.R;

/**
 * The framework recreates fragments through a no-argument constructor, which this class lacks; the
 * annotation silences the lint check about that.
 */
@SuppressLint("ValidFragment")
final class ServerListDialog extends DialogFragment {

    private ServerListDialog(ServerFragment serverFragment) {
        this.serverFragment = serverFragment;
    }

    final ServerFragment serverFragment;

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    ServerListDialog(ServerFragment serverFragment, byte b) {
        this(serverFragment);
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_cfg_server_list, null);
        serverFragment.serverListView = (ListView) view.findViewById(R.id.lvServers);
        serverFragment.serverListView.setOnItemClickListener(serverFragment);
        serverFragment.serverListView.setAdapter(serverFragment.serverAdapter);
        return view;
    }

}
