/*
 * Builds a vertical stack of QExpandableListViewItem rows, one per adapter group, when setAdapter
 * runs. setSingleChoose, setOpenGroupPosition and setIsAutoOffAll only store flags that setAdapter
 * reads, so they must be called first. Each item gets one group view and getChildCount child views
 * from the adapter, and it is both kept in items and added as a child.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.vallalia.hotel.adapter.ExpandableAdapter;

import java.util.ArrayList;

public class QExpandableListView extends LinearLayout {
	private ExpandableAdapter adapter = null;
	private Context context = null;
	private boolean showGroupImage = true;
	private boolean autoOffAll = false;//自动关闭所有展开的item
	
	private boolean singleChoose = false;//只能展开一个array
	
	private int openGroupPosition = 0;
	ArrayList<QExpandableListViewItem> items = new ArrayList<QExpandableListViewItem>();

	private CollapseOthersListener groupCallback = new CollapseOthersListener(this);
	
	
	public QExpandableListView(Context context) {
		super(context);
		this.context = context;
	}

	public QExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public void setSingleChoose(boolean singleChoose) {
		this.singleChoose = singleChoose;
	}
	
	public void setOpenGroupPosition(int openGroupPosition) {
		this.openGroupPosition = openGroupPosition;
	}

	public void setAdapter(ExpandableAdapter adapter){
		this.adapter = adapter;
		QExpandableListViewItem item = null;
		// A second call appends further items and keeps the earlier ones. With zero groups,
		// nothing is added and the orientation is left unchanged.
		for(int i=0; i<this.adapter.getGroupCount(); i++){
			item = new QExpandableListViewItem(context,singleChoose);
			if(!singleChoose){
			    item.setShowGroupImage(showGroupImage);
			}
			// Each item receives the same groupCallback together with its own index.
			if(autoOffAll)
			    item.setOnCallbackListener(groupCallback, i);
			
			// Each item receives both its own index and the shared open position.
			item.setOpenPosition(i, openGroupPosition);
			item.setGroupView(this.adapter.getGroupView());
			for(int j=0; j<this.adapter.getChildCount(); j++){
			    item.addChildView(this.adapter.getChildView());
			}
			
			this.setOrientation(LinearLayout.VERTICAL);
			items.add(item);
			addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
	
	public void setIsAutoOffAll(boolean off){
	    autoOffAll = off;
	}
}
