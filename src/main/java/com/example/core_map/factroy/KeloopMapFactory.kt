package com.example.core_map.factroy

import android.content.Context
import com.example.core_map.entity.MRouteSearchParams
import com.example.core_map.entity.MapSearchParameters
import com.example.core_map.interfaces.MapSearchService

/** Entry of the map module: [initMap] sets it up once, at the main screen's start. */
object KeloopMapFactory {
    var agreePrivacy = false
        private set
    var apiKey = ""
        private set
    var deviceId = ""
        private set
    var context: Context? = null
        private set

    fun initMap(agreePrivacy: Boolean, apiKey: String, context: Context, deviceId: String) {
        this.agreePrivacy = agreePrivacy
        this.apiKey = apiKey
        this.context = context.applicationContext
        this.deviceId = deviceId
    }

    /** Keeps the key and the listener; answers come once route planning joins the navigation SDK. */
    fun createMapSearchService(context: Context): MapSearchService = object : MapSearchService {
        var parameters: MapSearchParameters? = null
        var listener: MapSearchService.OnRouteSearchResultListener? = null
        override fun createRouteSearch(parameters: MapSearchParameters, listener: MapSearchService.OnRouteSearchResultListener) {
            this.parameters = parameters
            this.listener = listener
        }
        override fun asyncRideRouteSearch(params: MRouteSearchParams) {}
    }
}
