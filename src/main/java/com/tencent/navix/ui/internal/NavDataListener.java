package com.tencent.navix.ui.internal;

/**
 * A UI part fed with navigation data and the navigation life cycle.
 */
public interface NavDataListener<T> {
    void onNavDataInfoUpdate(T data);

    void onNavigationStartReal();

    void onNavigationStopReal();

    void onViewBound();

    void onViewUnBound();
}
