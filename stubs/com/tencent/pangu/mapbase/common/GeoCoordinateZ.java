// Stand-in for the Tencent map base library's coordinate with height (com.tencent.pangu.mapbase.common): keeps what it is given.
package com.tencent.pangu.mapbase.common;

public class GeoCoordinateZ {
    public double lat, lng, z;

    public GeoCoordinateZ(double lat, double lng, double z) {
        this.lat = lat;
        this.lng = lng;
        this.z = z;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
