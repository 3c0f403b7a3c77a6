/*
 * These tests check how LocationApi runs the shared location adapter. The first observer starts
 * common location, a CRUISE observer also starts route matching, and removing the observers stops
 * each service in turn. startRouteMatch keeps location running through observer removal until
 * stop(), after which adding an observer with interval 999 does not start it. An observer also
 * receives at most one fix per requested interval. Geo fixes and match results go into one list,
 * in the order they arrive.
 */
package com.tencent.navix.core.location;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.tencent.map.fusionlocation.TencentLocationAdapter;
import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.routematch.bean.callback.MatchLocation;
import com.tencent.navix.api.location.GeoLocationObserver;
import com.tencent.navix.api.location.LocationApi;
import com.tencent.navix.api.location.PosMatchLocationObserver;
import com.tencent.navix.core.NavigatorContext;
import com.tencent.navix.core.common.NavigatorFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationApiTest {
    private LocationApi api;
    private TencentLocationAdapter adapter;
    /**
     * Both observers append to this one list, so its order shows which callback ran first.
     */
    private final List<Object> seen = new ArrayList<>();
    private final GeoLocationObserver geo = new GeoLocationObserver() {
        @Override public void onGeoLocationChanged(TencentGeoLocation location) { seen.add(location); }
    };
    private final PosMatchLocationObserver cruise = new PosMatchLocationObserver() {
        @Override public void updateMatchResult(MatchLocation match) { seen.add(match); }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        NavigatorContext.share().init(app, new NavigatorContext.Config("dev-1"));
        api = NavigatorFactory.create(LocationApi.class);
        adapter = TencentLocationAdapter.getInstance(app);
    }

    /**
     * Only the latitude varies, so the fixes in the throttle test are distinct.
     */
    private static TencentGeoLocation fix(double lat) {
        return new TencentGeoLocation(new TencentLocation("gps", lat, 116.4, 5, null, 90), 0);
    }

    @Test
    public void startsAndStopsLocationAndRouteMatchingByObserverCounts() {
        // A plain observer starts common location with location type 0 and no route matching.
        api.addLocationObserver(geo, 1000);
        assertTrue(adapter.isCommonLocationRunning());
        assertEquals(0, adapter.getLocationType());
        assertFalse(adapter.isRouteMatchRunning());
        api.addLocationObserver(cruise, LocationApi.Config.newBuilder()
                .setMatchType(LocationApi.LocationMatchType.CRUISE).build());
        assertTrue(adapter.isRouteMatchRunning());
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(39.9);
        device.setLongitude(116.4);
        // A device fix sent through the shadowed LocationManager reaches the geo observer and,
        // through route matching, the cruise observer.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(device);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, seen.size()); // the device's fix, then the match result
        // The match result carries the device fix's latitude unchanged.
        assertEquals(39.9, ((MatchLocation) seen.get(1)).getLastTencentGeoLocation().getLocation().getLatitude(), 0);
        api.removeLocationObserver(cruise);
        assertFalse(adapter.isRouteMatchRunning());
        assertTrue(adapter.isCommonLocationRunning());
        api.removeLocationObserver(geo);
        assertFalse(adapter.isCommonLocationRunning());
    }

    @Test
    public void navigationHoldsLocationUntilStoppedAndSettingsFollowTheirRules() {
        // Route match mode 2 switches the adapter to location type 1.
        api.startRouteMatch(2);
        assertEquals(1, adapter.getLocationType());
        assertEquals(2, adapter.getRouteMode());
        assertTrue(adapter.getRouteMatchConfig().getResConfig().getOnlineDataPath()
                .endsWith("NavigationX/fusion_location/npd_online_data/offline.db"));
        api.addLocationObserver(geo, 1000);
        // Removing the last observer does not stop location while route matching for navigation
        // holds it.
        api.removeLocationObserver(geo);
        assertTrue(adapter.isCommonLocationRunning());
        api.stop();
        assertFalse(adapter.isCommonLocationRunning());
        assertFalse(adapter.isRouteMatchRunning());
        api.addLocationObserver(geo, 999);
        assertFalse(adapter.isCommonLocationRunning());
        api.setOfflineDBSize(10);
        // The stored value 52428800 is 50 × 1024 × 1024, so a size of 10 is not stored as given.
        assertEquals("52428800", adapter.getStatusData("offlineLocDbSize"));
    }

    @Test
    public void anObserverGetsAtMostOneFixPerInterval() {
        // The fixes at 39.9 and 39.91 arrive within one 1000 ms interval, so only one of them is
        // delivered. After 1 s of idling, the fix at 39.92 is delivered, for 2 in all.
        api.addLocationObserver(geo, 1000);
        adapter.onLocationChanged(fix(39.9));
        adapter.onLocationChanged(fix(39.91));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        adapter.onLocationChanged(fix(39.92));
        assertEquals(2, seen.size());
        api.removeLocationObserver(geo);
    }
}
