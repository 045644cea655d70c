/*
 * Supplies TabHost tab content by returning a new empty View, built from the stored context, for
 * every tab whatever its name.
 */
package com.vallalia.hotel;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

final class CommentTabContentFactory implements TabHost.TabContentFactory {
    final HotelCommentActivity activity;
    private final Context context;
    
    public CommentTabContentFactory(HotelCommentActivity activity,Context context) {
    	this.activity = activity;
        this.context = context;
    }
    
    public final View createTabContent(String tabName) {
    	return new View(this.context);
    }
}
