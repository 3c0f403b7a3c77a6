/*
 * Two engine callbacks, one as an enlarged map appears and one as it goes, each with its info
 * struct.
 */
package com.tencent.navix.core.enlarged;

import com.tencent.navix.core.common.jce.navcore.JCNavEnlargedMapInfo;

/**
 * Enlarged-map events the engine reports.
 */
public interface EnlargedMapCallback {
    void onShowEnlargedMap(JCNavEnlargedMapInfo info);

    void onHideEnlargedMap(JCNavEnlargedMapInfo info);
}
