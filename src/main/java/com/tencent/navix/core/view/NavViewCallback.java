package com.tencent.navix.core.view;

import com.tencent.navix.api.layer.NavigatorLayerRootRide;
import com.tencent.navix.api.model.NavMode;

/**
 * What the ride view's panels call back on it.
 */
public interface NavViewCallback extends NavigatorLayerRootRide {
    void onFollowUpdated(boolean followed, boolean isNaviStatus);

    void onNavModeChanged(NavMode mode, boolean animate);

    void setNavigating(boolean navigating);
}
