/*
 * Stores the reason as its enum ordinal in an engine struct, which getData hands over as is.
 * getReasonEnum maps the ordinal back through the same enum's values(). checkValid always passes,
 * since there is nothing else to check.
 */
package com.tencent.navix.core.reroute;

import com.qq.taf.jce.JceStruct;
import com.tencent.navix.api.model.NavEnum;
import com.tencent.navix.api.model.NavRerouteReqParam;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.core.common.jce.navcore.JCReasonRerouteParam;

/**
 * A reroute request made only of its reason; the engine takes the rest from the navigation.
 */
abstract class ReasonRerouteReqParam extends NavRerouteReqParam {
    public final JCReasonRerouteParam rerouteParam;

    ReasonRerouteReqParam(NavRouteReqParam.RequestReason reason) {
        // Storing ordinal() ties the struct to the enum's declaration order, so reordering
        // RequestReason changes what the engine receives.
        this.rerouteParam = new JCReasonRerouteParam(reason.ordinal());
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
        return true;
    }
}
