// Stand-in for the Tencent map SDK's polygon (map renderer API): keeps its options.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public class Polygon extends MapOverlay {
    public final PolygonOptions options;

    public Polygon(List<MapOverlay> owner, PolygonOptions options) {
        super(owner);
        this.options = options;
    }
}
