/*
 * Reusable callback that dismisses whichever dialog fragment is passed to it.
 */
package com.evsatro.runfast.ui.dialog

import androidx.fragment.app.DialogFragment

internal object TeamSendDeliveryOrderDismissAction : (DialogFragment) -> Unit {
    override fun invoke(it: DialogFragment) {
        it.dismiss()
    }
}
