/*
 * Shows a searchable picker of banks split into credit and debit lists, and hands the chosen bank
 * back to a target fragment. The mode in type, read from myBundle, picks the data source: 1 uses
 * the host activity's bankList and 2 its bankListBackup, each fetched with TTS_BANK_LIST when the
 * activity has none cached yet; 3 uses the activity's vouchInfo.vouchBankList without any request.
 * Once data is present, populateLists fills both adapters, builds the side letter indexes and
 * switches the screen through showState, which also opens or hides the soft keyboard. Search text
 * is matched by prefix against each bank's Chinese names, pinyin and acronyms through searchBanks
 * and matchBanks. A tap on any list item records the bank in BankHistory, pops this fragment and
 * calls onActivityResult on the target fragment with RESULT_OK.
 */
package com.vallalia.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalia.hotel.adapter.BankListAdapter;
import com.vallalia.hotel.adapter.BankNameAdapter;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.model.BankHistory;
import com.vallalia.hotel.model.param.pay.TTSBankListParam;
import com.vallalia.hotel.model.response.pay.TTSBankListResult;
import com.vallalia.hotel.model.response.pay.TTSBankListResult$BankInfo;
import com.vallalia.hotel.model.response.pay.TTSBankListResult$SuggestionMapping;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.vallalia.hotel.view.AmazingListView;
import com.vallalia.hotel.view.SegmentedRadioGroup;

import java.util.ArrayList;
import java.util.List;

import qunar.lego.compat.BitmapHelper;
import android.util.Pair;

public class TTSBankListFragment<T extends BaseTTSActivity> extends
        BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Host activity, cast in onCreate; it owns the cached bank lists that searchBanks and
     * populateLists read and that onMsgSearchComplete writes.
     */
    BaseTTSActivity activity;

    @InjectView(viewId = R.id.ll_network_failed)
    private View networkFailedLayout;

    @InjectView(viewId = R.id.rl_loading_container)
    private View loadingLayout;

    @InjectView(viewId = R.id.btn_retry)
    private Button retryButton;

    @InjectView(viewId = R.id.et_suggest)
    private EditText searchEditText;

    @InjectView(viewId = R.id.ivDelete)
    ImageView deleteButton;

    @InjectView(viewId = R.id.listview1)
    AmazingListView creditListView;

    @InjectView(viewId = R.id.listview2)
    AmazingListView debitListView;

    BankListAdapter creditAdapter;

    BankListAdapter debitAdapter;

    @InjectView(viewId = R.id.sideIndex1)
    LinearLayout creditSideIndex;

    @InjectView(viewId = R.id.sideIndex2)
    LinearLayout debitSideIndex;

    @InjectView(viewId = R.id.listview)
    private ListView searchListView;

    BankNameAdapter searchAdapter;

    @InjectView(viewId = R.id.rlTab1)
    private RelativeLayout creditTab;

    @InjectView(viewId = R.id.rlTab2)
    private RelativeLayout debitTab;

    @InjectView(viewId = R.id.llMain)
    private LinearLayout mainLayout;

    @InjectView(viewId = R.id.llInput)
    private LinearLayout inputLayout;

    @InjectView(viewId = R.id.ll_back)
    private LinearLayout backLayout;

    @InjectView(viewId = R.id.llSearch)
    private LinearLayout searchLayout;

    @InjectView(viewId = R.id.btnCancel)
    private Button cancelButton;

    @InjectView(viewId = R.id.scBankType)
    SegmentedRadioGroup bankTypeSelector;

    private TTSBankListParam param;

    /**
     * Source mode from myBundle: 1 selects activity.bankList, 2 selects activity.bankListBackup, 3
     * selects activity.vouchInfo.vouchBankList; any other value loads nothing and leaves the
     * loading view up.
     */
    int type;

    float offsetX = -1;

    float offsetY = -1;

    // 根据当前类型，在对应的银行列表中查找与输入匹配的银行
    static ArrayList<TTSBankListResult$BankInfo> searchBanks(TTSBankListFragment fragment, String text) {
        // Results keep list order: for modes 1 and 2 all credit matches come before debit matches,
        // and a bank present in both lists is added twice.
        ArrayList<TTSBankListResult$BankInfo> foundBanks = new ArrayList<TTSBankListResult$BankInfo>();
        // The text is lowercased once here because matchBanks lowercases only the pinyin and
        // acronym fields and expects the query already in lower case.
        String lowerText = text.toLowerCase();
        new ArrayList<TTSBankListResult$BankInfo>();
        switch (fragment.type) {
            case 1:
                if (fragment.activity.bankList != null && fragment.activity.bankList.data != null) {
                    if (!QArrays.isEmpty(fragment.activity.bankList.data.creditCardList)) {
                        foundBanks.addAll(matchBanks(lowerText, fragment.activity.bankList.data.creditCardList));
                    }
                    if (!QArrays.isEmpty(fragment.activity.bankList.data.debitCardList)) {
                        foundBanks.addAll(matchBanks(lowerText, fragment.activity.bankList.data.debitCardList));
                    }
                }
                break;
            case 2:
                if (fragment.activity.bankListBackup != null && fragment.activity.bankListBackup.data != null) {
                    if (!QArrays.isEmpty(fragment.activity.bankListBackup.data.creditCardList)) {
                        foundBanks.addAll(matchBanks(lowerText, fragment.activity.bankListBackup.data.creditCardList));
                    }
                    if (!QArrays.isEmpty(fragment.activity.bankListBackup.data.debitCardList)) {
                        foundBanks.addAll(matchBanks(lowerText, fragment.activity.bankListBackup.data.debitCardList));
                    }
                }
                break;
            case 3:
                // Mode 3 has a single list, so every match goes into one result; an empty list
                // adds nothing and an empty result is returned.
                if (fragment.activity.vouchInfo.vouchBankList != null
                        && !QArrays.isEmpty(fragment.activity.vouchInfo.vouchBankList)) {
                    foundBanks.addAll(matchBanks(lowerText, fragment.activity.vouchInfo.vouchBankList));
                }
                break;
            default:
                break;
        }
        return foundBanks;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // myBundle is the base fragment's bundle; the same keys are written back in
        // onSaveInstanceState, so a recreated fragment restores param and type from them.
        param = (TTSBankListParam) myBundle.getSerializable("TTSBankListParam");
        activity = (BaseTTSActivity) getActivity();
        type = myBundle.getInt("type");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bankTypeSelector
                .setOnCheckedChangeListener(new TTSBankCheckListener(this));

        // 以下代码去除ListView滑动底色
        creditListView.setCacheColorHint(0);
        debitListView.setCacheColorHint(0);
        creditListView.setOnItemClickListener(this);
        debitListView.setOnItemClickListener(this);

        creditListView.setPinnedHeaderView(LayoutInflater.from(activity)
                .inflate(R.layout.item_header, creditListView, false));
        debitListView.setPinnedHeaderView(LayoutInflater.from(activity)
                .inflate(R.layout.item_header, debitListView, false));

        creditListView.setDivider(new ColorDrawable(0xFFC7CED4));
        creditListView.setDividerHeight(BitmapHelper.iPXToPX(1));
        debitListView.setDivider(new ColorDrawable(0xFFC7CED4));
        debitListView.setDividerHeight(BitmapHelper.iPXToPX(1));

        searchAdapter = new BankNameAdapter(activity);
        searchListView.setCacheColorHint(0);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(this);

        creditAdapter = new BankListAdapter();
        debitAdapter = new BankListAdapter();

        deleteButton.setOnClickListener(new ActivityClickListener(this));
        // Limits the search box to 50 characters, which bounds the prefix compared in matchBanks.
        searchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        searchEditText.addTextChangedListener(new BankListSearchWatcher(this));
        retryButton.setOnClickListener(new ActivityClickListener(this));
        cancelButton.setOnClickListener(new ActivityClickListener(this));

        searchLayout.setOnClickListener(new ActivityClickListener(this));
        backLayout.setOnClickListener(new ActivityClickListener(this));

        // The loading view is shown first; it stays until populateLists switches to the list, or a
        // failed request switches to the error view.
        showState(R.id.rl_loading_container);

        // Only a missing cache triggers a request; the result arrives in onMsgSearchComplete,
        // which stores it on the activity so a later open of the same mode reuses it without a
        // network call.
        switch (type) {
            case 3:
                // Mode 3 data is expected to exist already on the activity's vouchInfo, so the
                // lists are filled right away.
                populateLists(3);
                break;
            case 1:
                if (activity.bankList == null) {
                    // The type is passed as the request's second argument; onMsgSearchComplete
                    // reads it back from param.ext to know which cache to fill.
                    Request.startRequest(param,
                            type,
                            ServiceMap.TTS_BANK_LIST, mHandler);
                } else {
                    populateLists(1);
                }
                break;
            case 2:
                if (activity.bankListBackup == null) {
                    Request.startRequest(param,
                            type,
                            ServiceMap.TTS_BANK_LIST, mHandler);
                } else {
                    populateLists(2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Put back into myBundle before the base call so that onCreate finds param and type under
        // the same keys after recreation.
        myBundle.putSerializable("TTSBankListParam", param);
        myBundle.putInt("type", type);
        super.onSaveInstanceState(outState);
    }

    // 根据状态切换显示的布局，1 和 2 为两个银行卡类型标签页
    final void showState(int stateId) {
        switch (stateId) {
            case R.id.llMain:
                loadingLayout.setVisibility(View.GONE);
                networkFailedLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                break;
            case R.id.llInput:
                loadingLayout.setVisibility(View.GONE);
                networkFailedLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.VISIBLE);
                // Focus is requested here so the keyboard check below finds the field focused and
                // opens the soft keyboard for it.
                searchEditText.requestFocus();
                break;
            case R.id.rl_loading_container: {
                loadingLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.GONE);
                networkFailedLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.ll_network_failed: {
                loadingLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.GONE);
                networkFailedLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                mainLayout.setVisibility(View.VISIBLE);
                creditTab.setVisibility(View.VISIBLE);
                debitTab.setVisibility(View.GONE);
                inputLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                networkFailedLayout.setVisibility(View.GONE);
                break;
            }
            case 2: {
                mainLayout.setVisibility(View.VISIBLE);
                creditTab.setVisibility(View.GONE);
                debitTab.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                networkFailedLayout.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
        // The keyboard opens only when the input panel is visible and the search field holds
        // focus; in any other case it is hidden, so leaving search mode also closes it.
        if (inputLayout.getVisibility() == View.VISIBLE) {
            if (searchEditText.isFocused()) {
                EditText view = searchEditText;
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.showSoftInput(view, 0);
            } else {
                hideKeyboard();
            }
        } else {
            hideKeyboard();
        }
    }

    /**
     * Hides the soft keyboard using the window token of whichever view currently has focus in
     * getContext(); with no focused view nothing happens.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View view = getContext().getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container,
                             Bundle savedInstance) {
        return onCreateViewWithTitleBar(inflator, container,
                R.layout.frag_tts_bank_list);
    }

    /**
     * The mode is passed in rather than read from the field so onMsgSearchComplete can fill the
     * lists for the type that came back with the response. Modes 1 and 2 require the matching
     * cache on the activity to be non-null with non-null data.
     */
    private void populateLists(int type) {
        switch (type) {
            case 3:
                // Mode 3 puts its single list in the credit adapter, clears the debit adapter and
                // hides the type selector, so only one list can be shown.
                creditAdapter.setBanks(activity.vouchInfo.vouchBankList);
                ((View) bankTypeSelector.getParent()).setVisibility(View.GONE);
                debitAdapter.setBanks(null);
                break;
            case 1:
                // The credit/debit selector is shown only when both lists have entries; if either
                // is empty the selector's parent is hidden.
                if (QArrays.isEmpty(activity.bankList.data.creditCardList)
                        || QArrays.isEmpty(activity.bankList.data.debitCardList)) {
                    ((View) bankTypeSelector.getParent())
                            .setVisibility(View.GONE);
                }
                else {
                    ((View) bankTypeSelector.getParent()).setVisibility(View.VISIBLE);
                }
                creditAdapter.setBanks(activity.bankList.data.creditCardList);
                debitAdapter.setBanks(activity.bankList.data.debitCardList);
                break;
            case 2:
                if (QArrays.isEmpty(activity.bankListBackup.data.creditCardList)
                        || QArrays.isEmpty(activity.bankListBackup.data.debitCardList)) {
                    ((View) bankTypeSelector.getParent())
                            .setVisibility(View.GONE);
                }
                else {
                    ((View) bankTypeSelector.getParent()).setVisibility(View.VISIBLE);
                }
                creditAdapter.setBanks(activity.bankListBackup.data.creditCardList);
                debitAdapter.setBanks(activity.bankListBackup.data.debitCardList);
                break;
        }

        creditListView.setAdapter(creditAdapter);
        // Each section pair is a header key and its banks; one centred TextView is added to the
        // side index per key, each with weight 1 so the letters share the index height evenly. For
        // example, sections A, B and C give three letters, each one third of the strip.
        List<Pair<String, List<TTSBankListResult$BankInfo>>> idxList1 = creditAdapter
                .getSectionList();
        for (int i = 0; i < idxList1.size(); i++) {
            Pair<String, List<TTSBankListResult$BankInfo>> pair = idxList1.get(i);
            String key = pair.first;

            TextView tv = new TextView(activity);
            tv.setText(key);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(0xFF1BA9BA);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tv.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            creditSideIndex.addView(tv);
        }

        debitListView.setAdapter(debitAdapter);
        List<Pair<String, List<TTSBankListResult$BankInfo>>> idxList2 = debitAdapter
                .getSectionList();
        for (int i = 0; i < idxList2.size(); i++) {
            Pair<String, List<TTSBankListResult$BankInfo>> pair = idxList2.get(i);
            String key = pair.first;

            TextView tv = new TextView(activity);
            tv.setText(key);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(0xFF1BA9BA);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tv.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            debitSideIndex.addView(tv);
        }
        // The touch delegate is attached only when there is at least one section, so an empty list
        // gets no index touch handling.
        if (creditAdapter != null && creditAdapter.getSectionList().size() > 0) {
            creditSideIndex.setTouchDelegate(new BankListIndexTouchDelegate(
                    this, new Rect(), creditSideIndex));
        }

        if (debitAdapter != null && debitAdapter.getSectionList().size() > 0) {
            debitSideIndex.setTouchDelegate(new BankListAltIndexTouchDelegate(
                    this, new Rect(), debitSideIndex));
        }
        // Switches to the credit tab view once both lists and indexes are built.
        showState(1);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id, so each listened-to view needs a distinct id.
        if (v.getId() == deleteButton.getId()) {
            searchEditText.setText("");
        }
        else if (v.getId() == retryButton.getId()) {
            // Only modes 1 and 2 have a network source; in mode 3 no request is sent, yet the
            // loading state is still shown below.
            switch (type) {
                case 1:
                case 2: {
                    Request.startRequest(param, type, ServiceMap.TTS_BANK_LIST,
                            mHandler);
                    break;
                }
                default:
                    break;
            }
            showState(R.id.rl_loading_container);
        }
        else if (v.getId() == cancelButton.getId()) {
            // Clearing the text before leaving search mode means the next opening of the search
            // panel starts empty.
            searchEditText.setText("");
            showState(R.id.llMain);
        }
        else if (v.getId() == backLayout.getId()) {
            // 直接判断退出
            activity.onBackPressed();
        }
        else if (v.getId() == searchLayout.getId()) {
            showState(R.id.llInput);
        }
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        super.onMsgSearchComplete(param);
        // param.key holds the ServiceMap the request was started with; only TTS_BANK_LIST
        // responses are handled here.
        ServiceMap service = (ServiceMap) param.key;
        switch (service) {
            case TTS_BANK_LIST:
                TTSBankListResult ttsBankListResult = (TTSBankListResult) param.result;
                // param.ext holds the type given to startRequest, so a response is stored in
                // bankList for 1 or bankListBackup for 2.
                int bankType = (Integer) (param.ext);
                if (bankType == 1) {
                    // A bstatus code of 0 counts as success; any other code is shown as a network
                    // failure, and the cache stays empty so the retry button requests again.
                    if (ttsBankListResult.bstatus.code == 0) {
                        activity.bankList = ttsBankListResult;
                        populateLists(bankType);
                    }
                    else {
                        showState(R.id.ll_network_failed);
                    }
                }
                else if (bankType == 2) {
                    if (ttsBankListResult.bstatus.code == 0) {
                        activity.bankListBackup = ttsBankListResult;
                        populateLists(bankType);
                    }
                    else {
                        showState(R.id.ll_network_failed);
                    }
                }
                break;
        }
    }

    @Override
    public void onNetError(NetworkParam param, int errCode) {
        // Any network error, whatever errCode, shows the failure view with its retry button.
        showState(R.id.ll_network_failed);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The keyboard is closed before leaving, since the tap may come from the search results
        // while the keyboard is open.
        hideKeyboard();
        try {
            // All three lists share this handler; getItemAtPosition goes through each list's own
            // adapter, so the cast expects every adapter to return BankInfo items.
            TTSBankListResult$BankInfo bankInfo = (TTSBankListResult$BankInfo) parent
                    .getItemAtPosition(position);
            BankHistory.getInstance().addHistory(bankInfo);
            Intent i = new Intent();
            i.putExtra("BankInfo", bankInfo);
            // This fragment is popped off the back stack before the target gets the result, with
            // the chosen bank under the "BankInfo" extra. If any step throws, the empty catch ends
            // the handler without a result.
            getFragmentManager().popBackStack();
            getTargetFragment().onActivityResult(getTargetRequestCode(),
                    Activity.RESULT_OK, i);

        }
        catch (Exception e) {
        }
    }

    /**
     * Returns the banks whose name fields start with text, in list order. Each bank is added at
     * most once because the checks form an else-if chain that stops at the first hit. The three
     * Chinese fields are compared as they are; pinyin and acronym fields are lowercased first, so
     * text must already be lower case. Example: text "ab" with acronym1 "ABC" gives
     * "abc".startsWith("ab"), so the bank is added. Empty text matches every bank whose fullCN is
     * non-null, since any string starts with "".
     */
    static ArrayList<TTSBankListResult$BankInfo> matchBanks(String text, ArrayList<TTSBankListResult$BankInfo> banks) {
        ArrayList<TTSBankListResult$BankInfo> matchedBanks = new ArrayList<TTSBankListResult$BankInfo>();
        // A null list returns an empty result, and null entries are skipped.
        if (banks != null) {
            for (TTSBankListResult$BankInfo bankInfo : banks) {
                if (bankInfo != null) {
                    TTSBankListResult$SuggestionMapping suggestionMapping = bankInfo.suggestionMapping;
                    // A null field throws before the checks after it run, and the catch skips that
                    // bank, so a bank missing an earlier field cannot match on a later one.
                    try {
                        if (suggestionMapping.fullCN.startsWith(text)) {
                            matchedBanks.add(bankInfo);
                        }
                        else if (suggestionMapping.simplifiedCN1
                                .startsWith(text)) {
                            matchedBanks.add(bankInfo);
                        }
                        else if (suggestionMapping.simplifiedCN2
                                .startsWith(text)) {
                            matchedBanks.add(bankInfo);
                        }
                        else if (suggestionMapping.pinyin1.toLowerCase()
                                .startsWith(text)) {
                            matchedBanks.add(bankInfo);
                        }
                        else if (suggestionMapping.pinyin2.toLowerCase()
                                .startsWith(text)) {
                            matchedBanks.add(bankInfo);
                        }
                        else if (suggestionMapping.pinyin3.toLowerCase()
                                .startsWith(text)) {
                            matchedBanks.add(bankInfo);
                        }
                        else if (suggestionMapping.acronym1.toLowerCase()
                                .startsWith(text)) {
                            matchedBanks.add(bankInfo);
                        }
                        else if (suggestionMapping.acronym2.toLowerCase()
                                .startsWith(text)) {
                            matchedBanks.add(bankInfo);
                        }
                    }
                    catch (Exception e) {

                    }
                }
            }

        }
        return matchedBanks;
    }

}
