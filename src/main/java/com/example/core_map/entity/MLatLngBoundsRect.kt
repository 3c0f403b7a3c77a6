package com.example.core_map.entity

/** The points to fit, with padding in pixels on each side. */
class MLatLngBoundsRect(val points: List<MLatLng>, val left: Int, val right: Int, val top: Int, val bottom: Int)
