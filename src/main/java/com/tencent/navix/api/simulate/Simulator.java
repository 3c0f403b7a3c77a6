package com.tencent.navix.api.simulate;

import com.tencent.navix.api.config.SimulatorConfig;
import com.tencent.navix.api.model.NavGpsLocation;

/**
 * Location simulation of a navigator; also the way to feed it external fixes.
 */
public interface Simulator {
    Simulator setConfig(SimulatorConfig config);

    Simulator setEnable(boolean enabled);

    void updateExternalLocation(NavGpsLocation location);
}
