/*
 * These Robolectric tests drive OrderDetailActivity for order 1013 against a local BackendServer,
 * then read the server's JSON store to check what changed. setUp starts the server, waits for app
 * init, sets a token and waits until the main button reads "发往配送", so every test begins with the
 * order ready to send. sendDialog opens the send dialog from that button and waits until the pay
 * type and all three delivery tags have loaded. choosePay then switches the pay type through its
 * list dialog. The tests check order status, delivery name, account balance and the pay log.
 */
package com.evsatro.runfast.ui

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.evsatro.runfast.AppTestSupport
import com.evsatro.runfast.AppTestSupport.dialogShowing
import com.evsatro.runfast.AppTestSupport.waitUntil
import com.evsatro.runfast.R
import com.evsatro.runfast.global.GlobalVariables
import com.evsatro.runfast.ui.dialog.QrPayDialog
import com.evsatro.runfast.ui.dialog.SendOrderDialog
import com.evsatro.runfast.ui.orderDetail.OrderDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.net.URL

/** Sending an order to delivery and paying for it by QR. */
@RunWith(RobolectricTestRunner::class)
class SendOrderTest {
    /**
     * A new server is started in setUp and stopped in tearDown. Its store is the JSON that tests
     * edit before a send and read afterwards.
     */
    private lateinit var server: BackendServer
    private lateinit var a: OrderDetailActivity
    /**
     * The getter reads the first entry of pay_accounts on every access. Values written through it
     * land in the server's store, and later reads see what the server changed.
     */
    private val account get() = server.store.getJSONArray("pay_accounts").getJSONObject(0)

    @Before fun setUp() {
        server = AppTestSupport.startServer()
        AppTestSupport.awaitInit()
        GlobalVariables.token = "token-101"
        // Order 1013 is passed as the orderId extra, so every test works on that order.
        a = AppTestSupport.launch(OrderDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity::class.java).putExtra("orderId", "1013")).get()
        // The main button's label shows that the order detail has loaded, which sendDialog depends
        // on before clicking it.
        waitUntil { a.binding.btnMain.text.toString() == "发往配送" }
    }

    @After fun tearDown() = AppTestSupport.stop(server)

    /** Opens the send dialog: the first team channel is chosen, the pay types and own delivery have loaded. */
    private fun sendDialog(): SendOrderDialog {
        a.binding.btnMain.performClick()
        var d: SendOrderDialog? = null
        // The fragment is looked up again on each poll because it may not be added yet. The wait
        // ends only when its view exists, a pay type is shown and the delivery tag list holds
        // three entries.
        waitUntil {
            d = a.supportFragmentManager.findFragmentByTag("SendOrderDialog") as SendOrderDialog?
            d?.view != null && d!!.binding.tvPayType.text.isNotEmpty() && d!!.binding.tagDelivery.getDataSourceList().size == 3
        }
        return d!!
    }

    /**
     * Clicking the pay type opens an AlertDialog list. The item whose text equals label is clicked
     * by its position, and first throws NoSuchElementException if no item matches.
     */
    private fun choosePay(d: SendOrderDialog, label: String) {
        d.binding.tvPayType.performClick()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        list.performItemClick(null, (0 until list.count).first { list.getItemAtPosition(it) == label }, 0)
        // The wait for the new label ensures the next send uses the chosen pay type.
        waitUntil { d.binding.tvPayType.text.toString() == label }
    }

    /**
     * The default pay type with the first channel at ¥9.20 moves the order to status 2 and leaves
     * 0.80 in the first pay account.
     */
    @Test fun teamDeliveryPaidFromTheAccountRefreshesOnStatus1() {
        val d = sendDialog()
        // This checks both the three delivery labels with their prices and their order.
        assertEquals(listOf("城东配送站 ¥9.20", "闪送 ¥15.40", "商家自配送 ¥0.00"), d.binding.tagDelivery.getDataSourceList().map { it.text })
        assertEquals("扣保障账户", d.binding.tvPayType.text.toString())
        d.binding.tvSend.performClick()
        // Waiting on the status text ties the check to the refreshed screen, not only to the
        // server reply.
        waitUntil { a.binding.tvStatus.text.toString() == "待接单" }
        assertEquals("2", server.order("1013").getString("status"))
        assertEquals("0.80", account.getString("balance"))
        // Once sending succeeds, the dialog fragment is removed.
        assertEquals(null, a.supportFragmentManager.findFragmentByTag("SendOrderDialog"))
    }

    /**
     * Choosing the second tag switches to a platform channel. The balance line then shows ¥50.00
     * and the pay section hides, and sending asks for confirmation first.
     */
    @Test fun platformDeliveryIsSentAfterTheConfirm() {
        val d = sendDialog()
        val rv = d.binding.tagDelivery.findViewById<RecyclerView>(R.id.rv_tag_single_select)
        // The view holder may not be laid out yet, so the test waits for it before clicking.
        waitUntil { rv.findViewHolderForAdapterPosition(1) != null }
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitUntil { d.binding.tvBalance.text.toString() == "聚合账户余额：¥50.00" && !d.binding.llPay.isShown }
        d.binding.tvSend.performClick()
        dialogShowing("确定发往闪送？")
        clickDialogButton("确定")
        waitUntil { a.binding.tvStatus.text.toString() == "待接单" }
        assertEquals("闪送", server.order("1013").getString("delivery_name"))
    }

    /**
     * An online pay type opens QrPayDialog instead of sending. The order stays at status 1 until
     * its pay URL is fetched. Polling then sees the payment, updates the status text, closes the
     * QR dialog and stops running.
     */
    @Test fun onlinePayOpensTheQrAndPollingEndsWhenPaid() {
        val d = sendDialog()
        choosePay(d, "微信支付")
        d.binding.tvSend.performClick()
        var qr: QrPayDialog? = null
        waitUntil { qr = a.supportFragmentManager.findFragmentByTag("QrPayDialog") as QrPayDialog?; qr?.view != null }
        assertEquals("9.20", qr!!.binding.tvMoney.text.toString())
        val log = server.store.getJSONArray("pay_logs").getJSONObject(0)
        // The dialog holds the same pay URL the server logged in its first pay log.
        assertEquals(log.getString("pay_url"), d.qrPayUrl)
        waitUntil { qr!!.binding.ivQr.drawable != null }
        assertEquals("1", server.order("1013").getString("status"))
        // Fetching the pay URL over HTTP stands in for the payer. The response body is ignored.
        URL(d.qrPayUrl).readText()
        // The longer 10 s wait leaves time for polling to pick up the payment.
        waitUntil(10000) { a.binding.tvStatus.text.toString() == "待接单" }
        waitUntil { a.supportFragmentManager.findFragmentByTag("QrPayDialog") == null && !qr!!.isRunning }
        assertEquals("1", log.getString("status"))
    }

    /**
     * Reserves of 5.00 and a balance of 1.00 are both below the ¥9.20 of the default channel. Each
     * pay type therefore refuses with its own message, and the order stays at status 1.
     */
    @Test fun shortReservesOfferTheRechargeAndLowBalanceSaysWhy() {
        account["reserves"] = "5.00"
        account["balance"] = "1.00"
        val d = sendDialog()
        choosePay(d, "扣储备金")
        d.binding.tvSend.performClick()
        dialogShowing("当前储备金不足，请充值后重新发配送")
        // The same dialog d is reused after the first refusal, so the pay type can be changed and
        // sent again.
        choosePay(d, "扣保障账户")
        d.binding.tvSend.performClick()
        dialogShowing("账户余额不足，请选择其他支付方式")
        assertEquals("1", server.order("1013").getString("status"))
    }
}
