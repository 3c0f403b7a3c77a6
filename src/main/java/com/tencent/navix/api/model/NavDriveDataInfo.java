/*
 * Immutable drive reading for one update: speed in km/h, whether it is over the limit, and a
 * speed-check zone that may be null. All three are set once by the constructor.
 */
package com.tencent.navix.api.model;

/**
 * Drive navigation data: current speed (km/h), over-speed flag, speed-check zone.
 */
public class NavDriveDataInfo extends NavRouteDataInfo {
    private final int speedKMH;
    private final boolean overSpeed;
    /**
     * Null when the object is built by NavDriveDataInfoEx.
     */
    private final NavSpeedMonitorZoneInfo zoneInfo;

    public NavDriveDataInfo(int speedKMH, boolean overSpeed, NavSpeedMonitorZoneInfo zoneInfo) {
        this.speedKMH = speedKMH;
        this.overSpeed = overSpeed;
        this.zoneInfo = zoneInfo;
    }

    public int getSpeedKMH() {
        return speedKMH;
    }

    public boolean isOverSpeed() {
        return overSpeed;
    }

    public NavSpeedMonitorZoneInfo getNavSpeedMonitorZoneInfo() {
        return zoneInfo;
    }
}
