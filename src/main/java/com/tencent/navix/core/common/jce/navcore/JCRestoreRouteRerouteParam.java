/*
 * Reroute struct for restoring a route by its route id and request id toward a destination; its
 * reason is preset to the ordinal of RESTORE_ROUTE.
 */
package com.tencent.navix.core.common.jce.navcore;

import com.qq.taf.jce.JceStruct;
import com.tencent.navix.api.model.NavRouteReqParam;

public class JCRestoreRouteRerouteParam extends JceStruct {
    public int reroute_reason_ = NavRouteReqParam.RequestReason.RESTORE_ROUTE.ordinal();
    public JCSearchPoint dest_;
    public String route_id_;
    public String ws_request_id_;
}
