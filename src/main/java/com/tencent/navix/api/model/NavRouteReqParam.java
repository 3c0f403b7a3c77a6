package com.tencent.navix.api.model;

/**
 * Route request parameters.
 */
public class NavRouteReqParam {
    /** Why a route was requested; the ordinal is the engine's reroute_reason_ code. */
    public enum RequestReason {
        INITIAL, OFF_COURSE, REFRESH, SEARCH_PREFERENCE, SWITCH_PARALLEL_ROAD,
        DEST_AND_WAYPOINT, DESTINATION, RESTORE_ROUTE, WAYPOINT
    }

    /** How the route is travelled, with the speed (km/h) its times are planned at. */
    public enum TravelMode {
        TravelModeDriving(40), TravelModeRiding(15), TravelModeWalking(5);

        public final int speedKmh;

        TravelMode(int speedKmh) {
            this.speedKmh = speedKmh;
        }
    }
}
