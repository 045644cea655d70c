package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK (not served): the description of an overlay, from which
 * BaiduMap.addOverlay makes it.
 */
public abstract class OverlayOptions {
    abstract Overlay create();
}
