/*
 * Reroute struct that carries only a new destination, with its reason preset to the ordinal of
 * DESTINATION.
 */
package com.tencent.navix.core.common.jce.navcore;

import com.qq.taf.jce.JceStruct;
import com.tencent.navix.api.model.NavRouteReqParam;

public class JCDestinationRerouteParam extends JceStruct {
    public int reroute_reason_ = NavRouteReqParam.RequestReason.DESTINATION.ordinal();
    public JCSearchPoint dest_;
}
