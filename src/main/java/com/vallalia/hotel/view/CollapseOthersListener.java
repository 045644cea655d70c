/*
 * Expansion callback for a QExpandableListView. When one item expands, it hides the children of
 * every other item in the list and leaves the item at the given position unchanged.
 */
package com.vallalia.hotel.view;

final class CollapseOthersListener extends ItemExpandListener {
	
	final QExpandableListView listView;
	
	CollapseOthersListener(final QExpandableListView listView) {
		this.listView = listView;
	}
	
	@Override
	public final void onItemExpanded(final int position) {
		for (int i = 0; i < listView.items.size(); i++) {
			if (i == position) {
				if (listView.items.get(i).childrenHidden) {
				}
			} else {
				listView.items.get(i).setChildrenVisibilityGone();
			}
		}
	}
}
