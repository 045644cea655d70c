package com.vallalia.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.callback.HotelListCallback;

/**
 * Wraps a list's adapter with a footer row for the next page. While more items are to come (the
 * wrapped count is below the total and the server has not said there are no more), the footer
 * row follows the items; when it comes into view it asks the load-more callback for the next page
 * and shows that it is loading. A failed page leaves a footer that retries when tapped.
 */
public class CommentFooterAdapter extends ListAdapterWrapper {

	final Object lock = new Object();
	HotelListCallback loadMoreListener;
	private final ViewGroup footer;
	private final View footerProgress;
	private final TextView footerText;
	private int totalCount;
	private boolean hasMore = true;
	private LoadState loadState = LoadState.DONE;

	public CommentFooterAdapter(Context context, ListAdapter wrapped, int totalCount) {
		super(wrapped);
		this.totalCount = totalCount;
		footer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_list_footer, null);
		footerProgress = footer.findViewById(R.id.footer_progress);
		footerText = (TextView) footer.findViewById(R.id.footer_text);
	}

	public void setLoadMoreCallback(HotelListCallback callback) {
		loadMoreListener = callback;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		notifyDataSetChanged();
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
		notifyDataSetChanged();
	}

	public void setLoadState(LoadState state) {
		loadState = state;
		super.notifyDataSetChanged();
	}

	/**
	 * A page that arrived ends the loading state, so the footer asks for the next one when it is
	 * shown again.
	 */
	@Override
	public void notifyDataSetChanged() {
		if (loadState == LoadState.LOADING) {
			loadState = LoadState.DONE;
		}
		super.notifyDataSetChanged();
	}

	private boolean showsFooter() {
		return hasMore && loadState != LoadState.DISABLE && getWrappedAdapter().getCount() < totalCount;
	}

	@Override
	public int getCount() {
		return getWrappedAdapter().getCount() + (showsFooter() ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return position < getWrappedAdapter().getCount() ? getWrappedAdapter().getItem(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position < getWrappedAdapter().getCount() ? getWrappedAdapter().getItemId(position) : -1;
	}

	@Override
	public int getItemViewType(int position) {
		return position < getWrappedAdapter().getCount() ? getWrappedAdapter().getItemViewType(position)
				: AdapterView.ITEM_VIEW_TYPE_IGNORE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return position < getWrappedAdapter().getCount() ? getWrappedAdapter().isEnabled(position) : true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < getWrappedAdapter().getCount()) {
			return getWrappedAdapter().getView(position, convertView, parent);
		}
		if (loadState == LoadState.DONE && loadMoreListener != null) {
			loadState = LoadState.LOADING;
			synchronized (lock) {
				loadMoreListener.onLoadMore();
			}
		}
		boolean failed = loadState == LoadState.FAILED;
		footerProgress.setVisibility(failed ? View.GONE : View.VISIBLE);
		footerText.setText(failed ? R.string.load_more_failed : R.string.loading_more);
		footer.setOnClickListener(failed ? new FooterRetryClickListener(this, footer) : null);
		return footer;
	}
}
