/*
 * Callback interface through which EnlargedMapManager tells a page to show or hide the enlarged
 * map.
 */
package com.tencent.navix.core.enlarged;

import com.tencent.navix.core.common.jce.navcore.JCNavEnlargedMapInfo;

public interface EnlargedMapObserver {

    /**
     * 隐藏放大图
     */
    void onHideEnlargedMap();

    /**
     * {@code info}
     * 要显示的放大图相关信息{@link JCNavEnlargedMapInfo}
     */
    void onShowEnlargedMap(JCNavEnlargedMapInfo info);

}
