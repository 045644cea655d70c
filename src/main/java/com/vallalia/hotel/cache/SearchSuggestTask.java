/*
 * Builds up to ten city suggestions for a keyword by searching seven fields in a fixed order:
 * Chinese name, pinyin initials, full pinyin, English name, alias, alias initials and alias full
 * pinyin. Each later search asks only for the slots still free and skips records already taken, so
 * earlier fields win. Each item's label shows the city name plus the value of the field that
 * matched.
 */
package com.vallalia.hotel.cache;

import android.os.Message;

import com.vallalia.hotel.model.SuggestListItem;

import java.util.ArrayList;
import java.util.List;

import android.util.Pair;

final class SearchSuggestTask implements Runnable {

    final CityRepository repository;
    final String keyword;
    final int matchMode;
    final ResultCallback callback;

    SearchSuggestTask(CityRepository aRepository, String aKeyWord, ResultCallback aCallback) {
        this.repository = aRepository;
        this.keyword = aKeyWord;
        this.matchMode = 1;
        this.callback = aCallback;
    }

    @Override
    public final void run() {
        CityQuery query = new CityQuery(repository.helper);
        int maxCount = 10;
        List<SuggestListItem> sl = new ArrayList<SuggestListItem>();
        // Holds the records already suggested; contains relies on CityRecord.equals, so that
        // method decides what counts as a duplicate.
        List<CityRecord> citysExcluded = new ArrayList<CityRecord>();
        // The first search may fill all ten slots; its labels are the bare city name with no
        // suffix.
        List<CityRecord> citys = query.searchCities(keyword, "cname", maxCount, matchMode); // 根据城市中文名字匹配
        for (CityRecord e : citys) {
            if (!citysExcluded.contains(e)) {
                citysExcluded.add(e);
                SuggestListItem s = new SuggestListItem();
                s.targetField = e.toSimpleCity();
                s.describe = e.cityName;
                sl.add(s);
            }
        }
        // E.g. 4 name matches leave 6 slots for the initials search; if the first search fills all
        // 10, every later search is skipped.
        maxCount = 10 - sl.size();
        if (maxCount > 0) {
            citys = query.searchCities(keyword, "jpy", maxCount, matchMode); // 根据城市拼音首字母匹配
            for (CityRecord e : citys) {
                if (!citysExcluded.contains(e)) {
                    citysExcluded.add(e);
                    SuggestListItem s = new SuggestListItem();
                    s.targetField = e.toSimpleCity();
                    // The suffix in parentheses shows the value that matched, here the city's
                    // pinyin initials.
                    s.describe = e.cityName + "(" + e.pinyinInitials + ")";
                    sl.add(s);
                }
            }
        }

        maxCount = 10 - sl.size();
        if (maxCount > 0) {
            citys = query.searchCities(keyword, "qpy", maxCount, matchMode); // 根据城市全拼匹配
            for (CityRecord e : citys) {
                if (!citysExcluded.contains(e)) {
                    citysExcluded.add(e);
                    SuggestListItem s = new SuggestListItem();
                    s.targetField = e.toSimpleCity();
                    s.describe = e.cityName + "(" + e.pinyin + ")";
                    sl.add(s);
                }
            }
        }

        maxCount = 10 - sl.size();
        if (maxCount > 0) {
            citys = query.searchCities(keyword, "ename", maxCount, matchMode); // 根据城市英文名字匹配
            for (CityRecord e : citys) {
                if (!citysExcluded.contains(e)) {
                    citysExcluded.add(e);
                    SuggestListItem s = new SuggestListItem();
                    s.targetField = e.toSimpleCity();
                    s.describe = e.cityName + "(" + e.englishName + ")";

                    sl.add(s);
                }
            }
        }

        // Each block recomputes the free slots from the whole list size, so the count covers items
        // from every earlier block, not only the previous one.
        maxCount = 10 - sl.size();
        if (maxCount > 0) {
            citys = query.searchCities(keyword, "alias", maxCount, matchMode); // 根据城市别名匹配
            for (CityRecord e : citys) {
                if (!citysExcluded.contains(e)) {
                    citysExcluded.add(e);
                    SuggestListItem s = new SuggestListItem();
                    s.targetField = e.toSimpleCity();
                    s.describe = e.cityName + "(" + e.alias + ")";
                    sl.add(s);
                }
            }
        }

        maxCount = 10 - sl.size();
        if (maxCount > 0) {
            citys = query.searchCities(keyword, "alias_jpy", maxCount, matchMode); // 根据城市别名拼音首字母匹配
            for (CityRecord e : citys) {
                if (!citysExcluded.contains(e)) {
                    citysExcluded.add(e);
                    SuggestListItem s = new SuggestListItem();
                    s.targetField = e.toSimpleCity();
                    // Alias-initial matches show the alias and its initials, each in its own
                    // parentheses.
                    s.describe = e.cityName + "(" + e.alias + ")(" + e.aliasInitials + ")";
                    sl.add(s);
                }
            }
        }

        maxCount = 10 - sl.size();
        if (maxCount > 0) {
            citys = query.searchCities(keyword, "alias_qpy", maxCount, matchMode); // 根据城市别名全拼匹配
            for (CityRecord e : citys) {
                if (!citysExcluded.contains(e)) {
                    SuggestListItem s = new SuggestListItem();
                    s.targetField = e.toSimpleCity();
                    s.describe = e.cityName + "(" + e.alias + ")(" + e.aliasPinyin + ")";
                    sl.add(s);
                }
            }
        }

        if (callback != null) {
            // The list travels paired with its keyword, so the receiver unpacks a Pair rather than
            // a bare list and can tell which input the list answers.
            Message msg = repository.handler.obtainMessage(1, new Payload(new Pair(keyword, sl), callback));
            msg.sendToTarget();
        }
    }
}
