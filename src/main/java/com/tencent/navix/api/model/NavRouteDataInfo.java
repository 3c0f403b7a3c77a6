package com.tencent.navix.api.model;

/**
 * Navigation data pushed to the UI on each update: what remains (m, s).
 */
public class NavRouteDataInfo {
    protected int remainingDistance;
    protected int remainingTime;

    public int getRemainingDistance() {
        return remainingDistance;
    }

    public int getRemainingTime() {
        return remainingTime;
    }
}
