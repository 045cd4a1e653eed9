/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate, which no registry serves: a change of the
 * map's centre or zoom, which the plain MapView does not draw.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
