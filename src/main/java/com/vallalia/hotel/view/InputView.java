/*
 * Composite input row inflated from a layout: a label, an editable field, a progress indicator, a
 * divider line and a delete icon, with the field's text and focus events routed back into this
 * view. The attribute constructor reads its styled attributes once, then sets input type, filters,
 * label, hint and gravity, and may register a global layout listener on the activity's window. The
 * delete icon's visibility is recomputed from text length, focus and clearEnabled whenever the
 * text changes or focus moves. setInput replays a focus loss so the icon ends up hidden after text
 * is set from code.
 */
package com.vallalia.hotel.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallalia.hotel.AttrStyleables;
import com.vallalia.hotel.R;

/**
 * 带有delete键的输入框
 */
@Deprecated
public class InputView extends LinearLayout implements TextWatcher, OnFocusChangeListener {

    /**
     * Looked up in init and dereferenced by every setter and callback, so the inflated layout has
     * to contain the input_text_view id.
     */
    EditText editText;
    private TextView labelView;
    private View lineView;

    /**
     * Switched between VISIBLE and GONE by onTextChanged and onFocusChange, so it takes no space
     * while hidden.
     */
    ImageView deleteButton;
    protected Context context;

    private ProgressBar progressBar;

    /**
     * Gate for the delete icon: when false, both callbacks keep it GONE whatever the text or
     * focus. It starts true and nothing shown here changes it.
     */
    private boolean clearEnabled = true;

    public InputView(final Context context) {
        super(context);
        init(context);
    }


    /**
     * init runs first so the child views exist before any attribute is applied; every later step
     * writes into editText or labelView.
     */
    public InputView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);

        TypedArray ta = context.obtainStyledAttributes(attrs, AttrStyleables.InputView);
        int labelRes = ta.getResourceId(2, R.string.emptyString);
        int hintRes = ta.getResourceId(3, R.string.emptyString);
        int maxLength = ta.getInteger(6, 100);
        // 65535 serves as the "not set" value: only another value reaches setInputType, so
        // otherwise the layout's own input type is kept.
        int inputType = ta.getInteger(1, 65535);
        // 只有主动设置了该值才有作用
        String inputDigist = ta.getString(0);
        int inputGravity = ta.getInteger(8, 5);
        int ratioMode = ta.getResourceId(4, 0);
        int ratioStyle = ta.getResourceId(5, 0);
        boolean isPasswordInput = ta.getBoolean(9, false);
        // Number of spaces setLabel appends after the label text.
        int len = ta.getInteger(7, 0);
        ta.recycle();

        // The listener is attached only when at least one ratio attribute is non-zero and the
        // context is an Activity, because it is registered on the window's decor view tree; with
        // any other context the ratio attributes have no effect.
        if ((ratioMode != 0 || ratioStyle != 0) && context instanceof Activity) {
            ViewTreeObserver vto = ((Activity) context).getWindow().getDecorView().getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new LayoutReadyListener(this, context, ratioMode, ratioStyle));
        }

        if (inputType != 65535) {
            editText.setInputType(inputType);
        }

        // Existing filters stay at the front and the new ones are appended, so filters from the
        // inflated layout still run first. With digits the array grows by two (digits, then
        // length), otherwise by one; e.g. one existing filter plus digits gives three filters,
        // capped at the default length of 100.
        InputFilter[] oriFilters = editText.getFilters();
        InputFilter[] newFilters;
        if (!TextUtils.isEmpty(inputDigist)) {
            newFilters = new InputFilter[oriFilters.length + 2];
            System.arraycopy(oriFilters, 0, newFilters, 0, oriFilters.length);
            newFilters[oriFilters.length] = DigitsKeyListener.getInstance(inputDigist);
            newFilters[oriFilters.length + 1] = new InputFilter.LengthFilter(maxLength);
        } else {
            newFilters = new InputFilter[oriFilters.length + 1];
            System.arraycopy(oriFilters, 0, newFilters, 0, oriFilters.length);
            newFilters[oriFilters.length] = new InputFilter.LengthFilter(maxLength);
        }
        editText.setFilters(newFilters);

        // The label is given 18 dip after it is set, overriding any size from the inflated layout.
        setLabel(labelRes, len);
        setHint(hintRes);
        setInputGravity(inputGravity);
        setLabelTextSize(18);


        // Only masks what is displayed; getText still returns the typed characters.
        if (isPasswordInput) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }


    }

    /**
     * Inflates the layout into this view and caches its children; both constructors call it before
     * anything else. Listeners are wired only when their views are found, and the right-aligned
     * gravity set here is replaced by setInputGravity in the attribute constructor.
     */
    private void init(final Context context) {
        this.context = context;
        this.setOrientation(HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        inflater.inflate(R.layout.layout_input_view, this);
        this.setGravity(Gravity.CENTER_VERTICAL);
        lineView = findViewById(R.id.line);
        labelView = (TextView) findViewById(R.id.input_item_label);
        editText = (EditText) findViewById(R.id.input_text_view);
        progressBar = (ProgressBar) findViewById(R.id.progressCircle);
        deleteButton = (ImageView) findViewById(R.id.input_item_del_btn);
        if (editText != null) {
            editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            editText.addTextChangedListener(this);
            editText.setOnFocusChangeListener(this);
        }
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new ClearButtonClickListener(this));
        }
    }

    /**
     * A null hint is ignored and the previous hint stays.
     */
    public void setHint(final String hint) {
        if (hint != null) {
            editText.setHint(hint);
        }

    }

    public void setInputGravity(int gravity) {
        editText.setGravity(gravity);
    }

    public void setInputTextColor(int color) {
        editText.setTextColor(color);
    }

    public void setInputTextSize(int textSize) {

        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

    }

    public void setLabelColor(int color) {
        labelView.setTextColor(color);
    }

    public void setLabelTextSize(int textSize) {
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    /**
     * Resolves the id through the stored context; the attribute constructor passes the
     * empty-string resource when no hint is given.
     */
    public void setHint(final int hintRedId) {
        setHint(context.getString(hintRedId));
    }

    public void setLabel(final String label) {
        labelView.setText(label);
    }

    /**
     * Pads the resolved string with len trailing spaces; e.g. a 2-character label with len 3
     * yields 5 characters. A len of 0 or less adds nothing.
     */
    public void setLabel(final int stringRes, final int len) {
        StringBuffer sb = new StringBuffer(getResources().getString(stringRes));
        for (int i = 0; i < len; i++) {
            sb.append(" ");
        }
        labelView.setText(sb);
    }

    public final EditText getEditText() {
        return editText;
    }

    public final String getText() {
        return editText.getText().toString();
    }

    /**
     * Null leaves the field unchanged. setText fires onTextChanged, which may show the icon; the
     * following onFocusChange call with false then hides it.
     */
    public void setInput(final String str) {
        if (str != null) {
            editText.setText(str);
            onFocusChange(editText, false);
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {

    }

    /**
     * Shows the icon for any non-empty text while clearEnabled holds, without checking focus.
     */
    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {

        if (s.length() == 0 || !clearEnabled) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {

    }

    /**
     * The icon is visible only when the field has focus, holds text and clearEnabled is true; any
     * one failing hides it. v is not checked, which lets setInput call this directly.
     */
    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (!hasFocus || editText.length() == 0 || !clearEnabled) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }
}
