/*
 * Exercises MapViewController over a MapRenderer under Robolectric, reading results back from the
 * renderer's stored listeners, style and overlays. Camera requests are held and then handed to
 * every added camera listener once the main looper has idled. Marker clicks pass along a chain of
 * listeners until one of them takes the click. A plain TencentMap proxy gets none of the
 * navigation behaviour. A forced style and the navigating state decide what clearAllOverlays
 * keeps. Each test gets a fresh renderer and controller after the shared NavigatorContext is
 * initialised.
 */
package com.tencent.navix.core.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.navix.core.NavigatorContext;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapRenderer;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapViewControllerTest {
    private MapRenderer renderer;
    private MapViewController controller;

    @Before
    public void setUp() {
        // NavigatorContext is a shared singleton, so it is initialised before any controller is
        // built, and again in every setUp.
        NavigatorContext.share().init(RuntimeEnvironment.getApplication(), new NavigatorContext.Config("dev-1"));
        renderer = new MapRenderer(null);
        controller = new MapViewController(renderer);
    }

    /**
     * Only the latitude varies, with a fixed longitude and zoom 15, so each test can tell camera
     * requests apart by latitude alone.
     */
    private static CameraPosition at(double lat) {
        return CameraPosition.builder().target(new LatLng(lat, 116.4)).zoom(15).build();
    }

    @Test
    public void holdsCameraMovesBackWithinOneSecondAndFansListenersOut() throws Exception {
        List<String> calls = new ArrayList<>();
        controller.addOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            public void onCameraChange(CameraPosition p) { }
            public void onCameraChangeFinished(CameraPosition p) { calls.add("a" + p.target.latitude); }
        });
        controller.addOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            public void onCameraChange(CameraPosition p) { }
            public void onCameraChangeFinished(CameraPosition p) { calls.add("b" + p.target.latitude); }
        });
        // Marking an update just before the moves puts both requests inside the one-second window,
        // so neither is applied at once.
        controller.markCameraUpdateTime();
        Thread.sleep(5);
        controller.moveCamera(CameraUpdateFactory.newCameraPosition(at(30)));
        controller.animateCamera(CameraUpdateFactory.newCameraPosition(at(31)));
        assertTrue(calls.isEmpty());
        // Advancing the main looper one second releases the held request. Listeners fire in the
        // order they were added, both with latitude 31, so the move to 30 never reaches them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("a31.0", "b31.0"), calls); // the newer request replaced the pending one
    }

    @Test
    public void markerClicksStopAtTheFirstTakerAndTheMapListenerGoesWithTheLastObserver() {
        List<String> calls = new ArrayList<>();
        // The lambda records the call and then returns false, so the click passes on. "taker"
        // returns true because ArrayList.add returns true, so it consumes the click and "last" is
        // never called.
        TencentMap.OnMarkerClickListener first = m -> calls.add("first") && false;
        TencentMap.OnMarkerClickListener taker = m -> calls.add("taker");
        TencentMap.OnMarkerClickListener last = m -> calls.add("last");
        controller.addOnMarkerClickListener(first);
        controller.addOnMarkerClickListener(taker);
        controller.addOnMarkerClickListener(last);
        Marker marker = controller.addMarker(new MarkerOptions(new LatLng(30, 116)));
        // The renderer holds one marker listener on behalf of all the observers. The call returns
        // true because "taker" consumed the click.
        assertTrue(renderer.listener(TencentMap.OnMarkerClickListener.class).onMarkerClick(marker));
        assertEquals(List.of("first", "taker"), calls);
        // The renderer's listener stays while any observer remains and becomes null only after the
        // last one is removed.
        controller.removeOnMarkerClickListener(first);
        controller.removeOnMarkerClickListener(taker);
        assertNotNull(renderer.listener(TencentMap.OnMarkerClickListener.class));
        controller.removeOnMarkerClickListener(last);
        assertNull(renderer.listener(TencentMap.OnMarkerClickListener.class));
    }

    @Test
    public void aMapThatIsNotANavigationMapIsLeftAlone() {
        // Every call on this dynamic proxy returns null, so the controller wraps a TencentMap that
        // is not a MapRenderer. Here addCircle yields null and the two centre setters must return
        // without throwing.
        TencentMap plain = (TencentMap) Proxy.newProxyInstance(TencentMap.class.getClassLoader(),
                new Class<?>[]{TencentMap.class}, (proxy, method, args) -> null);
        MapViewController onPlain = new MapViewController(plain);
        assertNull(onPlain.addCircle(new CircleOptions()));
        onPlain.setCameraCenterProportion(0.5f, 0.5f);
        onPlain.setMapCenterAndScale(0.5f, 0.5f, 1f);
    }

    @Test
    public void aForcedStyleSticksAndOverlaysStayWhileNavigating() {
        // Style 5 is forced, so the later unforced request for 3 does not replace it. The earlier
        // 2 was replaced by 5.
        controller.setMapStyle(2, false);
        controller.setMapStyle(5, true);
        controller.setMapStyle(3, false);
        assertEquals(5, renderer.getMapStyle());
        controller.addMarker(new MarkerOptions(new LatLng(30, 116)));
        // While navigating, clearAllOverlays keeps the marker. After stopNavigating the same call
        // removes it.
        controller.startNavigating();
        controller.clearAllOverlays();
        assertEquals(1, renderer.overlays(Marker.class).size());
        controller.stopNavigating();
        controller.clearAllOverlays();
        assertEquals(0, renderer.overlays(Marker.class).size());
    }
}
