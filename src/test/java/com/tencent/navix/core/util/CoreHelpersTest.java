/*
 * Tests helper code around navigation: the lane bitmap, NavLog file output, throttling in the
 * heading and compass sensors, storage paths, night-themed resource lookup, enum codes and cloud
 * config defaults. NavLog, HeadingSensor, CompassSensor and DrawableUtil keep static state. So the
 * tests re-initialise them, feed events straight to their static listeners, or reset flags in
 * finally.
 */
package com.tencent.navix.core.util;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.tencent.gaya.foundation.api.comps.tools.SDKCloudControl;
import com.tencent.gaya.foundation.api.comps.tools.SDKLog;
import com.tencent.gaya.framework.BizContext;
import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.model.NavDayNightStatus;
import com.tencent.navix.api.model.NavGpsLocation;
import com.tencent.navix.api.model.NavLaneInfo.LaneItem;
import com.tencent.navix.api.model.NavMode;
import com.tencent.navix.api.model.NavTTSMode;
import com.tencent.navix.core.common.EnumConverter;
import com.tencent.navix.core.common.NavCloudConfig;
import com.tencent.navix.core.common.jce.navcore.LogConfig;
import com.tencent.navix.core.common.jce.navcore.LogEvent;
import com.tencent.navix.core.lane.LaneImageRenderer;
import com.tencent.navix.publish.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoreHelpersTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Helpers that need a context read it from this static field.
        NavigatorZygote.applicationContext = context;
    }

    @Test
    public void laneBitmapIsCountTimesSingleWidth() {
        // The third lane's id matches no image, yet it still takes a 60-pixel slot, which makes
        // the width 3 × 60 = 180.
        List<LaneItem> lanes = Arrays.asList(new LaneItem("0", false), new LaneItem("1", true), new LaneItem("missing", false));
        Bitmap day = LaneImageRenderer.createLaneBitmap(lanes, 60, 90, new int[]{5, 5, 5, 5}, false);
        assertEquals(180, day.getWidth());
        assertEquals(90, day.getHeight());
        // A new ARGB_8888 bitmap supplies the unpainted pixel value. x=150 lies in the middle of
        // the third slot (120 to 180), so that slot stays empty.
        assertEquals(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).getPixel(0, 0), day.getPixel(150, 45));
        // x=30 is the middle of the first lane. The call with the final flag true paints it
        // differently from the day bitmap.
        assertNotEquals(day.getPixel(30, 45), LaneImageRenderer.createLaneBitmap(lanes, 60, 90, null, true).getPixel(30, 45));
        // An empty lane list or a zero lane width both return null.
        assertNull(LaneImageRenderer.createLaneBitmap(new ArrayList<>(), 60, 90, null, false));
        assertNull(LaneImageRenderer.createLaneBitmap(lanes, 0, 90, null, false));
    }

    @Test
    public void navLogWritesEventsAndMessageAfterInit() throws Exception {
        File dir = new File(context.getFilesDir(), "navlog");
        LogConfig config = new LogConfig();
        // This first init has no log_dir, so the record that follows must not reach the file.
        NavLog.init(new BizContext().putComponent(SDKLog.class, new SDKLog()), config);
        NavLog.recordLog(com.tencent.navix.core.common.jce.navcore.EventLevel.Debug, "t", "before init");
        config.log_dir = dir.getPath();
        // A second init with the directory set sends later records to sdk.log in that directory.
        NavLog.init(new BizContext().putComponent(SDKLog.class, new SDKLog()), config);
        NavLog.info("started", LogEvent.Navigator, LogEvent.Location);
        NavLog.warn(LogEvent.EnlargedMap, "no cache", new RuntimeException("x"), LogEvent.User);
        String text = new String(Files.readAllBytes(new File(dir, "sdk.log").toPath()), "UTF-8");
        // Each line reads "#Java", then each event tag in brackets in the order passed, then a
        // colon and the message.
        assertTrue(text, text.contains("#Java[Navigator][Location]:started"));
        assertTrue(text, text.contains("#Java[EnlargedMap][User]:no cache"));
        assertFalse(text.contains("before init"));
    }

    @Test
    public void headingIsThrottledToASecondAndIgnoresChangesUnderThreeDegrees() throws InterruptedException {
        List<Integer> got = new ArrayList<>();
        // The heading is reset first because it is static and the callback list outlives single
        // tests.
        HeadingSensor.setHeading(0);
        HeadingSensor.addHeadingCallback(context, got::add);
        // Each round waits past the one-second throttle, then sends h and then 90, and the 90 is
        // always dropped. Azimuth 10 is reported as 190. Azimuth 11 would give 191, only 1 degree
        // away, so it is ignored. Azimuth 20 gives 200.
        for (float h : new float[]{10, 11, 20}) {
            Thread.sleep(1010);
            HeadingSensor.sensorListener.onSensorChanged(orientation(h));
            HeadingSensor.sensorListener.onSensorChanged(orientation(90));
        }
        assertEquals(Arrays.asList(190, 200), got);
        HeadingSensor.removeHeadingCallback(context, got::add);
    }

    private static SensorEvent orientation(float azimuth) {
        // An orientation event carries the azimuth as its first value.
        return sensorEvent(Sensor.TYPE_ORIENTATION, azimuth, 0, 0);
    }

    private static SensorEvent sensorEvent(int type, float... values) {
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type)).setValues(values).build();
    }

    @Test
    public void compassCallsBackAtMostTimesAndUnregisterAllForgetsItsListeners() throws InterruptedException {
        List<Integer> got = new ArrayList<>();
        // At most one callback is allowed here. The 110 ms sleeps below are longer than the 100
        // passed as the third argument.
        CompassSensor.registerOrientation(context, 1, 100, null, got::add);
        SensorEventListener listener = CompassSensor.getListeners().get(0);
        // An accelerometer reading comes first, so the magnetic-field events that follow can
        // produce an orientation.
        listener.onSensorChanged(sensorEvent(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.8f));
        for (int i = 0; i < 2; i++) {
            Thread.sleep(110);
            listener.onSensorChanged(sensorEvent(Sensor.TYPE_MAGNETIC_FIELD, 0, 20, -40));
        }
        // Two magnetic events arrive, but the limit of one keeps it to a single callback.
        assertEquals(1, got.size());
        CompassSensor.registerOrientation(context, 5, 100, null, got::add);
        // unregisterAll clears the listener list, including the registration just made.
        CompassSensor.unregisterAll(context);
        assertTrue(CompassSensor.getListeners().isEmpty());
    }

    @Test
    public void storagePathsAndCreatedDirs() {
        String files = context.getFilesDir().getPath();
        assertEquals(files + "/navigation/logs", StoragePaths.getLogsDir(context));
        assertEquals(files + "/navigation/location", StoragePaths.getLocationDir(context));
        // The hmm directory sits straight under the files dir, unlike the navigation ones.
        assertEquals(files + "/hmm", StoragePaths.getHmmDir(context));
        File sub = NavFileUtil.getOrCreateSubDir(context, "fusion_location");
        // getOrCreateSubDir puts the folder under NavigationX and creates it on disk.
        assertEquals(new File(files, "NavigationX/fusion_location"), sub);
        assertTrue(sub.isDirectory());
        // The parent "a" did not exist, so getOrCreateFile creates it as well as the file.
        assertTrue(NavFileUtil.getOrCreateFile(new File(sub, "a"), "b.txt").isFile());
    }

    @Test
    public void nightModeSwapsToNightResourceWhenOneExists() {
        // nightMode is static, so the finally block sets it back to false for later tests.
        DrawableUtil.nightMode = false;
        assertEquals(R.drawable.navix_ui_icon_zoom, DrawableUtil.resolveThemedId(context, R.drawable.navix_ui_icon_zoom));
        DrawableUtil.nightMode = true;
        try {
            assertEquals(R.drawable.navix_ui_icon_zoom_night, DrawableUtil.resolveThemedId(context, R.drawable.navix_ui_icon_zoom));
            // A drawable with no night variant comes back unchanged.
            assertEquals(R.drawable.navix_bg_bubble_tips_red, DrawableUtil.resolveThemedId(context, R.drawable.navix_bg_bubble_tips_red));
            // getThemeColor picks the night colour while nightMode is true, and the day colour
            // otherwise.
            assertEquals(0xFFDDE3EA, DrawableUtil.getThemeColor(context, R.color.navix_ui_companion_text_color));
        } finally {
            DrawableUtil.nightMode = false;
        }
        assertEquals(0xFF333333, DrawableUtil.getThemeColor(context, R.color.navix_ui_companion_text_color));
    }

    @Test
    public void enumCodes() {
        assertEquals(3, EnumConverter.toCode(NavTTSMode.MODE_TTS_SILENT));
        assertEquals(2, EnumConverter.toCode(NavDayNightStatus.NIGHT));
        assertEquals(4, EnumConverter.toCode(NavGpsLocation.LocationProvider.GPS_DR));
        assertEquals(2, EnumConverter.toCode(NavGpsLocation.LocationProvider.LOW_CONF));
        // A NavMode, and null, both have no code and give -1.
        assertEquals(-1, EnumConverter.toCode(NavMode.MODE_OVERVIEW));
        assertEquals(-1, EnumConverter.toCode(null));
    }

    @Test
    public void cloudConfigDefaults() {
        // The singleton enables truck auth before any load.
        NavCloudConfig config = NavCloudConfig.getInstance();
        assertTrue(config.isTruckAuthEnabled());
        // A context without an SDKCloudControl component leaves the refresh interval at 0.
        config.loadConfig(new BizContext(), "key");
        assertEquals(0, config.getTrafficRefreshInterval());
        SDKCloudControl cloud = new SDKCloudControl();
        // Only the pick-up-500 interval is set in the cloud config.
        cloud.getConfig("nav_config", "nav_route_plan", "traffic_config").put("traffic_refresh_pick_up_interval_500", 10);
        config.loadConfig(new BizContext().putComponent(SDKCloudControl.class, cloud), "ABCPTFH4");
        // The other intervals take defaults: 60 for the main interval, and 20 and 30 for pick-up
        // 1000 and 2000. This load also turns truck auth off and enables route-plan slicing.
        assertEquals(60, config.getTrafficRefreshInterval());
        assertEquals(10, config.getTrafficRefreshIntervalPickUp500());
        assertEquals(20, config.getTrafficRefreshIntervalPickUp1000());
        assertEquals(30, config.getTrafficRefreshIntervalPickUp2000());
        assertTrue(config.isRoutePlanSliceEnabled());
        assertFalse(config.isTruckAuthEnabled());
    }
}
