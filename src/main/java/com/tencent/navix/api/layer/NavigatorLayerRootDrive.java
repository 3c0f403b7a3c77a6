package com.tencent.navix.api.layer;

/**
 * Root layer of the drive navigation view.
 */
public interface NavigatorLayerRootDrive {
    interface ActionCallback {
        /** A route line on the map was tapped. */
        void onRouteClicked(String routeId);
    }
}
