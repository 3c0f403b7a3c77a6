package com.tencent.navix.core.location;

/**
 * Starting and stopping location and route matching.
 */
public interface LocationControl {
    void startLocation(int routeMode);

    void startRouteMatch(int navType);

    void stop();
}
