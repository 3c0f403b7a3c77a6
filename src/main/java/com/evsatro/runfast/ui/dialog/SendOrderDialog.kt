package com.evsatro.runfast.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.alibaba.fastjson.JSONObject
import com.evsatro.runfast.model.Delivery
import com.evsatro.runfast.network.RetrofitWrap
import com.evsatro.runfast.network.observers.ApiSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Sends an order to delivery: lists the channels of the bundle (coopDeliveryList, palatformDeliveryList,
 * selfDeliveryList) and sends to the one chosen; [callbacks] gets (1, "", this) once the server took it.
 */
class SendOrderDialog : DialogFragment() {
    var callbacks: (Int, String, SendOrderDialog) -> Unit = { _, _, _ -> }
    var qrPayUrl = ""
    var agoPayUrl = ""
    var logId = ""
    var money = ""

    fun show(fm: FragmentManager, callbacks: (Int, String, SendOrderDialog) -> Unit) {
        this.callbacks = callbacks
        show(fm, "SendOrderDialog")
    }

    fun toast(msg: String?) = Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val deliveries = listOf("coopDeliveryList", "palatformDeliveryList", "selfDeliveryList")
            .flatMap { args.getParcelableArrayList<Delivery>(it) ?: arrayListOf() }
        val builder = AlertDialog.Builder(requireContext()).setTitle("发往配送").setNegativeButton("取消", null)
        if (deliveries.isEmpty()) {
            builder.setMessage(args.getString("expected_delivery_desc") ?: "确认发往配送？")
                .setPositiveButton("发往配送") { _, _ -> otherSendDeliveryOrder("") }
        } else {
            builder.setItems(deliveries.map { "${it.delivery_name} ¥${it.fee}" }.toTypedArray()) { _, i ->
                otherSendDeliveryOrder(deliveries[i].delivery ?: "")
            }
        }
        return builder.create()
    }

    /** Sends the order to the channels in [delivery] (comma-separated ids; empty = the server's choice). */
    fun otherSendDeliveryOrder(delivery: String) {
        val args = requireArguments()
        val params = mutableMapOf("order_id" to (args.getString("orderId") ?: ""), "delivery" to delivery,
            "is_resend" to if (args.getBoolean("isReSend")) "1" else "0")
        val app = requireContext().applicationContext
        RetrofitWrap.api.sendDeliveryOrder(params).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiSubscriber<JSONObject>() {
                override fun onSuccess(res: JSONObject) {
                    Toast.makeText(app, "发单成功", Toast.LENGTH_SHORT).show()
                    callbacks(1, "", this@SendOrderDialog)
                }
            })
    }

    companion object {
        fun newInstance(bundle: Bundle) = SendOrderDialog().apply { arguments = bundle }
    }
}
