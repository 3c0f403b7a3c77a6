/*
 * Wraps a restore-route reroute struct as a NavRerouteReqParam, identified by a route id and a web
 * service request id, with an optional destination. The nested builder writes each value straight
 * into one struct, build wraps that struct, and getData returns it for sending.
 */
package com.tencent.navix.core.reroute;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.navix.api.model.NavEnum;
import com.tencent.navix.api.model.NavRerouteReqParam;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.core.common.JceModelConverter;
import com.tencent.navix.core.common.jce.navcore.JCRestoreRouteRerouteParam;

public class RestoreRouteRerouteReqParam extends NavRerouteReqParam {

    public JCRestoreRouteRerouteParam rerouteParam;

    public RestoreRouteRerouteReqParam(JCRestoreRouteRerouteParam param) {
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
        // TextUtils.isEmpty treats null and "" alike, so both ids must be set to non-empty
        // strings. dest_ is not checked, so a request without a destination can still pass.
        if (TextUtils.isEmpty(rerouteParam.route_id_) || TextUtils.isEmpty(rerouteParam.ws_request_id_)) {
            return false;
        }
        return true;
    }

    public static class RestoreRouteParamBuilder implements RestoreParamBuilder {
        public JCRestoreRouteRerouteParam rerouteParam;

        public RestoreRouteParamBuilder() {
            this.rerouteParam = new JCRestoreRouteRerouteParam();
        }

        @Override
        public RestoreParamBuilder dest(NavSearchPoint point) {
            rerouteParam.dest_ = JceModelConverter.toJceSearchPoint(point);
            return this;
        }

        @Override
        public RestoreParamBuilder webServiceRequestId(String webServiceRequestId) {
            // Stored as given, with no trimming or null check; validation waits until checkValid.
            rerouteParam.ws_request_id_ = webServiceRequestId;
            return this;
        }

        @Override
        public RestoreParamBuilder routeId(String routeId) {
            rerouteParam.route_id_ = routeId;
            return this;
        }

        @Override
        public NavRerouteReqParam build() {
            // Shares the builder's struct with the result, so later setter calls also change this
            // request.
            return new RestoreRouteRerouteReqParam(rerouteParam);
        }
    }
}
