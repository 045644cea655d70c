/*
 * Holds up to ten recent hotel search keywords, most recent first, in one lazily created shared
 * instance. The instance is loaded through QHistory, or left empty if loading throws. addHistory
 * and clear save to the private file right away. setKeywords replaces the list in memory without
 * saving, so the file keeps the old keywords until the next addHistory or clear.
 */
package com.vallalia.hotel.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.Vallalia.sdk.pay.utils.QArrays;

import java.util.LinkedList;

public class HotelKeywordHistory implements IHistory<String> {

	private static HotelKeywordHistory instance;

	public static HotelKeywordHistory getInstance() {
		if (instance == null) {
			try {
				instance = QHistory.loadHistory(HotelKeywordHistory.class);
			} catch (Exception e) {
				instance = new HotelKeywordHistory();
			}
		}
		return instance;
	}

	private final LinkedList<String> keywords;

	public HotelKeywordHistory() {
		keywords = new LinkedList<String>();
	}

	public void clear() {
		keywords.clear();
		QHistory.saveHistory(this);
	}

	@Override
	public int getCount() {
		return keywords.size();
	}

	@Override
	public void addHistory(String item) {
		// A repeated keyword is moved to the front rather than stored twice.
		if (keywords.contains(item)) {
			keywords.remove(item);
		}
		// Trimming to nine before addFirst keeps at most ten keywords.
		while (keywords.size() > 9) {
			keywords.removeLast();
		}
		keywords.addFirst(item);
		QHistory.saveHistory(this);
	}

	public LinkedList<String> getKeywords() {
		return keywords;
	}

	/**
	 * Copies the array into the list and does not persist it.
	 */
	public void setKeywords(String[] suggests) {
		keywords.clear();
		keywords.addAll(QArrays.asReadOnlyList(suggests));
	}

	@Override
	@JSONField(serialize = false, deserialize = false)
	public String getHistoryName() {
		return "hotelKeywords.history";
	}

	@Override
	@JSONField(serialize = false, deserialize = false)
	public int getHistoryVersion() {
		return 1;
	}
}
