package com.evsatro.runfast.model

import android.os.Parcel
import android.os.Parcelable
import com.example.core_map.entity.MLatLng

/** An address of the pickers: name, street address and position (0,0 = none). */
class Address() : Parcelable {
    var name: String? = ""
    var address: String? = ""
    var latLng = MLatLng()

    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        address = parcel.readString()
        latLng = MLatLng(parcel)
    }

    fun clear() {
        name = ""
        address = ""
        latLng = MLatLng()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(address)
        latLng.writeToParcel(parcel, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel) = Address(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Address>(size)
    }
}
