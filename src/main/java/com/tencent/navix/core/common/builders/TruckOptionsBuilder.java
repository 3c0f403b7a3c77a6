/*
 * Holds no state; each build call creates a new truck-options object of the type nested in the
 * drive plan options.
 */
package com.tencent.navix.core.common.builders;

import com.tencent.navix.api.plan.DriveRoutePlanOptions;

public class TruckOptionsBuilder implements DriveRoutePlanOptions.TruckOptions.Builder {
    @Override
    public DriveRoutePlanOptions.TruckOptions build() {
        return new DriveRoutePlanOptions.TruckOptions();
    }
}
