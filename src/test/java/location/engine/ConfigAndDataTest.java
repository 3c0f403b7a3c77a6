/*
 * Robolectric tests for the engine's shared configuration and data helpers. They cover the default
 * values ConfigManager returns, the city blacklist read from one of its keys, and the bit mask
 * NetworkStateProbe builds from Wi-Fi, GPS, location-mode and telephony state. They also cover
 * byte and JSON round trips of bus payloads, and how TxIdCache caps and persists stored fixes.
 * Several tests write into process-wide statics (ConfigManager.values,
 * NetworkStateProbe.telephonyState, TxIdCache.instance, TxIdStore.helper). They reset or restore
 * these so that one test's changes do not reach another.
 */
package location.engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.tencent.map.fusionlocation.GsvSignal;
import com.tencent.map.fusionlocation.GsvSignalSatelliteInfo;
import com.tencent.pangu.mapbase.common.PosPoint;
import com.tencent.pangu.mapbase.common.hd.HDGuideAreaMatchResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigAndDataTest {

    @Test
    public void configManagerReadsDefaultConfig() {
        // The numbers asserted here are the values the test expects when nothing has been written
        // into the singleton's values map. Any override left behind by an earlier test would
        // change them.
        ConfigManager config = ConfigManager.getInstance();
        assertEquals(2, config.getInt("car_gnss_disable_notify_minute"));
        assertEquals(8000L, config.getLong("min_wifi_scan_interval"));
        assertTrue(config.getBoolean("enable_shadow_matching"));
        assertFalse(config.isEnabled("enable_viaduct"));
        assertTrue(config.getBoolean("upload_loc_core_log"));
        assertEquals("all", config.getString("set_allow_cityCode"));
        // A key with no configured value reads as 0 instead of failing.
        assertEquals(0, config.getInt("no_such_key"));
        assertFalse(CityBlacklist.isBlacklisted("110105"));
        // Entries are comma-separated. The test expects "1101" to match "110105", and a null city
        // code to count as blacklisted. "4401" matches neither entry.
        config.values.put("black_list_city_3dma", "1101,31");
        try {
            assertTrue(CityBlacklist.isBlacklisted("110105"));
            assertTrue(CityBlacklist.isBlacklisted(null));
            assertFalse(CityBlacklist.isBlacklisted("4401"));
        } finally {
            // Resetting the key inside finally keeps the blacklist from reaching later tests, even
            // when an assertion above fails.
            config.values.put("black_list_city_3dma", "");
        }
    }

    @Test
    public void networkStateProbeBits() {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // getLocationStatus returns a bit mask, or -1 when there is no context.
        NetworkStateProbe probe = NetworkStateProbe.getInstance();
        // Every source is switched off: Wi-Fi, always-available scanning, the GPS provider and
        // location mode 0. The telephony state is also set to 0 directly on the static field.
        wifi.setWifiEnabled(false);
        shadowOf(wifi).setIsScanAlwaysAvailable(false);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, 0);
        NetworkStateProbe.telephonyState = 0;
        // 1 + 2 + 4 + 32 + 64 = 103, so five separate flags must be set for the five disabled
        // conditions.
        assertEquals(1 + 2 + 4 + 32 + 64, probe.getLocationStatus(app));
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setIsScanAlwaysAvailable(true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, 3);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        NetworkStateProbe.telephonyState = 5;
        // With every source on and telephony state 5, only the 512 flag is left.
        assertEquals(512, probe.getLocationStatus(app));
        assertEquals(-1, probe.getLocationStatus(null));
    }

    @Test
    public void busPayloadsRoundTrip() throws Exception {
        DirectionBusData out = new DirectionBusData();
        out.degree = 123.5;
        out.accuracy = 3;
        out.provider = "sensor";
        out.timeMs = 1_700_000_000_123L;
        // Round trip: build parses the bytes from toByteArray, and all four fields return
        // unchanged under type id 27.
        DirectionBusData in = (DirectionBusData) new DirectionBusData().build(out.toByteArray());
        assertEquals(27, in.getType());
        assertEquals(123.5, in.degree, 0);
        assertEquals(3, in.accuracy);
        assertEquals("sensor", in.provider);
        assertEquals(out.timeMs, in.timeMs);

        // The anonymous subclasses return fixed values, so each field in the serialised JSON can
        // be checked against a known number.
        GsvSignalSatelliteInfo sat = new GsvSignalSatelliteInfo() {
            public int getAzimuth() { return 120; }
            public int getConstellationType() { return 1; }
            public int getElevation() { return 45; }
            public int getPrn() { return 7; }
            public int getSnrL1() { return 38; }
            public boolean usedInFix() { return true; }
        };
        GsvSignal gsv = new GsvSignal() {
            public List<GsvSignalSatelliteInfo> getSatelliteInfos() { return Arrays.asList(sat, sat); }
            public long getTickTime() { return 99L; }
            public int getUsedNum() { return 1; }
            public int getGnssType() { return 2; }
        };
        // GsvSignalData serialises to UTF-8 JSON, which is parsed back to check individual fields.
        JSONObject json = new JSONObject(new String(new GsvSignalData(gsv).toByteArray(), "UTF-8"));
        // The expected 2 matches the two list entries whose usedInFix is true, not the 1 that
        // getUsedNum returns.
        assertEquals(2, json.getInt("usedNum"));
        assertEquals(99L, json.getLong("tickTime"));
        // Entry 1 is the second reference to the same sat object, so its prn and fix flag must
        // match sat's.
        JSONObject s0 = json.getJSONArray("satelliteInfos").getJSONObject(1);
        assertEquals(7, s0.getInt("prn"));
        assertTrue(s0.getBoolean("fix"));

        // HighFreqLocData reads the short-key JSON that highFreqJson builds, and its type id is
        // 14.
        HighFreqLocData hf = (HighFreqLocData) new HighFreqLocData().build(highFreqJson().getBytes("UTF-8"));
        assertEquals(14, hf.getType());
        assertEquals(5.5f, hf.getSpeed(), 0);
        // logoDisplayType comes from the lane object's "logoDisTy" of 2. The free point's speed 10
        // and displaySpeed 11 come from "spd" and "disSpd" in pos.
        assertEquals(2, hf.getHDLaneMatchResult().logoDisplayType);
        PosPoint free = hf.getHDLaneMatchResult().freePoint;
        assertEquals(10f, free.speed, 0);
        assertEquals(11f, free.displaySpeed, 0);
        assertEquals(39.9, free.getGeoCoordinate().getLat(), 0);
        // The line's "cs" array becomes the float array c, element by element and in order.
        assertArrayEquals(new float[]{1f, 0.5f, 0f, 2f, 3f}, hf.getHDLaneMatchResult().locLane.get(0).locLane.locLines.get(0).c, 0);
        // The first guide area carries "logoDisTy" 5 and "routeId" "r1". Scene types come from
        // "sceneRes.tys", and the obstacle's lane id comes from "laneId".
        HDGuideAreaMatchResult area = hf.getHDGuideAreaMatchResult().get(0);
        assertEquals(5, area.logoDisplayType);
        assertEquals("r1", area.routeId);
        assertEquals(Collections.singletonList(3), hf.getSceneResult().sceneTypes);
        assertEquals(1, hf.getObstacleInfos().get(0).laneId.laneId);
    }

    /**
     * Builds the high-frequency location payload. One pos object serves as the free and matched
     * position in both the lane result and the guide-area result. That is why the same coordinates
     * and speeds can be asserted from either result.
     */
    static String highFreqJson() throws Exception {
        JSONObject pos = new JSONObject().put("srcTy", 1).put("alt", 50).put("ts", 1000).put("cour", 90).put("acc", 3)
                .put("spd", 10).put("disSpd", 11).put("spdA", 1)
                .put("gcjPos", new JSONObject().put("lat", 39.9).put("lng", 116.3))
                .put("cmPos", new JSONObject().put("x", 100).put("y", 200));
        JSONObject line = new JSONObject().put("ty", 1).put("co", 2).put("wid", 0.15).put("geoQua", 0.9).put("tyQua", 0.8)
                .put("cs", new JSONArray("[1, 0.5, 0, 2, 3]"));
        JSONObject lane = new JSONObject().put("ts", 1000).put("wM", 1).put("curLN", 2).put("curLNCf", 0.9).put("allLnCntCf", 0.8)
                .put("locLaneRes", new JSONArray().put(new JSONObject().put("lID", 77).put("curLMCf", 0.7).put("lTy", 1)
                        .put("lines", new JSONArray().put(line))))
                .put("freedPos", pos).put("laneMatPos", pos).put("laneMatIdx", 1).put("slope", 0.01).put("logoDisTy", 2);
        JSONObject area = new JSONObject().put("ts", 1000).put("wM", 1).put("routeId", "r1").put("matGAId", "g1").put("matIdx", 0)
                .put("isMain", true).put("logoDisTy", 5).put("freePos", pos).put("matPos", pos);
        JSONObject obstacle = new JSONObject().put("uid", 9).put("ty", 1).put("status", 0).put("yaw", 1.5).put("pitch", 0)
                .put("offVel", new JSONArray("[1,2]")).put("matPos", new JSONArray("[3,4]")).put("gloPos", new JSONArray("[5,6]"))
                .put("laneId", 1).put("tileId", 2).put("laneN", 3).put("laneMatIdx", 0).put("conf", 90).put("isNear", true).put("isDan", false);
        return new JSONObject().put("ts", 1000).put("freq", 10).put("lon", 116.3).put("lat", 39.9).put("alt", 50).put("yaw", 90)
                .put("spd", 5.5).put("acc", 2).put("qw", 1).put("qx", 0).put("qy", 0).put("qz", 0).put("vdrSta", 1)
                .put("hdLaneMRes", lane).put("hdGARes", new JSONArray().put(area)).put("obsts", new JSONArray().put(obstacle))
                .put("sceneRes", new JSONObject().put("tys", new JSONArray("[3]")).put("errCodes", new JSONArray())).toString();
    }

    @Test
    public void txIdCacheKeepsAndDropsFixesByItsRules() {
        Context app = RuntimeEnvironment.getApplication();
        // Both statics are cleared so that the cache and its store are rebuilt, making the counts
        // below start from this test's inserts only.
        TxIdCache.instance = null;
        TxIdStore.helper = null;
        AppInit.init(app);
        // 503 fixes go straight into the store with times 0 to 502. Loading is expected to keep
        // 500 of them. The miss on "c0" shows that the earliest entries are the ones dropped.
        for (int i = 0; i < 503; i++) TxIdStore.insert(new ScanRecord("c" + i, null), new TimedFix(1, 1, 10, i));
        TxIdCache cache = TxIdCache.getInstance(app);
        assertEquals(500, cache.queue.size());
        assertEquals(500, TxIdStore.loadAll(com.tencent.map.geolocation.info.TxIdWrapper.class).size());
        assertNull(cache.lookup(new ScanRecord("c0", null)));

        // Lookup ignores the order of the Wi-Fi list: the entry stored with ("aa", "bb") is found
        // again with ("bb", "aa").
        ScanRecord home = new ScanRecord("460-0-1-2", Arrays.asList("aa", "bb"));
        assertTrue(cache.recordFix(home, new TimedFix(39.9, 116.3, 20, 100_000)));
        TimedFix found = cache.lookup(new ScanRecord("460-0-1-2", Arrays.asList("bb", "aa")));
        assertEquals(39.9, found.getLatitude(), 0);
        assertEquals(100_000, found.getTime());
        ScanRecord office = new ScanRecord("460-0-1-3", null);
        // A fix 15 s after the accepted one at 100_000 is refused and not stored. The fix at
        // 121_000, 21 s after it, is accepted.
        assertFalse(cache.recordFix(office, new TimedFix(40.0, 116.4, 20, 115_000)));
        assertNull(cache.lookup(office));
        assertTrue(cache.recordFix(office, new TimedFix(40.0, 116.4, 20, 121_000)));
        // The two accepted fixes evicted two more of the oldest entries, so the count stays at 500
        // and "c3" is gone. The store holds the same 500 as the cache.
        assertEquals(500, cache.queue.size());
        assertNull(cache.lookup(new ScanRecord("c3", null)));
        assertEquals(500, TxIdStore.loadAll(com.tencent.map.geolocation.info.TxIdWrapper.class).size());
    }
}
