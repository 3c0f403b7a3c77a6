package com.tencent.navix.api.config;

/**
 * Automatic map zoom while navigating, down to a minimum zoom level.
 */
public class MapAutoScaleConfig {
    private boolean autoScaleEnable = true;
    private float minZoomLevel = 15f;

    public static Builder builder() {
        return new Builder();
    }

    public boolean isAutoScaleEnable() {
        return autoScaleEnable;
    }

    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    public static class Builder {
        public MapAutoScaleConfig build() {
            return new MapAutoScaleConfig();
        }
    }
}
