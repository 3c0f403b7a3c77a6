/*
 * Runs map searches and hands their answers to listeners and callbacks. Every public search is
 * posted to the main looper, so the search call and its answer both run on the main thread after
 * the caller returns. A route search needs createRouteSearch first, because it stores the one
 * listener that answer reports to. Keyword and city searches share places, which sends either a
 * city or a point with a radius.
 */
package com.example.core_map.service

import android.os.Handler
import android.os.Looper
import com.example.core_map.entity.MLatLng
import com.example.core_map.entity.MPoiSearchAddress
import com.example.core_map.entity.MRouteSearchParams
import com.example.core_map.entity.MRouteSearchResult
import com.example.core_map.entity.MapSearchParameters
import com.example.core_map.interfaces.MapSearchService
import com.tencent.navix.api.model.NavRoute
import com.tencent.navix.api.model.NavRoutePlan
import com.tencent.navix.api.model.NavSearchPoint
import com.tencent.navix.api.navigator.NavigatorRide
import com.tencent.navix.api.plan.RoutePlanRequester
import com.tencent.navix.core.common.NavigatorFactory
import poisearch.PoiSearchService

/** Routes through the navigation SDK's planning; places through the POI search service. */
class MapSearchServiceImpl : MapSearchService {
    private val main = Handler(Looper.getMainLooper())
    /**
     * Replaced on each createRouteSearch, and read when a route answer arrives, not when the
     * search starts.
     */
    private var listener: MapSearchService.OnRouteSearchResultListener? = null

    override fun createRouteSearch(parameters: MapSearchParameters, listener: MapSearchService.OnRouteSearchResultListener) {
        this.listener = listener
    }

    override fun asyncRideRouteSearch(params: MRouteSearchParams) = later {
        // A new ride navigator is made for each search.
        NavigatorFactory.create(NavigatorRide::class.java).searchRoute(request(params)) { plan, error ->
            answer(plan, error) { l, r -> l.onRideRouteSearchResult(r) }
        }
    }

    private fun request(params: MRouteSearchParams): RoutePlanRequester {
        val builder = NavigatorFactory.create(RoutePlanRequester.Builder::class.java)
        // A null start or end is left off the request.
        params.start?.let { builder.start(NavSearchPoint(it.latitude, it.longitude)) }
        params.end?.let { builder.end(NavSearchPoint(it.latitude, it.longitude)) }
        return builder.build()
    }

    private fun answer(plan: NavRoutePlan<out NavRoute>?, error: String?,
                       deliver: (MapSearchService.OnRouteSearchResultListener, MRouteSearchResult) -> Unit) {
        // With no listener set, the result is dropped and nothing is called.
        val l = listener ?: return
        // Only the first planned route is used; a null plan or an empty route list reports the
        // SDK's error text, or "no route" when that is null.
        val route = plan?.routes?.firstOrNull() ?: return l.onRouteSearchError(error ?: "no route")
        deliver(l, MRouteSearchResult(route.routePoints.map { MLatLng(it.latitude, it.longitude) },
            route.endPoint?.let { MLatLng(it.latitude, it.longitude) }))
    }

    override fun inputTips(parameters: MapSearchParameters, onInputTipsResultListener: MapSearchService.OnInputTipsResultListener) = later {
        // Radius 0 keeps the city as the scope even when a point is set, with at most 10 places.
        onInputTipsResultListener.onInputTipsResult(places(parameters, 0.0, 10))
    }

    override fun poiSearch(parameters: MapSearchParameters, listener: MapSearchService.OnPoiSearchResultListener) = later {
        // Only the success callback is called here, with at most 20 places.
        listener.onPoiSearchedSuccess(places(parameters, 1000.0, 20))
    }

    private fun places(p: MapSearchParameters, radius: Double, limit: Int): List<MPoiSearchAddress> {
        val at = p.latLng
        // The city is sent only when there is no point or the radius is 0. Example: poiSearch with
        // a point sends (keyword, null, lat, lng, 1000.0, 20); inputTips with a point sends
        // (keyword, city, lat, lng, 0.0, 10).
        return PoiSearchService.getInstance().search(p.keyword, if (at != null && radius > 0) null else p.cityName,
            at?.latitude, at?.longitude, radius, limit)
            .map { MPoiSearchAddress(it.name, it.district, it.address, MLatLng(it.lat, it.lng)) }
    }

    override fun searchCity(latLng: MLatLng, onResult: (String) -> Unit) = later {
        // No nearest place, or a null city on it, gives an empty string.
        onResult(PoiSearchService.getInstance().nearest(latLng.latitude, latLng.longitude)?.city ?: "")
    }

    private fun later(work: () -> Unit) {
        // Even when called on the main thread, the work waits until the current message finishes.
        main.post(work)
    }
}
