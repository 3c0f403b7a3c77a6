/*
 * Declares the app's location service: starting and stopping location and route matching, adding
 * and removing observers with their rates, and engine settings. Config carries one observer's
 * interval and match type.
 */
package com.tencent.navix.api.location;

/**
 * Device location and route matching for the app.
 */
public interface LocationApi {
    void startLocation(int routeMode);

    void startRouteMatch(int navType);

    void stop();

    /** Ignored for intervals under 1000 ms. */
    void addLocationObserver(GeoLocationObserver observer, int intervalMs);

    void addLocationObserver(PosMatchLocationObserver observer, Config config);

    void removeLocationObserver(GeoLocationObserver observer);

    void removeFence(String fenceId);

    void setCellInfoGetInterval(int interval);

    void setEnableAntiMock(boolean enable);

    void setFirstPoiUpdateExpirationTime(int interval);

    /** At least 50 MB. */
    void setOfflineDBSize(int sizeMb);

    long getFusionEngineHandle();

    /** CRUISE observers also keep route matching on. */
    enum LocationMatchType {
        NONE, CRUISE
    }

    /**
     * Fixed once built, and made only through its Builder.
     */
    class Config {
        private final int intervalTime;
        private final LocationMatchType matchType;

        private Config(int intervalTime, LocationMatchType matchType) {
            this.intervalTime = intervalTime;
            this.matchType = matchType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public int getIntervalTime() { return intervalTime; }
        public LocationMatchType getMatchType() { return matchType; }

        public static class Builder {
            /**
             * Defaults when not set: a 1000 ms interval and no route matching.
             */
            private int intervalTime = 1000;
            private LocationMatchType matchType = LocationMatchType.NONE;

            /**
             * Stores the value as given; no range is checked here.
             */
            public Builder setIntervalTime(int ms) { intervalTime = ms; return this; }
            public Builder setMatchType(LocationMatchType type) { matchType = type; return this; }

            public Config build() {
                return new Config(intervalTime, matchType);
            }
        }
    }
}
