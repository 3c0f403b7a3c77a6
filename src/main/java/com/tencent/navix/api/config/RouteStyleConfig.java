/*
 * Gives the colours of route lines, fill and stroke per traffic state, for the main and backup
 * routes by day and night. The four RouteStyle objects are made once per config; only the smooth
 * and unknown fill colours differ among them, and every other colour is the same in all four.
 */
package com.tencent.navix.api.config;

/**
 * Route line colours (fill and stroke per traffic state) for the main and backup routes, by day and night.
 */
public class RouteStyleConfig {
    /**
     * Arguments are the smooth fill, then the unknown fill.
     */
    private final RouteStyle dayMain = new RouteStyle(0xFF00CC66, 0xFF3376FA);
    private final RouteStyle nightMain = new RouteStyle(0xFF00A352, 0xFF2A5FC8);
    private final RouteStyle dayBackup = new RouteStyle(0xFF8FD9B3, 0xFF99B9F9);
    private final RouteStyle nightBackup = new RouteStyle(0xFF4C7F66, 0xFF4C6496);

    public static Builder builder() {
        return new Builder();
    }

    public RouteStyle getDayMainRouteStyle() { return dayMain; }
    public RouteStyle getNightMainRouteStyle() { return nightMain; }
    public RouteStyle getDayBackupRouteStyle() { return dayBackup; }
    public RouteStyle getNightBackupRouteStyle() { return nightBackup; }

    public static class RouteStyle {
        private final int smooth;
        private final int unknown;

        RouteStyle(int smooth, int unknown) {
            this.smooth = smooth;
            this.unknown = unknown;
        }

        /**
         * These colours are constants, the same for every RouteStyle.
         */
        public int getErase() { return 0xFFC2CBD6; }
        public int getEraseStroke() { return 0xFF9AA5B3; }
        public int getUnknown() { return unknown; }
        public int getUnknownStroke() { return 0xFF1F4FB5; }
        public int getVerySlow() { return 0xFFB81D2E; }
        public int getVerySlowStroke() { return 0xFF7A1320; }
        public int getSlow() { return 0xFFFFB200; }
        public int getSlowStroke() { return 0xFFB37D00; }
        public int getSmooth() { return smooth; }
        public int getSmoothStroke() { return 0xFF008F47; }
        public int getJam() { return 0xFFF23030; }
        public int getJamStroke() { return 0xFFA82020; }
    }

    /**
     * Takes no settings and returns a new config with the fixed styles.
     */
    public static class Builder {
        public RouteStyleConfig build() {
            return new RouteStyleConfig();
        }
    }
}
