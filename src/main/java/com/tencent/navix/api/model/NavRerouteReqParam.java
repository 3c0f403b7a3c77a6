/*
 * A reroute request: a concrete subclass supplies the payload as a JceStruct, its RequestReason
 * and a validity check. There is one builder interface for each reason except INITIAL, named after
 * that reason. Its setters return the builder's own type for chaining, and build produces the
 * request.
 */
package com.tencent.navix.api.model;

import com.qq.taf.jce.JceStruct;

import java.util.List;

/**
 * A reroute request built by one of the nested builders.
 */
public abstract class NavRerouteReqParam {
    public NavRerouteReqParam() {
    }

    public abstract JceStruct getData();

    public abstract NavRouteReqParam.RequestReason getReasonEnum();

    public abstract boolean checkValid();

    public interface Builder {
        NavRerouteReqParam build();
    }

    public interface DestAndWaypointParamBuilder extends Builder {
        DestAndWaypointParamBuilder dest(NavSearchPoint point);

        DestAndWaypointParamBuilder waypoint(List<NavSearchPoint> waypoints);
    }

    public interface DestinationParamBuilder extends Builder {
        DestinationParamBuilder dest(NavSearchPoint point);
    }

    /**
     * Restoring a route takes a destination, a web service request id and a route id.
     */
    public interface RestoreParamBuilder extends Builder {
        RestoreParamBuilder dest(NavSearchPoint point);

        RestoreParamBuilder webServiceRequestId(String id);

        RestoreParamBuilder routeId(String routeId);
    }

    public interface WaypointParamBuilder extends Builder {
        WaypointParamBuilder waypoint(List<NavSearchPoint> waypoints);
    }

    /**
     * This builder and the three after it have no setters, so their requests carry only their
     * reason.
     */
    public interface OffCourseParamBuilder extends Builder {
    }

    public interface RefreshParamBuilder extends Builder {
    }

    public interface SearchPreferenceParamBuilder extends Builder {
    }

    public interface SwitchParallelRoadParamBuilder extends Builder {
    }
}
