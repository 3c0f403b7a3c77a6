/*
 * Wraps a destination-only reroute struct as a NavRerouteReqParam. The nested builder sets the
 * destination, build wraps that struct, and getData returns it for sending.
 */
package com.tencent.navix.core.reroute;

import com.qq.taf.jce.JceStruct;
import com.tencent.navix.api.model.NavEnum;
import com.tencent.navix.api.model.NavRerouteReqParam;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.core.common.JceModelConverter;
import com.tencent.navix.core.common.jce.navcore.JCDestinationRerouteParam;

public class DestinationRerouteReqParam extends NavRerouteReqParam {

    public JCDestinationRerouteParam rerouteParam;

    public DestinationRerouteReqParam(JCDestinationRerouteParam param) {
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
        // A destination is the only requirement. reroute_reason_ is not checked, and no builder
        // method here sets it.
        if (rerouteParam.dest_ == null) {
            return false;
        }
        return true;
    }

    public static class DestinationRouteParamBuilder implements NavRerouteReqParam.DestinationParamBuilder {
        public JCDestinationRerouteParam rerouteParam;

        public DestinationRouteParamBuilder() {
            this.rerouteParam = new JCDestinationRerouteParam();
        }


        @Override
        public NavRerouteReqParam.DestinationParamBuilder dest(NavSearchPoint point) {
            rerouteParam.dest_ = JceModelConverter.toJceSearchPoint(point);
            return this;
        }

        @Override
        public NavRerouteReqParam build() {
            // The wrapper receives the builder's struct itself, so a later dest call on the same
            // builder alters the request already built. A second build returns another wrapper
            // around that same struct.
            return new DestinationRerouteReqParam(rerouteParam);
        }
    }
}
