/*
 * Start and end of a route search; either may stay null, and is then left off the request.
 */
package com.example.core_map.entity

class MRouteSearchParams {
    var start: MLatLng? = null
    var end: MLatLng? = null
}
