/*
 * Drives a MapBizControllerImpl bound to native handle 42 and reads back what reached the engine
 * through MapBizChannel's native channel, which records one array per command. In each array,
 * index 1 is the command number and index 2 is the argument array, and the helpers commands and
 * last pull these apart. The tests cover the command numbers and argument conversion of each
 * setter, textures and route taps that the engine emits back, bubble bitmaps from
 * MapBubbleRenderer, the 999 clamp on the red-light countdown, and EnlargedMapPresenter posting
 * its overlay style to the GL thread only after a change.
 */
package com.tencent.navix.core.mapbiz;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.config.MapAutoScaleConfig;
import com.tencent.navix.api.config.RouteElementConfig;
import com.tencent.navix.api.config.RouteStyleConfig;
import com.tencent.navix.api.model.NavMode;
import com.tencent.navix.core.common.jce.navcore.*;
import com.tencent.navix.core.enlarged.EnlargedMapPresenter;
import com.tencent.navix.core.NavigatorContext;
import com.tencent.navix.core.map.GLMapView;
import com.tencent.navix.core.map.MapViewController;
import com.tencent.tencentmap.mapsdk.maps.MapRenderer;
import com.tencent.navix.core.util.BitmapLoader;
import com.tencent.navix.publish.R;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapBizTest {
    private MapBizControllerImpl biz;

    @Before
    public void setUp() {
        NavigatorZygote.applicationContext = RuntimeEnvironment.getApplication();
        biz = new MapBizControllerImpl();
        // The handle 42 passed here comes back as the first argument of command 0.
        biz.bind(NavigatorZygote.applicationContext, 42L);
    }

    private List<Object[]> commands() {
        // Only commands recorded for this controller's handle are returned, in the order they were
        // sent.
        return MapBizChannel.getNativeChannel().commands(biz.getNativeHandle());
    }

    /**
     * The loop keeps overwriting found, so the latest command with that number wins. It returns
     * null when the number never appears.
     */
    private Object[] last(int cmd) {
        Object[] found = null;
        // The cast to int assumes index 1 holds a boxed Integer, as the recorded commands do.
        for (Object[] c : commands()) if ((int) c[1] == cmd) found = (Object[]) c[2];
        return found;
    }

    @Test
    public void settersReachTheEngineWithTheirCommandNumbers() {
        // The calls are made in the same order as the expected list. That list has one entry more
        // than the calls, so one call sends two commands. reset ends with 7, the same number the
        // list gives after clearRouteData.
        biz.onStart();
        biz.setFollowed(true);
        biz.setNavMode(NavMode.MODE_OVERVIEW);
        biz.setNightMode(true);
        biz.clearRouteData();
        biz.setRouteElementHidden(true);
        biz.setRouteElementConfig(RouteElementConfig.builder().build());
        biz.setAutoScaleConfig(MapAutoScaleConfig.builder().build());
        biz.setBackupRoutesHidden(Collections.singletonList("r2"), true);
        biz.setVisibleRect(new RectF(90, 90, 990, 1830));
        biz.setExtraPointsOfOverview(Collections.singletonList(new LatLng(39.9, 116.4)));
        biz.setRouteStyleConfig(RouteStyleConfig.builder().build());
        biz.setEnlargeOverlayUiStyle(new JCEnlargedOverlayUiStyle());
        biz.setPaddingForNav(1, 2, 3, 4);
        biz.setScreenConfig(2f, 3f, 1f);
        biz.setCenterOffset(0.5f, 0.75f);
        biz.onStop();
        biz.reset();
        List<Integer> cmds = new ArrayList<>();
        for (Object[] c : commands()) cmds.add((Integer) c[1]);
        assertEquals(Arrays.asList(0, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 3, 7), cmds);
        assertEquals(42L, last(0)[0]);
        assertEquals(NavMode.MODE_OVERVIEW.asValue(), last(5)[0]);
        // The RectF is flattened into four separate float arguments: left, top, right, bottom.
        assertArrayEquals(new Object[]{90f, 90f, 990f, 1830f}, last(12));
        // The centre offset is scaled by 100, so 0.5 and 0.75 arrive as 50 and 75.
        assertArrayEquals(new Object[]{50f, 75f}, last(18));
        assertEquals(Collections.singletonList("r2"), ((JCRoutesHiddenParams) last(11)[0]).route_ids_);
        // The point's lon_ field is taken from the LatLng longitude, 116.4.
        assertEquals(116.4, ((JCExtraPointsOfOverviewParams) last(13)[0]).points_.get(0).lon_, 0);
        // A default RouteElementConfig builder leaves turn arrows enabled.
        assertTrue(((JCRouteElementConfig) last(9)[0]).turn_arrow_enable_);
    }

    @Test
    public void engineLoadsRouteTexturesAndReportsRouteTaps() {
        RouteStyleConfig style = RouteStyleConfig.builder().build();
        biz.setRouteStyleConfig(style);
        // The route-style command carries texture names, which the test feeds back to the engine
        // as a texture request.
        JCDriveRouteStyleConfig names = (JCDriveRouteStyleConfig) last(14)[0];
        // emit plays the engine calling back into this handle. The result is a 14 by 12 bitmap
        // painted from the night main route style.
        JCNavMapDrawResource res = (JCNavMapDrawResource) MapBizChannel.getNativeChannel()
                .emit(biz.getNativeHandle(), 0, 0, 9, names.night_main_texture_);
        assertEquals(14, res.bitmap_.getWidth());
        assertEquals(12, res.bitmap_.getHeight());
        // The pixel at (5,4) carries the smooth colour and the pixel at (13,9) the jam-stroke
        // colour. The pixel at (5,7) stays transparent.
        assertEquals(style.getNightMainRouteStyle().getSmooth(), res.bitmap_.getPixel(5, 4));
        assertEquals(style.getNightMainRouteStyle().getJamStroke(), res.bitmap_.getPixel(13, 9));
        assertEquals(Color.TRANSPARENT, res.bitmap_.getPixel(5, 7));

        List<String> taps = new ArrayList<>();
        biz.addActionCallback(taps::add);
        // A route id emitted on this path is passed to each registered action callback.
        MapBizChannel.getNativeChannel().emit(biz.getNativeHandle(), 0, 1, "route-2");
        assertEquals(Collections.singletonList("route-2"), taps);
    }

    @Test
    public void eachBubbleKindRendersABitmap() {
        JCNavMapMarkerDrawResourceInfo marker = new JCNavMapMarkerDrawResourceInfo();
        // Marker type 5 renders a bitmap; type 1, further down, yields null.
        marker.marker_type_ = 5;
        JCNavMapBackupBubbleDrawResourceInfo backup = new JCNavMapBackupBubbleDrawResourceInfo();
        backup.time_diff_ = "快3分钟";
        backup.distance_diff_ = "少1公里";
        backup.light_diff_ = "2";
        JCNavMapCameraDrawResourceInfo camera = new JCNavMapCameraDrawResourceInfo();
        // Two cameras, one with a 60 speed limit and one with none.
        camera.cameras = new ArrayList<>(Arrays.asList(cam(3, 60), cam(1, 0)));
        camera.remain_distance = 300;
        JCNavMapRouteTrafficDrawResourceInfo traffic = new JCNavMapRouteTrafficDrawResourceInfo();
        traffic.theSuper.text_content_ = "前方拥堵";
        traffic.extra_type_ = 27;
        traffic.light_text_ = "3个红绿灯";
        // Every kind of info must come back as a bitmap with a positive size. The countdown uses
        // light type 0 and 45 seconds.
        for (Object info : Arrays.asList(marker, backup, camera, traffic, countdown(0, 45))) {
            Bitmap b = biz.loadBubbleResource(0, info).bitmap_;
            // The info's class name is the failure message, so a failure names the bubble kind
            // that failed.
            assertTrue(info.getClass().getSimpleName(), b.getWidth() > 0 && b.getHeight() > 0);
        }
        marker.marker_type_ = 1;
        assertNull(biz.loadBubbleResource(0, marker));
        // Light type -1 renders nothing.
        assertNull(MapBubbleRenderer.createRedLightCountdownBitmap(countdown(-1, 5)));
        // decodeResourceScaled returns exactly the requested 33 by 21 size.
        Bitmap icon = BitmapLoader.decodeResourceScaled(R.drawable.navix_icon_camera_bus, 33, 21);
        assertEquals(33, icon.getWidth());
        assertEquals(21, icon.getHeight());
    }

    @Test
    public void redLightCountdownClampsAt999() {
        // The top-left pixel of each digit icon serves as that digit's colour fingerprint, and has
        // scans for it.
        int nine = digitColor(9), five = digitColor(5), zero = digitColor(0);
        // 1500 is clamped to 999, so only nines appear, and none of the fives or zeros that 1500
        // itself would contain.
        Bitmap clamped = MapBubbleRenderer.createRedLightCountdownBitmap(countdown(1, 1500));
        assertTrue(has(clamped, nine));
        assertFalse(has(clamped, five) || has(clamped, zero));
        // 7 is drawn alone, with no leading zeros.
        Bitmap seven = MapBubbleRenderer.createRedLightCountdownBitmap(countdown(1, 7));
        assertTrue(has(seven, digitColor(7)));
        assertFalse(has(seven, zero));
    }

    @Test
    public void enlargedOverlayStyleGoesOutOnlyWhenChanged() {
        List<Runnable> gl = new ArrayList<>();
        // The presenter gets a map whose GL posts are collected in gl instead of being run.
        EnlargedMapPresenter presenter = new EnlargedMapPresenter(glMap(gl));
        // Nothing has been set yet, so nothing is posted.
        presenter.postStyle();
        assertTrue(gl.isEmpty());
        presenter.setBounds(new Rect(0, 0, 1080, 600));
        presenter.setCornersEnabled(true);
        presenter.setCorners(1, 2, 3, 4);
        presenter.setDarkMode(true);
        presenter.postStyle();
        // The second post sees no change, so only one runnable is queued.
        presenter.postStyle();
        assertEquals(1, gl.size());
        // Running the queued runnable sends command 15, the same number setEnlargeOverlayUiStyle
        // uses. It carries the bounds, corners, dark mode and a visible flag.
        gl.get(0).run();
        JCEnlargedOverlayUiStyle style = (JCEnlargedOverlayUiStyle) last(15)[0];
        assertEquals(Arrays.asList(0, 0, 1080, 600), style.bounds_);
        assertEquals(Arrays.asList(1, 2, 3, 4), style.corners_);
        assertTrue(style.dark_mode_ && style.visible);
    }

    private static JCNavMapDrawCamera cam(int type, int speed) {
        JCNavMapDrawCamera c = new JCNavMapDrawCamera();
        c.type = type;
        c.limit_speed = speed;
        return c;
    }

    private static JCNavMapRouteRedLightCountdownResourceInfo countdown(int light, int time) {
        JCNavMapRouteRedLightCountdownResourceInfo i = new JCNavMapRouteRedLightCountdownResourceInfo();
        i.light_type = light;
        i.remain_time = time;
        return i;
    }

    /**
     * Decodes the icon for digit d and returns its pixel at (0,0).
     */
    private static int digitColor(int d) {
        return BitmapLoader.decodeResource(MapBubbleRenderer.getNumberIconResource(d)).getPixel(0, 0);
    }

    /**
     * Stops at the first pixel that matches, so it returns false only after a full scan.
     */
    private static boolean has(Bitmap b, int color) {
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (b.getPixel(x, y) == color) return true;
        return false;
    }

    /**
     * Re-initialises NavigatorContext, then builds a controller whose renderer captures GL
     * messages in the list. It attaches this test's biz, so the posted style reaches the same
     * native handle.
     */
    private GLMapView glMap(List<Runnable> gl) {
        NavigatorContext.share().init(RuntimeEnvironment.getApplication(), new NavigatorContext.Config("test"));
        MapViewController map = new MapViewController(new MapRenderer(null) {
            @Override
            public void postGLMessage(Runnable r) {
                gl.add(r);
            }
        });
        map.setMapBiz(biz);
        return map;
    }
}
