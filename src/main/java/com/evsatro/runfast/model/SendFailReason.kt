/*
 * Two parcelable parts of an order's failure record. SendFailReason is one channel's refusal with
 * its logo, name, reason and time. OrderAbnormalLog is the abnormal report's text and creation
 * time. Each writes its strings in declaration order, and its creator reads them back in that same
 * order.
 */
package com.evsatro.runfast.model

import android.os.Parcel
import android.os.Parcelable

/** Why one channel refused the order. One constructor only: fastjson reads Kotlin classes through their only constructor. */
class SendFailReason(var logo: String, var delivery_name: String, var reason: String, var time: String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(logo)
        parcel.writeString(delivery_name)
        parcel.writeString(reason)
        parcel.writeString(time)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SendFailReason> {
        /**
         * Each !! holds for parcels written by writeToParcel, because the non-null properties were
         * written as non-null strings; a parcel whose string is null would throw here.
         */
        override fun createFromParcel(parcel: Parcel) =
            SendFailReason(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<SendFailReason>(size)
    }
}

/** The abnormal report on an order: what happened and when. */
class OrderAbnormalLog : Parcelable {
    var content: String = ""
    var create_time: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(create_time)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<OrderAbnormalLog> {
        override fun createFromParcel(parcel: Parcel) =
            OrderAbnormalLog().apply { content = parcel.readString()!!; create_time = parcel.readString()!! }
        override fun newArray(size: Int) = arrayOfNulls<OrderAbnormalLog>(size)
    }
}
