/*
 * Listener types for map taps and camera moves, each reporting a point as this module's MLatLng.
 */
package com.example.core_map.interfaces

import com.example.core_map.entity.MLatLng

interface MapService {
    interface OnMapClickListener {
        fun onMapClick(latLng: MLatLng)
    }

    interface OnCameraChangeListener {
        fun onCameraChange(latLng: MLatLng)
        fun onCameraChangeFinish(latLng: MLatLng)
    }
}
