// Stand-in for the Tencent map SDK's groundoverlay (map renderer API): keeps its options.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public class GroundOverlay extends MapOverlay {
    public final GroundOverlayOptions options;

    public GroundOverlay(List<MapOverlay> owner, GroundOverlayOptions options) {
        super(owner);
        this.options = options;
    }
}
