/*
 * Maps the bank type selector's choice to a fragment state: the first child's id shows state 1,
 * the second child's id shows state 2, and any other id changes nothing.
 */
package com.vallalia.hotel;

import android.widget.RadioGroup;

final class TTSBankCheckListener implements RadioGroup.OnCheckedChangeListener {
  final TTSBankListFragment fragment;

  TTSBankCheckListener(TTSBankListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId)
  {
    // Matched by child position, so reordering the selector's children swaps which state each one
    // shows.
    if (checkedId == this.fragment.bankTypeSelector.getChildAt(0).getId())
    {
      this.fragment.showState(1);
    }
    else if (checkedId == this.fragment.bankTypeSelector.getChildAt(1).getId())
    {
      this.fragment.showState(2);
    }
  }
}
