package com.tencent.navix.api.layer;

import com.tencent.navix.api.model.NavMode;
import com.tencent.navix.api.navigator.NavigatorRide;

/**
 * Root layer of the riding navigation view.
 */
public interface NavigatorLayerRootRide extends NavigatorLayer<NavigatorRide> {
    void setNavMode(NavMode navMode);

    void setFollowed(boolean followed);
}
