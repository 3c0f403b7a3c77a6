/*
 * Immutable section speed-check reading held by NavDriveDataInfo: whether the position is in a
 * zone, the limit, the average speed so far and the distance to the zone's end. Values are set
 * once by the constructor and only read afterwards.
 */
package com.tencent.navix.api.model;

/**
 * Section speed-check zone: limit, average speed so far and distance left (m).
 */
public class NavSpeedMonitorZoneInfo {
    private final boolean inMonitorZone;
    private final int limitSpeed;
    private final int averageSpeed;
    private final float distanceToZoneEnd;

    public NavSpeedMonitorZoneInfo(boolean inMonitorZone, int limitSpeed, int averageSpeed, float distanceToZoneEnd) {
        this.inMonitorZone = inMonitorZone;
        this.limitSpeed = limitSpeed;
        this.averageSpeed = averageSpeed;
        this.distanceToZoneEnd = distanceToZoneEnd;
    }

    public boolean isInMonitorZone() {
        return inMonitorZone;
    }

    public int getLimitSpeed() {
        return limitSpeed;
    }

    public int getAverageSpeed() {
        return averageSpeed;
    }

    public float getDistanceToZoneEnd() {
        return distanceToZoneEnd;
    }
}
