package com.example.core_map.factroy

import android.content.Context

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
}
