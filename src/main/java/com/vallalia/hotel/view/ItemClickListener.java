package com.vallalia.hotel.view;

import android.view.View;

/**
 * Click handler for an expandable list item. It first passes the item's position to the item's
 * expand callback, if one is set. In radio style it then always shows the item's children;
 * otherwise it toggles them.
 */
final class ItemClickListener implements View.OnClickListener {
	
	final QExpandableListViewItem item;
	
	ItemClickListener(final QExpandableListViewItem item) {
		this.item = item;
	}
	
	@Override
	public final void onClick(final View view) {
		if (item.callbackListener != null) {
			item.callbackListener.onItemExpanded(item.position);
		}
		
		if (!item.radioStyle) {
			QExpandableListViewItem.toggleChildren(item);
		} else {
			item.setChildrenVisibilityVisible();
		}
	}
}
