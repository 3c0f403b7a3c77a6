/*
 * Applies the user-location marker look to a map MyLocationStyle: the locator icon, a compass with
 * optional direction bitmaps, and a gravity line, choosing day or night and normal or weak-GPS
 * variants. A caller-supplied LocatorStyleConfig is first merged over a default config held in a
 * static field, so any style the caller leaves out still gets bundled drawables. applyLocatorStyle
 * returns the merged config it actually used. getDefaultConfig builds the defaults on its first
 * call and hands back that same instance afterwards.
 */
package com.tencent.navix.core.mapbiz;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.tencent.navix.api.config.BitmapCreator;
import com.tencent.navix.api.config.LocatorStyleConfig;
import com.tencent.navix.publish.R;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LocationCompass;
import com.tencent.tencentmap.mapsdk.maps.model.LocationNavigationGravityline;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;

/**
 * This class provides utility set methods for config user locator style.
 */
public class MapBizLocatorStyles {
    /**
     * Cached default config; it stays null until getDefaultConfig first runs, then holds that
     * single instance.
     */
    public static LocatorStyleConfig defaultConfig;

    public static LocatorStyleConfig applyLocatorStyle(
            MyLocationStyle myLocationStyle,
            LocatorStyleConfig config,
            boolean isNightMode,
            boolean isWeakGpsSignal,
            LatLng markerPos) {

        // With no config the defaults are used unchanged, which means the gravity line is enabled.
        if (config == null) {
            config = getDefaultConfig();
        } else {
            // Styles not set by the current config fall back to the defaults.
            LocatorStyleConfig.Builder builder =
                    LocatorStyleConfig.builder(getDefaultConfig())
                            .setCompassEnable(config.isCompassEnable())
                            .setGravityLineEnable(config.isGravityLineEnable());
            // The compass and gravity-line flags always come from the caller's config, but a day
            // or night style replaces the default only when the caller set it. For example, a
            // config with only a day style still keeps the bundled night drawables.
            if (config.getDayLocatorStyle() != null) {
                builder.setDayLocatorStyle(config.getDayLocatorStyle());
            }
            if (config.getNightLocatorStyle() != null) {
                builder.setNightLocatorStyle(config.getNightLocatorStyle());
            }
            config = builder.build();
        }

        // Night mode picks the night style, otherwise the day style; the weak-GPS flag then picks
        // between that style's two locator bitmaps.
        LocatorStyleConfig.LocatorStyle locatorStyle =
                isNightMode ? config.getNightLocatorStyle() : config.getDayLocatorStyle();

        // Set locator style
        Bitmap locatorBitmap =
                isWeakGpsSignal
                        ? locatorStyle.getLocatorForWeakGps().getBitmap()
                        : locatorStyle.getLocator().getBitmap();
        myLocationStyle.icon(BitmapDescriptorFactory.fromBitmap(locatorBitmap));
        Bitmap compassBitmap = locatorStyle.getCompass().getBitmap();
        Bitmap northBitmap = locatorStyle.getNorth().getBitmap();
        Bitmap eastBitmap = locatorStyle.getEast().getBitmap();
        Bitmap southBitmap = locatorStyle.getSouth().getBitmap();
        Bitmap westBitmap = locatorStyle.getWest().getBitmap();
        // When the style provides none of the four direction bitmaps, the compass is drawn alone
        // with a null direction array.
        if (northBitmap == null && eastBitmap == null
                && southBitmap == null && westBitmap == null) {
            myLocationStyle.setLocationCompass(new LocationCompass(
                    BitmapDescriptorFactory.fromBitmap(compassBitmap), null));
        } else {
            // Otherwise the array is built in east, south, west, north order, which differs from
            // the order the bitmaps are read above; this is the order LocationCompass receives
            // them in.
            BitmapDescriptor[] directionalDescriptors = new BitmapDescriptor[]{
                    BitmapDescriptorFactory.fromBitmap(eastBitmap),
                    BitmapDescriptorFactory.fromBitmap(southBitmap),
                    BitmapDescriptorFactory.fromBitmap(westBitmap),
                    BitmapDescriptorFactory.fromBitmap(northBitmap)
            };
            // Set Compass
            myLocationStyle.setLocationCompass(new LocationCompass(
                    BitmapDescriptorFactory.fromBitmap(compassBitmap), directionalDescriptors));
        }

        // A gravity line of the style's own width is drawn only when the merged config enables it
        // and a marker position is given.
        if (config.isGravityLineEnable() && markerPos != null) {
            myLocationStyle.setLocationNavigationGravityline(
                    new LocationNavigationGravityline(
                            locatorStyle.getGravityLineWidth(),
                            locatorStyle.getGravityLineColor(),
                            markerPos
                    )
            );
        } else {
            // On the other path a gravity line is still set, keeping the style's colour and the
            // given position but with width 0F; markerPos may be null here.
            myLocationStyle.setLocationNavigationGravityline(
                    new LocationNavigationGravityline(
                            0F,
                            locatorStyle.getGravityLineColor(),
                            markerPos
                    )
            );
        }
        // Returns the merged config rather than the argument, so the caller sees which styles were
        // actually applied.
        return config;
    }

    /**
     * Builds the default config only once; later calls return the cached instance, so anything
     * assigned to defaultConfig is what every later merge starts from.
     */
    public static LocatorStyleConfig getDefaultConfig() {
        if (defaultConfig == null) {
            // Day style: the bundled compass, locator, weak-GPS locator and four direction
            // drawables, with a red gravity line of width 1.
            LocatorStyleConfig.LocatorStyle dayLocatorStyle =
                    LocatorStyleConfig.LocatorStyle.builder()
                            .setCompass(new BitmapCreator.ResourceBitmapCreator(
                                    R.drawable.navix_location_compass_nav))
                            .setLocator(new BitmapCreator.ResourceBitmapCreator(
                                    R.drawable.navix_location_locator))
                            .setLocatorForWeakGps(new BitmapCreator.ResourceBitmapCreator(
                                    R.drawable.navix_location_locator_weak))
                            .setNorth(new BitmapCreator.ResourceBitmapCreator(
                                    R.drawable.navix_location_compass_north))
                            .setEast(new BitmapCreator.ResourceBitmapCreator(
                                    R.drawable.navix_location_compass_east))
                            .setSouth(new BitmapCreator.ResourceBitmapCreator(
                                    R.drawable.navix_location_compass_south))
                            .setWest(new BitmapCreator.ResourceBitmapCreator(
                                    R.drawable.navix_location_compass_west))
                            .setGravityLineColor(Color.RED)
                            .setGravityLineWidth(1F)
                            .build();
            // The night style mirrors the day one, using the night drawables and the same red,
            // width-1 gravity line.
            LocatorStyleConfig.LocatorStyle nightLocatorStyle =
                    LocatorStyleConfig.LocatorStyle.builder()
                            .setCompass(new BitmapCreator.ResourceBitmapCreator(
                                    R.drawable.navix_location_compass_nav_night))
                            .setLocator(new BitmapCreator.ResourceBitmapCreator(
                                    R.drawable.navix_location_locator_night))
                            .setLocatorForWeakGps(new BitmapCreator.ResourceBitmapCreator(
                                    R.drawable.navix_location_locator_weak_night))
                            .setNorth(new BitmapCreator.ResourceBitmapCreator(
                                    R.drawable.navix_location_compass_north_night))
                            .setEast(new BitmapCreator.ResourceBitmapCreator(
                                    R.drawable.navix_location_compass_east_night))
                            .setSouth(new BitmapCreator.ResourceBitmapCreator(
                                    R.drawable.navix_location_compass_south_night))
                            .setWest(new BitmapCreator.ResourceBitmapCreator(
                                    R.drawable.navix_location_compass_west_night))
                            .setGravityLineColor(Color.RED)
                            .setGravityLineWidth(1F)
                            .build();
            // The defaults enable the gravity line; the compass flag is left at the builder's own
            // default.
            defaultConfig = LocatorStyleConfig.builder()
                    .setDayLocatorStyle(dayLocatorStyle)
                    .setNightLocatorStyle(nightLocatorStyle)
                    .setGravityLineEnable(true)
                    .build();
        }
        return defaultConfig;
    }
}
