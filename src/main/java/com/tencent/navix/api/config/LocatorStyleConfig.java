/*
 * Holds how the SDK draws the my-position marker: compass and gravity line switches, and one
 * LocatorStyle for day and another for night. Configs are made through Builder, whose build copies
 * its fields into a fresh config, so one builder can yield several configs and later setters
 * change none already built. builder(config) starts from an existing config so only a few fields
 * need setting. LocatorStyle has its own builder for the bitmaps and the gravity line look.
 */
package com.tencent.navix.api.config;

/**
 * Locator (my-position marker) look by day and night, compass and gravity line switches.
 */
public class LocatorStyleConfig {
    private boolean compassEnable;
    private boolean gravityLineEnable;
    private LocatorStyle dayLocatorStyle;
    private LocatorStyle nightLocatorStyle;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Copies the switches and reuses the same LocatorStyle objects, not copies of them.
     */
    public static Builder builder(LocatorStyleConfig config) {
        return new Builder().setCompassEnable(config.compassEnable).setGravityLineEnable(config.gravityLineEnable)
                .setDayLocatorStyle(config.dayLocatorStyle).setNightLocatorStyle(config.nightLocatorStyle);
    }

    public boolean isCompassEnable() {
        return compassEnable;
    }

    public boolean isGravityLineEnable() {
        return gravityLineEnable;
    }

    public LocatorStyle getDayLocatorStyle() {
        return dayLocatorStyle;
    }

    public LocatorStyle getNightLocatorStyle() {
        return nightLocatorStyle;
    }

    public static class Builder {
        /**
         * Setters fill this instance, and build copies it out; fields never set stay false or
         * null.
         */
        private final LocatorStyleConfig config = new LocatorStyleConfig();

        public Builder setCompassEnable(boolean enable) {
            config.compassEnable = enable;
            return this;
        }

        public Builder setGravityLineEnable(boolean enable) {
            config.gravityLineEnable = enable;
            return this;
        }

        public Builder setDayLocatorStyle(LocatorStyle style) {
            config.dayLocatorStyle = style;
            return this;
        }

        public Builder setNightLocatorStyle(LocatorStyle style) {
            config.nightLocatorStyle = style;
            return this;
        }

        public LocatorStyleConfig build() {
            // Makes a new config on each call, so configs already built keep their values when
            // this builder is set again.
            LocatorStyleConfig c = new LocatorStyleConfig();
            c.compassEnable = config.compassEnable;
            c.gravityLineEnable = config.gravityLineEnable;
            c.dayLocatorStyle = config.dayLocatorStyle;
            c.nightLocatorStyle = config.nightLocatorStyle;
            return c;
        }
    }

    public static class LocatorStyle {
        /**
         * Each image is a creator, so decoding waits until it is asked for; any image not set
         * stays null.
         */
        private BitmapCreator compass, locator, locatorForWeakGps, north, east, south, west;
        /**
         * A colour or width never set stays 0.
         */
        private int gravityLineColor;
        private float gravityLineWidth;

        public static Builder builder() {
            return new Builder();
        }

        public BitmapCreator getCompass() { return compass; }
        public BitmapCreator getLocator() { return locator; }
        public BitmapCreator getLocatorForWeakGps() { return locatorForWeakGps; }
        public BitmapCreator getNorth() { return north; }
        public BitmapCreator getEast() { return east; }
        public BitmapCreator getSouth() { return south; }
        public BitmapCreator getWest() { return west; }
        public int getGravityLineColor() { return gravityLineColor; }
        public float getGravityLineWidth() { return gravityLineWidth; }

        public static class Builder {
            /**
             * This one instance is what build hands out.
             */
            private final LocatorStyle s = new LocatorStyle();

            public Builder setCompass(BitmapCreator c) { s.compass = c; return this; }
            public Builder setLocator(BitmapCreator c) { s.locator = c; return this; }
            public Builder setLocatorForWeakGps(BitmapCreator c) { s.locatorForWeakGps = c; return this; }
            public Builder setNorth(BitmapCreator c) { s.north = c; return this; }
            public Builder setEast(BitmapCreator c) { s.east = c; return this; }
            public Builder setSouth(BitmapCreator c) { s.south = c; return this; }
            public Builder setWest(BitmapCreator c) { s.west = c; return this; }
            public Builder setGravityLineColor(int color) { s.gravityLineColor = color; return this; }
            public Builder setGravityLineWidth(float width) { s.gravityLineWidth = width; return this; }

            /**
             * Returns s itself, not a copy: setters called after build change the style already
             * returned, and every build gives the same object.
             */
            public LocatorStyle build() {
                return s;
            }
        }
    }
}
