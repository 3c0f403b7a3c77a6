/*
 * Robolectric tests for scene handling and for the route-matching proxy, with the ConfigManager
 * singleton reset before each test. The scene test sends scene ids and car-match positions to a
 * SceneProvider and checks which scenes reach the listener on the main looper. That includes the
 * one-off scene raised after a long GNSS outage while navigating, and the outage time stored in
 * preferences. The proxy test checks what init pushes into the matcher's native configuration and
 * preferences, and that a navigation start becomes a reported event and a core-log line. It also
 * checks that fixes near a guide-area centre line come back matched and far ones unmatched, and
 * how listener removal affects the high-frequency holder.
 */
package location.engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import com.tencent.map.fusionlocation.HighFreqLocInfoListener;
import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.fusionlocation.model.TencentLocationScene;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.routematch.bean.callback.MatchLocation;
import com.tencent.map.geolocation.routematch.bean.callback.MatchResult;
import com.tencent.map.geolocation.routematch.bean.init.LocationConfig;
import com.tencent.map.geolocation.routematch.jni.RmJni;
import com.tencent.pangu.mapbase.common.GeoCoordinate;
import com.tencent.pangu.mapbase.common.GeoCoordinateZ;
import com.tencent.pangu.mapbase.common.PosPoint;
import com.tencent.pangu.mapbase.common.guidance.GuideAreaCenterLineData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SceneMatcherTest {
    final Looper main = Looper.getMainLooper();

    @Before
    public void setUp() {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        // Resetting the singleton means config values put by one test, such as the blacklist
        // entry, do not leak into the next.
        ConfigManager.instance = null;
    }

    static TencentLocationScene scene(int id) {
        TencentLocationScene s = new TencentLocationScene();
        s.setLocationScene(id);
        return s;
    }

    /**
     * GeoCoordinate takes longitude first, so the lat and lng parameters are passed in swapped
     * order. The source type is what the outage logic reads: 10 and 11 extend an outage run, while
     * 1 ends it.
     */
    static MatchLocation carMatch(int source, double lat, double lng) {
        PosPoint p = new PosPoint();
        p.setSourceType(source);
        p.setGeoCoordinate(new GeoCoordinate(lng, lat));
        MatchResult r = new MatchResult();
        r.matchPos = p;
        MatchLocation m = new MatchLocation();
        m.routeResult.add(r);
        return m;
    }

    @Test
    public void sceneTransitionsAndTheHourlyGnssOutageScene() {
        SceneProvider p = new SceneProvider();
        List<Integer> got = new ArrayList<>();
        p.startup(main);
        p.setSceneListener(s -> got.add(s.getLocationScene()), main);
        // The trace runs as follows. 1 is kept as the first scene and 3 is dropped, since from 1
        // only 5 is allowed. 5 is kept and the repeated 5 is dropped. 4 is kept, 7 is dropped
        // since from 4 only 3 or 6 is allowed, and 6 is kept.
        for (int id : new int[]{1, 3, 5, 5, 4, 7, 6}) p.sendScene(scene(id));
        // Scenes reach the listener through the main-looper handler, so they appear in got only
        // after idling.
        shadowOf(main).idle();
        // from 1 only 5, repeats dropped, from 4 only 3 or 6
        assertEquals(Arrays.asList(1, 5, 4, 6), got);

        // in navigation, 2+ min without GNSS over 1 km: scene 1001 once, not again within the hour
        p.setNaviType(1);
        for (int round = 0; round < 2; round++) {
            p.onCarMatched(carMatch(11, 39.90, 116.40));
            // Moving lastTime back by 200,000 ms fakes more than two minutes without GNSS. The
            // next match is 0.01° of latitude, about 1.1 km, further on, so both outage conditions
            // are met.
            p.lastTime -= 200_000;
            p.onCarMatched(carMatch(10, 39.91, 116.40));
            shadowOf(main).idle();
            // Navigation is turned off and on between rounds so each round runs in a new
            // navigation. The single 1001 below therefore comes from the hourly limit, not from
            // the same run continuing.
            p.setNaviType(0);
            p.setNaviType(1);
        }
        assertEquals(Arrays.asList(1, 5, 4, 6, 1001), got);
        assertTrue((Long) PrefUtil.get(PrefUtil.getContext(), "location_gnss_error_time", 0L) > 0);
        // a GNSS fix (source 1) ends the outage run
        p.onCarMatched(carMatch(11, 39.90, 116.40));
        p.onCarMatched(carMatch(1, 39.91, 116.40));
        // lastTime of 0 means no outage run is being tracked.
        assertEquals(0, p.lastTime);
        p.shutdown();
    }

    @Test
    public void proxyForwardsSwitchesToTheMatcherAndReportsMatches() {
        // The blacklist value lists a dummy model and then the current Build.MODEL, so the device
        // running the test counts as blacklisted.
        ConfigManager.getInstance().values.put("yunxin_backlist_models", "x," + Build.MODEL);
        RouteMatcherProxy proxy = new RouteMatcherProxy();
        LocationConfig cfg = new LocationConfig();
        // The channel is set with surrounding spaces; the preference check below expects it
        // trimmed to "ch1".
        cfg.getResConfig().setChannel(" ch1 ");
        assertEquals(3, proxy.init(RuntimeEnvironment.getApplication(), cfg).length);
        // enable_yunxi stays true, so it is not among the switches that the blacklist turns off.
        assertEquals(true, RmJni.cloudControl.get("enable_yunxi"));
        // a blacklisted model turns the model switches off
        assertEquals(false, RmJni.cloudControl.get("enable_yxxjd"));
        assertEquals("7.18.0.0", RmJni.globalConfig.get("locVersion"));
        assertEquals("ch1", PrefUtil.get(PrefUtil.getPrefs(), "pangu_channel_id", ""));
        // Setting the navigation type is forwarded to the native matcher and also reports an event
        // beginning "NavStart,".
        proxy.setNaviType(1);
        assertEquals(1, RmJni.naviType);
        assertTrue(EventReporter.getInstance().events.get(0).startsWith("NavStart,"));
        // the core log, on for the matcher, takes the urgent event
        assertEquals("1", com.tencent.tencentmap.lbssdk.service.LocSdkJni.options.get("set_open_core_log"));
        assertTrue(LogWriter.INSTANCE.buffers.get("core_log").toString().contains(",EVT,NavStart,"));

        GuideAreaCenterLineData g = new GuideAreaCenterLineData();
        g.routeId = "r1";
        // The centre line runs along latitude 39.90 from longitude 116.40 to 116.41.
        g.centerLine = Arrays.asList(new GeoCoordinateZ(39.90, 116.40, 0), new GeoCoordinateZ(39.90, 116.41, 0));
        g.laneGroupMap = new ArrayList<>();
        proxy.setGuideArea(g);
        List<MatchLocation> got = new ArrayList<>();
        proxy.addMatchResultListener(got::add, main);
        // The first fix is 0.0001° (about 11 m) north of the line, so it is matched and projected
        // onto it: latitude 39.90, longitude 116.405. The second fix is 0.01° north.
        proxy.setTencentGeoLocation(new TencentGeoLocation(new TencentLocation("gps", 39.9001, 116.405, 5, null), 1000));
        proxy.setTencentGeoLocation(new TencentGeoLocation(new TencentLocation("gps", 39.91, 116.405, 5, null), 2000));
        // Match results are delivered to the listener on the main looper.
        shadowOf(main).idle();
        assertEquals(2, got.size());
        assertEquals(1, got.get(0).getMatchStatus());
        assertEquals(39.90, got.get(0).getRouteResult().get(0).getMatchPos().getGeoCoordinate().getLat(), 1e-6);
        assertEquals(116.405, got.get(0).getRoadMatchResult().getMatchPos().getGeoCoordinate().getLng(), 1e-6);
        // 1.1 km off the line: unmatched
        assertEquals(0, proxy.getLastMatchLocation().getMatchStatus());
        assertTrue(proxy.getLastMatchLocation().getRouteResult().isEmpty());
        proxy.destroy();
        // destroy clears the last match location kept by the proxy.
        assertNull(proxy.getLastMatchLocation());

        // the high-frequency listener outlives a match listener's removal, but not its own
        HighFreqLocInfoListener highFreq = new HighFreqLocInfoListener() { };
        proxy.addHighFreqLocInfoListener(highFreq, main);
        proxy.removeMatchResultListener(got::add);
        assertNotNull(proxy.highFreqHolder);
        proxy.removeHighFreqLocInfoListener(highFreq);
        // After the high-frequency listener has been removed, a fresh init leaves it out of the
        // match results' listener map.
        proxy.init(RuntimeEnvironment.getApplication(), cfg);
        assertFalse(proxy.posMatchResult.highFreqListeners.containsKey(highFreq));
        proxy.destroy();
    }
}
