/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor, which no registry serves: a marker icon, which
 * the plain MapView does not draw.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
