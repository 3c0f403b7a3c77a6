package com.example.core_map.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import com.example.core_map.entity.MLatLng
import com.example.core_map.entity.MLatLngBounds
import com.example.core_map.entity.MLatLngBoundsRect
import com.example.core_map.entity.MMarkerOptions
import com.example.core_map.entity.MNewCameraPosition
import com.example.core_map.entity.MPolylineOptions
import com.example.core_map.interfaces.MapService
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** The map view: keeps its markers (by key), polylines and camera. */
class KeloopMapView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val markers = linkedMapOf<String, MMarkerOptions>()
    val polylines = mutableListOf<MPolylineOptions>()
    var cameraTarget: MLatLng? = null
    var cameraZoom = 0f
    var cameraPoints: List<MLatLng> = emptyList()
    var resumed = false
        private set
    private var mapClickListener: MapService.OnMapClickListener? = null

    init {
        setOnClickListener { mapClickListener?.onMapClick(cameraTarget ?: MLatLng()) }
    }

    fun addMapView(mapView: KeloopMapView, options: Any?) {}
    fun onCreate(savedInstanceState: Bundle?) {}
    fun onResume() { resumed = true }
    fun onPause() { resumed = false }
    fun onSaveInstanceState(outState: Bundle) {}
    fun onDestroy() = clear()
    fun set3DMapEnabled(enabled: Boolean) {}
    fun setZoomControlsEnabled(enabled: Boolean) {}

    fun setOnMapClickListener(listener: MapService.OnMapClickListener) { mapClickListener = listener }

    fun addPolyline(options: MPolylineOptions) { polylines.add(options) }
    fun addMarker(key: String, options: MMarkerOptions) { markers[key] = options }
    fun markerIsNull(key: String) = markers[key] == null
    fun markerRemove(key: String) { markers.remove(key) }

    fun clear() {
        markers.clear()
        polylines.clear()
    }

    fun animateCameraNewLatLngBounds(bounds: MLatLngBounds) = fit(bounds.points)
    fun animateCameraNewLatLngBoundsRect(rect: MLatLngBoundsRect) = fit(rect.points)

    fun animateCameraNewCameraPosition(position: MNewCameraPosition) {
        cameraTarget = position.target
        cameraZoom = position.zoom
        cameraPoints = listOf(position.target)
    }

    private fun fit(points: List<MLatLng>) {
        if (points.isEmpty()) return
        cameraPoints = points
        cameraTarget = MLatLng((points.minOf { it.latitude } + points.maxOf { it.latitude }) / 2,
            (points.minOf { it.longitude } + points.maxOf { it.longitude }) / 2)
    }

    /** Great-circle distance in metres. */
    fun calculateLineDistance(from: MLatLng, to: MLatLng): Float {
        val r = Math.PI / 180
        val h = sin((to.latitude - from.latitude) * r / 2).pow(2) +
            cos(from.latitude * r) * cos(to.latitude * r) * sin((to.longitude - from.longitude) * r / 2).pow(2)
        return (2 * 6371008.8 * asin(sqrt(h))).toFloat()
    }
}
