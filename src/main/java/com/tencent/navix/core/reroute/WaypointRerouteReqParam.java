/*
 * Wraps a waypoint-only reroute struct as a NavRerouteReqParam. The nested builder converts the
 * waypoint list into the struct, build wraps it, and getData returns the struct for sending.
 */
package com.tencent.navix.core.reroute;

import com.qq.taf.jce.JceStruct;
import com.tencent.navix.api.model.NavEnum;
import com.tencent.navix.api.model.NavRerouteReqParam;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.core.common.JceModelConverter;
import com.tencent.navix.core.common.jce.navcore.JCWaypointRerouteParam;

import java.util.List;

public class WaypointRerouteReqParam extends NavRerouteReqParam {

    public JCWaypointRerouteParam rerouteParam;

    public WaypointRerouteReqParam(JCWaypointRerouteParam param) {
        this.rerouteParam = param;
    }

    @Override
    public JceStruct getData() {
        return rerouteParam;
    }

    @Override
    public NavRouteReqParam.RequestReason getReasonEnum() {
        return NavEnum.asEnum(NavRouteReqParam.RequestReason.values(), rerouteParam.reroute_reason_);
    }

    @Override
    public boolean checkValid() {
        // A null or empty converted list fails, and this request type has no destination to fall
        // back on.
        if (rerouteParam.waypoints_ == null || rerouteParam.waypoints_.size() <= 0) {
            return false;
        }
        return true;
    }

    public static class WaypointRouteParamBuilder implements NavRerouteReqParam.WaypointParamBuilder {
        public JCWaypointRerouteParam rerouteParam;

        public WaypointRouteParamBuilder() {
            this.rerouteParam = new JCWaypointRerouteParam();
        }

        @Override
        public NavRerouteReqParam.WaypointParamBuilder waypoint(List<NavSearchPoint> waypointList) {
            // Each call replaces any earlier list. The builder's struct is handed to the built
            // request by reference, so calling this after build changes that request too.
            rerouteParam.waypoints_ = JceModelConverter.toJceSearchPoints(waypointList, null);
            return this;
        }

        @Override
        public NavRerouteReqParam build() {
            return new WaypointRerouteReqParam(rerouteParam);
        }
    }
}
