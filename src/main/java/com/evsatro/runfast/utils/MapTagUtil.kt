package com.evsatro.runfast.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.example.core_map.entity.MLatLng
import com.example.core_map.factroy.KeloopMapFactory
import location.engine.AppInit
import location.engine.CoreConfig
import location.engine.FusionProvider
import location.engine.LocationResult

/**
 * The device position from the location engine (its fusion provider over GNSS, which Android's
 * LocationManager feeds) as tag "lng,lat" in the map's frame, with the city there. Each getTag
 * answers once, with the next position (or at once for a given point); positioning then stops.
 */
class MapTagUtil private constructor() {
    private val waiting = mutableListOf<(locationInfo) -> Unit>()
    private var fusion: FusionProvider? = null
    private var context: Context? = null

    private val hostListener = object : CoreConfig.HostListener {
        override fun onLocationResult(result: LocationResult) {
            val location = result.location
            // The engine puts the coordinates deflected into the map's frame in the extras.
            val lat = location.extras?.getDouble("lat", location.latitude) ?: location.latitude
            val lng = location.extras?.getDouble("lng", location.longitude) ?: location.longitude
            val callbacks = waiting.toList()
            val ctx = context ?: return
            destroy()
            answer(ctx, lat, lng, callbacks)
        }
    }

    fun getTag(ctx: Context, latitude: Double? = null, longitude: Double? = null, onSuccess: (locationInfo) -> Unit) {
        if (latitude != null && longitude != null) return answer(ctx, latitude, longitude, listOf(onSuccess))
        waiting.add(onSuccess)
        if (fusion != null) return
        context = ctx.applicationContext
        AppInit.init(ctx.applicationContext)
        val host = CoreConfig.getInstance(ctx.applicationContext)
        host.hostListeners.add(hostListener)
        val main = Handler(Looper.getMainLooper())
        // GNSS only: the daemon flag keeps pedestrian dead reckoning off.
        fusion = FusionProvider(host).also { it.start(main, main, true, true) }
    }

    private fun answer(ctx: Context, lat: Double, lng: Double, callbacks: List<(locationInfo) -> Unit>) =
        KeloopMapFactory.createMapSearchService(ctx).searchCity(MLatLng(lat, lng)) { city ->
            callbacks.forEach { it(locationInfo("$lng,$lat", city, lat, lng)) }
        }

    fun destroy() {
        waiting.clear()
        fusion?.stop()
        fusion = null
        CoreConfig.getInstance().hostListeners.remove(hostListener)
    }

    companion object {
        private val instance = MapTagUtil()

        @JvmStatic
        fun getInstance() = instance
    }
}
