package com.tencent.navix.api.plan;

/**
 * Options of a drive route request.
 */
public class DriveRoutePlanOptions {
    public interface Builder {
        DriveRoutePlanOptions build();
    }

    /** Options for trucks. */
    public static class TruckOptions {
        public interface Builder {
            TruckOptions build();
        }
    }
}
