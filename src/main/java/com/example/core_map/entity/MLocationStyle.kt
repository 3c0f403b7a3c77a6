package com.example.core_map.entity

object MLocationStyle {
    /** Shows the my-location dot without moving the camera to it. */
    const val LOCATION_TYPE_SHOW = 0
}
