/*
 * Engine struct for a reroute with both a new destination and a way-point list; its reason code
 * starts as the ordinal of DEST_AND_WAYPOINT.
 */
package com.tencent.navix.core.common.jce.navcore;

import com.qq.taf.jce.JceStruct;
import com.tencent.navix.api.model.NavRouteReqParam;
import java.util.ArrayList;

public class JCDestAndWaypointRerouteParam extends JceStruct {
    public int reroute_reason_ = NavRouteReqParam.RequestReason.DEST_AND_WAYPOINT.ordinal();
    public JCSearchPoint dest_;
    public ArrayList<JCSearchPoint> waypoints_;
}
