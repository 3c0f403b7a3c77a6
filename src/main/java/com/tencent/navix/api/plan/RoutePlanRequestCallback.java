package com.tencent.navix.api.plan;

/**
 * Result of a route request: the plan, or null and why.
 */
public interface RoutePlanRequestCallback<P> {
    void onResultCallback(P plan, String error);
}
