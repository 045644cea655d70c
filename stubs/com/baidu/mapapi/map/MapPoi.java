package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK (not served): a point of interest on the base map. The stand-in
 * map has no base map, so none is ever tapped.
 */
public final class MapPoi {
}
