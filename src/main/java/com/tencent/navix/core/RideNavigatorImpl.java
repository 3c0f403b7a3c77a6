/*
 * Binds the shared non-motor navigator to riding by passing the riding travel mode to the base
 * constructor.
 */
package com.tencent.navix.core;

import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.navigator.NavigatorRide;

public class RideNavigatorImpl extends NonMotorNavigatorImpl<NavigatorRide> implements NavigatorRide {
    public RideNavigatorImpl() {
        super(NavRouteReqParam.TravelMode.TravelModeRiding);
    }
}
