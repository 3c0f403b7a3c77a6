package com.tencent.navix.api.layer;

import com.tencent.navix.api.model.NavMode;
import com.tencent.navix.api.navigator.NavigatorWalk;

/**
 * Root layer of the walking navigation view.
 */
public interface NavigatorLayerRootWalk extends NavigatorLayer<NavigatorWalk> {
    void setNavMode(NavMode navMode);

    void setFollowed(boolean followed);
}
