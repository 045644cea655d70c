/*
 * Supplies the tab count plus each position's title, width and icon id.
 */
package com.vallalia.hotel.view;

public interface TabProvider {
	
	public int getCount();
	
	public CharSequence getPageTitle(int position);
	
	public int getPageWidth(int position);
	
	public int getPageIcon(int position);
}
