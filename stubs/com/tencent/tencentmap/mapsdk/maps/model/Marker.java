// Stand-in for the Tencent map SDK's marker (map renderer API): keeps its options.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public class Marker extends MapOverlay {
    private final MarkerOptions options;
    private boolean infoWindowEnable = true;

    public Marker(List<MapOverlay> owner, MarkerOptions options) {
        super(owner);
        this.options = options;
    }

    public void setInfoWindowEnable(boolean enable) { infoWindowEnable = enable; }
    public void setPosition(LatLng position) { options.position = position; }
    public String getTitle() { return options.title; }
}
