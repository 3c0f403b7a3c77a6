/*
 * Its one type makes locations along a route; each build returns a new SimulatorConfig with no
 * fields.
 */
package com.tencent.navix.api.config;

/**
 * How the simulator makes locations.
 */
public class SimulatorConfig {
    public enum Type {
        SIMULATE_LOCATIONS_ALONG_ROUTE
    }

    public static Builder builder(Type type) {
        return new Builder();
    }

    public static class Builder {
        public SimulatorConfig build() {
            return new SimulatorConfig();
        }
    }
}
