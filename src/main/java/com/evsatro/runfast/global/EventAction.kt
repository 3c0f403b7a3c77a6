package com.evsatro.runfast.global

/** The actions carried by MessageEvent over EventBus. */
object EventAction {
    const val CHECK_OVER_TIME_ORDER = "check_over_time_order"
    const val GET_MERCHANT_INFO = "get_merchant_info"
    const val UPDATE_TAB_INDEX = "update_tab_index"
    const val UPDATE_ORDER_STAT = "update_order_stat"
    const val REFRESH_ORDERS = "refresh_orders"
}
