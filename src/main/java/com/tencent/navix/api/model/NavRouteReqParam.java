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
}
