package com.tencent.navix.api.plan;

/**
 * Options of a walk route request.
 */
public class WalkRoutePlanOptions {
    public interface Builder {
        WalkRoutePlanOptions build();
    }
}
