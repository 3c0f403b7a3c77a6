/*
 * A stateless builder: every build returns a new ride-options instance from its no-argument
 * constructor.
 */
package com.tencent.navix.core.common.builders;

import com.tencent.navix.api.plan.RideRoutePlanOptions;

public class RideRoutePlanOptionsBuilder implements RideRoutePlanOptions.Builder {
    @Override
    public RideRoutePlanOptions build() {
        return new RideRoutePlanOptions();
    }
}
