/*
 * Lets the user pick or type a location override, stored as longitude and latitude strings in
 * AppCache. Tapping a preset copies its two values into the input fields; nothing is stored until
 * ConfigurationActivity runs save, which writes whatever the fields hold.
 */
package com.vallalia.hotel.cfg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.utils.AppCache;

public class LocationFragment extends BaseConfigFragment implements AdapterView.OnItemClickListener {
    /**
     * The constructor order is name, latitude, longitude. The first preset holds "999" in both
     * fields and the second holds empty strings; save stores these verbatim, like any other entry.
     */
    private static final LocationPreset[] presetLocations = new LocationPreset[] {
            new LocationPreset("关闭定位", "999", "999"),
            new LocationPreset("真实位置", "", ""),
            new LocationPreset("北京天安门", "39.913782", "116.404018"),
            new LocationPreset("上海陆家嘴", "31.243898", "121.507199"),
            new LocationPreset("广州塔", "23.112076", "113.331008"),
            new LocationPreset("成都天府广场", "30.663356", "104.072307"),
            new LocationPreset("哈尔滨", "45.76407", "126.619126"),
            new LocationPreset("乌鲁木齐", "43.887281", "87.586835"),
            new LocationPreset("武汉", "30.583322", "114.280052"),
            new LocationPreset("拉萨", "29.665162", "91.130648"),
            new LocationPreset("张三的家", "27.840078", "112.939652"), };
    @InjectView(viewId = R.id.et1)
    private TextView longitudeInput;
    @InjectView(viewId = R.id.et2)
    private TextView latitudeInput;
    @InjectView(viewId = R.id.lvLocation)
    private ListView locationList;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_cfg_location, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        locationList.setOnItemClickListener(this);
        locationList.setAdapter(
                new LocationAdapter(this, getActivity(), presetLocations));
        // The empty defaults mean a location that was never saved loads as blank fields.
        longitudeInput.setText(AppCache.getString("longitude", ""));
        latitudeInput.setText(AppCache.getString("latitude", ""));
    }

    final void save() {
        // The fields stay null until onActivityCreated has injected them, so a page whose view was
        // never created skips saving instead of throwing.
        if (longitudeInput == null || latitudeInput == null) {
            return;
        }
        AppCache.putString("longitude", longitudeInput.getText().toString());
        AppCache.putString("latitude", latitudeInput.getText().toString());
        "999".equals(latitudeInput.getText().toString());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the preset twice by position; longitude goes to et1 and latitude to et2,
        // matching the keys that save uses.
        longitudeInput.setText(((LocationPreset) parent.getItemAtPosition(position)).longitude);
        latitudeInput.setText(((LocationPreset) parent.getItemAtPosition(position)).latitude);
    }
}
