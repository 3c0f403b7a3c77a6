// Stand-in for the Tencent map SDK's locator-to-route line (map renderer API): keeps its values.
package com.tencent.tencentmap.mapsdk.maps.model;

public class LocationNavigationGravityline {
    public final float width;
    public final int color;
    public final LatLng destination;

    public LocationNavigationGravityline(float width, int color, LatLng destination) {
        this.width = width;
        this.color = color;
        this.destination = destination;
    }
}
