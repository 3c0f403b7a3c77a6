/*
 * Tests four looper-driven components. NaviDrManager dead-reckons along a route set on its motion
 * sensor. The shadow matching core is reached through GnssFacade. MotionProManager averages sensor
 * windows on a timer, and GpsWlanLockProvider hands back the last GPS fix while the Wi-Fi scan
 * stays similar. Work runs on named handler threads kept in HandlerThreads.threads, so the tests
 * advance those loopers in simulated time instead of sleeping. setUp clears the shared context,
 * sensor channels and config singleton so that one test's overrides do not reach the next.
 */
package location.engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeadReckoningAndMatchingTest {
    Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Components built in the tests find the application context through ContextHolder, so it
        // must be set before any of them is created.
        ContextHolder.setContext(app);
        SensorHub.channels.clear();
        // Dropping the singleton makes the next getInstance build a fresh config, which discards
        // values written by earlier tests.
        ConfigManager.instance = null;
    }

    /**
     * The fix is stamped with wall-clock time, so it counts as current for the code under test.
     */
    static Location fix(double lat, double lng, float acc) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(acc);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    /**
     * Runs every task due on the named thread's looper within ms of simulated time. The thread
     * must already be registered, or get returns null.
     */
    void idle(String thread, long ms) {
        shadowOf(HandlerThreads.threads.get(thread).getLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void deadReckoningCarriesOnAlongTheRouteWhenFixesStopAndEndsWhenGpsReturns() {
        // Both flags are written into the fresh config before the manager is constructed.
        ConfigManager.getInstance().values.put("enable_walk_cycle_simple_dr", "true");
        ConfigManager.getInstance().values.put("use_walk_cycle_simple_dr", "true");
        NaviDrManager dr = new NaviDrManager(app);
        List<Location> out = Collections.synchronizedList(new ArrayList<>());
        dr.startWithHandler(new Handler(Looper.getMainLooper()));
        dr.addLocationListener(out::add);
        ArrayList<DrSample> route = new ArrayList<>();
        for (int i = 0; i < 3; i++) route.add(new DrSample(39.9 + i * 0.001, 116.4));
        // Sets state 2 with three route points running north along longitude 116.4, each 0.001
        // degrees apart.
        dr.motionSensor.setState(2, route);
        // The only GPS fix lies about 0.00002 degrees east of the route line.
        dr.onLocation(fix(39.9003, 116.40002, 5));
        // After 1 s nothing has been emitted. After 5 s more, dead reckoning is ready, and its
        // positions sit on longitude 116.4 and move north past the fix's latitude.
        idle("wb_impl_thread", 1000);
        assertTrue(out.isEmpty());
        idle("wb_impl_thread", 5000);
        assertTrue(dr.isDrReady());
        assertFalse(out.isEmpty());
        Location a = out.get(0), b = out.get(out.size() - 1);
        assertEquals(116.4, b.getLongitude(), 1e-6);
        assertTrue(b.getLatitude() > a.getLatitude() && a.getLatitude() > 39.9003);
        // A new GPS fix ends dead reckoning. After it, another second of idling adds no positions.
        dr.onLocation(fix(39.9005, 116.4, 5));
        idle("wb_impl_thread", 1000);
        assertFalse(dr.isDrReady());
        int n = out.size();
        idle("wb_impl_thread", 1000);
        assertEquals(n, out.size());
        dr.stop();
    }

    /**
     * Same route setup as the test above, but only the enable flag is set.
     */
    NaviDrManager startDrOnRoute() {
        ConfigManager.getInstance().values.put("enable_walk_cycle_simple_dr", "true");
        NaviDrManager dr = new NaviDrManager(app);
        dr.startWithHandler(new Handler(Looper.getMainLooper()));
        ArrayList<DrSample> route = new ArrayList<>();
        for (int i = 0; i < 3; i++) route.add(new DrSample(39.9 + i * 0.001, 116.4));
        dr.motionSensor.setState(2, route);
        return dr;
    }

    @Test
    public void deadReckoningDoesNotStartOffTheRoute() {
        NaviDrManager dr = startDrOnRoute();
        dr.onLocation(fix(39.9003, 116.402, 5)); // 170 m east of the route
        idle("wb_impl_thread", 6000);
        assertFalse(dr.isDrReady());
        dr.stop();
    }

    @Test
    public void deadReckoningStartsOnTheLastSegmentOfTheRoute() {
        NaviDrManager dr = startDrOnRoute();
        // Latitude 39.9015 falls between the route points at 39.901 and 39.902, which form the
        // final segment.
        dr.onLocation(fix(39.9015, 116.40002, 5)); // near the destination
        idle("wb_impl_thread", 6000);
        assertTrue(dr.isDrReady());
        dr.stop();
    }

    /**
     * startShadowMatching fills core and results, and the tests below read them.
     */
    ShadowMatchingCore core;
    final List<MatchResult> results = Collections.synchronizedList(new ArrayList<>());

    /**
     * Feeds three fixes one second apart, each 1e-5 degrees further north and carrying the city
     * code in its extras. It then runs the matching thread for 1.3 s and the calculation thread
     * briefly, so that a result can arrive.
     */
    void startShadowMatching(String city) {
        GnssFacade facade = new GnssFacade(app);
        core = facade.manager;
        // The first registration returns 0, and a second one is refused with -1.
        assertEquals(0, facade.registerHandler(null));
        assertEquals(-1, facade.registerHandler(null));
        facade.registerListener(results::add);
        for (int i = 0; i < 3; i++) {
            Location l = fix(39.9 + i * 1e-5, 116.4, 10);
            l.setTime(1000L * i);
            Bundle b = new Bundle();
            b.putString("cityCode", city);
            l.setExtras(b);
            facade.feedLocation(l);
        }
        idle("tx_shadow_matching_thread", 1300);
        idle("th_loc_calculate", 10);
    }

    @Test
    public void shadowMatchingPassesItsResultOnInMode1() {
        startShadowMatching("310000");
        assertEquals(1, core.calcHandler.mode);
        assertFalse(results.isEmpty());
        MatchResult r = results.get(results.size() - 1);
        assertEquals(0, r.getCode());
        // The best point is expected at the last fed fix, 39.9 + 2e-5.
        assertEquals(39.9 + 2e-5, r.getBest().getPoint().getLatitude(), 1e-9);
        // A stop on a manager that was never started returns -3, while stopping the started core
        // returns 0.
        assertEquals(-3, new GnssFacade(app).manager.stop()); // never started
        assertEquals(0, core.stop());
    }

    @Test
    public void shadowMatchingModeRules() {
        // The blacklist entry "1100" matches city code "110000", so the mode is -8 and no result
        // is passed on.
        ConfigManager.getInstance().values.put("black_list_city_3dma", "1100");
        startShadowMatching("110000");
        assertEquals(-8, core.calcHandler.mode);
        assertTrue(results.isEmpty());
        // With a non-blacklisted city, computeMode returns -2 under low CPU and -6 when the core
        // config's location mode is 1.
        core.cityCode = "310000";
        core.lowCpu = true;
        assertEquals(-2, core.calcHandler.computeMode());
        core.lowCpu = false;
        CoreConfig.getInstance().locationMode = 1;
        assertEquals(-6, core.calcHandler.computeMode());
        CoreConfig.getInstance().locationMode = 0;
        // With both replay flags set, the next tick moves the mode to 2. The finally block resets
        // the flags and stops the core, even if an assertion fails.
        DrLogReplay.replayFlag = DrLogReplay.forceFlag = 1;
        try {
            idle("tx_shadow_matching_thread", 1300);
            idle("th_loc_calculate", 10);
            assertEquals(2, core.calcHandler.mode);
            assertTrue(results.isEmpty()); // posted, answered, but held back outside mode 1
        } finally {
            DrLogReplay.replayFlag = DrLogReplay.forceFlag = 0;
            core.stop();
        }
    }

    @Test
    public void motionWindowsAreAveragedPerTick() {
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // Registers one accelerometer and one light sensor with the shadow manager, so the manager
        // has both to listen to.
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        sensors.addSensor(acc);
        sensors.addSensor(light);
        MotionProManager m = new MotionProManager();
        m.start(Looper.getMainLooper());
        // Three accelerometer samples with x values 1, 2 and 6 average to (3, 0, 9) once 240 ms of
        // ticks have run. The light event is republished as-is under "event5".
        for (float v : new float[]{1, 2, 6}) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[]{v, 0, 9})
                    .setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), acc);
        }
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[]{300})
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), light);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(240));
        float[] avg = (float[]) SensorDataPublisher.latest.get("avg1")[0];
        assertArrayEquals(new float[]{3, 0, 9}, avg, 1e-6f);
        assertEquals(300f, ((float[]) SensorDataPublisher.latest.get("event5")[0])[0], 0);
        SensorDataPublisher.latest.clear();
        // Another 80 ms with no new samples leaves "avg1" absent after clearing, so an average is
        // only published when a window has samples.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
        assertNull(SensorDataPublisher.latest.get("avg1")); // no new sample, nothing republished
        m.stop();
        assertFalse(m.isStarted());
        assertTrue(SensorHub.channels.size() == 0);
    }

    /**
     * Replaces the shadowed scan results with one access point for each given BSSID.
     */
    void scan(String... bssids) {
        List<ScanResult> list = new ArrayList<>();
        for (String b : bssids) {
            ScanResult r = new ScanResult();
            r.BSSID = b;
            list.add(r);
        }
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(list);
    }

    @Test
    public void wifiLockHoldsTheLastGpsFixWhileStillAmongTheSameAccessPoints() {
        scan("a", "b", "c");
        GpsWlanLockProvider p = new GpsWlanLockProvider(CoreConfig.getInstance(app));
        p.startup(Looper.getMainLooper());
        Location gps = fix(39.9, 116.4, 8);
        p.onGpsChanged(gps);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(p.getLocation()); // GPS still fresh
        // After 2 s more, with two of the three original access points still present, the held GPS
        // fix is returned.
        scan("a", "b", "d");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(39.9, p.getLocation().getLatitude(), 0);
        // Activity 3 with confidence 0.9 clears the held fix. Activity 0 together with a fully
        // different scan still yields nothing.
        LocationSaver.getInstance(app).onActivity(new ArResult(0, 3, 0.9)); // moving
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(p.getLocation());
        LocationSaver.getInstance(app).onActivity(new ArResult(0, 0, 0.9));
        scan("x", "y");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(p.getLocation()); // other access points
        p.shutdown();
        // shutdown unregisters the provider from the LocationSaver listeners.
        assertFalse(LocationSaver.getInstance(app).listeners.contains(p));
    }
}
