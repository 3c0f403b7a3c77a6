// Stand-in for the Tencent map SDK's locator compass (map renderer API): keeps its bitmaps.
package com.tencent.tencentmap.mapsdk.maps.model;

public class LocationCompass {
    public final BitmapDescriptor compass;
    public final BitmapDescriptor[] directions;

    public LocationCompass(BitmapDescriptor compass, BitmapDescriptor[] directions) {
        this.compass = compass;
        this.directions = directions;
    }
}
