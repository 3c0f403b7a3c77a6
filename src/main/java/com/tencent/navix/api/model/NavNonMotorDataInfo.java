package com.tencent.navix.api.model;

/**
 * Ride/walk navigation data.
 */
public class NavNonMotorDataInfo extends NavRouteDataInfo {
    private final int speedKMH;

    public NavNonMotorDataInfo(int speedKMH) {
        this.speedKMH = speedKMH;
    }

    public int getSpeedKMH() {
        return speedKMH;
    }
}
