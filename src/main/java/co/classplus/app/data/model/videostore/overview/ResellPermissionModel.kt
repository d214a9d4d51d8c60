/*
 * Writes key then status to a parcel, and CREATOR reads them back in the same order.
 */
package co.classplus.app.data.model.videostore.overview

import android.os.Parcel
import android.os.Parcelable

/**
 * A permission a tutor shares on a course (such as reselling it), on (1) or off (0).
 */
class ResellPermissionModel(val key: String, val status: Int) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeInt(status)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ResellPermissionModel> {
        /**
         * Reading out of that order would mix the string and the int; the !! throws if the parcel
         * holds a null key.
         */
        override fun createFromParcel(source: Parcel) = ResellPermissionModel(source.readString()!!, source.readInt())
        override fun newArray(size: Int) = arrayOfNulls<ResellPermissionModel>(size)
    }
}
