package com.example.core_map.interfaces

import com.example.core_map.entity.MRouteSearchParams
import com.example.core_map.entity.MRouteSearchResult
import com.example.core_map.entity.MapSearchParameters

/** Route search: [createRouteSearch] sets the key and the listener, each async search answers it. */
interface MapSearchService {
    fun createRouteSearch(parameters: MapSearchParameters, listener: OnRouteSearchResultListener)
    fun asyncRideRouteSearch(params: MRouteSearchParams)

    interface OnRouteSearchResultListener {
        fun onRideRouteSearchResult(result: MRouteSearchResult)
        fun onWalkRouteSearchResult(result: MRouteSearchResult)
        fun onDriveRouteSearchResult(result: MRouteSearchResult)
        fun onRouteSearchError(msg: String)
    }
}
