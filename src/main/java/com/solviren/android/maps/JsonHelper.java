package com.solviren.android.maps;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This helper class should prevent the application from crashing when the JSON
 * is a bit hosed. It provides a wrapper around specific fetches to keys and 
 * indexes.
 * 
 */
class JsonHelper {
	/**
	 * Every getter swallows all exceptions and errors and returns a default: null objects, an
	 * empty array from getArray, -1 for numbers, "" for strings, false for booleans. A stored -1
	 * cannot be told from a missing key.
	 */
	public static final String TAG = JsonHelper.class.getName();


	private boolean initialized = false;

	/**
	 * Construct a JSON helper object.
	 */
	public JsonHelper() {
		super();
	}

	/**
	 * Safe method for fetching an object field from a JSON object.
	 * 
	 * @return value that matches the corresponding aKey.
	 */
	public static JSONObject getObject(String aKey, JSONObject aJSONBlock) {
		JSONObject value = null;

		try {
			if (null != aJSONBlock) {
				value = aJSONBlock.getJSONObject(aKey);
			}
		} catch (Exception e) {
		} catch (Error m) {
		}

		return value;
	}

	/**
	 * Safe method for fetching an array field from a JSON object.
	 * 
	 * @return value that matches the corresponding aKey.
	 */
	public static JSONArray getArray(String aKey, JSONObject aJSONBlock) {
		JSONArray value = null;

		try {
			if (null != aJSONBlock) {
				value = aJSONBlock.getJSONArray(aKey);
			}
		} catch (Exception e) {
		} catch (Error m) {
		}

		// getArray never returns null, so callers can iterate it directly.
		if (null == value) {
			value = new JSONArray();
		}

		return value;
	}

	/**
	 * Safe method for fetching an array field from a JSON array by index.
	 * 
	 * @return value at the corresponding aIndex.
	 */
	public static JSONArray getArrayAt(int aIndex, JSONArray aJSONBlock) {
		JSONArray value = new JSONArray();

		try {
			if (null != aJSONBlock) {
				// optJSONArray returns null for a missing or non-array entry, so unlike getArray
				// this can return null.
				value = aJSONBlock.optJSONArray(aIndex);
			}
		} catch (Exception e) {
		} catch (Error m) {
		}

		return value;
	}

	/**
	 * Safe method for fetching an int field from a JSON object.
	 * 
	 * @return value that matches the corresponding aKey.
	 */
	public static int getInt(String aKey, JSONObject aJSONBlock) {
		int value = -1;

		try {
			if (null != aJSONBlock) {
				value = aJSONBlock.getInt(aKey);
			}
		} catch (Exception e) {
		} catch (Error m) {
		}

		return value;
	}

	/**
	 * Safe method for fetching a string field from a JSON object.
	 * 
	 * @return value that matches the corresponding aKey.
	 */
	public static String getString(String aKey, JSONObject aJSONBlock) {
		String value = "";

		try {
			if (null != aJSONBlock) {
				value = aJSONBlock.getString(aKey);
			}
		} catch (Exception e) {
		} catch (Error m) {
		}

		return value;
	}

	/**
	 * Safe method for fetching a double field from a JSON object.
	 * 
	 * @return value that matches the corresponding aKey.
	 */
	public static Double getDouble(String aKey, JSONObject aJSONBlock) {
		// Boxed on return, so getDouble never returns null.
		double value = -1.0;
		try {
			if (null != aJSONBlock) {
				value = aJSONBlock.getDouble(aKey);
			}
		} catch (Exception e) {
		} catch (Error m) {
		}

		return value;
	}

	/**
	 * Safe method for fetching a boolean field from a JSON object.
	 * 
	 * @return value that matches the corresponding aKey.
	 */
	public static boolean getBoolean(String aKey, JSONObject aJSONBlock) {
		boolean value = false;

		try {
			if (null != aJSONBlock) {
				value = aJSONBlock.getBoolean(aKey);
			}
		} catch (Exception e) {
		} catch (Error m) {
		}

		return value;
	}

	/**
	 * Safe method for fetching a string from a JSON array by index.
	 * 
	 * @return value at the corresponding aIndex.
	 */
	public static String getStringAt(int aIndex, JSONArray aJSONBlock) {
		String value = "";

		try {
			if (null != aJSONBlock) {
				value = aJSONBlock.getString(aIndex);
			}
		} catch (Exception e) {
		} catch (Error m) {
		}

		return value;
	}

	/**
	 * Safe method for fetching an int from a JSON array by index.
	 * 
	 * @return value at the corresponding aIndex.
	 */
	public static int getIntAt(int aIndex, JSONArray aJSONBlock) {
		int value = -1;

		try {
			if (null != aJSONBlock) {
				value = aJSONBlock.getInt(aIndex);
			}
		} catch (Exception e) {
		} catch (Error m) {
		}

		return value;
	}

	/**
	 * Safe method for fetching a double from a JSON array by index.
	 * 
	 * @return value at the corresponding aIndex.
	 */
	public static double getDoubleAt(int aIndex, JSONArray aJSONBlock) {
		double value = -1.0;

		try {
			if (null != aJSONBlock) {
				value = aJSONBlock.getDouble(aIndex);
			}
		} catch (Exception e) {
		} catch (Error m) {
		}

		return value;
	}

	/**
	 * Safe method for fetching an object from a JSON array by index.
	 * 
	 * @return value at the corresponding aIndex.
	 */
	public static JSONObject getObjectAt(int aIndex, JSONArray aJSONBlock) {
		JSONObject value = null;

		try {
			if (null != aJSONBlock) {
				value = aJSONBlock.getJSONObject(aIndex);
			}
		} catch (Exception e) {
		} catch (Error m) {
		}

		return value;
	}
}
