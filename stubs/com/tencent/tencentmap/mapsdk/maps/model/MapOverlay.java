// Stand-in base of the Tencent map SDK's overlays (map renderer API): removing one takes it off the
// renderer's overlay list it was added to.
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.gaya.foundation.api.interfaces.Removable;

import java.util.List;

public abstract class MapOverlay implements Removable {
    private final List<MapOverlay> owner;
    private boolean visible = true;

    protected MapOverlay(List<MapOverlay> owner) {
        this.owner = owner;
    }

    @Override
    public void remove() {
        owner.remove(this);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
