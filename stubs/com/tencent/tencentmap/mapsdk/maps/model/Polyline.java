// Stand-in for the Tencent map SDK's polyline (map renderer API): keeps its points, colour, level
// and how far it is erased (the part before the erase point takes the erase colour).
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public class Polyline extends MapOverlay {
    private final PolylineOptions options;
    private int level;
    private int eraseIndex = -1;
    private LatLng erasePoint;

    public Polyline(List<MapOverlay> owner, PolylineOptions options) {
        super(owner);
        this.options = options;
    }

    public List<LatLng> getPoints() { return options.points; }
    public int getColor() { return options.color; }
    public void setLevel(int level) { this.level = level; }
    public int getLevel() { return level; }

    /** Erases the line up to the point at index, then on to latLng along the next segment. */
    public void eraseTo(int index, LatLng latLng) {
        eraseIndex = index;
        erasePoint = latLng;
    }

    public int getEraseIndex() { return eraseIndex; }
}
