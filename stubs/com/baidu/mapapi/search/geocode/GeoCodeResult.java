package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search service (not served): the position found for an address.
 */
public class GeoCodeResult extends SearchResult {
}
