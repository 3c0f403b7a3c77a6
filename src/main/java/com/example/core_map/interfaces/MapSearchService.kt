package com.example.core_map.interfaces

import com.example.core_map.entity.MLatLng
import com.example.core_map.entity.MPoiSearchAddress
import com.example.core_map.entity.MRouteSearchParams
import com.example.core_map.entity.MRouteSearchResult
import com.example.core_map.entity.MapSearchParameters

/**
 * Map searches; every answer comes later, on the main thread. Routes: [createRouteSearch] sets the
 * key and the listener, each async search answers it.
 */
interface MapSearchService {
    fun createRouteSearch(parameters: MapSearchParameters, listener: OnRouteSearchResultListener)
    fun asyncRideRouteSearch(params: MRouteSearchParams)

    /** Places whose name or address holds the keyword, in the city; nearest the point first when one is set. */
    fun inputTips(parameters: MapSearchParameters, onInputTipsResultListener: OnInputTipsResultListener)

    /** Places within 1 km of the point when one is set, else in the city; both by keyword when one is set. */
    fun poiSearch(parameters: MapSearchParameters, listener: OnPoiSearchResultListener)

    /** The city at a point (reverse lookup); empty when nothing is known there. */
    fun searchCity(latLng: MLatLng, onResult: (String) -> Unit)

    interface OnRouteSearchResultListener {
        fun onRideRouteSearchResult(result: MRouteSearchResult)
        fun onWalkRouteSearchResult(result: MRouteSearchResult)
        fun onDriveRouteSearchResult(result: MRouteSearchResult)
        fun onRouteSearchError(msg: String)
    }

    interface OnInputTipsResultListener {
        fun onInputTipsResult(result: List<MPoiSearchAddress>)
        fun onInputTipsError(msg: String)
    }

    interface OnPoiSearchResultListener {
        fun onPoiSearchedSuccess(result: List<MPoiSearchAddress>)
        fun onPoiSearchedError(msg: String)
    }
}
