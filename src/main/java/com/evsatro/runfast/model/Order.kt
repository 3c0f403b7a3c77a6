/*
 * The order model the server sends, filled from JSON by field name, which is why the properties
 * keep the server's snake_case keys. Status and most flags are strings, not numbers. Courier and
 * OrderContentArr are nested parts: the assigned courier, and one line of the order's content with
 * its name, price and quantity.
 */
package com.evsatro.runfast.model

/** An order as the server sends it (statuses: 1 new / to send, 2-3 waiting for a courier, 4 taken, 5 and 10 delivering, 6 done, 7 cancelled). */
class Order {
    var order_id: String = ""
    /**
     * status is a string, so checks must compare against values such as "1" or "6", not against
     * ints.
     */
    var status: String = ""
    var team_id: String = ""
    var arrive_times: String = ""
    var is_self_delivery: String = ""
    var order_pick_type: String = ""
    var is_again_delivery: String = ""
    var is_mt_focus_order: String = ""
    var get_tag: String = ""
    var customer_tag: String = ""
    var customer_address: String = ""
    var tip: String = ""
    var pre_times: Long = 0
    /**
     * photos starts as an empty list, but picture_proof and order_content_arr may be null, so they
     * need null checks before use.
     */
    var photos: List<String> = ArrayList()
    var is_block: String = ""
    var order_from_logo: String? = null
    var order_mark: String? = null
    var merchant_business_type: String? = null
    var get_address: String? = null
    var get_name: String? = null
    var customer_name: String? = null
    var customer_tel: String? = null
    var pay_status: String? = null
    var order_price: String? = null
    var distance: String? = null
    var order_content: String? = null
    var order_content_arr: List<OrderContentArr>? = null
    var order_note: String? = null
    var send_time_desc: String? = null
    var weight: String? = null
    var order_no: String? = null
    var trade_no: String? = null
    var order_time: String? = null
    var picture_proof: ArrayList<String>? = null
    var delivery_name: String? = null
    var third_discount_money: String? = null
    var merchant_pay_fee: String? = null
    var primary_merchant_pay_fee: String? = null
    var coupon_amount: String? = null
    var pay_type: String? = null
    var delivery_no: String? = null
    var is_send_fail: String? = null
    /**
     * Each entry gives one channel's refusal; read it together with is_send_fail and
     * send_fail_time.
     */
    var send_fail_reason: List<SendFailReason>? = null
    var send_fail_time: String? = null
    var new_process: String? = null
    var abnormal_txt: String? = null
    var order_abnormal_log: OrderAbnormalLog? = null
    var calc_detail: List<Any>? = null
    var courier: Courier? = null
}

class Courier {
    var courier_id: String = ""
    var courier_name: String? = null
    var courier_tel: String? = null
    var tag_state: String? = null
    var tag_remind: String? = null
}

class OrderContentArr {
    var name: String? = null
    var price: String? = null
    var quantity: String? = null
}
