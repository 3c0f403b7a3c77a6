package com.tencent.navix.api.plan;

/**
 * Options of a ride route request.
 */
public class RideRoutePlanOptions {
    public interface Builder {
        RideRoutePlanOptions build();
    }
}
