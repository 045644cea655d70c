/*
 * Passes data-set change and invalidation events from an observed adapter on to the wrapping
 * ListAdapterWrapper, so that the wrapper's own observers are notified.
 */
package com.vallalia.hotel.adapter;

import android.database.DataSetObserver;

final class AdapterDataObserver extends DataSetObserver {
	final ListAdapterWrapper adapter;

	AdapterDataObserver(ListAdapterWrapper adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final void onChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onInvalidated() {
		adapter.notifyDataSetInvalidated();
	}
}
