/*
 * The merchant profile that getInfo returns: name, phone, region, flags and team. team starts as
 * an empty Team with a blank id and name. The two flags are @JvmField, so Java reads them as plain
 * fields.
 */
package com.evsatro.runfast.model

class Merchant {
    var merchant_name: String? = null
    var tel: String? = null
    var province_name: String? = null
    var city_name: String? = null
    var area_name: String? = null
    var team: Team = Team()
    @JvmField var is_show_merchant_pay_fee_detail: String? = null
    @JvmField var is_open_self_delivery: String? = null
    var other_courier: Rider? = null
}

class Team {
    var team_id: String = ""
    var team_name: String = ""
    var alias: String? = null
}

class Rider
