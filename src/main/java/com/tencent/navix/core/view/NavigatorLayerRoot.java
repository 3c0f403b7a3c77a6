package com.tencent.navix.core.view;

import com.tencent.navix.api.layer.NavigatorLayerRootDrive;
import com.tencent.navix.api.model.NavMode;
import com.tencent.navix.core.enlarged.EnlargedMapObserver;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * The drive root as the SDK drives it.
 */
public interface NavigatorLayerRoot extends NavigatorLayerRootDrive {
    long getMapBizHandle();

    EnlargedMapObserver getEnlargedMapListener();

    /** Forced changes reach the map layer even when not navigating. */
    void applyNavMode(NavMode navMode, boolean force);

    void applyFollowed(boolean followed, boolean force);

    void startNavigation(boolean overview);

    void stopNavigation();

    void updateLocation(LatLng latLng, float rotate);
}
