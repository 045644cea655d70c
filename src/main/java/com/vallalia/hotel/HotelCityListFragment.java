/*
 * Lists cities inside the picker, domestic or international according to the
 * "key_city_international" argument. The international list is loaded, with a progress message,
 * only when the adapter has no sections yet. The domestic list turns on the location rows
 * according to the select-icon flag and starts with the adapter's static placeholder cities. It
 * also starts a LocationService, and the LOCATION reply or network error replaces those rows with
 * the located cities or with failure placeholders. A tap returns the chosen SimpleCity under
 * "result" and adds it to the history, except for the domestic nearby row.
 */
package com.vallalia.hotel;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.vallalia.hotel.adapter.CitySuggestionAdapter;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.response.HotelCityHistory;
import com.vallalia.hotel.model.response.LocationResult;
import com.vallalia.hotel.model.response.SimpleCity;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.view.AmazingListView;

import qunar.lego.compat.BitmapHelper;
import qunar.sdk.location.LocationService;

public class HotelCityListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @InjectView(viewId = R.id.frag_city_listview)
    private AmazingListView cityListView;
    @InjectView(viewId = R.id.frag_city_index)
    private LinearLayout indexLayout;
    CitySuggestionAdapter cityAdapter;
    /**
     * Backs position 0 of the domestic list.
     */
    SimpleCity nearbyCity;
    /**
     * Backs position 1 of the domestic list.
     */
    SimpleCity locationCity;
    private LocationService locator;
    private boolean selectIconVisible;
    private boolean international = false;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_city_list, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cityListView.setCacheColorHint(0);
        cityListView.setOnItemClickListener(this);
        cityListView.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.item_header, cityListView, false));
        cityListView.setDivider(new ColorDrawable(-3682604));
        cityListView.setDividerHeight(BitmapHelper.iPXToPX(1.0F));
        cityAdapter = new CitySuggestionAdapter(cityListView, indexLayout);
        cityListView.setAdapter(cityAdapter);
        international = myBundle.getBoolean("key_city_international", false);
        if (international) {
            if (cityAdapter.getSectionList().size() == 0) {
                onShowProgress("正在载入国际城市...", false, null);
                cityAdapter.reloadCities(false);
            }
        } else {
            selectIconVisible = myBundle.getBoolean("key_select_icon_visible", true);
            cityAdapter.setLocationEnabled(selectIconVisible);
            cityAdapter.reloadCities(true);
            // Until a location reply arrives, both rows hold the adapter's static placeholders, so
            // an early tap sees those objects.
            nearbyCity = CitySuggestionAdapter.locatingLocation;
            locationCity = CitySuggestionAdapter.locatingCity;
            cityAdapter.setListener(new CityListDataCallback(this));
            // The receiver and the bundle are handed to the service; startLocating needs this
            // field and is only reached on the domestic path.
            locator = new LocationService(getActivity(), new LocationReceiver(this), myBundle);
            startLocating();
        }
    }

    @Override
    public void onMsgSearchComplete(final NetworkParam networkParam) {
        final ServiceMap key = (ServiceMap)networkParam.key;
        switch (key) {
            default:
                break;
            case LOCATION:
                final LocationResult locationResult = (LocationResult)networkParam.result;
                if (locationResult.bstatus.code == 0) {
                    // Both rows share the located city's url; the nearby row shows the street
                    // address and the current-city row shows the city name.
                    nearbyCity = new SimpleCity(locationResult.data.address, null, locationResult.data.addrDetail.cityUrl);
                    locationCity = new SimpleCity(locationResult.data.addrDetail.cityName, null, locationResult.data.addrDetail.cityUrl);
                    cityAdapter.setLocationCity(nearbyCity);
                    cityAdapter.setCurrentCity(locationCity);
                } else {
                    nearbyCity = CitySuggestionAdapter.failedLocation;
                    locationCity = CitySuggestionAdapter.failedCity;
                    cityAdapter.setLocationCity(CitySuggestionAdapter.failedLocation);
                    // The failure text is written into the shared static failedCity, so every user
                    // of that object sees it from now on.
                    CitySuggestionAdapter.failedCity.cityName = getString(R.string.hotel_locating_fail);
                    cityAdapter.setCurrentCity(CitySuggestionAdapter.failedCity);
                    break;
                }
                break;
        }
    }

    @Override
    public void onNetError(final NetworkParam networkParam, final int networkErrorReason) {
        // Checked before the cast because a switch on a null enum throws NullPointerException.
        if (networkParam.key == null) {
            return;
        }
        switch ((ServiceMap)networkParam.key) {
            case LOCATION:
                nearbyCity = CitySuggestionAdapter.failedLocation;
                locationCity = CitySuggestionAdapter.failedCity;
                cityAdapter.setLocationCity(CitySuggestionAdapter.failedLocation);
                // Uses a different message from a server-side failure so the row tells a network
                // problem apart from a failed lookup.
                CitySuggestionAdapter.failedCity.cityName = getString(R.string.hotel_locating_network_fail);
                cityAdapter.setCurrentCity(CitySuggestionAdapter.failedCity);
                break;
            default:
                break;
        }
    }

    @Override
    protected Handler.Callback genCallback() {
        // This fragment needs no handler behaviour of its own, so it supplies an empty callback.
        return new EmptyHandlerCallback(this);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final int id2 = parent.getId();
        final int id3 = cityListView.getId();
        try {
            if (id2 == id3) {
                final Bundle bundle = new Bundle();
                SimpleCity city = null;
                if (!international && parent.getId() == cityListView.getId()) {
                    // In the domestic list, position 0 is the nearby row and position 1 is the
                    // current-city row; every other position is a plain city from the adapter.
                    if (position == 0) {
                        if (nearbyCity == null) {
                            return;
                        }
                        // Marks the shared nearbyCity object as a nearby search before it is
                        // returned.
                        nearbyCity.setCityUrl("search_type_nearby");
                        city = nearbyCity;
                    } else {
                        if (position == 1) {
                            // A current-city row whose searchKey is "init" or "loc_fail" is not
                            // selectable; the tap is ignored and nothing is returned.
                            if (locationCity != null && !"init".equals(locationCity.searchKey) && !"loc_fail".equals(locationCity.searchKey)) {
                                city = locationCity;
                            } else {
                                return;
                            }
                        } else {
                            city = (SimpleCity)parent.getItemAtPosition(position);
                        }
                    }
                } else {
                    city = (SimpleCity)parent.getItemAtPosition(position);
                }
                bundle.putSerializable("result", city);
                qBackForResult(Activity.RESULT_OK, bundle);
                // Every international pick is recorded, but a domestic pick at position 0, the
                // nearby row, is not.
                if (international || position != 0) {
                    HotelCityHistory.getInstance().addHistory(city);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a failed cast of the row item, is printed and the tap is
            // dropped.
            e.printStackTrace();
        }
    }

    /**
     * Passes 30000 and a GpsFailureListener to the location service; it must not be called before
     * onActivityCreated builds locator.
     */
    final void startLocating() {
        locator.startLocating(30000L, new GpsFailureListener(this));
    }
}
