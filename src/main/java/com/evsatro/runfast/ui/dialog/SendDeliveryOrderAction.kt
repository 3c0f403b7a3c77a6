/*
 * Callback that hands the dialog's otherSendDeliveryOrder the delivery field of each entry, joined
 * with commas.
 */
package com.evsatro.runfast.ui.dialog

import com.evsatro.runfast.model.Delivery

internal class SendDeliveryOrderAction(
    private val elseDelivery: ArrayList<Delivery?>,
    private val dialog: SendOrderDialog
) : () -> Unit {
    override fun invoke() {
        // A null entry becomes the text "null" in the joined string.
        dialog.otherSendDeliveryOrder(elseDelivery.map { it?.delivery }.joinToString(","))
    }
}
