/*
 * Holds the simulator's config and enabled flag for a navigator and forwards externally supplied
 * GPS fixes to it. The setters return this for chaining and only store values;
 * updateExternalLocation forwards whether or not the flag is set.
 */
package com.tencent.navix.core.simulator;

import com.tencent.navix.api.config.SimulatorConfig;
import com.tencent.navix.api.model.NavGpsLocation;
import com.tencent.navix.api.simulate.Simulator;
import com.tencent.navix.core.NavigatorX;

public class SimulatorImpl implements Simulator {

    /**
     * Defaults to simulating locations along the route until setConfig replaces it. setConfig
     * stores a null argument as is.
     */
    private SimulatorConfig config = SimulatorConfig.builder(SimulatorConfig.Type.SIMULATE_LOCATIONS_ALONG_ROUTE).build();
    private boolean enabled = false;

    private NavigatorX navigator;

    public SimulatorImpl(NavigatorX navigator) {
        this.navigator = navigator;
    }

    public SimulatorConfig getConfig() {
        return config;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public Simulator setConfig(SimulatorConfig config) {
        this.config = config;
        return this;
    }

    @Override
    public Simulator setEnable(boolean isEnabled) {
        this.enabled = isEnabled;
        return this;
    }

    @Override
    public void updateExternalLocation(NavGpsLocation gpsLocation) {
        if (navigator == null) {
            return;
        }
        navigator.updateExternalLocation(gpsLocation);
    }
}
