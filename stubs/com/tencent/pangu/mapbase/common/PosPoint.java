// Stand-in for the Tencent map base library's position point (com.tencent.pangu.mapbase.common): keeps what it is given.
package com.tencent.pangu.mapbase.common;

public class PosPoint {
    public int sourceType;
    public float alt;
    public long timestamp;
    public float course;
    public float posAcc;
    public float speed;
    public float displaySpeed;
    public int speedAvailable;
    public GeoCoordinate geoCoordinate;
    public MercatorCentimeterPos centimeterPos;

    public void setSourceType(int v) {
        sourceType = v;
    }

    public void setAlt(float v) {
        alt = v;
    }

    public void setTimestamp(long v) {
        timestamp = v;
    }

    public void setCourse(float v) {
        course = v;
    }

    public void setPosAcc(float v) {
        posAcc = v;
    }

    public void setSpeed(float v) {
        speed = v;
    }

    public void setDisplaySpeed(float v) {
        displaySpeed = v;
    }

    public void setSpeedAvailable(int v) {
        speedAvailable = v;
    }

    public void setGeoCoordinate(GeoCoordinate v) {
        geoCoordinate = v;
    }

    public void setCentimeterPos(MercatorCentimeterPos v) {
        centimeterPos = v;
    }

    public int getSourceType() {
        return sourceType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public GeoCoordinate getGeoCoordinate() {
        return geoCoordinate;
    }
}
