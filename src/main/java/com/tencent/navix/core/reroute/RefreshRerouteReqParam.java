/*
 * Reroute request carrying just the refresh reason. RefreshParamBuilderImpl.build() creates a new
 * one on each call, so no request is shared between callers.
 */
package com.tencent.navix.core.reroute;

import com.tencent.navix.api.model.NavRerouteReqParam;
import com.tencent.navix.api.model.NavRouteReqParam;

public class RefreshRerouteReqParam extends ReasonRerouteReqParam {
    public RefreshRerouteReqParam() {
        super(NavRouteReqParam.RequestReason.REFRESH);
    }

    public static class RefreshParamBuilderImpl implements NavRerouteReqParam.RefreshParamBuilder {
        @Override
        public NavRerouteReqParam build() {
            return new RefreshRerouteReqParam();
        }
    }
}
