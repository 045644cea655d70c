/*
 * Keeps the length hint under the comment box current: after each edit it formats a message from
 * the minimum length and the characters left.
 */
package com.vallalia.hotel;

import android.text.Editable;
import android.text.TextWatcher;

final class HotelCommentEditTextWatcher  implements TextWatcher {
    final HotelCommentEditActivity activity;
    
    HotelCommentEditTextWatcher(HotelCommentEditActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    @Override
    public final void afterTextChanged(Editable s) {
        // Defaults of 1000 and 0 hold until editResult and its data exist; then maxContentLength
        // and minContentLength replace them.
        int maxLength = 1000;
        int minLength = 0;
        if (activity.editResult != null 
        		&& activity.editResult.data != null) {
            maxLength = activity.editResult.data.maxContentLength;
        }
        if (activity.editResult != null 
        		&& activity.editResult.data != null) {
            minLength = activity.editResult.data.minContentLength;
        }
        // Characters left is maxLength minus the current length and is not clamped; 1010
        // characters against a maximum of 1000 shows -10.
        activity.remainText.setText(String.format("\u6700\u5c11\u8f93\u5165%d\u4e2a\u5b57,\u8fd8\u53ef\u4ee5\u8f93\u5165%d\u5b57", minLength, maxLength - s.length()));
    }
}
