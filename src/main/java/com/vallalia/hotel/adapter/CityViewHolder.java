/*
 * Holds the views of one city row; CitySuggestionAdapter fills it once when it inflates the row
 * and keeps it as the row's tag for reuse.
 */
package com.vallalia.hotel.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class CityViewHolder {
    public TextView cityName;
    public Button relocateButton;
    public ImageView icon;
    public ProgressBar progressBar;
}
