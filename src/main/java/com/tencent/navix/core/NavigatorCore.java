/*
 * Gives every navigator a single observer list. Each observer is registered together with a
 * looper, and subclasses broadcast to the observers through getObservers.
 */
package com.tencent.navix.core;

import android.os.Looper;

import com.tencent.navix.api.observer.BaseNavigatorObserver;
import com.tencent.navix.core.common.observers.ObserverList;
import com.tencent.navix.core.common.observers.ObserverRegistry;

/**
 * The observers of a navigator.
 */
public abstract class NavigatorCore {
    private final ObserverList<BaseNavigatorObserver> observers = new ObserverList<>();

    public ObserverRegistry<BaseNavigatorObserver> getObservers() {
        return observers;
    }

    public void registerObserver(BaseNavigatorObserver observer, Looper looper) {
        observers.register(observer, looper);
    }

    public void unregisterObserver(BaseNavigatorObserver observer) {
        observers.unregister(observer);
    }
}
