/*
 * Four load states for the next page; the retry listeners set LOADING.
 */
package com.vallalia.hotel.adapter;

/**
 * 用于标识下一页加载状态。
 * 
 */
public enum LoadState {
	DONE, LOADING, DISABLE, FAILED;
}
