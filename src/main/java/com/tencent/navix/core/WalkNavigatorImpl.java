/*
 * Binds the shared non-motor navigator to walking by passing the walking travel mode to the base
 * constructor.
 */
package com.tencent.navix.core;

import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.navigator.NavigatorWalk;

public class WalkNavigatorImpl extends NonMotorNavigatorImpl<NavigatorWalk> implements NavigatorWalk {
    public WalkNavigatorImpl() {
        super(NavRouteReqParam.TravelMode.TravelModeWalking);
    }
}
