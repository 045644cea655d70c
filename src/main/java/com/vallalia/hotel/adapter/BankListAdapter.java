/*
 * Groups a flat list of banks into titled sections for a list view with sticky headers and a
 * section index. setBanks rebuilds the section list in this order: banks matching BankHistory,
 * then popular banks, then one group per upper-cased pinyin initial in sorted order, with "其它" as
 * the fallback group. Every other method walks that one list of (title, banks) pairs with running
 * offsets to turn flat positions into banks, section indexes and header titles. None of them sees
 * a new layout until setBanks runs again.
 */
package com.vallalia.hotel.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.R;
import com.vallalia.hotel.model.BankHistory;
import com.vallalia.hotel.model.response.pay.TTSBankListResult;
import com.Vallalia.sdk.pay.utils.QArrays;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import android.util.Pair;
import com.vallalia.hotel.model.response.pay.TTSBankListResult$BankInfo;

public final class BankListAdapter extends SectionedListAdapter<TTSBankListResult$BankInfo> {
    /**
     * Ordered (title, banks) pairs. A row's flat position is its index inside its section plus the
     * sizes of all earlier sections. One bank can appear in several sections: as history, as
     * popular and under its initial.
     */
    private final List<Pair<String, List<TTSBankListResult$BankInfo>>> sections = new ArrayList<Pair<String, List<TTSBankListResult$BankInfo>>>();
    private final LayoutInflater inflater = LayoutInflater.from(QunarApp.getContext());

    @Override
    public final Object getItem(int position) {
        return getBankAt(position);
    }

    @Override
    public final Object[] getSections() {
        return getSectionTitles();
    }

    /**
     * Replaces all sections; a null list leaves the adapter empty and notifies the list view.
     */
    public final void setBanks(List<TTSBankListResult$BankInfo> bankList) {
        // Cleared first, so a null input leaves zero sections and getCount then returns 0.
        sections.clear();
        if (bankList == null) {
            notifyDataSetChanged();
            return;
        }

        //首先处理历史银行
        List<TTSBankListResult$BankInfo> banks = BankHistory.getInstance().getBanks();
        if (!QArrays.isEmpty(banks)) {
            List<TTSBankListResult$BankInfo> historyBanks = null;
            // For each history entry, in history order, this adds the first bank in bankList with
            // an equal non-null bankId, then stops the inner loop. The object added is the one
            // from bankList, so history entries missing from the current list are dropped, and a
            // repeated history id adds the bank twice.
            for (TTSBankListResult$BankInfo bankInfo : banks) {
                for (TTSBankListResult$BankInfo bank : bankList) {
                    if (bankInfo.bankId != null && bankInfo.bankId.equals(bank.bankId)) {
                        if (historyBanks == null) {
                            historyBanks = new ArrayList<TTSBankListResult$BankInfo>();
                        }
                        historyBanks.add(bank);
                        break;
                    }
                }
            }
            // The history section is added only when at least one bank matched, and when present
            // it is always the first section.
            if (!QArrays.isEmpty(historyBanks)) {
                sections.add(new Pair<String, List<TTSBankListResult$BankInfo>>("历史", historyBanks));
            }
        }


        List<TTSBankListResult$BankInfo> hotBanks = new ArrayList<TTSBankListResult$BankInfo>();
        // TreeMap keeps the groups sorted in String order, so single-letter keys A to Z come
        // before "其它", whose first character has a higher code point.
        Map<String, List<TTSBankListResult$BankInfo>> map = new TreeMap<String, List<TTSBankListResult$BankInfo>>();
        String firstChar = "";
        for (int i = 0; i < bankList.size(); i++) {
            final TTSBankListResult$BankInfo bank = bankList.get(i);
            if (bank == null) {
                continue;
            }

            if (bank.isPopular) {
                hotBanks.add(bank);
            }

            // Reset for each bank. The fallback stays when all three pinyin fields are empty after
            // trimming, or when anything in the try block throws. For example, a null
            // suggestionMapping or a null pinyin1 throws, and then pinyin2 and pinyin3 are never
            // tried.
            firstChar = "其它";
            try {
                if (!TextUtils.isEmpty(bank.suggestionMapping.pinyin1.trim())) {
                    // Only the first character is kept, upper-cased with Locale.US so the key does
                    // not depend on the device locale; for example a pinyin1 of "gong" gives the
                    // key "G".
                    firstChar = String.valueOf(bank.suggestionMapping.pinyin1.toUpperCase(Locale.US).charAt(0));
                } else if (!TextUtils.isEmpty(bank.suggestionMapping.pinyin2.trim())) {
                    firstChar = String.valueOf(bank.suggestionMapping.pinyin2.toUpperCase(Locale.US).charAt(0));
                } else if (!TextUtils.isEmpty(bank.suggestionMapping.pinyin3.trim())) {
                    firstChar = String.valueOf(bank.suggestionMapping.pinyin3.toUpperCase(Locale.US).charAt(0));
                }
            } catch (Exception e) {
            }

            // Groups are created on first use, so every key in the map holds at least one bank.
            List<TTSBankListResult$BankInfo> array = map.get(firstChar);
            if (array == null) {
                array = new ArrayList<TTSBankListResult$BankInfo>();
                map.put(firstChar, array);
            }
            array.add(bank);
        }

        // Popular banks keep their bankList order and come after the history section.
        if (hotBanks.size() != 0) {
            sections.add(new Pair<String, List<TTSBankListResult$BankInfo>>("热门", hotBanks));
        }
        for (Map.Entry<String, List<TTSBankListResult$BankInfo>> entry : map.entrySet()) {
            sections.add(new Pair<String, List<TTSBankListResult$BankInfo>>(entry.getKey(), entry.getValue()));

        }

        // Called once, after every section is in place.
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // Counts rows across all sections, so a bank listed in several sections is counted once
        // per section.
        int count = 0;
        for (int i = 0; i < sections.size(); i++) {
            count += sections.get(i).second.size();
        }
        return count;
    }

    /**
     * Walks the sections, with num as the first position of the current section. For sizes [2, 3,
     * 5] and position 4: the first section covers 0 to 1, the second covers 2 to 4, so it returns
     * item 4 - 2 = 2 of the second section. Positions outside 0 to getCount() - 1 give null.
     */
    private TTSBankListResult$BankInfo getBankAt(int position) {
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
        // The id is the flat position, so ids shift whenever setBanks changes the sections.
        return position;
    }

    @Override
    protected final void updateHeader(View view, int position, boolean visible) {
        if (visible) {
            view.findViewById(R.id.llHeader).setVisibility(View.VISIBLE);
            TextView textView = (TextView) view.findViewById(R.id.header);
            // Position must be between 0 and getCount() - 1 for getSectionForPosition to give a
            // usable index.
            String sectionTitle = getSectionTitles()[getSectionForPosition(position)];
            // Section keys are turned into display text; a single-letter key is shown as it is.
            if ("热门".equals(sectionTitle)) {
                textView.setText("热门银行");
            }else if("历史".equals(sectionTitle)){
                textView.setText("历史银行");
            } else if ("~".equals(sectionTitle)) {
                textView.setText("其它");
            } else {
                textView.setText(sectionTitle);
            }
        } else {
            view.findViewById(R.id.llHeader).setVisibility(View.GONE);
        }
    }

    @Override
    public final View getView(int position, View convertView) {
        if (convertView == null) {
            // Rows are inflated only when no recycled view is passed. Both branches look up the
            // bank by position and write its name into city_ch, so a recycled row never keeps an
            // earlier bank name.
            final View view = inflater.inflate(R.layout.item_suggestion_list, null);
            final TextView textView = (TextView) view.findViewById(R.id.city_ch);
            final TTSBankListResult$BankInfo bank = getBankAt(position);
            textView.setText(bank.name);
            convertView = view;

        } else {
            final TTSBankListResult$BankInfo bank = getBankAt(position);
            final TextView textView = (TextView) convertView.findViewById(R.id.city_ch);
            textView.setText(bank.name);
        }

        return convertView;
    }

    @Override
    public final void bindSectionHeader(View view, int position, int alpha) {
        TextView textView = (TextView) view.findViewById(R.id.header);
        String sectionTitle = getSectionTitles()[getSectionForPosition(position)];

        if ("热门".equals(sectionTitle)) {
            textView.setText("热门银行");
        }else if ("历史".equals(sectionTitle)){
            textView.setText("历史银行");
        } else if ("~".equals(sectionTitle)) {
            textView.setText("其它");
        } else {
            textView.setText(sectionTitle);
        }
        // Alpha fills the top byte of an ARGB int over a fixed RGB value; with alpha 0x80 the
        // background is 0x80F2F8FB. Alpha is expected in 0 to 255.
        textView.setBackgroundColor(alpha << 24 | 0xF2F8FB);
        textView.setTextColor(alpha << 24 | 0x333333);
    }

    @Override
    public final int getPositionForSection(int section) {
        // Out-of-range sections are clamped to the first or last. For sizes [2, 3, 5], section 2
        // returns 5, and section 9 is clamped to 2 and also returns 5. With no sections the clamp
        // gives -1, the loop does not run and 0 is returned.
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

    @Override
    public final int getSectionForPosition(int position) {
        // Inverse of getPositionForSection: with sizes [2, 3, 5], position 4 gives section 1, and
        // positions past the last row give -1.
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
        for (int i = 0; i < sections.size(); i++) {
            // Titles follow section order, so index i here matches section i in every other
            // method.
            titles[i] = sections.get(i).first;
        }
        return titles;
    }

    public final List<Pair<String, List<TTSBankListResult$BankInfo>>> getSectionList() {
        // Returns the live list, not a copy. Changes made through it change what the adapter
        // reports, and the caller must notify the list itself.
        return sections;
    }
}
