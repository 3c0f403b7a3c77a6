/*
 * Tests the GNSS path up to the host. GpsProvider validates, deflects and scores fixes from the
 * shadowed LocationManager. FusionProvider chooses between SPP, raw GNSS and 3DMA matching
 * results. Both report through CoreConfig's host listeners, which setUp connects to the results
 * and messages lists. Singletons and the cached network fix are cleared first, so each test starts
 * without earlier state.
 */
package location.engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.map.geolocation.routematch.TxRtkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GnssFusionTest {
    CoreConfig host;
    ShadowLocationManager lm;
    Handler main;
    final List<LocationResult> results = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    long fixTime = 1000;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
        ConfigManager.instance = null;
        CoreConfig.instance = null;
        GnssFacade.instance = null;
        ObjectCache.remove("netWorkLocation");
        DebugFlags.checkMock = false;
        host = CoreConfig.getInstance(app);
        // Host listener that records every location result and every message the providers send.
        host.hostListeners.add(new CoreConfig.HostListener() {
            @Override
            public void onLocationResult(LocationResult r) {
                results.add(r);
            }

            @Override
            public void onMessage(Message m) {
                // The copy keeps the fields readable after the handler has recycled the original
                // message.
                messages.add(Message.obtain(m));
            }
        });
        lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        lm.setProviderEnabled("gps", true);
        main = new Handler(Looper.getMainLooper());
    }

    /**
     * Each fix advances fixTime by 1000 ms, and elapsed realtime in nanoseconds matches it. Idling
     * the main looper delivers the fix to listeners before the caller asserts.
     */
    void simulate(double lat, double lng, float acc, boolean mock) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(acc);
        l.setTime(fixTime += 1000);
        l.setElapsedRealtimeNanos(fixTime * 1000000L);
        l.setMock(mock);
        lm.simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void idle(String thread) {
        // Runs every pending task on a named handler thread; that thread must already exist in
        // HandlerThreads.threads.
        shadowOf(HandlerThreads.threads.get(thread).getLooper()).idle();
    }

    GpsProvider startGps() {
        GpsProvider gps = new GpsProvider(host);
        // Provider results are routed to the host, which forwards them to the listener registered
        // in setUp.
        gps.setResultListener(host::onLocationResult);
        gps.start(main, main, false);
        shadowOf(Looper.getMainLooper()).idle();
        return gps;
    }

    @Test
    public void gpsProviderPassesOnAValidatedDeflectedScoredFix() {
        DataReporter.getInstance().startup();
        GpsProvider gps = startGps();
        GnssStatus.Builder b = new GnssStatus.Builder();
        // Six GPS satellites are visible, and the first five are used.
        for (int i = 1; i <= 6; i++) b.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30f + i, 40f, 90f * i, true, true, i <= 5, false, 0f, false, 0f);
        lm.simulateGnssStatus(b.build());
        shadowOf(Looper.getMainLooper()).idle();
        simulate(39.9087, 116.3975, 8f, false);
        simulate(39.9088, 116.3976, 8f, false);

        // satellite counts are refreshed after each fix, so the second one carries them
        assertEquals(2, results.size());
        LocationResult r = results.get(1);
        assertEquals(LocationResult.LocationSource.GPS, r.source);
        assertEquals(6, r.visibleCount);
        assertEquals(5, r.usedCount);
        assertEquals(0, r.deflectFlag);
        // deflected into the China map frame by a few hundred metres
        double moved = AppFlags.distance(39.9087, 116.3975, r.location.getExtras().getDouble("lat"), r.location.getExtras().getDouble("lng"));
        assertTrue(moved > 100 && moved < 1000);
        // The fix is expected with rssi 2 and fakeCode 0.
        assertEquals(2, r.location.getExtras().getInt("rssi"));
        assertEquals(0, r.location.getExtras().getInt("fakeCode"));
        // scored by the evaluator, whose viaduct engine is off: "not computed" values
        assertEquals(-1000, r.location.getExtras().getInt("gpssign"));
        assertEquals(-8, r.location.getExtras().getInt("keyViaStatus"));
        assertTrue(gps.isRecentlyValid());
        // Messages with what 12999 are expected for the pairs (12004, 3) and (12002, 1).
        assertTrue(messages.stream().anyMatch(m -> m.what == 12999 && m.arg1 == 12004 && m.arg2 == 3));
        assertTrue(messages.stream().anyMatch(m -> m.what == 12999 && m.arg1 == 12002 && m.arg2 == 1));
        // the report log's line: altitude, bearing, speed, then accuracy
        assertTrue(LogWriter.INSTANCE.buffers.get("report.log").toString().matches("(?s).*,gnss,0,39\\.9\\d+,116\\.40\\d+,0\\.00,0\\.00,0\\.00,8\\.00,\\d+&.*"));
        DataReporter.getInstance().shutdown();
        gps.shutdown();
    }

    @Test
    public void gpsProviderHoldsBackInvalidMockAndFarFromNetworkFixes() {
        GpsProvider gps = startGps();
        // None of these three fixes yields a result: zero latitude, a point at 39.0, 116.0, and a
        // fix with 20,000 m accuracy.
        simulate(0.0, 116.3975, 8f, false);
        simulate(39.0, 116.0, 8f, false);
        simulate(39.9, 116.4, 20000f, false);
        assertTrue(results.isEmpty());
        assertFalse(gps.isRecentlyValid());

        // With mock checking switched on, the mock fix is dropped while the same fix without the
        // mock flag passes.
        DebugFlags.checkMock = true;
        simulate(39.9087, 116.3975, 8f, true);
        assertTrue(results.isEmpty());
        simulate(39.9087, 116.3975, 8f, false);
        assertEquals(1, results.size());

        // before any satellite status, a fix over 500 m from a recent good network fix is filtered
        host.onNetworkLocation(new TimedFix(39.95, 116.45, 20f, System.currentTimeMillis()));
        simulate(39.9088, 116.3976, 8f, false);
        assertEquals(1, results.size());
        gps.shutdown();
    }

    @Test
    public void gpsProviderHandlesAStopQueuedBehindASatelliteStatus() {
        GpsProvider gps = startGps();
        // After GNSS start, bit 1 of the status flags is set.
        lm.simulateGnssStatusStarted();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, gps.getStatusFlags() & 1);
        // a satellite status and the stop arrive before the handler runs
        lm.simulateGnssStatus(new GnssStatus.Builder().build());
        lm.simulateGnssStatusStopped();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, gps.getStatusFlags());
        gps.shutdown();
    }

    static SppPosition spp(double lat, double lng, float acc) {
        SppPosition p = new SppPosition();
        p.setLatitude(lat);
        p.setLongitude(lng);
        p.setAccuracy(acc);
        // A speed of 36 km/h is expected to be emitted as 10 m/s.
        p.setSpeed(36f);
        p.setState(1);
        p.setTimeS(System.currentTimeMillis() / 1000);
        return p;
    }

    @Test
    public void fusionPicksSppGnssOr3dmaAndReportsToTheHost() {
        FusionProvider fusion = new FusionProvider(host);
        fusion.start(main, main, true, true);
        shadowOf(Looper.getMainLooper()).idle();

        // SPP without a recent GNSS fix is emitted (km/h to m/s); an inaccurate one is not
        TxRtkManager.getInstance().notifySppInfo(spp(31.2304, 121.4737, 150f));
        assertTrue(results.isEmpty());
        TxRtkManager.getInstance().notifySppInfo(spp(31.2304, 121.4737, 5f));
        assertEquals(LocationResult.LocationSource.SPP, results.get(0).source);
        assertEquals(10f, results.get(0).location.getSpeed(), 1e-4);

        simulate(31.2305, 121.4738, 6f, false);
        assertEquals(LocationResult.LocationSource.GPS, results.get(1).source);
        // GNSS is recent and SPP does not replace it: SPP is held back
        TxRtkManager.getInstance().notifySppInfo(spp(31.2304, 121.4737, 5f));
        assertEquals(2, results.size());

        // a 3DMA result near the GNSS fix wins, and then suppresses raw GNSS
        long now = System.currentTimeMillis();
        // GNSS fix embedded in each 3DMA result. The far result is 0.01 degrees north of it (about
        // 1.1 km) and is ignored. The near one, 0.0001 degrees north (about 11 m), is emitted as
        // SDM.
        String gnss = "{\"lat\":31.2305,\"lng\":121.4738,\"alt\":12,\"acc\":6,\"speed\":1,\"bearing\":90,\"time\":" + now + "}";
        MatchResult far = RawDataFormatter.parse("{\"cpu\":5}", "{\"code\":0,\"lat\":31.2405,\"lng\":121.4738,\"acc\":4,\"speed\":1,\"gnss\":" + gnss + "}");
        fusion.onResult(far);
        assertEquals(2, results.size());
        MatchResult near = RawDataFormatter.parse("{\"cpu\":5}", "{\"code\":0,\"lat\":31.2306,\"lng\":121.4738,\"acc\":4,\"speed\":1,\"gnss\":" + gnss + "}");
        fusion.onResult(near);
        assertEquals(LocationResult.LocationSource.SDM, results.get(2).source);
        assertEquals(31.2306, results.get(2).location.getLatitude(), 1e-6);
        // The next raw GNSS fix adds no result.
        simulate(31.2305, 121.4738, 6f, false);
        assertEquals(3, results.size());
        fusion.stop();
    }

    @Test
    public void fusionTakesNoSppFixesAfterStop() {
        FusionProvider fusion = new FusionProvider(host);
        fusion.start(main, main, true, true);
        fusion.stop();
        // An SPP update after stop is not delivered to the host.
        TxRtkManager.getInstance().notifySppInfo(spp(31.2304, 121.4737, 5f));
        assertTrue(results.isEmpty());
    }

    @Test
    public void fusionStartsShadowMatchingOnTheGnssFixesAndEmitsIts3dmaPosition() {
        FusionProvider fusion = new FusionProvider(host);
        fusion.start(main, main, true, true);
        // Three GNSS fixes, 1e-5 degrees apart, each followed by a run of the matching thread.
        for (int i = 0; i < 3; i++) {
            simulate(31.2305 + i * 1e-5, 121.4738, 6f, false);
            idle("tx_shadow_matching_thread");
        }
        for (int i = 0; i < 5; i++) { // let the bus's answers land
            idle("tx_shadow_matching_thread");
            idle("th_loc_calculate");
            shadowOf(Looper.getMainLooper()).idle();
        }
        LocationResult gps = results.get(0), sdm = results.get(results.size() - 1);
        assertEquals(LocationResult.LocationSource.SDM, sdm.source);
        // at the GNSS fixes' place and in their frame: WGS-84 in the location, the China map frame in its extras
        assertEquals(gps.location.getLatitude(), sdm.location.getLatitude(), 1e-4);
        assertEquals(gps.location.getLongitude(), sdm.location.getLongitude(), 1e-4);
        assertEquals(gps.location.getExtras().getDouble("lng"), sdm.location.getExtras().getDouble("lng"), 1e-4);
        int n = results.size();
        simulate(31.2306, 121.4738, 6f, false); // raw GNSS held back after a 3DMA position
        for (LocationResult r : new ArrayList<>(results.subList(n, results.size()))) {
            assertEquals(LocationResult.LocationSource.SDM, r.source);
        }
        fusion.stop();
        // The facade's stop on the shared instance returns -3 once fusion has stopped.
        assertEquals(-3, GnssFacade.getInstance(null).stop());
    }
}
