/*
 * A latitude/longitude pair, both defaulting to 0.0, that can be passed between components as a
 * Parcelable.
 */
package com.example.core_map.entity

import android.os.Parcel
import android.os.Parcelable

data class MLatLng(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble()
    ) {
    }

    /**
     * The write order must match the parcel constructor's read order, latitude then longitude, or
     * the two values come back swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MLatLng> {
        override fun createFromParcel(parcel: Parcel) =
            MLatLng(parcel)

        override fun newArray(size: Int) = arrayOfNulls<MLatLng>(size)
    }
}
