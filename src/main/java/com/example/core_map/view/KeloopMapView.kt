/*
 * Wraps the map SDK's view in a FrameLayout and turns this module's models into calls on its map.
 * Markers are kept by string key so they can be replaced or removed, and a key can also be pinned
 * to a screen point. Each time a camera move ends, every pinned marker is put back at the map
 * position under its point. All camera moves animate over the same duration, and clear or
 * onDestroy drops the overlays and both key maps.
 */
package com.example.core_map.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.example.core_map.entity.MLatLng
import com.example.core_map.entity.MLatLngBounds
import com.example.core_map.entity.MLatLngBoundsRect
import com.example.core_map.entity.MLocationStyleOption
import com.example.core_map.entity.MMarkerOptions
import com.example.core_map.entity.MNewCameraPosition
import com.example.core_map.entity.MPolylineOptions
import com.example.core_map.interfaces.MapService
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.TencentMapNavi
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The map view: holds the map SDK's view; markers (by key), polylines, camera and listeners go to
 * its map. Markers set by pixels stay at that screen point as the camera moves.
 */
class KeloopMapView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val mapView = MapView(context)
    /**
     * Read from the held view on each access.
     */
    val map: TencentMapNavi get() = mapView.map
    private val markers = HashMap<String, Marker>()
    /**
     * Screen points by marker key; a pin may be stored before its marker is added.
     */
    private val pinned = HashMap<String, Point>()
    /**
     * Holds one listener at a time; setOnCameraChangeListener replaces it.
     */
    private var cameraListener: MapService.OnCameraChangeListener? = null

    init {
        // Pinned markers are moved first, so the listener sees them at their new place.
        map.setOnCameraChangeListener(object : TencentMap.OnCameraChangeListener {
            override fun onCameraChange(position: CameraPosition) {
                cameraListener?.onCameraChange(position.target.toMLatLng())
            }

            override fun onCameraChangeFinished(position: CameraPosition) {
                // Pinned markers follow only when a move ends, not during it; keys pinned without
                // a marker are skipped.
                pinned.forEach { (key, p) -> markers[key]?.setPosition(map.projection.fromScreenLocation(p)) }
                cameraListener?.onCameraChangeFinish(position.target.toMLatLng())
            }
        })
    }

    fun addMapView(mapView: KeloopMapView, options: Any?) = mapView.addView(this.mapView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    fun onCreate(savedInstanceState: Bundle?) {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onSaveInstanceState(outState: Bundle) {}
    fun onDestroy() = clear()
    fun set3DMapEnabled(enabled: Boolean) = map.setBuilding3dEffectEnable(enabled)
    /** The map draws no controls. */
    fun setZoomControlsEnabled(enabled: Boolean) {}
    fun setMyLocationEnabled(enabled: Boolean) = map.setMyLocationEnabled(enabled)
    fun setMyLocationStyle(option: MLocationStyleOption) = map.setMyLocationStyle(MyLocationStyle().myLocationType(option.type))

    fun setOnMapClickListener(listener: MapService.OnMapClickListener) =
        map.setOnMapClickListener { listener.onMapClick(it.toMLatLng()) }

    fun setOnCameraChangeListener(listener: MapService.OnCameraChangeListener) {
        cameraListener = listener
    }

    fun addPolyline(options: MPolylineOptions) {
        // No key is kept for a polyline, so clear is the only way this class removes one.
        map.addPolyline(PolylineOptions().addAll(options.points.map { it.toLatLng() }).color(options.color))
    }

    fun addMarker(key: String, options: MMarkerOptions) {
        // A set view wins over icon; otherwise icon is decoded as a drawable from this view's
        // resources.
        val icon = options.view?.let { BitmapDescriptorFactory.fromView(it) }
            ?: BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, options.icon))
        // With no position the marker starts at the current camera target. put returns the marker
        // the key held before, which is then removed from the map, so a repeated key replaces its
        // marker and keeps its pin.
        markers.put(key, map.addMarker(MarkerOptions(options.position?.toLatLng() ?: map.cameraPosition.target)
            .icon(icon).title(options.title).flat(options.isFlat)))?.remove()
    }

    fun markerIsNull(key: String) = markers[key] == null
    fun markerRemove(key: String) {
        // Drops the pin too, so a later marker under this key is not moved by it.
        markers.remove(key)?.remove()
        pinned.remove(key)
    }

    fun clear() {
        // Removes every overlay, keyed or not; both maps are then cleared so no key still points
        // to a removed marker.
        map.clearAllOverlays()
        markers.clear()
        pinned.clear()
    }

    /**
     * Zero padding on all sides; the Rect variant takes padding from MLatLngBoundsRect.
     */
    fun animateCameraNewLatLngBounds(bounds: MLatLngBounds) = move(CameraUpdateFactory.newLatLngBoundsRect(bounds(bounds.points), 0, 0, 0, 0))
    fun animateCameraNewLatLngBoundsRect(rect: MLatLngBoundsRect) =
        move(CameraUpdateFactory.newLatLngBoundsRect(bounds(rect.points), rect.left, rect.top, rect.right, rect.bottom))
    /**
     * Zoom comes from the position; the two camera angles are set to 0 rather than kept from the
     * current camera.
     */
    fun animateCameraNewCameraPosition(position: MNewCameraPosition) =
        move(CameraUpdateFactory.newCameraPosition(CameraPosition(position.target.toLatLng(), position.zoom, 0f, 0f)))

    private fun bounds(points: List<MLatLng>) = LatLngBounds.Builder().include(points.map { it.toLatLng() }).build()

    /**
     * A 500 ms animation with no completion callback.
     */
    private fun move(update: CameraUpdate) = map.animateCamera(update, 500, null)

    /** The screen point (in map view pixels) that the camera target sits at. */
    fun setPointToCenter(x: Int, y: Int) = map.setPointToCenter(x, y)

    fun setMarkerPositionByPixels(key: String, x: Int, y: Int) {
        // Stored even when no marker has this key yet; such a marker reaches the point at the next
        // finished camera move.
        pinned[key] = Point(x, y)
        markers[key]?.setPosition(map.projection.fromScreenLocation(Point(x, y)))
    }

    /** Great-circle distance in metres. */
    fun calculateLineDistance(from: MLatLng, to: MLatLng): Float {
        val r = Math.PI / 180
        // Haversine term. Example: from (0, 0) to (1, 0), h = sin²(0.5°), about 7.6e-5.
        val h = sin((to.latitude - from.latitude) * r / 2).pow(2) +
            cos(from.latitude * r) * cos(to.latitude * r) * sin((to.longitude - from.longitude) * r / 2).pow(2)
        // Uses the mean Earth radius in metres; the example above gives about 111,195 m.
        return (2 * 6371008.8 * asin(sqrt(h))).toFloat()
    }

    private fun MLatLng.toLatLng() = LatLng(latitude, longitude)
    private fun LatLng.toMLatLng() = MLatLng(latitude, longitude)
}
