/*
 * The contract QHistory persists: an item count, adding an item, and the file name and format
 * version used to store it.
 */
package com.vallalia.hotel.model;

public interface IHistory<T> {

	public int getCount();

	public void addHistory(T item);

	public String getHistoryName();

	public int getHistoryVersion();

}
