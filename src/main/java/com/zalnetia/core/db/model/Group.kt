/*
 * Group data that Android can pass between components as a Parcelable: writeToParcel writes four
 * fields in a fixed order, and CREATOR rebuilds a Group by reading them back in that same order
 * through the private constructor.
 */
package com.zalnetia.core.db.model

import android.os.Parcel
import android.os.Parcelable

class Group(
    val id: String,
    val description: String = "",
    val configurable: String = "",
    val isUserMember: Boolean = false
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        id = parcel.readString()!!,
        description = parcel.readString()!!,
        configurable = parcel.readString()!!,
        isUserMember = parcel.readInt() != 0
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(description)
            writeString(configurable)
            // The flag is written as 1 or 0, and the reader treats any non-zero int as true.
            writeInt(if (isUserMember) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Group> {
        override fun createFromParcel(parcel: Parcel) = Group(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Group?>(size)
    }
}
