/*
 * Reroute struct that carries only new way-points, with its reason preset to the ordinal of
 * WAYPOINT.
 */
package com.tencent.navix.core.common.jce.navcore;

import com.qq.taf.jce.JceStruct;
import com.tencent.navix.api.model.NavRouteReqParam;
import java.util.ArrayList;

public class JCWaypointRerouteParam extends JceStruct {
    public int reroute_reason_ = NavRouteReqParam.RequestReason.WAYPOINT.ordinal();
    public ArrayList<JCSearchPoint> waypoints_;
}
