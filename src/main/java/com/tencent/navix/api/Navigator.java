package com.tencent.navix.api;

import android.os.Looper;

import com.tencent.navix.api.observer.BaseNavigatorObserver;
import com.tencent.navix.api.simulate.Simulator;

/**
 * A navigator: plans routes, runs one navigation at a time and reports to its observers.
 */
public interface Navigator {
    boolean isNavigating();

    /** Callbacks run on the looper's thread; directly when it is the caller's. */
    void registerObserver(BaseNavigatorObserver observer, Looper looper);

    void unregisterObserver(BaseNavigatorObserver observer);

    /** Starts on the planned route with this id, or on the main route for an unknown id. */
    void startNavigation(String routeId);

    void stopNavigation();

    Simulator getSimulator();
}
