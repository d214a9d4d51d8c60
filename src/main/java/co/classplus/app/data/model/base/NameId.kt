/*
 * Parcels an id, a nullable name and the selection flag; the flag goes as an int, 1 for selected
 * and 0 otherwise, and CREATOR reads it back as selected only when it equals 1.
 */
package co.classplus.app.data.model.base

import android.os.Parcel
import android.os.Parcelable

/** A named item (a tag, a student) that a list can mark selected. */
class NameId(val id: Int = 0, val name: String? = null, var isSelected: Boolean = false) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = parcelCreator { NameId(it.readInt(), it.readString(), it.readInt() == 1) }
    }
}
