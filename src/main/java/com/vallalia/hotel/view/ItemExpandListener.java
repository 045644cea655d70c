/*
 * Abstract callback that receives the position of a list item being expanded.
 */
package com.vallalia.hotel.view;

/**
 * item展开回调
 */
public abstract class ItemExpandListener {
	
	public abstract void onItemExpanded(final int position);
}
