/*
 * A camera target and zoom level to animate the map to.
 */
package com.example.core_map.entity

class MNewCameraPosition(val target: MLatLng, val zoom: Float)
