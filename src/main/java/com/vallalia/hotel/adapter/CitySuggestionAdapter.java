/*
 * Backs a city picker list with sticky section headers, a side index bar and rows that show
 * location state. reloadCities builds a first set of (title, cities) sections from the location
 * placeholders and city history, then hands it to CityRepository. CitySuggestionCallback then
 * assigns the repository's result and rebuilds sectionBar. Every position lookup walks the
 * sections with the same running offsets. getView reads the searchKey of the first entry in
 * section 1, "init" or "loc_fail", to show a progress bar or a relocate button.
 */
package com.vallalia.hotel.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.R;
import com.vallalia.hotel.cache.CityRepository;
import com.vallalia.hotel.model.response.HotelCityHistory;
import com.vallalia.hotel.model.response.SimpleCity;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.vallalia.hotel.view.AmazingListView;

import java.util.ArrayList;
import java.util.List;

import android.util.Pair;

public final class CitySuggestionAdapter extends SectionedListAdapter<SimpleCity> {
    private final LayoutInflater inflater;
    private List<SimpleCity> historyCities = null;
    /**
     * locationCities and currentCities always hold exactly one entry: the constructor adds it, and
     * the setters only replace index 0. This keeps the same list objects in place, so sections
     * that already hold them show the new city.
     */
    private List<SimpleCity> locationCities;
    private List<SimpleCity> currentCities;
    /**
     * Package-private so that CitySuggestionCallback can replace sections and rebuild sectionBar,
     * SectionTouchDelegate can use sectionBar and listView, and RelocateClickListener can read
     * listener.
     */
    List<Pair<String, List<SimpleCity>>> sections = new ArrayList<Pair<String, List<SimpleCity>>>();
    AmazingListView listView;
    LinearLayout sectionBar;
    RelocateListener listener;
    private boolean locationEnabled = true;

    //定位中状态
    public static SimpleCity locatingLocation;
    //定位失败状态
    public static SimpleCity failedLocation;
    //定位中状态
    public static SimpleCity locatingCity;
    //定位失败状态
    public static SimpleCity failedCity;


    @Override
    public final Object getItem(int position) {
        return getCityAt(position);
    }

    @Override
    public final Object[] getSections() {
        return getSectionTitles();
    }

    /**
     * Each construction overwrites the four static placeholders with new objects. Their last two
     * constructor arguments are both "init" or both "loc_fail", and getView compares searchKey
     * against these values.
     */
    public CitySuggestionAdapter(AmazingListView listView, LinearLayout sectionBar) {
        inflater = LayoutInflater.from(QunarApp.getContext());
        locatingLocation = new SimpleCity(QunarApp.getContext().getString(R.string.hotel_locating_loc), "init", "init");
        failedLocation = new SimpleCity(QunarApp.getContext().getString(R.string.hotel_location_now), "loc_fail", "loc_fail");
        locatingCity = new SimpleCity(QunarApp.getContext().getString(R.string.hotel_locating_city), "init", "init");
        failedCity = new SimpleCity(QunarApp.getContext().getString(R.string.hotel_city_now), "loc_fail", "loc_fail");
        locationCities = new ArrayList<SimpleCity>();
        locationCities.add(locatingLocation);
        currentCities = new ArrayList<SimpleCity>();
        currentCities.add(locatingCity);
        this.listView = listView;
        this.sectionBar = sectionBar;
    }

    /**
     * With forceLoadFromDb, the list starts with LOC_NOW and then CITY_NOW, one row each, and
     * history is read again from HotelCityHistory. Otherwise only the history already held is
     * reused and no location sections are added.
     */
    public final void reloadCities(boolean forceLoadFromDb) {
        List<Pair<String, List<SimpleCity>>> pair = new ArrayList<Pair<String, List<SimpleCity>>>();
        if (forceLoadFromDb) {
            pair.add(new Pair<String, List<SimpleCity>>("LOC_NOW", locationCities));
            pair.add(new Pair<String, List<SimpleCity>>("CITY_NOW", currentCities));
            historyCities = HotelCityHistory.getInstance().getCities();
            if (!QArrays.isEmpty(historyCities)) {
                pair.add(new Pair<String, List<SimpleCity>>("历史", historyCities));
            }
        } else {
            if (!QArrays.isEmpty(historyCities)) {
                pair.add(new Pair<String, List<SimpleCity>>("历史", historyCities));
            }
        }

        CityRepository.getInstance(QunarApp.getContext()).loadCityGroups(pair, forceLoadFromDb, new CitySuggestionCallback(this));
        // Pair becomes the shown sections after the repository call.
        // CitySuggestionCallback.onResult also assigns sections, so whichever runs last decides
        // what is shown.
        sections = pair;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        int count = 0;
        for (int i = 0; i < sections.size(); i++) {
            count += sections.get(i).second.size();
        }
        return count;
    }

    /**
     * Same offset walk as getCount. With sizes [1, 1, 3], position 2 is the first city of section
     * 2, which is the first history city after a forced reload. Positions outside the rows give
     * null.
     */
    private SimpleCity getCityAt(int position) {
        int num = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (position >= num && position < (num + sections.get(i).second.size())) {
                return sections.get(i).second.get(position - num);
            }
            num += sections.get(i).second.size();
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // The id is the flat position and shifts whenever sections change.
        return position;
    }

    @Override
    protected final void updateHeader(View view, int position, boolean visible) {
        if (visible) {
            view.findViewById(R.id.llHeader).setVisibility(View.VISIBLE);
            TextView textView = (TextView) view.findViewById(R.id.header);
            String title = getSectionTitles()[getSectionForPosition(position)];
            // Keys become display text: "GPS" maps to a fixed literal, "历史", "热门", "LOC_NOW" and
            // "CITY_NOW" map to string resources, and any other key, such as a repository group
            // title, is shown unchanged.
            if ("GPS".equals(title)) {
                textView.setText("您的位置");
            } else if ("历史".equals(title)) {
                textView.setText(R.string.hotel_city_history);
            } else if ("热门".equals(title)) {
                textView.setText(R.string.hotel_city_hot);
            } else if ("LOC_NOW".equals(title)) {
                textView.setText(R.string.hotel_location_now);
            } else if ("CITY_NOW".equals(title)) {
                textView.setText(R.string.hotel_city_now);
            } else {
                textView.setText(title);
            }
        } else {
            view.findViewById(R.id.llHeader).setVisibility(View.GONE);
        }
    }

    @Override
    public final View getView(int position, View convertView) {
        CityViewHolder viewHolder;
        // A CityViewHolder is made only for newly inflated rows and stored as the tag, and
        // recycled rows bring it back. That is why each visibility and listener below is set on
        // every call, clearing whatever the previous row left.
        if (convertView == null) {
            final View view = inflater.inflate(R.layout.item_hotel_suggestion_list, null);
            viewHolder = new CityViewHolder();
            viewHolder.icon = (ImageView) view.findViewById(R.id.ivIcon);
            viewHolder.cityName = (TextView) view.findViewById(R.id.city_ch);
            viewHolder.relocateButton = (Button) view.findViewById(R.id.city_relocation);
            viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            view.setTag(viewHolder);
            convertView = view;
        } else {
            viewHolder = (CityViewHolder) convertView.getTag();
        }

        // Position 2 is the first history city after a forced reload with one-row LOC_NOW and
        // CITY_NOW sections. Its icon shows only while history is non-empty and location is
        // enabled.
        if (!QArrays.isEmpty(historyCities) && position == 2 && true == locationEnabled) {
            viewHolder.icon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        }

        // An empty text is written when there is no city or no name, so a recycled row does not
        // show an old name.
        if (getCityAt(position) != null && !TextUtils.isEmpty(getCityAt(position).cityName)) {
            viewHolder.cityName.setText(getCityAt(position).cityName);
        } else {
            viewHolder.cityName.setText("");
        }
        SimpleCity location = null;
        // location is the first city of section 1. After a forced reload, that is the current-city
        // placeholder or the city set through setCurrentCity.
        if (sections.size() > 1 && sections.get(1).second != null && sections.get(1).second.size() > 0 && sections.get(1).second.get(0) != null) {
            location = sections.get(1).second.get(0);
            // The relocate button shows only on row 1, and only when that city's searchKey is
            // "loc_fail". Each bind attaches a new RelocateClickListener, and other rows get a
            // null listener, so a recycled button stops triggering relocation.
            if (position == 1 && true == "loc_fail".equals(location.searchKey)) {
                viewHolder.relocateButton.setVisibility(View.VISIBLE);
                viewHolder.relocateButton.setOnClickListener(new RelocateClickListener(this));
            } else {
                viewHolder.relocateButton.setOnClickListener(null);
                viewHolder.relocateButton.setVisibility(View.GONE);
            }
        } else {
            viewHolder.relocateButton.setOnClickListener(null);
            viewHolder.relocateButton.setVisibility(View.GONE);
        }
        // Rows 0 and 1 both show a spinner while the first city of section 1 is still "init"; the
        // state of section 0 is not checked.
        if (position <= 1 && null != location && true == "init".equals(location.searchKey)) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.progressBar.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public final void bindSectionHeader(View view, int position, int alpha) {
        TextView textView = (TextView) view.findViewById(R.id.header);
        String title = getSectionTitles()[getSectionForPosition(position)];

        // The title and colours are set only when the header view has an R.id.header child.
        if (textView != null) {

            if ("GPS".equals(title)) {
                textView.setText("您的位置");
            } else if ("历史".equals(title)) {
                textView.setText(R.string.hotel_city_history);
            } else if ("热门".equals(title)) {
                textView.setText(R.string.hotel_city_hot);
            } else if ("LOC_NOW".equals(title)) {
                textView.setText(R.string.hotel_location_now);
            } else if ("CITY_NOW".equals(title)) {
                textView.setText(R.string.hotel_city_now);
            } else {
                textView.setText(title);
            }
            // Alpha fills the top byte over fixed RGB values, as in BankListAdapter.
            textView.setBackgroundColor(alpha << 24 | 0xF2F8FB);
            textView.setTextColor(alpha << 24 | 0x333333);
        }
    }

    @Override
    public final int getPositionForSection(int section) {
        // Clamps the section like BankListAdapter; with no sections the loop does not run and 0 is
        // returned.
        if (section < 0) {
            section = 0;
        }
        if (section >= sections.size()) {
            section = sections.size() - 1;
        }
        int count = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (section == i) {
                return count;
            }
            count += sections.get(i).second.size();
        }
        return 0;
    }

    /**
     * Returns the position just past the clamped section, which is the sum of the sizes of
     * sections 0 to section. For sizes [1, 1, 3, 20], section 2 gives 5, the first row of section
     * 3, and section 9 is clamped to 3 and gives 25, one past the last row. With no sections it
     * returns 0.
     */
    public final int getPositionAfterSection(int section) {
        if (section < 0) {
            section = 0;
        }
        if (section >= sections.size()) {
            section = sections.size() - 1;
        }
        int count = 0;
        for (int i = 0; i <= section; i++) {
            count += sections.get(i).second.size();
        }
        return count;
    }

    @Override
    public final int getSectionForPosition(int position) {
        // Returns the section whose row range holds position, or -1 for positions outside all
        // rows.
        int count = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (position >= count && position < (count + sections.get(i).second.size())) {
                return i;
            }
            count += sections.get(i).second.size();
        }
        return -1;
    }

    private String[] getSectionTitles() {
        String[] titles = new String[sections.size()];
        // Titles follow section order, so index i matches section i in the lookups above.
        for (int i = 0; i < sections.size(); i++) {
            titles[i] = sections.get(i).first;
        }
        return titles;
    }

    public final List<Pair<String, List<SimpleCity>>> getSectionList() {
        // Returns the live list, not a copy; the caller must notify after changing it.
        return sections;
    }

    public final void setLocationCity(SimpleCity city) {
        // Replaces the single entry in place. It reaches the screen only while this list object is
        // one of the current sections.
        locationCities.set(0, city);
        notifyDataSetChanged();
    }

    public final void setCurrentCity(SimpleCity city) {
        // Same in-place replacement for the current-city list, whose entry getView reads for the
        // spinner and relocate button.
        currentCities.set(0, city);
        notifyDataSetChanged();
    }

    public final void setListener(RelocateListener listener) {
        // RelocateClickListener reads this at click time, so a listener set after rows are bound
        // is still used. Null makes the button do nothing.
        this.listener = listener;
    }

    public final void setLocationEnabled(boolean enabled) {
        // Rebinds rows because getView reads this flag for the history icon.
        locationEnabled = enabled;
        notifyDataSetChanged();
    }
}
