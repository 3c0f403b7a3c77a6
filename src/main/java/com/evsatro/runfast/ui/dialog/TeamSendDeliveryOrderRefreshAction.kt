/*
 * Callback that posts REFRESH_ORDERS on the default EventBus, then dismisses the send dialog, then
 * reports status 1 with an empty message to its callbacks.
 */
package com.evsatro.runfast.ui.dialog

import com.evsatro.runfast.global.EventAction
import com.evsatro.runfast.model.MessageEvent
import org.greenrobot.eventbus.EventBus

internal class TeamSendDeliveryOrderRefreshAction(
    private val dialog: SendOrderDialog
) : () -> Unit {
    override fun invoke() {
        EventBus.getDefault().post(MessageEvent(EventAction.REFRESH_ORDERS))
        dialog.dismiss()
        dialog.callbacks?.invoke(1, "", dialog)
    }
}
