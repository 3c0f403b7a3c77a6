/*
 * Opens an alert with a loading message and requests the order's log while the dialog is being
 * created. When the answer arrives, the message is replaced with one line per entry. The dialog
 * should be opened through show, which sets the order id, courier phone and close callback that
 * the rest reads. Closing it disposes the request and then runs the callback.
 */
package com.evsatro.runfast.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evsatro.runfast.network.RetrofitWrap
import com.evsatro.runfast.network.observers.ApiSubscriber
import com.evsatro.runfast.utils.CommonUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** The delivery log of an order, newest last, with a button to call the courier when there is one. [cb] runs when it closes. */
class OrderLogDialog : DialogFragment() {
    private var orderId = ""
    private var courierTel = ""
    private var cb: () -> Unit = {}
    private var request: Disposable? = null

    fun show(fm: FragmentManager, orderId: String, courierTel: String, status: String, newProcess: String? = null,
             orderPickType: String, cb: () -> Unit = {}) {
        this.orderId = orderId
        this.courierTel = courierTel
        this.cb = cb
        show(fm, "OrderLogDialog")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext()).setTitle("配送日志").setMessage("加载中…")
            .setNegativeButton("关闭", null)
        // The call button is added only when a courier phone was given.
        if (courierTel.isNotEmpty()) builder.setPositiveButton("联系骑手") { _, _ -> CommonUtils.call(requireContext(), courierTel) }
        request = RetrofitWrap.api.getOrderLog(orderId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ApiSubscriber<JSONArray>() {
                override fun onSuccess(res: JSONArray) {
                    // Each element is cast to JSONObject and becomes its time, two spaces, then
                    // its content. If the dialog is no longer an AlertDialog, the safe cast skips
                    // the update. An empty log shows the placeholder instead of a blank message.
                    val text = res.joinToString("\n") { (it as JSONObject).let { l -> "${l.getString("time")}  ${l.getString("content")}" } }
                    (dialog as? AlertDialog)?.setMessage(text.ifEmpty { "暂无配送日志" })
                }
            })
        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Disposing first stops a pending load from updating the closed dialog. cb runs on every
        // dismissal, whichever way it was closed.
        request?.dispose()
        cb()
    }
}
