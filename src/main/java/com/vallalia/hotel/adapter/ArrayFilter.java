/*
 * Filters a FilterableListAdapter's items by a text prefix on the filter's worker thread, then
 * swaps the matching list into the adapter. On first use it copies the current items into
 * originalItems, and every later filter pass runs against that copy.
 */
package com.vallalia.hotel.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class ArrayFilter extends Filter {
	final FilterableListAdapter adapter;

	private ArrayFilter(FilterableListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected final FilterResults performFiltering(CharSequence prefix) {
		FilterResults results = new FilterResults();

		// The copy is taken once, so a later filter with a shorter prefix can bring back items
		// that an earlier filter removed.
		if (this.adapter.originalItems == null) {
			synchronized (this.adapter.lock) {
				this.adapter.originalItems = new ArrayList<Object>(this.adapter.items);
			}
		}

		if (prefix == null || prefix.length() == 0) {
			ArrayList<Object> list;
			synchronized (this.adapter.lock) {
				list = new ArrayList<Object>(this.adapter.originalItems);
			}
			results.values = list;
			results.count = list.size();
		} else {
			// The prefix and each item's text are both lower-cased with Locale.US, so matching
			// ignores case. For example, "bei" matches "Bei Jing" on the whole text, and "jin"
			// matches it on the second word.
			String prefixString = prefix.toString().toLowerCase(Locale.US);

			ArrayList<?> values = this.adapter.originalItems;
			int count = values.size();

			ArrayList newValues = new ArrayList(count);

			for (int i = 0; i < count; i++) {
				Object value = values.get(i);
				String valueText = value.toString().toLowerCase(Locale.US);

				// First match against the whole, non-splitted value
				if (valueText.startsWith(prefixString)) {
					newValues.add(value);
				} else {
					String[] words = valueText.split(" ");
					int wordCount = words.length;

					// Start at index 0, in case valueText starts with space(s)
					for (int k = 0; k < wordCount; k++) {
						if (words[k].startsWith(prefixString)) {
							newValues.add(value);
							break;
						}
					}
				}
			}

			results.values = newValues;
			results.count = newValues.size();
		}

		return results;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected final void publishResults(CharSequence constraint,
			FilterResults results) {
		this.adapter.items = (List) results.values;
		// An empty result invalidates the data set instead of reporting a change.
		if (results.count > 0) {
			this.adapter.notifyDataSetChanged();
		} else {
			this.adapter.notifyDataSetInvalidated();
		}
	}

	ArrayFilter(FilterableListAdapter adapter, byte unused) {
		this(adapter);
	}
}
