/*
 * Keeps the three most recently used bank entries, newest first, in one lazily created shared
 * instance. getInstance loads it through QHistory and falls back to an empty history if loading
 * throws. addHistory and clear both write the whole history back to its private file straight
 * away.
 */
package com.vallalia.hotel.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallalia.hotel.model.response.pay.TTSBankListResult$BankInfo;

import java.util.LinkedList;

public class BankHistory implements IHistory<TTSBankListResult$BankInfo> {

	private static BankHistory instance;

	public static BankHistory getInstance() {
		if (instance == null) {
			try {
				instance = QHistory.loadHistory(BankHistory.class);
			} catch (Exception e) {
				instance = new BankHistory();
			}
		}
		return instance;
	}

	private final LinkedList<TTSBankListResult$BankInfo> banks;

	public BankHistory() {
		banks = new LinkedList<TTSBankListResult$BankInfo>();
	}

	@Override
	public int getCount() {
		return banks.size();
	}

	@Override
	public void addHistory(TTSBankListResult$BankInfo item) {
		// Removing an equal entry first moves a repeated bank to the front instead of storing it
		// twice.
		if (banks.contains(item)) {
			banks.remove(item);
		}
		// Trimming to two before addFirst caps the list at three. With three entries stored, the
		// oldest is dropped and the new one goes first.
		while (banks.size() > 2) {
			banks.removeLast();
		}
		banks.addFirst(item);
		QHistory.saveHistory(this);
	}

	public LinkedList<TTSBankListResult$BankInfo> getBanks() {
		return banks;
	}

	public void clear() {
		banks.clear();
		QHistory.saveHistory(this);
	}

	/**
	 * The name and version are kept out of the JSON; QHistory uses them for the file name and the
	 * header.
	 */
	@Override
	@JSONField(serialize = false, deserialize = false)
	public String getHistoryName() {
		return "BankHistory";
	}

	@Override
	@JSONField(serialize = false, deserialize = false)
	public int getHistoryVersion() {
		return 1;
	}

}
