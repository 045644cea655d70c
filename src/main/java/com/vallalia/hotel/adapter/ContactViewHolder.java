/*
 * Per-row view cache for ContactListAdapter, stored as the row's tag; its fields are
 * package-private and set only in createView.
 */
package com.vallalia.hotel.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ContactViewHolder {

    LinearLayout layout;
    TextView nameView;
    TextView phoneView;
    ImageView checkView;
}
