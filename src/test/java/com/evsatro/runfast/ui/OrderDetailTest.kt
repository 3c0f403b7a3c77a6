/*
 * Exercises OrderDetailActivity against BackendServer: tests open an order by id, press its
 * buttons and dialogs, and assert on both the screen and the server's JSON store. The top-level
 * helpers are shared with SearchOrderTest: clickDialogButton presses a labelled button on any
 * showing AlertDialog, BackendServer.order reads one order under the server's lock, and
 * addTipThroughDialog fills in and confirms the tip dialog. Replies arrive off the main thread, so
 * every check polls through waitUntil. open waits until the shown order mark equals the server's,
 * so the detail has been bound before a test acts.
 */
package com.evsatro.runfast.ui

import android.Manifest
import android.content.ClipboardManager
import android.content.ContentUris
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import backend.BackendServer
import com.alibaba.fastjson.JSONObject
import com.evsatro.runfast.AppTestSupport
import com.evsatro.runfast.AppTestSupport.dialogShowing
import com.evsatro.runfast.AppTestSupport.latestDialog
import com.evsatro.runfast.AppTestSupport.waitUntil
import com.evsatro.runfast.R
import com.evsatro.runfast.base.BaseViewHolder
import com.evsatro.runfast.databinding.PhotoItemBinding
import com.evsatro.runfast.global.GlobalVariables
import com.evsatro.runfast.model.Merchant
import com.evsatro.runfast.ui.calcRule.CalcRuleActivity
import com.evsatro.runfast.ui.dialog.AddMoneyDialog
import com.evsatro.runfast.ui.dialog.SendOrderDialog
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
import java.io.ByteArrayOutputStream
import java.time.Duration

/** Presses the button labelled [label] on the showing alert dialog that has it. */
fun clickDialogButton(label: String) {
    // The button is searched for afresh on each poll, since the dialog may not be showing yet when
    // this is called.
    var button: View? = null
    waitUntil {
        // Positive, negative and neutral buttons of every showing AlertDialog are gathered, and
        // the last one in the shown-dialog list whose text equals the label is taken.
        button = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().filter { it.isShowing }
            .flatMap { d -> listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL).mapNotNull { d.getButton(it) } }.lastOrNull { it.text == label }
        button != null
    }
    button!!.performClick()
}

/**
 * Reads under the server's monitor, the same lock used elsewhere for edits to store; first throws
 * NoSuchElementException when no order has that id.
 */
fun BackendServer.order(id: String): JSONObject = synchronized(this) {
    store.getJSONArray("orders").map { it as JSONObject }.first { it.getString("order_id") == id }
}

fun addTipThroughDialog(activity: androidx.fragment.app.FragmentActivity, money: String) {
    var dialog: AddMoneyDialog? = null
    // AddMoneyDialog is found by tag on the activity's fragment manager; its inner dialog is null
    // until it has been shown.
    waitUntil { dialog = activity.supportFragmentManager.findFragmentByTag("AddMoneyDialog") as AddMoneyDialog?; dialog?.dialog != null }
    dialog!!.etMoney.setText(money)
    clickDialogButton("确定")
}

/** The order detail against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OrderDetailTest {
    private lateinit var server: BackendServer

    /**
     * Location permissions are granted before any activity starts, and the token is set after
     * awaitInit and before launch.
     */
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
        // The mark equals the server's order_mark only after the detail response has been bound to
        // the screen.
        waitUntil { c.get().binding.tvOrderMark.text.toString() == server.order(id).getString("order_mark") }
        return c
    }

    /**
     * Waits until the next started intent carries a tel: URI; for example tel "13900000003"
     * expects "tel:13900000003".
     */
    private fun dialled(a: OrderDetailActivity, tel: String) = waitUntil { shadowOf(a).nextStartedActivity?.data.toString() == "tel:$tel" }

    /** The send dialog once it has loaded, after the one before it (if any) has gone. */
    private fun sendDialog(a: OrderDetailActivity, click: View): SendOrderDialog {
        // Waiting for the previous SendOrderDialog to be removed keeps the lookup below from
        // returning that stale instance.
        waitUntil { a.supportFragmentManager.findFragmentByTag("SendOrderDialog") == null }
        click.performClick()
        var d: SendOrderDialog? = null
        // A non-empty pay type means the dialog's own request has returned and been shown.
        waitUntil { d = a.supportFragmentManager.findFragmentByTag("SendOrderDialog") as SendOrderDialog?; d?.view != null && d!!.binding.tvPayType.text.isNotEmpty() }
        return d!!
    }

    @Test fun tipAndPrintReachTheServer() {
        val a = open("1002").get()
        assertEquals("待接单", a.binding.tvStatus.text.toString())
        assertEquals("追加小费", a.binding.btnMain.text.toString())
        a.binding.btnMain.performClick()
        addTipThroughDialog(a, "5")
        // Adding "5" makes order 1002's tip read "7", so the server adds the amount to the tip it
        // already held.
        waitUntil { server.order("1002").getString("tip") == "7" }
        waitUntil { ShadowToast.getTextOfLatestToast() == "追加小费成功" }
        a.binding.btnPrint.performClick()
        waitUntil { server.store.getJSONArray("prints").size == 1 }
        // One print request is recorded and its support_type is "2".
        assertEquals("2", server.store.getJSONArray("prints").getJSONObject(0).getString("support_type"))
    }

    @Test fun blacklistThenRepealAsksAgainOn219() {
        val a = open("1003").get()
        assertEquals("加入黑名单", a.binding.btnBlock.text.toString())
        a.binding.btnBlock.performClick()
        // Adding to the blacklist needs this confirmation; the removal further on empties the list
        // without any dialog click.
        clickDialogButton("确认")
        waitUntil { a.binding.btnBlock.text.toString() == "移出黑名单" }
        assertEquals(1, server.store.getJSONArray("blacklist").size)
        a.binding.btnBlock.performClick()
        waitUntil { server.store.getJSONArray("blacklist").isEmpty() }

        assertEquals("取消配送", a.binding.btnMiddle.text.toString())
        a.binding.btnMiddle.performClick()
        // Cancelling asks twice in turn; the second button appears only after the first is
        // accepted, and clickDialogButton waits for it.
        clickDialogButton("确认取消")
        clickDialogButton("确定撤单")
        waitUntil { a.binding.tvStatus.text.toString() == "已取消" }
        // The server status "7" corresponds to the cancelled label shown.
        assertEquals("7", server.order("1003").getString("status"))
    }

    @Test fun ignoreDeliveryFinishesTheOrder() {
        val a = open("1001").get()
        assertEquals("忽略配送", a.binding.btnMiddle.text.toString())
        a.binding.btnMiddle.performClick()
        clickDialogButton("确认忽略")
        waitUntil { a.isFinishing }
        // Ignoring delivery sets status "6" on the server and closes the activity.
        assertEquals("6", server.order("1001").getString("status"))
    }

    @Test fun courierPositionIsPolledOnlyWhileResumed() {
        val c = open("1004")
        val a = c.get()
        // Reads the second courier's point anew on each call, so moves caused by polling are
        // visible.
        val courier = { server.store.getJSONArray("couriers").getJSONObject(1).getString("point") }
        waitUntil { !a.binding.mapView.markerIsNull("orderCourierMarker") }
        assertTrue(!a.binding.mapView.markerIsNull("orderStartMarker") && !a.binding.mapView.markerIsNull("orderEndMarker"))
        assertEquals(View.VISIBLE, a.binding.tvLocationException.visibility)
        // While paused, 65 s of main-looper time pass and the point must not change, so polling is
        // tied to the resumed state; the sleep gives any stray request time to land before
        // comparing.
        c.pause()
        val paused = courier()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65))
        Thread.sleep(300)
        assertEquals(paused, courier())
        // Resuming must trigger a fetch that moves the courier, and advancing 31 s more must move
        // it once again.
        c.resume()
        waitUntil { courier() != paused }
        val resumed = courier()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        waitUntil { courier() != resumed }
        assertNotEquals(paused, resumed)
    }

    @Test fun orderLogFeeRulesCopyAndCall() {
        // The merchant flag is set before the activity opens so the fee-detail link is usable.
        GlobalVariables.merchant = Merchant().apply { is_show_merchant_pay_fee_detail = "1" }
        val a = open("1003").get()
        a.binding.viewStatus.performClick()
        // Tapping the status row shows the order log, whose contact button dials the courier's
        // number.
        dialogShowing("2024-06-01 11:30  商家创建订单")
        clickDialogButton("联系骑手")
        dialled(a, "13700000501")
        a.binding.tvPayFeeDetail.performClick()
        // The second text found in the fee dialog holds the paid-amount line.
        assertTrue("实付：¥8.00" in AppTestSupport.texts(dialogShowing("配送费详情").window!!.decorView)[1])
        clickDialogButton("计费规则")
        // follow returns the CalcRuleActivity started from the rules button so its text can be
        // read.
        assertTrue("基础配送费\n3公里内6元" in AppTestSupport.follow(a, CalcRuleActivity::class.java).get().tvRules.text)
        a.binding.tvCopyOrderNo.performClick()
        // Copying puts the order number on the system clipboard as the first clip item.
        assertEquals("DD202406010003", a.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        a.binding.tvContact.performClick()
        dialled(a, "13900000003")
    }

    @Test fun photosOpenTheBrowserAndTheProofIsSaved() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val a = open("1005").get()
        // Reads the first child of the first child of the latest dialog's content on each call,
        // because opening the proof replaces the browser dialog.
        val image = { (latestDialog()!!.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ImageView }
        waitUntil { a.binding.rvPhoto.findViewHolderForAdapterPosition(0) != null }
        @Suppress("UNCHECKED_CAST")
        (a.binding.rvPhoto.findViewHolderForAdapterPosition(0) as BaseViewHolder<PhotoItemBinding>).binding.ivPhoto.performClick()
        waitUntil { image().drawable != null }
        // Opening the proof picture shows another browser; a long press on its image offers the
        // save action.
        a.binding.tvPictureProofValue.performClick()
        image().performLongClick()
        val album = ByteArrayOutputStream() // what the system album receives for its first picture
        // The first inserted image row gets id 1, so bytes written to that URI land in album.
        shadowOf(a.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), album)
        latestDialog()!!.findViewById<View>(R.id.tvSaveImage).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "图片已成功保存到相册！" }
        // Saving leaves exactly one non-empty .jpg in externalCacheDir and makes exactly one
        // insert into external images.
        assertTrue(a.externalCacheDir!!.listFiles()!!.single { it.name.endsWith(".jpg") }.length() > 0)
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(a.contentResolver).insertStatements.single().uri)
        assertTrue(album.size() > 0)
    }

    @Test fun repeatDeliveryMakesANewOrderThatAddDeliverySendsAgain() {
        // The first pay account's balance is set before the send dialog loads it.
        server.store.getJSONArray("pay_accounts").getJSONObject(0)["balance"] = "100.00"
        val a = open("1005").get()
        assertEquals("再次配送", a.binding.btnMain.text.toString())
        // Merely opening the repeat-delivery dialog has already created order 1014 with status "1"
        // on the server.
        val d = sendDialog(a, a.binding.btnMain)
        assertEquals("1", server.order("1014").getString("status"))
        d.binding.tvSend.performClick()
        waitUntil { a.binding.tvStatus.text.toString() == "待接单" }
        assertEquals("追加配送", a.binding.btnMiddle.text.toString())
        sendDialog(a, a.binding.btnMiddle).binding.tvSend.performClick()
        // Each send adds one log entry containing that text to order 1014, so two sends give a
        // count of 2; it is counted under the server lock.
        waitUntil { synchronized(server) { server.order("1014").getJSONArray("logs").count { "发往配送" in it.toString() } } == 2 }
    }

    @Test fun ownDeliveryFinishesAndASelfPickOrderGoesToTheTeam() {
        var a = open("1010").get()
        // Order 1010 shows cancel, finish and contact-courier actions together.
        assertTrue(AppTestSupport.screen(a).containsAll(listOf("取消配送", "完成配送", "联系骑手")))
        a.binding.btnMiddle.performClick()
        clickDialogButton("确认完成")
        waitUntil { a.binding.tvStatus.text.toString() == "已完成" }
        a = open("1009").get()
        val d = sendDialog(a, a.binding.btnMain)
        // Sending order 1009 from its dialog records the team's delivery_name on the server.
        assertEquals("预计40分钟送达", d.binding.tvOrderInfo.text.toString())
        d.binding.tvSend.performClick()
        waitUntil { a.binding.tvStatus.text.toString() == "待接单" }
        assertEquals("城东配送站", server.order("1009").getString("delivery_name"))
    }
}
