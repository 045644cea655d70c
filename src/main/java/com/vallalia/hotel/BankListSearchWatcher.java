/*
 * Filters the bank list as the user types into the search field. It refills the search adapter
 * with the matches and shows the delete button while there is text.
 */
package com.vallalia.hotel;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.vallalia.hotel.adapter.BankNameAdapter;
import com.vallalia.hotel.model.response.pay.TTSBankListResult$BankInfo;

import java.util.List;

final class BankListSearchWatcher implements TextWatcher {

    final TTSBankListFragment fragment;

    BankListSearchWatcher(TTSBankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, final int count) {
        // An empty query hides the delete button and clears the results instead of listing every
        // bank.
        if (s.length() == 0) {
            fragment.deleteButton.setVisibility(View.GONE);
            fragment.searchAdapter.clear();
        } else {
            fragment.deleteButton.setVisibility(View.VISIBLE);
            // The fragment's static searchBanks produces the matches for the full current text.
            // The result is rebuilt on every change rather than narrowed step by step.
            List<TTSBankListResult$BankInfo> bankInfos = TTSBankListFragment.searchBanks(fragment, s
                    .toString());
            BankNameAdapter adapter = fragment.searchAdapter;
            // The adapter is cleared before it is refilled, so results from an earlier query never
            // remain.
            adapter.clear();
            // When nothing matches, a single entry holding only a fixed label is added. The list
            // then shows that label instead of staying blank.
            if (bankInfos.size() == 0) {
                TTSBankListResult$BankInfo bankInfo = new TTSBankListResult$BankInfo();
                bankInfo.name = "暂未收录";
                bankInfos.add(bankInfo);
            }
            adapter.addAll(bankInfos);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
