package com.example.core_map.factroy

import android.content.Context
import com.example.core_map.interfaces.MapSearchService
import com.example.core_map.service.MapSearchServiceImpl
import com.tencent.navix.core.NavigatorContext

/** Entry of the map module: [initMap] sets it up once, at the main screen's start. */
object KeloopMapFactory {
    /** Also sets up the navigation SDK, whose route planning the searches use. */
    fun initMap(agreePrivacy: Boolean, apiKey: String, context: Context, deviceId: String) {
        NavigatorContext.share().init(context.applicationContext, NavigatorContext.Config(deviceId))
    }

    fun createMapSearchService(context: Context): MapSearchService = MapSearchServiceImpl()
}
