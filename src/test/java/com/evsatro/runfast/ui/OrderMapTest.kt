/*
 * Opens OrderMapActivity for order 1004 and inspects the MapRenderer behind its map view: polyline
 * points, markers and camera target. The first test installs the Tencent map package before launch
 * so the head button can hand the destination to that app by intent. The second blanks get_tag on
 * the server first and checks that the courier marker still gets its distance title. setUp starts
 * the server, grants location, waits for initialisation and sets a token before any launch.
 */
package com.evsatro.runfast.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageInfo
import android.location.Location
import android.net.Uri
import android.view.View
import backend.BackendServer
import com.evsatro.runfast.AppTestSupport
import com.evsatro.runfast.AppTestSupport.waitUntil
import com.evsatro.runfast.R
import com.evsatro.runfast.global.GlobalVariables
import com.evsatro.runfast.ui.orderMap.OrderMapActivity
import com.evsatro.runfast.utils.MapUtil
import com.tencent.tencentmap.mapsdk.maps.MapRenderer
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.Polyline
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The order map draws on the map renderer, routes through the navigation SDK and hands over to a map app. */
@RunWith(RobolectricTestRunner::class)
class OrderMapTest {
    private lateinit var server: BackendServer

    @Before fun setUp() {
        server = AppTestSupport.startServer()
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        AppTestSupport.awaitInit()
        GlobalVariables.token = "token-101"
    }

    @After fun tearDown() = AppTestSupport.stop(server)

    @Test fun routeMarkersAndNavigationToTheCustomer() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = MapUtil.PN_TENCENT_MAP })
        val a = AppTestSupport.launch(OrderMapActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OrderMapActivity::class.java).putExtra("orderId", "1004")).get()
        val map = a.binding.mapView.map as MapRenderer
        // Both a polyline and the courier marker must exist, meaning the route and the order data
        // have both been applied.
        waitUntil { map.overlays(Polyline::class.java).isNotEmpty() && !a.binding.mapView.markerIsNull("mapCourierMarker") }

        // planned by the ride navigator: the straight request comes back in pieces of at most 50 m
        val line = map.overlays(Polyline::class.java)[0].points
        // The line must start at latitude 23.1371 and end at longitude 113.3250, and each
        // consecutive pair is measured with Location.distanceBetween, allowing 0.5 m over 50 m for
        // rounding.
        assertTrue(line.size > 20)
        assertEquals(23.1371, line.first().latitude, 1e-9)
        assertEquals(113.3250, line.last().longitude, 1e-9)
        val d = FloatArray(1)
        for (i in 1 until line.size) {
            Location.distanceBetween(line[i - 1].latitude, line[i - 1].longitude, line[i].latitude, line[i].longitude, d)
            assertTrue(d[0] <= 50.5f)
        }
        // The camera target must lie between the start latitude 23.1371 and the end latitude
        // 23.148.
        assertTrue(map.cameraPosition.target.latitude in 23.1371..23.1480)
        assertEquals(3, map.overlays(Marker::class.java).size) // start, end, courier
        assertTrue(map.overlays(Marker::class.java).any { it.title?.startsWith("距离收货地点") == true })

        assertEquals(View.VISIBLE, a.binding.rlHead.tvRight.visibility)
        a.binding.rlHead.tvRight.performClick()
        AppTestSupport.dialogShowing("腾讯地图").findViewById<View>(R.id.tv_tmap).performClick()
        val sent = shadowOf(a).nextStartedActivity
        assertEquals(MapUtil.PN_TENCENT_MAP, sent.`package`)
        // The data string must end with the URI-encoded address and the end coordinates
        // 23.148,113.325, the same end point the polyline reaches.
        assertTrue(sent.dataString!!.endsWith("&to=" + Uri.encode("广州市天河区林和西路9号") + "&tocoord=23.148,113.325"))
    }

    @Test fun courierMarkerWithoutAPickupTag() {
        // Changed under the server lock before launch, so the first fetch already sees an empty
        // get_tag.
        synchronized(server) { server.order("1004")["get_tag"] = "" }
        val a = AppTestSupport.launch(OrderMapActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OrderMapActivity::class.java).putExtra("orderId", "1004")).get()
        waitUntil { !a.binding.mapView.markerIsNull("mapCourierMarker") }
        assertTrue((a.binding.mapView.map as MapRenderer).overlays(Marker::class.java).any { it.title?.startsWith("距离收货地点") == true })
    }
}
