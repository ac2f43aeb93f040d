/*
 * Lets a section's id and name travel through an Android Parcel, written and read in the same
 * order, long then string.
 */
package com.zalnetia.core.db.model

import android.os.Parcel
import android.os.Parcelable
import com.zalnetia.api.models.SectionModel

class Section(val sectionId: Long, val sectionName: String = "") : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(sectionId)
        out.writeString(sectionName)
    }

    companion object CREATOR : Parcelable.Creator<Section> {
        override fun createFromParcel(parcel: Parcel): Section {
            // The !! throws if a null name was read back.
            return Section(parcel.readLong(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Section?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Builds the Section only from the two arguments and takes nothing from the receiver itself.
 */
fun SectionModel.toSection(sectionId: Long, sectionName: String) = Section(
    sectionId = sectionId,
    sectionName = sectionName
)
