/*
 * Callbacks for the navigation life cycle: a failed start with its path and error, then start,
 * near-arrival and stop.
 */
package com.tencent.navix.core.jni;

import com.tencent.navix.core.common.jce.navcore.JCStartNavigationFailError;

/**
 * Navigation events the engine reports.
 */
public interface NavCoreListener {
    void onStartNavigationFail(String path, JCStartNavigationFailError error);

    void onDidStartNavigation();

    void onWillArriveDestination();

    void onDidStopNavigation();
}
