/*
 * A stateless builder whose build returns a new walk-options instance on every call.
 */
package com.tencent.navix.core.common.builders;

import com.tencent.navix.api.plan.WalkRoutePlanOptions;

public class WalkRoutePlanOptionsBuilder implements WalkRoutePlanOptions.Builder {
    @Override
    public WalkRoutePlanOptions build() {
        return new WalkRoutePlanOptions();
    }
}
