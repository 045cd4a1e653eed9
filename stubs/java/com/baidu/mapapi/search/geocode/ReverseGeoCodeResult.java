/*
 * Stand-in for the Baidu map SDK's ReverseGeoCodeResult, which no registry serves: the answer to
 * a reverse geocode, of which the app reads nothing.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
