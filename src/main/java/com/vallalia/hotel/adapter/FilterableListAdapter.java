/*
 * Base list adapter that keeps its items in a list and offers a prefix filter created on first
 * request, add and clear operations, and helpers that cache subviews on rows. Until a filter runs,
 * items is the only list. Once ArrayFilter has copied it into originalItems, addAll and clear
 * change that copy under lock, while items holds the list the filter last published. Every
 * constructor goes through initialize, which rejects a null list.
 */
package com.vallalia.hotel.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.Vallalia.sdk.pay.utils.QArrays;

import java.util.ArrayList;
import java.util.List;

import com.Vallalia.sdk.pay.utils.CompatUtil;

public abstract class FilterableListAdapter<T> extends BaseAdapter implements Filterable {
	/**
	 * Guards originalItems between the filter's worker thread and callers of addAll and clear.
	 */
	protected final Object lock = new Object();

	private ArrayFilter filter;
	/**
	 * Checked before notifying in addAll and clear. notifyDataSetChanged sets it back to true.
	 */
	private boolean notifyOnChange = true;

	protected ArrayList<T> originalItems;
	protected List<T> items;
	protected Context context;
	protected LayoutInflater inflater;

	public FilterableListAdapter(Context context) {
		initialize(context, new ArrayList<T>());
	}

	public FilterableListAdapter(Context context, List<T> list) {
		initialize(context, list);
	}

	public FilterableListAdapter(Context context, T[] array) {
		initialize(context, QArrays.asArrayList(array));
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected static View findCachedView(View row, int id) {
		View res;
		if (CompatUtil.isHoneycombOrLater()) {
			res = row.findViewById(id);
			row.setTag(id, res);
		} else {
			SparseArray holder;
			if (!SparseArray.class.isInstance(row.getTag())) {
				holder = new SparseArray();
				row.setTag(holder);
			} else {
				holder = (SparseArray) row.getTag();
			}
			res = row.findViewById(id);
			holder.put(id, res);
			row.setTag(holder);
		}
		return res;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected static View getCachedView(View row, int id) {
		View res = null;
		if (CompatUtil.isHoneycombOrLater()) {
			res = (View) row.getTag(id);
		} else {
			SparseArray holder;
			if (!SparseArray.class.isInstance(row.getTag())) {
				res = null;
			} else {
				holder = (SparseArray) row.getTag();
				res = (View) holder.get(id);
			}
		}
		return res;
	}

	public final void addAll(List<T> items) {
		// A null list is ignored and causes no notification.
		if (items == null)
			return;

		if (this.originalItems != null) {
			synchronized (this.lock) {
				this.originalItems.addAll(items);
				if (this.notifyOnChange)
					this.notifyDataSetChanged();
			}
		} else {
			this.items.addAll(items);
			if (this.notifyOnChange)
				this.notifyDataSetChanged();
		}
	}

	public final void addAll(T[] array) {
		this.addAll(QArrays.asReadOnlyList(array));
	}

	public final void clear() {
		// Whichever list is current is emptied; with a filter active, that is the originalItems
		// copy.
		if (this.originalItems != null) {
			synchronized (this.lock) {
				this.originalItems.clear();
			}
		} else {
			this.items.clear();
		}

		if (this.notifyOnChange)
			this.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		this.notifyOnChange = true;
	}

	private void initialize(Context context, List<T> list) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = list;

		// The fields are set before this check, but the constructor still fails with
		// NullPointerException.
		if (this.items == null)
			throw new NullPointerException("list must not be null");
	}

	public final View inflateView(int resId, ViewGroup parent) {
		return this.inflater.inflate(resId, parent, false);
	}

	public final Context getContext() {
		return this.context;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public T getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are positions, so they move when the list changes.
		return position;
	}

	@Override
	public Filter getFilter() {
		if (this.filter == null) {
			// The filter is created once and reused, so its originalItems copy persists across
			// searches.
			this.filter = new ArrayFilter(this, (byte) 0);
		}
		return this.filter;
	}

	@Override
	public int getItemViewType(int position) {
		// There is a single view type, so BaseListAdapter tags every row with 1.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}
}
