// Stand-in for the Tencent map SDK's map view (map renderer): a plain view that owns a MapRenderer.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final MapRenderer map = new MapRenderer(this);

    public MapView(Context context) {
        super(context);
    }

    public TencentMapNavi getMap() {
        return map;
    }
}
