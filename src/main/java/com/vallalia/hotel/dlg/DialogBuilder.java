package com.vallalia.hotel.dlg;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.vallalia.hotel.R;
import com.vallalia.hotel.listener.ListenerWrapper;

/**
 * Builder that collects settings in a DialogParams and applies them to a new CustomAlertDialog on
 * each create(); setters only record values and return this for chaining.
 */
public final class DialogBuilder {

    private final DialogParams params;

    public DialogBuilder(Context context) {
        this.params = new DialogParams(context);
    }

    public final DialogBuilder setMessage(int messageId) {
        // The resource is resolved to text immediately, using the builder's context.
        params.message = params.context.getText(messageId);
        return this;
    }

    public final DialogBuilder setMessage(CharSequence message) {
        params.message = message;
        return this;
    }

    public final DialogBuilder setTitle(int titleId) {
        params.title = params.context.getText(titleId);
        return this;
    }

    public final DialogBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public final DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        params.positiveText = params.context.getText(textId);
        params.positiveListener = listener;
        return this;
    }

    /**
     * Set a listener to be invoked when the positive button of the dialog is pressed.
     * 
     * @param text The text to display in the positive button
     * @param listener The {@link DialogInterface.OnClickListener} to use.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public final DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.positiveText = text;
        params.positiveListener = listener;
        return this;
    }

    public final DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        params.negativeText = params.context.getText(textId);
        params.negativeListener = listener;
        return this;
    }

    /**
     * Set a listener to be invoked when the negative button of the dialog is pressed.
     * 
     * @param text The text to display in the negative button
     * @param listener The {@link DialogInterface.OnClickListener} to use.
     * @return This Builder object to allow for chaining of calls to set methods
     */
    public final DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.negativeText = text;
        params.negativeListener = listener;
        return this;
    }

    /**
     * Sets whether the dialog is cancelable or not.
     */
    public final DialogBuilder setCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        return this;
    }

    /**
     * Disable cancelable outside.
     */
    public final DialogBuilder disableCanceledOnTouchOutside() {
        params.canceledOnTouchOutside = false;
        return this;
    }

    /**
     * Sets the callback that will be called if the dialog is canceled.
     * 
     * <p>
     * Even in a cancelable dialog, the dialog may be dismissed for reasons other than being canceled or one of the
     * supplied choices being selected. If you are interested in listening for all cases where the dialog is dismissed
     * and not just when it is canceled, see {@link #setOnDismissListener(DialogInterface.OnDismissListener)
     * setOnDismissListener}.
     * </p>
     * 
     * @see #setCancelable(boolean)
     * @see #setOnDismissListener(DialogInterface.OnDismissListener)
     */
    public final DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        params.onCancelListener = onCancelListener;
        return this;
    }

    /**
     * Sets the callback that will be called when the dialog is dismissed for any reason.
     * 
     * @param onDismissListener The {@link DialogInterface.OnDismissListener} to use.
     */
    public final DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        params.onDismissListener = onDismissListener;
        return this;
    }

    /**
     * Set a list of items to be displayed in the dialog as the content, you will be notified of the selected item via
     * the supplied listener.
     */
    public final DialogBuilder setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
        // Shares the items field with the choice-list setters, so the last call decides the item
        // array.
        params.items = items;
        params.itemsListener = listener;
        return this;
    }

    /**
     * Set a list of items to be displayed in the dialog as a multiple-choice list.
     * 
     * @param items The text of the items to be displayed in the list.
     * @param checkedItems Specifies which items are checked.
     * @param listener Notified when an item on the list is clicked.
     */
    public final DialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
        // The isMultiChoice flag is never cleared, so once set it takes precedence in
        // createListView even if setItems is called later.
        params.items = items;
        params.multiChoiceListener = listener;
        params.checkedItems = checkedItems;
        params.isMultiChoice = true;
        return this;
    }

    /**
     * Set a list of items to be displayed in the dialog as a single-choice list.
     * 
     * @param items the items to be displayed.
     * @param checkedItem specifies which item is checked.
     * @param listener notified when an item on the list is clicked.
     */
    public final DialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        params.items = items;
        params.itemsListener = listener;
        params.checkedItem = checkedItem;
        params.isSingleChoice = true;
        return this;
    }

    /**
     * Applies params in a fixed order; fields left null are skipped so the controller keeps its
     * defaults.
     */
    public final CustomAlertDialog create() {
        final CustomAlertDialog dialog = new CustomAlertDialog(params.context);
        final AlertController controller = dialog.alert;
        // Apply the parameters to the dialog
        if (params.customTitleView != null) {
            controller.setCustomTitle(params.customTitleView);
        } else {
            if (params.message != null) {
                controller.setMessage(params.message);
            }
            if (params.icon != null) {
                controller.setIcon(params.icon);
            }
            // An iconId below zero means no icon resource was given.
            if (params.iconId >= 0) {
                controller.setIconResource(params.iconId);
            }
        }
        if (params.title != null) {
            controller.setTitle(params.title);
        }
        if (params.positiveText != null) {
            controller.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveText, params.positiveListener);
        }
        if (params.negativeText != null) {
            controller.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeText, params.negativeListener);
        }
        if (params.neutralText != null) {
            controller.setButton(DialogInterface.BUTTON_NEUTRAL, params.neutralText, params.neutralListener);
        }
        if (params.recycleOnMeasure) {
            controller.enableRecycleOnMeasure();
        }
        // A list is built only when there is something to show: an item array, a cursor or an
        // adapter.
        if (params.items != null || params.cursor != null || params.adapter != null) {
            createListView(controller);
        }
        if (params.customView != null) {
            if (params.viewSpacingSpecified) {
                controller.setViewWithSpacing(params.customView, params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);
            } else {
                controller.setView(params.customView);
            }
        }
        dialog.setCancelable(params.cancelable);
        // Set unconditionally, so a null cancel listener clears any earlier one.
        dialog.setOnCancelListener(params.onCancelListener);
        dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
        if (params.onDismissListener != null) {
            dialog.setOnDismissListener(params.onDismissListener);
        }
        if (params.onKeyListener != null) {
            dialog.setOnKeyListener(params.onKeyListener);
        }
        return dialog;
    }

    /**
     * Convenience for create() followed by show(); each call builds a fresh dialog.
     */
    public final CustomAlertDialog show() {
        final CustomAlertDialog dialog = create();
        dialog.show();
        return dialog;
    }

    private void createListView(AlertController controller) {
        // Inflated with no parent, so the list view is attached only when the controller places
        // it.
        final ListView listView = (ListView) params.inflater.inflate(R.layout.layout_select_dialog, null);
        final ListAdapter adapter;
        if (params.isMultiChoice) {
            if (params.cursor == null) {
                // Multi-choice lists ignore any supplied adapter and pick the array or cursor
                // variant.
                adapter = new MultiChoiceArrayAdapter(params,

                params.context, params.items, listView);
            } else {
                adapter = new MultiChoiceCursorAdapter(params,

                params.context, params.cursor, listView);
            }
        } else {
            int layoutId = params.isSingleChoice ? R.layout.item_select_dialog_singlechoice : R.layout.item_select_dialog;
            if (params.cursor == null) {
                // A supplied adapter is used only when there is no cursor; otherwise the items are
                // shown in text1 of the chosen row layout.
                adapter = params.adapter != null ? params.adapter : new ArrayAdapter<CharSequence>(params.context, layoutId, android.R.id.text1, params.items);
            } else {
                // With a cursor, the row text comes from the single labelColumn.
                adapter = new SimpleCursorAdapter(params.context, layoutId, params.cursor, new String[] { params.labelColumn }, new int[] { android.R.id.text1 });
            }
        }
        controller.listAdapter = adapter;
        controller.checkedItem = params.checkedItem;
        // A plain item listener wins over a multi-choice listener when both are set.
        if (params.itemsListener != null) {
            listView.setOnItemClickListener(new ListenerWrapper(new ItemsClickListener(params, controller)));
        } else if (params.multiChoiceListener != null) {
            listView.setOnItemClickListener(new ListenerWrapper(new MultiChoiceItemClickListener(params, listView, controller)));
        }
        if (params.onItemSelectedListener != null) {
            listView.setOnItemSelectedListener(new ListenerWrapper(params.onItemSelectedListener));
        }
        // Single choice is checked first, so it wins if both flags are set.
        if (params.isSingleChoice) {
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        } else if (params.isMultiChoice) {
            listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        }
        controller.listView = listView;
    }
}
