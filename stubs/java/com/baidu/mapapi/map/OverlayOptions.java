/*
 * Stand-in for the Baidu map SDK's OverlayOptions, which no registry serves: what is added to a
 * BaiduMap (only markers here).
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
