/*
 * parcelCreator builds a Parcelable.Creator from one read lambda; reified T lets newArray allocate
 * a typed array of nulls.
 */
package co.classplus.app.data.model.base

import android.os.Parcel
import android.os.Parcelable

/** A Parcelable.Creator that reads an object with [read]. */
inline fun <reified T> parcelCreator(crossinline read: (Parcel) -> T) = object : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = read(source)
    override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
}
