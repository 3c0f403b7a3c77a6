/*
 * A walking-typed variant of the non-motor navigator view that adds no behaviour of its own; each
 * constructor hands its arguments straight to the matching base constructor.
 */
package com.tencent.navix.core;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.navix.api.layer.NavigatorLayerRootWalk;
import com.tencent.navix.api.navigator.NavigatorWalk;

/**
 * Walking navigation view: the route line, milestones and camera of the ride view.
 */
public class WalkLayerRootView extends NonMotorNavigatorView<NavigatorWalk> implements NavigatorLayerRootWalk {
    public WalkLayerRootView(Context context) {
        super(context);
    }

    /**
     * Android's layout inflater calls this form when the view is declared in XML.
     */
    public WalkLayerRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalkLayerRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
