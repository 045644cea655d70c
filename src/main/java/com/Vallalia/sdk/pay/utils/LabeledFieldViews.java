package com.Vallalia.sdk.pay.utils;

/**
 * The parts of one form row that ViewUtils builds: the row's layout, its input or text field, and
 * the accessory beside the field (an icon or a button; null where the row has none).
 */
public final class LabeledFieldViews<L, F, A> {

    public final L layout;

    public final F field;

    public final A accessory;

    public LabeledFieldViews(L layout, F field, A accessory) {
        this.layout = layout;
        this.field = field;
        this.accessory = accessory;
    }
}
