/*
 * Walking navigator: the shared ride navigator interface plus binding of view layers typed to
 * NavigatorWalk.
 */
package com.tencent.navix.api.navigator;

import com.tencent.navix.api.layer.NavigatorLayer;
import com.tencent.navix.internal.InternalRideNavigator;

/**
 * Walking navigator.
 */
public interface NavigatorWalk extends InternalRideNavigator {
    void bindView(NavigatorLayer<NavigatorWalk> view);

    void unbindView(NavigatorLayer<NavigatorWalk> view);
}
