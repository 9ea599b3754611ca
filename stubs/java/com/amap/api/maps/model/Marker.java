/* Stand-in for the AMap map SDK (com.amap.api.maps.model): a map marker, only the type of an unused field here. */
package com.amap.api.maps.model;

public class Marker {
}
