/*
 * Fragment that shows a planned route: its start, its end, its distance, and a numbered list of
 * its points. Everything it shows comes from the host activity's public route fields, which are
 * read once in onActivityCreated. If the host has no start or end node, the fragment backs out by
 * calling onBackPressed. A tap on a row goes back to the host as onRouteItemClick with that row's
 * position.
 */
package com.vallalia.hotel.map;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.hotel.BaseFragment;
import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.view.DividingLineView;

import java.util.ArrayList;

import qunar.lego.compat.BitmapHelper;
import qunar.sdk.mapapi.entity.RoutePoint;

/**
 * 路线结果界面
 * 
 */
public class RouteListFragment<T extends QunarBaseRouteMapActivity> extends BaseFragment implements OnItemClickListener
{
    public static final String TAG = "RouteListFragment";

    @InjectView(viewId = R.id.tv_start)
    private TextView tvStart;
    @InjectView(viewId = R.id.tv_to)
    private TextView tvTo;
    @InjectView(viewId = R.id.tv_distance)
    private TextView tvDistance;
    @InjectView(viewId = android.R.id.list)
    private ListView listView;
    /**
     * Host activity, assigned in onActivityCreated through an unchecked cast, so the host must
     * really be a T.
     */
    private T activity;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        activity = (T) getActivity();
        // Without both ends there is nothing to show, so the host's back handling runs instead of
        // filling the views.
        if (activity.startNode != null && activity.endNode != null)
        {
            tvStart.setText(activity.startNode.name);
            tvTo.setText(activity.endNode.name);
            int distanceTmp = activity.distance;
            // The adapter is given the activity's own list, so row positions match indexes in
            // routeNodes.
            listView.setAdapter(new QMapRouteResultListAdapter(activity, activity.routeNodes));
            // Above 1000 m the distance is rounded to the nearest 100 m with integer division and
            // shown with one decimal, e.g. 1234 → 1284/100 = 12 → "1.2公里", 1250 → 13 → "1.3公里";
            // exactly 1000 falls to the else branch as "1000米".
            if (distanceTmp > 1000)
            {
                tvDistance.setText(((distanceTmp + 50) / 100 / 10.0) + "公里");
            }
            else
            {
                tvDistance.setText(distanceTmp + "米");
            }
            listView.setOnItemClickListener(this);
        }
        else
        {
            activity.onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.frag_route_result, container, false);
    }

    /**
     * 路线结果列表adapter
     */
    public class QMapRouteResultListAdapter extends BaseAdapter
    {
        private final Context context;
        private ArrayList<RoutePoint> routeNodes;

        /**
         * The raw ArrayList is assigned unchecked; a null list is accepted and shows as zero rows.
         */
        public QMapRouteResultListAdapter(final Context context, ArrayList aRouteNodes)
        {
            this.context = context;
            this.routeNodes = aRouteNodes;
        }

        @Override
        public int getCount()
        {
            return routeNodes != null ? routeNodes.size() : 0;
        }

        @Override
        public Object getItem(int position)
        {
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = null;
            // A recycled row is reused as is, so every field set below must be reset for each
            // position.
            if (convertView == null)
            {
                view = LayoutInflater.from(context).inflate(R.layout.item_route_result_list, null);
            }
            else
            {
                view = convertView;
            }
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            TextView titelView = (TextView) view.findViewById(android.R.id.title);
            DividingLineView dlv = (DividingLineView) view.findViewById(R.id.dlv);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dlv.getLayoutParams();
            int padding = BitmapHelper.dip2px(RouteListFragment.this.getContext(), 10.0F);
            // The last row's divider spans the full width; every other divider is indented by 10
            // dp on the left.
            if (getCount() - 1 == position)
            {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            else
            {
                layoutParams.setMargins(padding, 0, 0, 0);
            }
            dlv.setLayoutParams(layoutParams);
            String str = routeNodes.get(position).name;
            // A null or empty name leaves text1 unchanged.
            if (!TextUtils.isEmpty(str))
            {
                textView.setText(str);
            }
            // Rows are numbered from 1, so position 0 shows "1.".
            titelView.setText((position + 1) + ".");
            return view;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Because rows map one to one onto routeNodes, the position is also the point's index in
        // the activity's list.
        activity.onRouteItemClick(position);
    }
}
