/*
 * Receives the outcome of a send-to-delivery request for a SendOrderDialog. It always runs
 * onResultBack first, then acts on the status code. Status 1 reports to callbacks and closes.
 * Status 0 copies the payment details into the dialog and calls payUrl(). Statuses -1 and -3 are
 * forwarded to callbacks, with -3 also shown to the user.
 */
package com.evsatro.runfast.ui.dialog

import com.evsatro.runfast.utils.DialogUtils

internal class TeamSendDeliveryOrderResultAction(
    private val onResultBack: () -> Unit,
    private val dialog: SendOrderDialog
) : Function6<Int, String?, String?, String?, String?, String?, Unit> {
    override fun invoke(
        status: Int,
        logId: String?,
        agoPayUrl: String?,
        msg: String?,
        qrUrl: String?,
        money: String?
    ) {
        onResultBack.invoke()
        // Any status other than 1, 0, -1 or -3 does nothing beyond onResultBack.
        when (status) {
            1 -> {
                dialog.toast("发往配送成功")
                dialog.callbacks?.invoke(1, "", dialog)
                dialog.dismiss()
            }
            0 -> {
                // Null values become empty strings so that the dialog's fields are always non-null
                // before payUrl() runs.
                dialog.qrPayUrl = qrUrl ?: ""
                dialog.agoPayUrl = agoPayUrl ?: ""
                dialog.logId = logId ?: ""
                dialog.money = money ?: ""
                dialog.payUrl()
            }
            -1 -> {
                dialog.callbacks?.invoke(
                    -1,
                    "",
                    dialog
                )
            }
            -3 -> {
                // The server message is passed on and then shown in a dialog tagged
                // "otherErrorDialog", whose single button dismisses it.
                dialog.callbacks?.invoke(
                    -3,
                    msg ?: "",
                    dialog
                )
                DialogUtils.show(
                    dialog,
                    message = msg,
                    positiveButton = "知道了",
                    positiveListener = TeamSendDeliveryOrderDismissAction,
                    tag = "otherErrorDialog"
                )
            }
        }
    }
}
