/*
 * A horizontal row of equal-width checkboxes for star-level filtering, in which the last box acts
 * as an exclusive no-preference option. setChildren builds one checkbox per non-null option and
 * tags it with its index, key and display value. onCheckedChanged then enforces the exclusive
 * rules, rebuilds selectedKeys and selectedValues in child order and restyles every box as a
 * segmented tab. getSelectedKeys and getSelectedValues join those lists for callers. The listener
 * logic finds boxes by child position, so the child order must match options.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.vallalia.hotel.R;
import com.vallalia.hotel.model.response.HotelListResult$Option;
import com.vallalia.hotel.utils.IdGenerator;
import com.Vallalia.sdk.pay.utils.QArrays;

import java.util.ArrayList;
import java.util.List;

import qunar.lego.compat.BitmapHelper;

/**
 *          <p>
 *          Description:星级筛选 选项group
 *          </p>
 */
public class HotelMultiLevelGroup extends LinearLayout implements
        CompoundButton.OnCheckedChangeListener {

    /**
     * Notified at the end of every onCheckedChanged, including nested ones.
     */
    private ScrollEndListener selectionListener;

    /**
     * Keys for View.setTag(int, Object) on each checkbox; the three must differ so that the index,
     * key and value tags do not overwrite each other.
     */
    public static final int TAG_VALUE = IdGenerator.generateId();
    public static final int TAG_KEY = IdGenerator.generateId();
    public static final int TAG_INDEX = IdGenerator.generateId();

    /**
     * Non-null options in child order; its size decides which index counts as the exclusive last
     * box.
     */
    private final ArrayList<HotelListResult$Option> options = new ArrayList<HotelListResult$Option>();
    private final List<String> selectedKeys = new ArrayList<String>();
    private final List<String> selectedValues = new ArrayList<String>();

    public HotelMultiLevelGroup(Context context) {
        this(context, null);
    }

    public HotelMultiLevelGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Resets all state before building, so calling it again replaces the row; an empty list leaves
     * an empty row with no selection.
     */
    public void setChildren(ArrayList<HotelListResult$Option> childList) {
        removeAllViews();
        selectedKeys.clear();
        selectedValues.clear();
        options.clear();

        if (QArrays.isEmpty(childList)) {
            return;
        }

        for (HotelListResult$Option c : childList) {
            if (c != null) {
                options.add(c);
            }
        }

        for (int i = 0; i < options.size(); i++) {
            final HotelListResult$Option option = options.get(i);
            // The background picks left, mid or right tab art by position so the row reads as one
            // segmented control; the pressed or normal variant follows option.selected.
            final CheckBox cb = (CheckBox) inflate(getContext(), R.layout.layout_hotel_level, null);
            cb.setGravity(Gravity.CENTER);
            cb.setOnCheckedChangeListener(this);
            cb.setText(option.value);

            cb.setTag(TAG_INDEX, i);
            cb.setTag(TAG_KEY, option.key);
            cb.setTag(TAG_VALUE, option.value);

            if (option.selected) {
                selectedKeys.add(option.key);
                selectedValues.add(option.value);
                cb.setTextColor(0xFF333333);
                if (i == 0) {
                    cb.setBackgroundResource(R.drawable.tab2_left_press);
                } else if (i == options.size() - 1) {
                    cb.setBackgroundResource(R.drawable.tab2_right_press);
                } else {
                    cb.setBackgroundResource(R.drawable.tab2_mid_press);
                }
            } else {
                cb.setTextColor(0xFF333333);
                if (i == 0) {
                    cb.setBackgroundResource(R.drawable.tab2_left_normal);
                } else if (i == options.size() - 1) {
                    cb.setBackgroundResource(R.drawable.tab2_right_normal);
                } else {
                    cb.setBackgroundResource(R.drawable.tab2_mid_normal);
                }
            }
            // Width 0 with weight 1 gives every box an equal share of the row; the height is 50dp.
            LayoutParams params = new LayoutParams(0,
                    BitmapHelper.dip2px(getContext(), 50), 1.0f);
            addView(cb, params);
        }

        // Checked state is applied in a second pass, after every box is added, because
        // onCheckedChanged walks all children and the last child. Checking during the first pass
        // would see a partial row. Each change rebuilds selectedKeys from the boxes and replaces
        // the entries added above.
        for (int i = 0; i < options.size(); i++) {
            final HotelListResult$Option option = options.get(i);
            final CheckBox cb = (CheckBox) getChildAt(i);
            cb.setChecked(option.selected);
        }
    }

    /**
     * Only checks and never unchecks. Each check runs onCheckedChanged, so checking a non-last box
     * clears the last box, and an index outside the children checks nothing.
     */
    public final void setCheckedIndexes(int... checkedIndexes) {
        for (int j = 0; j <= 0; j++) {
            final int checkedIndex = checkedIndexes[j];
            for (int i = 0; i < getChildCount(); i++) {
                final CheckBox cb = (CheckBox) getChildAt(i);
                if (i == checkedIndex) {
                    cb.setChecked(true);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(
            CompoundButton buttonView, boolean isChecked) {
        // The setChecked calls below re-enter this method for each box they change. Each nested
        // call finishes its own rebuild before the outer one continues, and the outer rebuild,
        // which runs last, leaves the final lists.
        final CheckBox cb = (CheckBox) buttonView;
        final int size = options == null ? 0 : options.size();
        final int index = (Integer) cb.getTag(TAG_INDEX);
        final String key = (String) cb.getTag(TAG_KEY);

        if (isChecked) {
            // A non-last box was checked. If that makes every non-last box checked, the row
            // collapses to the last box alone; otherwise the last box is unchecked. Example with
            // six boxes: boxes 0 to 3 are checked and the user checks box 4, so boxes 0 to 4 are
            // cleared and box 5 is checked.
            if (index != size - 1) {
                boolean allChecked = true;
                for (int i = 0; i < getChildCount() - 1; i++) {
                    CheckBox childCheckBox = (CheckBox) getChildAt(i);
                    allChecked = childCheckBox.isChecked() && allChecked;
                    if (!allChecked) {
                        break;
                    }
                }
                if (allChecked) {
                    for (int i = 0; i < getChildCount() - 1; i++) {
                        CheckBox childCheckBox = (CheckBox) getChildAt(i);
                        childCheckBox.setChecked(false);
                    }
                    CheckBox childCheckBox = (CheckBox) getChildAt(getChildCount() - 1);
                    childCheckBox.setChecked(true);
                } else {
                    CheckBox childCheckBox = (CheckBox) getChildAt(getChildCount() - 1);
                    childCheckBox.setChecked(false);
                }
            } else {
                // The last box was checked, so every other box is cleared and it stands alone.
                for (int i = 0; i < getChildCount() - 1; i++) {
                    CheckBox childCheckBox = (CheckBox) getChildAt(i);
                    childCheckBox.setChecked(false);
                }
            }
        } else {
            // Unchecking the last box is undone when no other box is checked, so the row never
            // ends with nothing selected.
            if (index == size - 1) {
                boolean b = false;
                for (int i = 0; i < getChildCount() - 1; i++) {
                    CheckBox childCheckBox = (CheckBox) getChildAt(i);
                    b = b || childCheckBox.isChecked();
                }
                if (!b) {
                    CheckBox childCheckBox = (CheckBox) getChildAt(getChildCount() - 1);
                    childCheckBox.setChecked(true);
                }
            } else {
                // A non-last box was unchecked; if that left every box unchecked, the last box is
                // checked as the fallback.
                boolean b = false;
                for (int i = 0; i < getChildCount(); i++) {
                    CheckBox childCheckBox = (CheckBox) getChildAt(i);
                    b = b || childCheckBox.isChecked();
                }
                if (!b) {
                    CheckBox childCheckBox = (CheckBox) getChildAt(getChildCount() - 1);
                    childCheckBox.setChecked(true);
                }
            }
        }

        // Rebuilds both lists from the boxes' tags in child order and restyles each box, so the
        // lists always follow what is on screen.
        selectedKeys.clear();
        selectedValues.clear();
        for (int i = 0; i < getChildCount(); i++) {
            final CheckBox childCheckBox = (CheckBox) getChildAt(i);
            if (childCheckBox.isChecked()) {
                selectedKeys.add((String) childCheckBox.getTag(TAG_KEY));
                selectedValues.add((String) childCheckBox.getTag(TAG_VALUE));
                childCheckBox.setTextColor(0xFF333333);
                if (i == 0) {
                    childCheckBox.setBackgroundResource(R.drawable.tab2_left_press);
                } else if (i == size - 1) {
                    childCheckBox.setBackgroundResource(R.drawable.tab2_right_press);
                } else {
                    childCheckBox.setBackgroundResource(R.drawable.tab2_mid_press);
                }
            } else {
                childCheckBox.setTextColor(0xFF333333);
                if (i == 0) {
                    childCheckBox.setBackgroundResource(R.drawable.tab2_left_normal);
                } else if (i == size - 1) {
                    childCheckBox.setBackgroundResource(R.drawable.tab2_right_normal);
                } else {
                    childCheckBox.setBackgroundResource(R.drawable.tab2_mid_normal);
                }
            }
        }

        if (selectionListener != null) {
            selectionListener.onScrollEnd();
        }
    }

    /**
     * Joins non-empty keys with commas: keys "3" and "4" give "3,4". Returns null when nothing is
     * selected.
     */
    public final String getSelectedKeys() {
        if (!QArrays.isEmpty(selectedKeys)) {
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < selectedKeys.size(); i++) {
                final String key = selectedKeys.get(i);
                if (!TextUtils.isEmpty(key)) {
                    sb.append(key).append(",");
                }
            }
            // Drops the trailing comma; if every key was empty the result is the empty string, not
            // null.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Same join with spaces, for example "三星 四星"; null when nothing is selected.
     */
    public final String getSelectedValues() {
        if (!QArrays.isEmpty(selectedValues)) {
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < selectedValues.size(); i++) {
                final String value = selectedValues.get(i);
                if (!TextUtils.isEmpty(value)) {
                    sb.append(value).append(" ");
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString().trim();
        }
        return null;
    }
}
