// Stand-in for the Tencent map base library's geographic coordinate (com.tencent.pangu.mapbase.common): keeps what it is given.
package com.tencent.pangu.mapbase.common;

public class GeoCoordinate {
    public double lat;
    public double lng;

    public void setLat(double v) {
        lat = v;
    }

    public void setLng(double v) {
        lng = v;
    }

    public GeoCoordinate() {
    }

    /** Longitude first, as SceneProvider builds it. */
    public GeoCoordinate(double lng, double lat) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
