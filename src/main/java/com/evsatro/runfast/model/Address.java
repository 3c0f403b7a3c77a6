/*
 * A parcelable picked address: a display name, a street address and an MLatLng position that stays
 * null until a place is chosen. clear returns it to that empty state.
 */
package com.evsatro.runfast.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.core_map.entity.MLatLng;

/** An address of the pickers: name, street address and position (null until a place is chosen). */
public class Address implements Parcelable {
    public String name = "";
    public String address = "";
    public MLatLng latLng;

    public Address() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other shifts every field. writeTypedObject writes a presence marker, so a null latLng reads
     * back as null.
     */
    protected Address(Parcel in) {
        name = in.readString();
        address = in.readString();
        latLng = in.readTypedObject(MLatLng.CREATOR);
    }

    public void clear() {
        name = "";
        address = "";
        latLng = null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeTypedObject(latLng, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
