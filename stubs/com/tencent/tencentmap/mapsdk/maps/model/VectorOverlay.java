// Stand-in for the Tencent map SDK's vector overlay (map renderer API): keeps its provider.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public class VectorOverlay extends MapOverlay {
    public final VectorOverlayProvider provider;

    public VectorOverlay(List<MapOverlay> owner, VectorOverlayProvider provider) {
        super(owner);
        this.provider = provider;
    }
}
