/*
 * Callback that does nothing, for parameters that require a () -> Unit.
 */
package com.evsatro.runfast.ui.dialog

internal object TeamSendDeliveryOrderEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
