package com.evsatro.runfast.ui.dialog

/** Whether the send-order dialog has the merchant's own delivery chosen; INIT = not chosen yet. */
enum class PersonDeliveryType(val value: String) {
    INIT("0"),
}
