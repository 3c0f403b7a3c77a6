/*
 * Reroute request whose only content is the off-course reason. Its nested builder, used through
 * the API builder interface, returns a new request on every build() call.
 */
package com.tencent.navix.core.reroute;

import com.tencent.navix.api.model.NavRerouteReqParam;
import com.tencent.navix.api.model.NavRouteReqParam;

public class OffCourseRerouteReqParam extends ReasonRerouteReqParam {
    public OffCourseRerouteReqParam() {
        super(NavRouteReqParam.RequestReason.OFF_COURSE);
    }

    public static class OffCourseParamBuilderImpl implements NavRerouteReqParam.OffCourseParamBuilder {
        @Override
        public NavRerouteReqParam build() {
            return new OffCourseRerouteReqParam();
        }
    }
}
