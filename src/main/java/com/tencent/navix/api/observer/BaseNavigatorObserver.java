package com.tencent.navix.api.observer;

import com.tencent.navix.api.model.NavDayNightStatus;
import com.tencent.navix.api.model.NavLocationInfo;
import com.tencent.navix.api.model.NavRouteDataInfo;

/**
 * Navigator callbacks; override the ones needed.
 */
public class BaseNavigatorObserver {
    public void onDidStartNavigation() {
    }

    public void onDidStopNavigation() {
    }

    /** Where the last fix lies on the main route. */
    public void onNavLocationInfoUpdate(NavLocationInfo info) {
    }

    /** Speed and what remains, after each fix. */
    public void onNavDataInfoUpdate(NavRouteDataInfo info) {
    }

    public void onDayNightStatusChange(NavDayNightStatus status) {
    }
}
