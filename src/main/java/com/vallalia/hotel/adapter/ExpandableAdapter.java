/*
 * Declares the abstract contract for an adapter that supplies primary, secondary, group and child
 * views, along with its size and counts.
 */
package com.vallalia.hotel.adapter;

import android.view.View;

public abstract class ExpandableAdapter {
	public abstract View getPrimaryView();

	public abstract View getSecondaryView();

	public abstract int getHeight();

	public abstract int getWidth();

	public abstract int getGroupCount();

	public abstract View getGroupView();

	public abstract int getChildCount();

	public abstract View getChildView();
}
