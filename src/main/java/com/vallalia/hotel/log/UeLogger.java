/*
 * Tags views with a string and builds usage-log lines for view actions, which are handed to
 * QunarApp. Both methods are switched by AppCache flags that default to true. Tagging needs both
 * uelog_switch and SHOW_UE_LOG; appending checks uelog_switch first and then SHOW_UE_LOG. The line
 * takes the form "|now*page:action:ViewClass*entryName_tag". For example, now=1000, page "List",
 * action "click", and a Button with entry name "ok" and tag "a" give
 * "|1000*List:click:Button*ok_a". Exceptions are caught, so logging never reaches the caller as a
 * failure.
 */
package com.vallalia.hotel.log;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.R;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.utils.AppCache;

public final class UeLogger {

	public static void setUeLogTag(View view, String object) {
		if( !AppCache.getBoolean("uelog_switch", true) || !AppCache.getBoolean("SHOW_UE_LOG", true) )
			return;
		try {
			// Stored under its own tag key, so other tags on the view are untouched; appendUeLog
			// reads it back.
			view.setTag(R.id.ue_log_tag, object);
		} catch (Exception e) {
			String TAG = ActivityClickListener.class.getSimpleName();
			String message = e.getMessage();
			ElapsedClock.constantZero8();
		}
	}
	
	public static void appendUeLog(long now, String pageName, String actionName, View view) {
		if( !AppCache.getBoolean("uelog_switch", true) )
			return;
		
		boolean showUeLog = AppCache.getBoolean("SHOW_UE_LOG", true);
		try {
			if( showUeLog ) {
				StringBuilder builder = new StringBuilder("|");
				
				builder.append(now);
				
				builder.append("*");
				
				builder.append(pageName);
				builder.append(":");
				
				builder.append(actionName);
				builder.append(":");
				
				builder.append(view.getClass().getSimpleName());
				builder.append("*");
				
				String resourceEntryName;
				try {
					// A view without a known id resource throws NotFoundException, so its class
					// simple name is used as the entry name.
					resourceEntryName = QunarApp.getContext().getResources().getResourceEntryName(view.getId());
				} catch (Resources.NotFoundException e) {
					resourceEntryName = view.getClass().getSimpleName();
				}
				builder.append(resourceEntryName);
				
				try {
					Object tag = view.getTag(R.id.ue_log_tag);
					// Only a non-empty String tag adds the "_tag" suffix; other tag types are
					// ignored.
					if( tag != null && tag instanceof String ) {
						String str = (String)tag;
						if( !TextUtils.isEmpty(str) ) {
							builder.append("_");
							builder.append(str);
						}
					}
				} catch (Exception e) {}
				
				QunarApp.getContext().appendUELog(builder.toString());
			}
		} catch (Exception e) {
			String TAG = ActivityClickListener.class.getSimpleName();
			String message = e.getMessage();
			ElapsedClock.constantZero8();
		}
	}
}
