/*
 * Keeps SelectPayView's next button enabled only while the card number field holds non-whitespace
 * text, rechecking on every text change.
 */
package com.Vallalia.sdk.pay.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class ButtonStateWatcher
    implements TextWatcher
{

    final SelectPayView view;

    ButtonStateWatcher(SelectPayView selectpayview)
    {
        view = selectpayview;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // Trimming first means input of only spaces, such as "   ", still counts as empty and
        // disables the button.
        boolean flag = TextUtils.isEmpty(view.cardNoInput.getText().toString().trim());
        view.nextButton.setEnabled(!flag);
    }
}
