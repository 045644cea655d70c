/*
 * Reformats the text of one EditText into four-digit groups separated by single spaces each time
 * it changes, and moves the cursor to the end.
 */
package com.Vallalia.sdk.pay.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public final class CardNumberWatcher
    implements TextWatcher
{

    private final EditText editText;
    /**
     * Length of the text this watcher last wrote; setText calls onTextChanged again, and the equal
     * length on that nested call stops the rewrite from looping.
     */
    private int lastLength;

    public CardNumberWatcher(EditText edittext)
    {
        editText = edittext;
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
        String s = editText.getText().toString().trim();
        // Empty text is left as it is, and lastLength is not reset in that case.
        if(lastLength != s.length() && s.length() > 0)
        {
            if(s != null)
                s = s.replaceAll("\\s", "");
            String digits = s;
            s = "";
            if(!TextUtils.isEmpty(digits))
            {
                // group the digits in blocks of four separated by spaces
                StringBuilder stringbuilder = new StringBuilder("");
                // For the nine digits "123456789", groups start at indexes 0, 4 and 8, giving
                // "1234 5678 9 " before the trim and a final length of 11.
                for(int l = 0; l < digits.length(); l++)
                    if(l % 4 == 0)
                    {
                        String group = digits.substring(l, l + 4 <= digits.length() ? l + 4 : digits.length());
                        stringbuilder.append(group).append(" ");
                    }

                s = stringbuilder.toString().trim();
            }
            lastLength = s.length();
            editText.setText(s);
            editText.setSelection(lastLength);
        }
    }
}
