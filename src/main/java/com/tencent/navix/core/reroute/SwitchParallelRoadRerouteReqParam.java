/*
 * Reroute request carrying only the switch-parallel-road reason. The nested builder implements the
 * API builder interface and makes a new request on each build(), with no other settings to fill.
 */
package com.tencent.navix.core.reroute;

import com.tencent.navix.api.model.NavRerouteReqParam;
import com.tencent.navix.api.model.NavRouteReqParam;

public class SwitchParallelRoadRerouteReqParam extends ReasonRerouteReqParam {
    public SwitchParallelRoadRerouteReqParam() {
        super(NavRouteReqParam.RequestReason.SWITCH_PARALLEL_ROAD);
    }

    public static class SwitchParallelRoadParamBuilderImpl implements NavRerouteReqParam.SwitchParallelRoadParamBuilder {
        @Override
        public NavRerouteReqParam build() {
            return new SwitchParallelRoadRerouteReqParam();
        }
    }
}
