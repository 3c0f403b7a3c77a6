package com.tencent.navix.api.config;

/**
 * How the simulator makes locations.
 */
public class SimulatorConfig {
    public enum Type {
        SIMULATE_LOCATIONS_ALONG_ROUTE
    }

    private final Type type;

    private SimulatorConfig(Type type) {
        this.type = type;
    }

    public static Builder builder(Type type) {
        return new Builder(type);
    }

    public Type getType() {
        return type;
    }

    public static class Builder {
        private final Type type;

        Builder(Type type) {
            this.type = type;
        }

        public SimulatorConfig build() {
            return new SimulatorConfig(type);
        }
    }
}
