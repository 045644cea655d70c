/*
 * Keeps up to MAX_COUNT recent last-minute search strings, newest first, in one shared instance.
 * The instance is created under a class lock and loaded through QHistory, or left empty if loading
 * throws. addHistory and clear save the whole history to the private file at once.
 */
package com.vallalia.hotel.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallalia.hotel.model.response.SimpleCity;

import java.util.LinkedList;

public class LastMinKeyWordHistory implements IHistory<String> {

	private static final int MAX_COUNT = 3;

	private static LastMinKeyWordHistory instance;

	public static LastMinKeyWordHistory getInstance() {
		if (instance == null) {
			// The second null check inside the lock stops two threads that both saw null from each
			// loading their own instance.
			synchronized (LastMinKeyWordHistory.class) {
				if (instance == null) {
					try {
						instance = QHistory.loadHistory(LastMinKeyWordHistory.class);
					} catch (Exception e) {
						instance = new LastMinKeyWordHistory();
					}
				}
			}
		}
		return instance;
	}

	private final LinkedList<String> histories;

	public LastMinKeyWordHistory() {
		histories = new LinkedList<String>();
	}

	public void clear() {
		histories.clear();
		QHistory.saveHistory(this);
	}

	@Override
	public int getCount() {
		return histories.size();
	}

	@Override
	public void addHistory(String item) {
		if (histories.contains(item)) {
			histories.remove(item);
		}
		// Using >= trims the list to MAX_COUNT - 1 before the new item goes in. With MAX_COUNT 3
		// and three stored, one is dropped and the result is three again.
		while (histories.size() >= MAX_COUNT) {
			histories.removeLast();
		}
		histories.addFirst(item);
		QHistory.saveHistory(this);
	}

	public LinkedList<String> getHistories() {
		return histories;
	}

	@Override
	@JSONField(serialize = false, deserialize = false)
	public String getHistoryName() {
		// The file is named after SimpleCity's simple class name, "SimpleCity", not after this
		// class.
		return SimpleCity.class.getSimpleName();
	}

	@Override
	@JSONField(serialize = false, deserialize = false)
	public int getHistoryVersion() {
		return 1;
	}
}
