/*
 * Tells the map which route elements to draw and how the turn arrow looks; every switch returns
 * true and the arrow values are fixed, so each config reads the same.
 */
package com.tencent.navix.api.config;

/**
 * Which route elements the map draws (turn arrow, cameras, traffic bubbles and lights) and the turn arrow look.
 */
public class RouteElementConfig {
    /**
     * Each config has its own TurnArrowConfig, returned as is.
     */
    private final TurnArrowConfig turnArrowConfig = new TurnArrowConfig();

    public static Builder builder() {
        return new Builder();
    }

    public boolean isTurnArrowEnable() { return true; }
    public boolean isCameraMarkerEnable() { return true; }
    public boolean isCameraDistanceEnable() { return true; }
    public boolean isTrafficBubbleEnable() { return true; }
    public boolean isTrafficLightEnable() { return true; }

    public TurnArrowConfig getTurnArrowConfig() {
        return turnArrowConfig;
    }

    public static class TurnArrowConfig {
        public int getArrowColor() { return 0xFFFFFFFF; }
        public int getBorderColor() { return 0xFF1E50FD; }
        public int getShadowColor() { return 0x33000000; }
        public boolean isIs3D() { return true; }
        public float getWidthScale() { return 1f; }
    }

    /**
     * Takes no settings; each build returns a new config with these fixed values.
     */
    public static class Builder {
        public RouteElementConfig build() {
            return new RouteElementConfig();
        }
    }
}
