// Stand-in for the Tencent map SDK's circle (map renderer API): keeps its options.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public class Circle extends MapOverlay {
    public final CircleOptions options;

    public Circle(List<MapOverlay> owner, CircleOptions options) {
        super(owner);
        this.options = options;
    }
}
