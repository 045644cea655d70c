/*
 * Retry handler with the same steps as FooterRetryClickListener: under the adapter's lock it calls
 * the load-more listener if one is set, then sets the adapter to LOADING.
 */
package com.vallalia.hotel.adapter;

import android.view.View;
import android.view.ViewGroup;

final class RetryClickListener implements View.OnClickListener {
	final CommentFooterAdapter adapter;
	final ViewGroup footer;
	
	RetryClickListener(CommentFooterAdapter adapter, ViewGroup footer) {
		this.adapter = adapter;
		this.footer = footer;
	}

	@Override
	public void onClick(View v) {
		if (null != adapter.loadMoreListener) {
			synchronized (adapter.lock) {
				adapter.loadMoreListener.onLoadMore();
			}
		}
		adapter.setLoadState(LoadState.LOADING);
	}
}
