package com.tencent.navix.api.layer;

import com.tencent.navix.api.Navigator;
import com.tencent.navix.core.view.NavigatorViewLayer;

/**
 * A layer bound to a navigator of type T.
 */
public interface NavigatorLayer<T extends Navigator> extends NavigatorViewLayer<T> {
}
