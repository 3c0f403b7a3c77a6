/*
 * A line through the points in order, in one colour; it starts with no points.
 */
package com.example.core_map.entity

class MPolylineOptions {
    val points: MutableList<MLatLng> = mutableListOf()
    var color: Int = 0
}
