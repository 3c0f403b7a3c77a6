/*
 * Riding navigator: the shared ride navigator interface plus binding of view layers typed to
 * NavigatorRide.
 */
package com.tencent.navix.api.navigator;

import com.tencent.navix.api.layer.NavigatorLayer;
import com.tencent.navix.internal.InternalRideNavigator;

/**
 * Riding navigator.
 */
public interface NavigatorRide extends InternalRideNavigator {
    void bindView(NavigatorLayer<NavigatorRide> view);

    void unbindView(NavigatorLayer<NavigatorRide> view);
}
