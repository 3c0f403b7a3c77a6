/*
 * A builder with no settings of its own: each build call returns a new drive-options object.
 */
package com.tencent.navix.core.common.builders;

import com.tencent.navix.api.plan.DriveRoutePlanOptions;

public class DriveRoutePlanOptionsBuilder implements DriveRoutePlanOptions.Builder {
    @Override
    public DriveRoutePlanOptions build() {
        return new DriveRoutePlanOptions();
    }
}
