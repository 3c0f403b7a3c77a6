// Stand-in for the Tencent map SDK's tapped map POI (map renderer API).
package com.tencent.tencentmap.mapsdk.maps.model;

public class MapPoi {
    public final String name;
    public final LatLng position;

    public MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }
}
