/*
 * Wraps a destination-and-waypoint reroute struct as a NavRerouteReqParam. The nested builder
 * fills one struct through dest and waypoint, build hands that same struct to the wrapper, and
 * getData returns it unchanged for sending. checkValid gates the request by requiring both a
 * destination and at least one waypoint.
 */
package com.tencent.navix.core.reroute;

import com.qq.taf.jce.JceStruct;
import com.tencent.navix.api.model.NavEnum;
import com.tencent.navix.api.model.NavRerouteReqParam;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.core.common.JceModelConverter;
import com.tencent.navix.core.common.jce.navcore.JCDestAndWaypointRerouteParam;

import java.util.List;

public class DestAndWaypointRerouteReqParam extends NavRerouteReqParam {

    public JCDestAndWaypointRerouteParam rerouteParam;

    public DestAndWaypointRerouteReqParam(JCDestAndWaypointRerouteParam param) {
        this.rerouteParam = param;
    }

    @Override
    public JceStruct getData() {
        return rerouteParam;
    }

    @Override
    public NavRouteReqParam.RequestReason getReasonEnum() {
        // The reason comes from the struct's reroute_reason_ field, which none of the builder
        // methods here set.
        return NavEnum.asEnum(NavRouteReqParam.RequestReason.values(), rerouteParam.reroute_reason_);
    }

    @Override
    public boolean checkValid() {
        if (rerouteParam.dest_ == null) {
            return false;
        }
        // A null or empty waypoint list fails, so a destination alone is not enough for this
        // request type.
        if (rerouteParam.waypoints_ == null || rerouteParam.waypoints_.size() <= 0) {
            return false;
        }
        return true;
    }

    public static class DestAndWaypointRouteParamBuilder implements NavRerouteReqParam.DestAndWaypointParamBuilder {
        public JCDestAndWaypointRerouteParam rerouteParam;

        public DestAndWaypointRouteParamBuilder() {
            this.rerouteParam = new JCDestAndWaypointRerouteParam();
        }


        @Override
        public NavRerouteReqParam.DestAndWaypointParamBuilder dest(NavSearchPoint point) {
            rerouteParam.dest_ = JceModelConverter.toJceSearchPoint(point);
            return this;
        }

        @Override
        public NavRerouteReqParam.DestAndWaypointParamBuilder waypoint(List<NavSearchPoint> waypointList) {
            rerouteParam.waypoints_ = JceModelConverter.toJceSearchPoints(waypointList, null);
            return this;
        }

        @Override
        public NavRerouteReqParam build() {
            // Passes the builder's own struct, not a copy, so calling dest or waypoint after build
            // still changes the built request. Each call of waypoint replaces the list rather than
            // adding to it.
            return new DestAndWaypointRerouteReqParam(rerouteParam);
        }
    }
}
