package com.evsatro.runfast.model

import android.os.Parcel
import android.os.Parcelable

/** The delivery channels an order can go to (team, platform, own couriers) with their fees. */
class DeliveryFee {
    var order_from: String? = null
    var order_mark: String? = null
    var order_time: Long = 0
    var pre_times: Long = 0
    var team: List<Delivery> = ArrayList()
    var platform: List<Delivery> = ArrayList()
    var oneself: List<Delivery> = ArrayList()
    var special_delivery_desc: String? = null
    var special_delivery_save_time: String? = null
    var expected_delivery_time: Long? = null
    var expected_delivery_desc: String? = null
}

/** One channel: [delivery] is its id as the send call takes it. One constructor only, for fastjson. */
class Delivery : Parcelable {
    var delivery: String? = null
    var delivery_name: String? = null
    var fee: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(delivery)
        parcel.writeString(delivery_name)
        parcel.writeString(fee)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Delivery> {
        override fun createFromParcel(parcel: Parcel) = Delivery().apply {
            delivery = parcel.readString()
            delivery_name = parcel.readString()
            fee = parcel.readString()
        }
        override fun newArray(size: Int) = arrayOfNulls<Delivery>(size)
    }
}

/** The expected delivery time offered for a self-pick order. */
class ServerDelivery {
    var expected_delivery_time: Long? = null
    var expected_delivery_desc: String? = null
}
