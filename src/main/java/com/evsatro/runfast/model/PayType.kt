/*
 * Holds one payment option's fields as text; both balance fields may be null.
 */
package com.evsatro.runfast.model

data class PayType(
    val online_payment: String,
    val payment_type: String,
    val balance: String?,
    val xxyd_balance: String?,
)
