/*
 * The points a camera move fits into view, with no padding.
 */
package com.example.core_map.entity

class MLatLngBounds(val points: List<MLatLng>)
