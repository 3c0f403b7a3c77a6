package com.evsatro.runfast.ui

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import backend.BackendServer
import com.alibaba.fastjson.JSONObject
import com.evsatro.runfast.AppTestSupport
import com.evsatro.runfast.AppTestSupport.waitUntil
import com.evsatro.runfast.global.GlobalVariables
import com.evsatro.runfast.ui.dialog.AddMoneyDialog
import com.evsatro.runfast.ui.orderDetail.OrderDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Presses the button labelled [label] on the showing alert dialog that has it. */
fun clickDialogButton(label: String) {
    var button: View? = null
    waitUntil {
        button = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().filter { it.isShowing }
            .flatMap { d -> listOf(-1, -2, -3).mapNotNull { d.getButton(it) } }.lastOrNull { it.text == label }
        button != null
    }
    button!!.performClick()
}

fun BackendServer.order(id: String): JSONObject =
    store.getJSONArray("orders").map { it as JSONObject }.first { it.getString("order_id") == id }

fun addTipThroughDialog(activity: androidx.fragment.app.FragmentActivity, money: String) {
    var dialog: AddMoneyDialog? = null
    waitUntil { dialog = activity.supportFragmentManager.findFragmentByTag("AddMoneyDialog") as AddMoneyDialog?; dialog?.dialog != null }
    dialog!!.etMoney.setText(money)
    clickDialogButton("确定")
}

/** A4: the order detail against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OrderDetailTest {
    private lateinit var server: BackendServer

    @Before fun setUp() {
        server = AppTestSupport.startServer()
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        AppTestSupport.awaitInit()
        GlobalVariables.token = "token-101"
    }

    @After fun tearDown() = AppTestSupport.stop(server)

    private fun open(id: String): ActivityController<OrderDetailActivity> {
        val c = AppTestSupport.launch(OrderDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity::class.java).putExtra("orderId", id))
        waitUntil { c.get().binding.tvOrderMark.text.toString() == server.order(id).getString("order_mark") }
        return c
    }

    @Test fun tipAndPrintReachTheServer() {
        val a = open("1002").get()
        assertEquals("待接单", a.binding.tvStatus.text.toString())
        assertEquals("追加小费", a.binding.btnMain.text.toString())
        a.binding.btnMain.performClick()
        addTipThroughDialog(a, "5")
        waitUntil { server.order("1002").getString("tip") == "7" }
        waitUntil { ShadowToast.getTextOfLatestToast() == "追加小费成功" }
        a.binding.btnPrint.performClick()
        waitUntil { server.store.getJSONArray("prints").size == 1 }
        assertEquals("2", server.store.getJSONArray("prints").getJSONObject(0).getString("support_type"))
    }

    @Test fun blacklistThenRepealAsksAgainOn219() {
        val a = open("1003").get()
        assertEquals("加入黑名单", a.binding.btnBlock.text.toString())
        a.binding.btnBlock.performClick()
        clickDialogButton("确认")
        waitUntil { a.binding.btnBlock.text.toString() == "移出黑名单" }
        assertEquals(1, server.store.getJSONArray("blacklist").size)
        a.binding.btnBlock.performClick()
        waitUntil { server.store.getJSONArray("blacklist").isEmpty() }

        assertEquals("取消配送", a.binding.btnMiddle.text.toString())
        a.binding.btnMiddle.performClick()
        clickDialogButton("确认取消")
        clickDialogButton("确定撤单")
        waitUntil { a.binding.tvStatus.text.toString() == "已取消" }
        assertEquals("7", server.order("1003").getString("status"))
    }

    @Test fun ignoreDeliveryFinishesTheOrder() {
        val a = open("1001").get()
        assertEquals("忽略配送", a.binding.btnMiddle.text.toString())
        a.binding.btnMiddle.performClick()
        clickDialogButton("确认忽略")
        waitUntil { a.isFinishing }
        assertEquals("6", server.order("1001").getString("status"))
    }

    @Test fun courierPositionIsPolledOnlyWhileResumed() {
        val c = open("1004")
        val a = c.get()
        val courier = { server.store.getJSONArray("couriers").getJSONObject(1).getString("point") }
        waitUntil { !a.binding.mapView.markerIsNull("orderCourierMarker") }
        assertTrue(!a.binding.mapView.markerIsNull("orderStartMarker") && !a.binding.mapView.markerIsNull("orderEndMarker"))
        assertEquals(View.VISIBLE, a.binding.tvLocationException.visibility)
        c.pause()
        val paused = courier()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65))
        Thread.sleep(300)
        assertEquals(paused, courier())
        c.resume()
        waitUntil { courier() != paused }
        val resumed = courier()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        waitUntil { courier() != resumed }
        assertNotEquals(paused, resumed)
    }
}
