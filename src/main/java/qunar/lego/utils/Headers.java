/*
 * Stores header name-value pairs in insertion order, with an index from lowercase name to that
 * name's values. addHeader and setHeader keep the entries list and the index in step. Iteration
 * gives the entries read-only, in their original name casing.
 */
package qunar.lego.utils;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Headers implements Iterable<SimpleEntry<String, String>> {

	private final List<SimpleEntry<String, String>> entries = new ArrayList<SimpleEntry<String, String>>();
	private final Map<String, List<String>> index = new HashMap<String, List<String>>();
	
	public Headers() {
	}
	
	public Headers(Map<String, ?> headers) {
		addMapHeaders(headers);
	}
	
	/**
	 * A null name or value is skipped silently. Repeated names pile up as extra values rather than
	 * replacing earlier ones.
	 */
	private void addHeader(String nm, String val) {
		if (null == nm || null == val) {
			return;
		}
		String key = nm.toLowerCase(Locale.US);
		List<String> keyIndex = index.get(key);
		if (null == keyIndex) {
			keyIndex = new LinkedList<String>();
			keyIndex.add(val);
			index.put(key, keyIndex);
		} else {
			keyIndex.add(val);
		}
		this.entries.add(new SimpleEntry<String, String>(nm, val));
	}
	
	private void addMapHeaders(Map<String, ?> map) {
		if (null == map) {
			return; 	
		}
		for (Map.Entry<String, ?> e : map.entrySet()) {
			Object obj = e.getValue();
			if (null == obj) {
				continue;
			}
			// Only values whose class is exactly String, or elements of a List (via toString),
			// become headers; values of any other type are ignored.
			if (obj.getClass() == String.class) {
				addHeader(e.getKey(), (String) obj);
			} else if (obj instanceof List) {
				for (Object o : (List<?>) obj) {
					if (null != o) {
						addHeader(e.getKey(), o.toString());
					}
				}
			}
		}
	}
	
	public final boolean hasHeader(String nm) {
		// An empty name gives false; a null name throws NullPointerException here.
		if (nm.length() == 0) {
			return false;
		}
		return this.index.containsKey(nm.toLowerCase(Locale.US));
	}
	
	public final void setHeader(String nm, String s) {
		String key = nm.toLowerCase(Locale.US);
		List<String> keyIndex = index.get(key);
		// If the name has no values yet, it is simply appended. Otherwise every entry matching
		// case-insensitively is removed, so "Accept" and "ACCEPT" both go, and one value is stored
		// under the name as given. A null value removes the name altogether.
		if (null == keyIndex || keyIndex.isEmpty()) {
			addHeader(nm, s);
			return;
		}
		keyIndex.clear();
		Iterator<SimpleEntry<String, String>> iter = entries.iterator();
		while (iter.hasNext()) {
			if (iter.next().getKey().equalsIgnoreCase(nm)) {
				iter.remove();
			}
		}
		if (null == s) {
			this.index.remove(key);
		} else {
			keyIndex.add(s);
			this.entries.add(new SimpleEntry<String, String>(nm, s));
		}
	}

	@Override
	public final Iterator<SimpleEntry<String, String>> iterator() {
		return Collections.unmodifiableList(this.entries).iterator();
	}

	@Override
	public final String toString() {
		return this.entries.toString();
	}
}
