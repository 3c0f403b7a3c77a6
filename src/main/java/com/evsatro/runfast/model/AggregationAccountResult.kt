package com.evsatro.runfast.model

/** The aggregation (platform delivery) account. */
class AggregationAccountResult {
    var normal_balance: String? = null
}

class CouponDesc

class PayFeeDetail
