package com.tencent.navix.core.view;

import com.tencent.navix.core.common.jce.navcore.JCNavEnlargedMapInfo;
import com.tencent.navix.core.mapbiz.MapBizLayer;

/**
 * A layer that works with the map business layer and the enlarged map.
 */
public interface MapBizAwareLayer {
    /** Null when the layer is removed. */
    void onMapBizApiInjected(MapBizLayer mapBiz);

    void onShowEnlargedMap(JCNavEnlargedMapInfo info);

    void onHideEnlargedMap();
}
