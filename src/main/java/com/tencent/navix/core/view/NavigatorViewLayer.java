package com.tencent.navix.core.view;

import com.tencent.navix.api.Navigator;

/**
 * Told when a navigator is bound to or unbound from its view.
 */
public interface NavigatorViewLayer<T extends Navigator> {
    void onViewBound(T navigator);

    void onViewUnBound();
}
