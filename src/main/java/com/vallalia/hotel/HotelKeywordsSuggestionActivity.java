/*
 * Lets the user pick a hotel search keyword and hands it back to the caller through qBackForResult
 * with RESULT_OK, as a "result" string and, for panel picks and the nearby search, a "fromForLog"
 * int. onCreate reads the keyword params from the bundle, prefills the title-bar search box and
 * requests hot keywords, either by city or by coordinates when no city is set; the coordinates
 * come from the caller's params, the last known fix, or a fresh location request. When hot
 * keywords arrive, setupKeywordPanels puts a search-history group first and labels up to four
 * radio tabs. The checked tab drives the category list, and a category that has sub-items opens a
 * second list. HOTEL_KEYWORD results fill the suggestion list and are cached by city and keyword,
 * while the nearby button returns at once with a known fix or waits for onReceiveLocation.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.vallalia.hotel.adapter.HotKeywordAdapter;
import com.vallalia.hotel.adapter.HotValueAdapter;
import com.vallalia.hotel.adapter.StringListAdapter;
import com.vallalia.hotel.storage.CacheDirUtils;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.log.QLog;
import com.vallalia.hotel.map.QunarBaseLocationActivity;
import com.vallalia.hotel.model.HotelKeywordHistory;
import com.vallalia.hotel.model.LastMinKeyWordHistory;
import com.vallalia.hotel.model.param.HotelHotKeywordsParam;
import com.vallalia.hotel.model.param.HotelKeywordsParam;
import com.vallalia.hotel.model.param.HotelListParam;
import com.vallalia.hotel.model.response.HotelHotKeywordsResult;
import com.vallalia.hotel.model.response.HotelHotKeywordsResult$Item;
import com.vallalia.hotel.model.response.HotelHotKeywordsResult$Keyword;
import com.vallalia.hotel.model.response.HotelHotKeywordsResult$Value;
import com.vallalia.hotel.model.response.HotelKeywordsResult;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.IdGenerator;
import com.Vallalia.sdk.pay.utils.QArrays;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import qunar.lego.utils.DateTimeUtils;
import qunar.sdk.location.LocationService;
import qunar.sdk.location.QLocation;

/**
 * 酒店名称联想界面
 * HotelKeywordsParam ：名称联想参数
 */
public class HotelKeywordsSuggestionActivity extends QunarBaseLocationActivity implements AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Clicks on this row reach onClick through ActivityClickListener, where they start the nearby
     * search.
     */
    @InjectView(viewId = R.id.rl_search_nearby)
    private RelativeLayout rlSearchNearby;      // ‘附近的酒店’Button

    /**
     * Left list of HotelHotKeywordsResult$Value entries for the checked tab, fed by
     * hotValueAdapter; in tabs 1 to 3 a tap here swaps the sub-item list instead of returning.
     */
    @InjectView(viewId = R.id.lv1)
    private ListView categoryListView;
    /**
     * Right list of HotelHotKeywordsResult$Item entries for the chosen category; onItemClick uses
     * its visibility to decide whether a category tap drills down or returns.
     */
    @InjectView(viewId = R.id.lv2)
    private ListView subItemListView;

    /**
     * Shows the HOTEL_KEYWORD suggestion strings; a tap returns the string through the last branch
     * of onItemClick.
     */
    @InjectView(viewId = R.id.listView)
    ListView resultListView;
    private Button confirmButton;
    StringListAdapter stringListAdapter;
    /**
     * Tab groups by position: index 0 is the search-history group added by setupKeywordPanels,
     * later indexes come from the HOTEL_HOT_KEYWORDS response, and onCheckedChanged reads them
     * directly by tab index.
     */
    private ArrayList<HotelHotKeywordsResult$Keyword> keywords;

    private HotValueAdapter hotValueAdapter;
    private HotKeywordAdapter subItemAdapter;

    private EditText searchEditText;
    ImageView clearIcon;

    /**
     * One request object reused for every hot-keyword call; onReceiveLocation overwrites its
     * coordinates and sends it again.
     */
    private HotelHotKeywordsParam hotKeywordsParam;

    HotelKeywordsParam keywordsParam;

    /**
     * 建议传值
     */
    private HotelKeywordsResult keywordsResult;
    /**
     * Cleared by the nearby click; onReceiveLocation returns a nearby result only while this is
     * false.
     */
    boolean searchedNearby;
    private HotelListParam listParam;

    /**
     * Reported as "fromForLog": 2 for the history tab, 1 for tabs 1 and 2, 0 for tab 3 and for the
     * nearby search; it starts at 2 to match the history tab checked on open.
     */
    private int fromSource = 2;

    final Handler handler = new KeywordsSuggestionHandler(this);

    /**
     * Opens this screen for a result with request code 2944; the "HotelListParam" entry is put as
     * null, and the caller's params travel under "HotelKeywordsParam".
     */
    public static void start(ActivityHost host, HotelKeywordsParam param) {
        Bundle bundle = new Bundle();

        HotelListParam listParam = null;
        bundle.putSerializable("HotelListParam", listParam);
        bundle.putSerializable("HotelKeywordsParam", param);
        host.qStartActivityForResult(HotelKeywordsSuggestionActivity.class, bundle, 2944);
    }

    /**
     * 撤销后直接把当前手输入的入参返回回去
     */
    @Override
    public void onBackPressed() {
        // Back returns RESULT_OK rather than a cancel, so the caller gets the trimmed text, which
        // may be empty.
        Bundle data = new Bundle();
        data.putString("result", searchEditText.getText().toString().trim());
        qBackForResult(RESULT_OK, data);
    }

    /**
     * Selects the history source (LastMinKeyWordHistory or HotelKeywordHistory) and the request
     * source value, 1 when set and 0 otherwise.
     */
    private boolean lastMinMode = false;

    /**
     * Set when the nearby button is tapped with no known fix; onReceiveLocation finishes the
     * nearby search only while this is true, and handleDialogCancel clears it.
     */
    private boolean waitingLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_keywords);

        // myBundle holds the extras put by start; when the param is missing, a default with
        // cityUrl "beijing_city" is used so the hot-keyword request still has a city.
        keywordsParam = (HotelKeywordsParam) myBundle.getSerializable("HotelKeywordsParam");

        if (keywordsParam == null) {
            keywordsParam = new HotelKeywordsParam();
            keywordsParam.cityUrl = "beijing_city";
        }

        listParam = (HotelListParam) myBundle.getSerializable("HotelListParam");
        // The title bar is set up in search mode; its button becomes the confirm button, for which
        // onClick returns the typed text.
        confirmButton = setTitleBarForSearch(this, true, true);
        confirmButton.setText(getResources().getString(R.string.sure));
        searchEditText = mTitleBar.getSearchEditText();
        clearIcon = mTitleBar.getClearIcon();

        stringListAdapter = new StringListAdapter(this);
        resultListView.setAdapter(stringListAdapter);
        resultListView.setOnItemClickListener(this);

        // add for length limit
        searchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

        // add for refill
        if (keywordsParam.keyword != null && !TextUtils.isEmpty(keywordsParam.keyword)) {
            // Refill the box with the caller's keyword and show the clear icon, which onClick uses
            // to empty it.
            searchEditText.setText(keywordsParam.keyword);
            clearIcon.setVisibility(View.VISIBLE);
        }
        searchEditText.setHint("酒店名、地址、著名地标等");
        // Focus and text changes go to helper listeners that hold this activity.
        searchEditText.setOnFocusChangeListener(new KeywordsFocusChangeListener(this));
        searchEditText.addTextChangedListener(new KeywordsTextWatcher(this));

        rlSearchNearby.setOnClickListener(new ActivityClickListener(this));

        // Build the panels at once with only the history group, so the first tab has content
        // before any network reply.
        setupKeywordPanels();

        locationFacade.setFlags(false, false);

        hotKeywordsParam = new HotelHotKeywordsParam();
        // 根据不同的参数，去获取
        hotKeywordsParam.cityUrl = keywordsParam.cityUrl;
        hotKeywordsParam.source = lastMinMode ? 1 : 0;


        // No city: hot keywords are fetched by coordinates. The caller's latitude and longitude
        // come first, then the last known fix, then a new location request answered in
        // onReceiveLocation.
        if (TextUtils.isEmpty(hotKeywordsParam.cityUrl)) {
            // 若有定位去处理

            final String destLatitude = keywordsParam.latitude;
            final String destLongitude = keywordsParam.longitude;
            new StringBuilder("destLatitude = ").append(destLatitude).append(",destLongitude = ").append(destLongitude);
            QLog.debug();
            if (!TextUtils.isEmpty(destLatitude) && !TextUtils.isEmpty(destLongitude)) {
                hotKeywordsParam.latitude = destLatitude;
                hotKeywordsParam.longitude = destLongitude;
                new StringBuilder("hotKeywordsParam.latitude = ").append(hotKeywordsParam.latitude)
                        .append(",hotKeywordsParam.longitude = ").append(hotKeywordsParam.longitude);
                QLog.debug();
                Request.startRequest(hotKeywordsParam, ServiceMap.HOTEL_HOT_KEYWORDS, mHandler);
            } else {
                QLocation qLocation = LocationService.getLastLocation();
                // A fix is used only when both values are above zero; for example 30.5,114.3
                // passes, while 0,0 or a negative longitude falls through to startLocation. The
                // fix is also copied into keywordsParam.
                if (qLocation != null && qLocation.getLatitude() > 0 && qLocation.getLongitude() > 0) {
                    keywordsParam.latitude = String.valueOf(qLocation.getLatitude());
                    keywordsParam.longitude = String.valueOf(qLocation.getLongitude());

                    hotKeywordsParam.latitude = String.valueOf(qLocation.getLatitude());
                    hotKeywordsParam.longitude = String.valueOf(qLocation.getLongitude());
                    Request.startRequest(hotKeywordsParam, ServiceMap.HOTEL_HOT_KEYWORDS, mHandler);
                } else {
                    // 开始定位
                    startLocation();
                }
                // Both the last-fix path and the fresh-fix path schedule message 3 on mHandler
                // after 15000 ms; the caller-coordinate path does not.
                mHandler.sendEmptyMessageDelayed(3, 15000);
            }
        } else {
            new StringBuilder("hotKeywordsParam.cityUrl = ").append(hotKeywordsParam.cityUrl);
            QLog.debug();
            Request.startRequest(hotKeywordsParam, ServiceMap.HOTEL_HOT_KEYWORDS, mHandler);
        }
        openSoftinput(searchEditText);
    }

    /**
     * Order of checks matters: the clear icon comes first, then any view with a tag, and only
     * untagged views reach the confirm and nearby checks.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == clearIcon.getId()) {
            searchEditText.setText("");
            hideSoftInput();
        } else if (v.getTag() != null) {
            if (v.getTag() instanceof String) {
                String tag = (String) v.getTag();
                // History tags have the form "history$<keyword>"; substring(8) drops the
                // 8-character prefix, so "history$hilton" returns "hilton". Other String tags do
                // nothing.
                if (tag.startsWith("history$")) {
                    Bundle data = new Bundle();
                    data.putString("result", tag.substring(8));
                    qBackForResult(RESULT_OK, data);
                }
            }
        } else if (v.getId() == confirmButton.getId()) {
            Bundle data = new Bundle();
            data.putString("result", searchEditText.getText().toString().trim());
            qBackForResult(RESULT_OK, data);
        } else if (v.getId() == rlSearchNearby.getId()) {
            //开始搜索附近酒店
            searchedNearby = false;
            // With a known fix the nearby choice returns at once, carrying only "fromForLog" = 0
            // and no "result". Otherwise a cancelable progress dialog is shown while the app waits
            // for onReceiveLocation.
            QLocation lastLocation = LocationService.getLastLocation();
            if (lastLocation != null) {
                HotelListParam param = new HotelListParam();
                // Stay from today to the next day, both formatted as yyyy-MM-dd.
                param.fromDate = DateTimeUtils.printCalendarByPattern(Calendar.getInstance(), "yyyy-MM-dd");
                param.toDate = DateTimeUtils.printCalendarByPattern(DateTimeUtils.getDateAdd(Calendar.getInstance(), 1), "yyyy-MM-dd");
                param.currLatitude = String.valueOf(lastLocation.getLatitude());
                param.currLongitude = String.valueOf(lastLocation.getLongitude());
                if (listParam != null) {
                    param.searchType = listParam.searchType;
                }
                fromSource = 0;
                param.fromForLog = fromSource;

                Bundle data = new Bundle();
                data.putInt("fromForLog", fromSource);
                qBackForResult(RESULT_OK, data);
            } else {
                waitingLocation = true;
                // handleDialogCancel is the matching reset when this dialog is cancelled.
                onShowProgress("正在定位...", true, new KeywordsCancelListener(this));
                startLocation();
            }
        }
    }

    /**
     * Network replies arrive here keyed by ServiceMap; param.param is the request object that was
     * sent.
     */
    @Override
    public void onMsgSearchComplete(NetworkParam param) {

        ServiceMap serviceMap = (ServiceMap) param.key;
        switch (serviceMap) {
            case HOTEL_KEYWORD:
                keywordsResult = (HotelKeywordsResult) param.result;
                // Code 0 means success; any other code empties the suggestion list.
                if (keywordsResult.bstatus.code == 0) {
                    ArrayList<String> datas = keywordsResult.data.getStringList();
                    stringListAdapter.setItems(datas);
                    HotelKeywordsParam request = (HotelKeywordsParam) param.param;
                    // The cache key is cityUrl + "$" + keyword, for example "beijing_city$hilton",
                    // and it maps to the suggestion strings.
                    CacheDirUtils.searchCache.put(request.cityUrl + "$" + request.keyword, datas);
                } else {
                    stringListAdapter.setItems((List<String>) null);
                }
                break;
            case HOTEL_HOT_KEYWORDS:
                HotelHotKeywordsResult response = (HotelHotKeywordsResult) param.result;
                if (response.bstatus.code == 0) {
                    // Only a non-empty keyword list replaces the groups and rebuilds the panels;
                    // an empty or failed reply keeps the panels already shown.
                    if (response.data.keywords != null && response.data.keywords.size() > 0) {
                        keywords = response.data.keywords;
                        setupKeywordPanels();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Puts a search-history group at index 0 of keywords, recreates both adapters and labels up to
     * four radio tabs from keywords 0 to 3; tab 0 is checked and its values are shown.
     */
    private void setupKeywordPanels() {
        if (keywords == null) {
            keywords = new ArrayList<>();
        }

        //从缓存中读取搜索历史
        final HotelHotKeywordsResult$Keyword historyKeyword = new HotelHotKeywordsResult$Keyword();
        historyKeyword.title = "搜索历史";
        historyKeyword.values = new ArrayList<>();
        // Each history string becomes a Value whose name and qname are equal, so onItemClick
        // returns exactly the text shown.
        if (lastMinMode) {
            for (String str : LastMinKeyWordHistory.getInstance().getHistories()) {
                HotelHotKeywordsResult$Value value = new HotelHotKeywordsResult$Value();
                value.name = str;
                value.qname = str;
                historyKeyword.values.add(value);
            }
        } else {
            for (String str : HotelKeywordHistory.getInstance().getKeywords()) {
                HotelHotKeywordsResult$Value value = new HotelHotKeywordsResult$Value();
                value.name = str;
                value.qname = str;
                historyKeyword.values.add(value);
            }
        }
        keywords.add(0, historyKeyword);

        hotValueAdapter = new HotValueAdapter(this);
        subItemAdapter = new HotKeywordAdapter(this);

        categoryListView.setOnItemClickListener(this);
        categoryListView.setAdapter(hotValueAdapter);
        subItemListView.setOnItemClickListener(this);
        subItemListView.setAdapter(subItemAdapter);

        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg);
        // The radio group is read as four RadioButton children. When a tab has no matching group,
        // keywords.get throws and the catch hides that button, so with only the history group,
        // tabs 1 to 3 are invisible.
        for (int i = 0; i < 4; i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            try {
                radioButton.setText(keywords.get(i).title);
                radioButton.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                radioButton.setVisibility(View.INVISIBLE);
            }
            // The listener is attached only after this loop, so on the first build checking tab 0
            // fires no onCheckedChanged; its values are loaded directly instead.
            if (i == 0) {
                radioButton.setChecked(true);
                hotValueAdapter.updateKeywords(i, keywords.get(i).values);
            }
        }
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onNetError(NetworkParam param, int wat) {
        // Any network failure also stops location updates.
        stopRequestLocation();
    }

    /**
     * Maps the checked button to its keyword group by position. Tab 0 (history) hides the sub-item
     * list and clears the category selection. In tabs 1 to 3, when the first value has items, the
     * sub-item list opens on them with category 0 checked in single-choice mode; otherwise the
     * sub-item list stays hidden.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton0 = (RadioButton) group.getChildAt(0);
        RadioButton radioButton1 = (RadioButton) group.getChildAt(1);
        RadioButton radioButton2 = (RadioButton) group.getChildAt(2);
        RadioButton radioButton3 = (RadioButton) group.getChildAt(3);
        if (radioButton0.getId() == checkedId) {
            subItemListView.setVisibility(View.GONE);
            IdGenerator.clearSelection(categoryListView);
            hotValueAdapter.updateKeywords(0, keywords.get(0).values);
            fromSource = 2;
        } else if (radioButton1.getId() == checkedId) {
            ArrayList<HotelHotKeywordsResult$Value> values = keywords.get(1).values;
            hotValueAdapter.updateKeywords(1, values);
            if (!QArrays.isEmpty(values) && !QArrays.isEmpty(values.get(0).items)) {
                subItemAdapter.setKeywords(values.get(0).items);
                subItemListView.setVisibility(View.VISIBLE);
                subItemListView.setSelection(0);
                categoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                categoryListView.setItemChecked(0, true);
            } else {
                subItemListView.setVisibility(View.GONE);
                IdGenerator.clearSelection(categoryListView);
            }
            fromSource = 1;
        } else if (radioButton2.getId() == checkedId) {
            ArrayList<HotelHotKeywordsResult$Value> values = keywords.get(2).values;
            hotValueAdapter.updateKeywords(2, values);
            if (!QArrays.isEmpty(values) && !QArrays.isEmpty(values.get(0).items)) {
                subItemAdapter.setKeywords(values.get(0).items);
                subItemListView.setVisibility(View.VISIBLE);
                subItemListView.setSelection(0);
                categoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                categoryListView.setItemChecked(0, true);
            } else {
                subItemListView.setVisibility(View.GONE);
                IdGenerator.clearSelection(categoryListView);
            }
            fromSource = 1;
        } else if (radioButton3.getId() == checkedId) {
            ArrayList<HotelHotKeywordsResult$Value> values = keywords.get(3).values;
            hotValueAdapter.updateKeywords(3, values);
            if (!QArrays.isEmpty(values) && !QArrays.isEmpty(values.get(0).items)) {
                subItemAdapter.setKeywords(values.get(0).items);
                subItemListView.setVisibility(View.VISIBLE);
                subItemListView.setSelection(0);
                categoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                categoryListView.setItemChecked(0, true);
            } else {
                subItemListView.setVisibility(View.GONE);
                IdGenerator.clearSelection(categoryListView);
            }
            // Tab 3 reports source 0, the same value the nearby search uses.
            fromSource = 0;
        }
        // Every tab change scrolls the category list back to the top.
        categoryListView.setSelection(0);
    }

    /**
     * One handler for all three lists, chosen by what was tapped. A category tap while sub-items
     * are visible only swaps the sub-item list. Otherwise a Value returns its qname, an Item
     * returns its qitem, and anything else is taken as a suggestion String; each return carries
     * "result" and the current fromSource.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The sub-item list is hidden in the history tab, so category taps there fall through and
        // return the value itself.
        if (categoryListView.getId() == parent.getId() && subItemListView.getVisibility() == View.VISIBLE) {
            HotelHotKeywordsResult$Value item = (HotelHotKeywordsResult$Value) hotValueAdapter.getItem(position);
            subItemAdapter.setKeywords(item.items);
            subItemListView.setSelection(0);
        } else if (parent.getItemAtPosition(position) instanceof HotelHotKeywordsResult$Value) {
            HotelHotKeywordsResult$Value keyword = (HotelHotKeywordsResult$Value) parent.getItemAtPosition(position);
            Bundle data = new Bundle();
            data.putInt("fromForLog", fromSource);
            data.putString("result", keyword.qname);
            qBackForResult(RESULT_OK, data);
        } else if (parent.getItemAtPosition(position) instanceof HotelHotKeywordsResult$Item) {
            HotelHotKeywordsResult$Item keyword = (HotelHotKeywordsResult$Item) parent.getItemAtPosition(position);
            Bundle data = new Bundle();
            data.putString("result", keyword.qitem);
            data.putInt("fromForLog", fromSource);
            qBackForResult(RESULT_OK, data);
        } else {
            Bundle data = new Bundle();
            data.putString("result", (String) parent.getItemAtPosition(position));
            data.putInt("fromForLog", fromSource);
            qBackForResult(RESULT_OK, data);
        }
    }

    /**
     * Every fix resends the hot-keyword request with the new coordinates and closes the locating
     * dialog.
     */
    @Override
    public void onReceiveLocation(QLocation qLocation) {
        hotKeywordsParam.latitude = String.valueOf(qLocation.getLatitude());
        hotKeywordsParam.longitude = String.valueOf(qLocation.getLongitude());

        Request.startRequest(hotKeywordsParam, ServiceMap.HOTEL_HOT_KEYWORDS, mHandler);

        onCloseProgress("正在定位...");
        try {
            // The nearby search is completed only if it was waiting for a fix. This activity
            // returns "fromForLog" as its result here, as the direct nearby tap does.
            if (waitingLocation) {
                waitingLocation = false;
                if (!searchedNearby) {
                    //开始搜索附近酒店
                    HotelListParam param = new HotelListParam();
                    param.fromDate = DateTimeUtils.printCalendarByPattern(Calendar.getInstance(), "yyyy-MM-dd");
                    param.toDate = DateTimeUtils.printCalendarByPattern(DateTimeUtils.getDateAdd(Calendar.getInstance(), 1), "yyyy-MM-dd");
                    param.currLatitude = String.valueOf(qLocation.getLatitude());
                    param.currLongitude = String.valueOf(qLocation.getLongitude());
                    fromSource = 0;
                    param.fromForLog = fromSource;
                    Bundle data = new Bundle();
                    data.putInt("fromForLog", fromSource);
                    qBackForResult(RESULT_OK, data);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The "正在定位..." dialog was cancelled: the nearby search stops waiting for a fix.
     */
    static void handleDialogCancel(HotelKeywordsSuggestionActivity activity) {
        // With the flag cleared, a later fix only refreshes the hot keywords and no longer returns
        // a nearby result.
        activity.waitingLocation = false;
        activity.stopRequestLocation();
    }

    @Override
    public final void onPermissionResult(String[] permissions, int requestCode) {
    }
}
