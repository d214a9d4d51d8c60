/*
 * Writes a batch to a Parcel as int, string, string, int, and CREATOR reads the fields back in
 * that same order.
 */
package co.classplus.app.data.model.base

import android.os.Parcel
import android.os.Parcelable

/** A batch as the resources screens know it. */
class BatchBaseModel(val batchId: Int = 0, val batchCode: String? = null, val name: String = "", val ownerId: Int = 0) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(batchId)
        dest.writeString(batchCode)
        dest.writeString(name)
        dest.writeInt(ownerId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = parcelCreator { BatchBaseModel(it.readInt(), it.readString(), it.readString()!!, it.readInt()) }
    }
}
