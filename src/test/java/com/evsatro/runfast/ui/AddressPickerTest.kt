/*
 * Drives the address pickers and MapTagUtil under Robolectric against a local BackendServer,
 * feeding GNSS fixes through the shadow LocationManager. Each test starts with location
 * permissions granted, the gps provider enabled, a fresh engine config, a token and no merchant;
 * tests that need a merchant city set one themselves. Expected names, addresses and coordinates
 * come from PoiSearchService, so screens and result intents are compared with the same search
 * results the pickers use. tearDown destroys the shared MapTagUtil before stopping the server.
 */
package com.evsatro.runfast.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.evsatro.runfast.AppTestSupport
import com.evsatro.runfast.AppTestSupport.waitUntil
import com.evsatro.runfast.R
import com.evsatro.runfast.databinding.AddressItemBinding
import com.evsatro.runfast.global.GlobalVariables
import com.evsatro.runfast.model.Address
import com.evsatro.runfast.model.Merchant
import com.evsatro.runfast.ui.main.MainActivity
import com.evsatro.runfast.ui.searchAddress.InputSearchAddressActivity
import com.evsatro.runfast.ui.searchAddress.MapSearchAddressActivity
import com.evsatro.runfast.ui.searchAddress.SearchAddressCityActivity
import com.evsatro.runfast.utils.MapTagUtil
import com.evsatro.runfast.utils.locationInfo
import com.example.core_map.entity.MLatLng
import location.engine.CoreConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import poisearch.PoiSearchService

/** The address pickers and MapTagUtil: addresses by keyword, on the map around the device position, by city. */
@RunWith(RobolectricTestRunner::class)
class AddressPickerTest {
    private lateinit var server: BackendServer
    private val app = RuntimeEnvironment.getApplication()

    @Before fun setUp() {
        server = AppTestSupport.startServer()
        // Both location permissions are granted so that the engine and the pickers may request
        // fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        CoreConfig.instance = null // the engine's host belongs to this test's application
        // simulateLocation in fix delivers fixes from the gps provider, which must be enabled.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled("gps", true)
        // awaitInit is called here because the MapTagUtil test builds no activity through launch,
        // which would otherwise wait.
        AppTestSupport.awaitInit()
        GlobalVariables.token = "token-101"
        // With no merchant, the pickers get no merchant city unless a test sets one.
        GlobalVariables.merchant = null
    }

    @After fun tearDown() {
        // MapTagUtil is a shared instance, so it is torn down between tests.
        MapTagUtil.getInstance().destroy()
        AppTestSupport.stop(server)
    }

    /** A GNSS fix (WGS-84) through Android's LocationManager. */
    private fun fix(lat: Double, lng: Double) {
        val l = Location("gps").apply {
            // time and elapsedRealtimeNanos stamp the fix as current.
            latitude = lat; longitude = lng; accuracy = 8f; time = System.currentTimeMillis()
            elapsedRealtimeNanos = System.nanoTime()
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(l)
    }

    private fun row(rv: RecyclerView, i: Int): AddressItemBinding {
        // Rows are bound after layout on the main looper, so the test waits for the view holder
        // before binding its views.
        waitUntil { rv.findViewHolderForAdapterPosition(i) != null }
        return AddressItemBinding.bind(rv.findViewHolderForAdapterPosition(i)!!.itemView)
    }

    /**
     * The first search hit for a name, which gives the expected address and coordinates.
     */
    private fun poi(name: String) = PoiSearchService.getInstance().search(name, null, null, null, 0.0, 1)[0]

    private fun assertResult(a: Activity, name: String) {
        // Pickers return by finishing with a result. The address may carry a prefix before the POI
        // address, and the tag is longitude then latitude.
        waitUntil { a.isFinishing }
        val p = poi(name)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        val data = shadowOf(a).resultIntent
        assertEquals(name, data.getStringExtra("name"))
        assertTrue(data.getStringExtra("address")!!.endsWith(p.address))
        assertEquals("${p.lng},${p.lat}", data.getStringExtra("tag"))
    }

    @Test fun homeAddressButtonPicksAnAddressByKeyword() {
        val main = AppTestSupport.launch(MainActivity::class.java).get()
        // The home fragment's address button exists only after the merchant has loaded.
        waitUntil { GlobalVariables.merchant != null && main.findViewById<View>(R.id.btn_address) != null }
        main.findViewById<View>(R.id.btn_address).performClick()
        val a = AppTestSupport.follow(main, InputSearchAddressActivity::class.java).get()
        a.binding.etSearch.setText("天河")
        // Waits for more than three tips before taking row 1.
        waitUntil { (a.binding.recyclerView.adapter?.itemCount ?: 0) > 3 }
        val r = row(a.binding.recyclerView, 1)
        val name = r.tvName.text.toString()
        // A row shows the district name directly followed by the POI's address.
        assertEquals("天河区" + poi(name).address, r.tvAddress.text.toString())
        // Selecting a row and then confirming returns that row's POI.
        r.llItem.performClick()
        a.binding.btnConfirm.performClick()
        assertResult(a, name)
    }

    @Test fun myPositionComesFromTheLocationEngine() {
        var info: locationInfo? = null
        // The callback is registered before the fix arrives and stores the first answer.
        MapTagUtil.getInstance().getTag(app) { info = it }
        fix(23.1350, 113.3200)
        waitUntil { info != null }
        assertEquals("广州市", info!!.city)
        // The tag joins the reported longitude and latitude in that order.
        assertEquals("${info!!.longitude},${info!!.latitude}", info!!.tag)
        // deflected from WGS-84 into the map's frame by the engine
        val moved = FloatArray(1).also { Location.distanceBetween(23.1350, 113.3200, info!!.latitude, info!!.longitude, it) }[0]
        // The reported point must lie between 100 m and 1000 m from the raw fix.
        assertTrue(moved in 100f..1000f)
    }

    @Test fun mapPickWithNothingChosenStartsAtMyPositionAndComesBack() {
        val input = AppTestSupport.launch(InputSearchAddressActivity::class.java).get()
        input.binding.llMap.performClick()
        val a = AppTestSupport.follow(input, MapSearchAddressActivity::class.java).get()
        // The fix arrives after the map picker has opened without a chosen address.
        fix(23.1350, 113.3200)
        val rv = a.binding.recyclerView
        waitUntil { a.binding.tvCity.text.toString() == "广州市" && (rv.adapter?.itemCount ?: 0) > 1 }
        val centre = a.binding.mapView.map.cameraPosition.target
        // The camera is centred on the device position to 1e-9 degrees.
        assertEquals(a.myLocal.latitude, centre.latitude, 1e-9)
        val name = row(rv, 1).tvName.text.toString()
        row(rv, 1).llItem.performClick()
        waitUntil { row(rv, 0).tvName.text.toString() == name } // kept on top after the search around it
        a.binding.btnConfirm.performClick()
        assertResult(a, name)
        // Hands the map picker's result to the keyword picker as a returned result; it must finish
        // with the same name, address and tag.
        shadowOf(input).receiveResult(a.intent, Activity.RESULT_OK, shadowOf(a).resultIntent)
        assertResult(input, name)
    }

    @Test fun cityChoiceSwitchesTheKeywordSearch() {
        val a = AppTestSupport.launch(MapSearchAddressActivity::class.java,
            Intent(app, MapSearchAddressActivity::class.java).putExtra("from", "3")).get()
        a.binding.tvCity.performClick()
        val city = AppTestSupport.follow(a, SearchAddressCityActivity::class.java).get()
        // The city list is the only content child of SearchAddressCityActivity.
        val list = city.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        waitUntil { list.adapter != null }
        assertEquals(listOf("广州市", "深圳市", "北京市"), (0 until list.adapter.count).map { list.adapter.getItem(it) })
        // Position 1 picks the second city in the list.
        list.performItemClick(null, 1, 1)
        waitUntil { a.binding.tvCity.text.toString() == "深圳市" }
        a.binding.etSearch.setText("路")
        a.binding.btnSearch.performClick()
        waitUntil { (a.binding.recyclerView.adapter?.itemCount ?: 0) > 0 }
        // The keyword search is limited to the chosen city, which has exactly one match.
        assertEquals(1, a.binding.recyclerView.adapter!!.itemCount)
        assertEquals("华强北商业街", row(a.binding.recyclerView, 0).tvName.text.toString())
    }

    @Test fun typingThenDeletingKeepsTheCallersAddress() {
        val given = Address().apply { name = "店门口"; address = "天河路1号"; latLng = MLatLng(23.1371, 113.3245) }
        val a = AppTestSupport.launch(InputSearchAddressActivity::class.java,
            Intent(app, InputSearchAddressActivity::class.java).putParcelableArrayListExtra("addressList", arrayListOf(given))).get()
        a.binding.etSearch.setText("天")
        a.binding.etSearch.setText("") // before the tips arrive
        // Confirming after clearing the text returns the caller's address, not a tip.
        a.binding.btnConfirm.performClick()
        assertEquals("店门口", shadowOf(a).resultIntent.getStringExtra("name"))
        // MLatLng takes latitude first, yet the tag puts longitude first.
        assertEquals("113.3245,23.1371", shadowOf(a).resultIntent.getStringExtra("tag"))
    }

    @Test fun merchantWithoutACityTakesTheCityOfMyPosition() {
        // The merchant has a province but no city, so the city label comes from the fix.
        GlobalVariables.merchant = Merchant().apply { province_name = "广东省" }
        val a = AppTestSupport.launch(MapSearchAddressActivity::class.java).get()
        fix(23.1350, 113.3200)
        waitUntil { a.binding.tvCity.text.toString() == "广州市" }
    }

    @Test fun myPositionKeepsTheMerchantsCity() {
        GlobalVariables.merchant = Merchant().apply { province_name = "广东省"; city_name = "广州市" }
        val a = AppTestSupport.launch(MapSearchAddressActivity::class.java).get()
        fix(22.5450, 114.0880) // in 深圳市
        // myLocal stays at 0.0 latitude until a fix has been received.
        waitUntil { a.myLocal.latitude != 0.0 }
        a.binding.etSearch.setText("路")
        a.binding.btnSearch.performClick()
        waitUntil { (a.binding.recyclerView.adapter?.itemCount ?: 0) > 1 } // 深圳市 has one
        // The label keeps the merchant's city even though the fix lies in another city.
        assertEquals("广州市", a.binding.tvCity.text.toString())
    }
}
