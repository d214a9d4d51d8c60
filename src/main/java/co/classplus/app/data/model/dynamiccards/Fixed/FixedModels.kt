/*
 * FixedModel and its nested Emblem travel through Parcels: each writes its strings in field order,
 * then its nested Parcelable, and its Parcel constructor reads them back in that same order. The
 * companion objects named CREATOR are the Parcelable.Creator that Android looks up on each class.
 * FixedBaseResponseModel wraps a FixedModel in the shared card response.
 */
package co.classplus.app.data.model.dynamiccards.Fixed

import android.os.Parcel
import android.os.Parcelable
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

/** A fixed card: a heading, an emblem (text, colour, link), an image and a background colour. */
class FixedModel() : Parcelable {
    var heading: String? = null
    var imageUrl: String? = null
    var bgColor: String? = null
    var emblem: Emblem? = null

    constructor(parcel: Parcel) : this() {
        heading = parcel.readString()
        imageUrl = parcel.readString()
        bgColor = parcel.readString()
        // Reading with Emblem's class loader lets the nested object be rebuilt from the class name
        // writeParcelable recorded; an emblem written as null comes back null.
        emblem = parcel.readParcelable(Emblem::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(heading)
        dest.writeString(imageUrl)
        dest.writeString(bgColor)
        dest.writeParcelable(emblem, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FixedModel> {
        override fun createFromParcel(parcel: Parcel) = FixedModel(parcel)
        override fun newArray(size: Int) = arrayOfNulls<FixedModel>(size)
    }

    class Emblem() : Parcelable {
        var text: String? = null
        var color: String? = null
        var deeplink: DeeplinkModel? = null

        constructor(parcel: Parcel) : this() {
            text = parcel.readString()
            color = parcel.readString()
            // The same pattern one level down: the deeplink is rebuilt through DeeplinkModel's
            // CREATOR, found by the class name written beside it.
            deeplink = parcel.readParcelable(DeeplinkModel::class.java.classLoader)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(text)
            dest.writeString(color)
            dest.writeParcelable(deeplink, flags)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Emblem> {
            override fun createFromParcel(parcel: Parcel) = Emblem(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Emblem>(size)
        }
    }
}

typealias FixedBaseResponseModel = CardResponse<FixedModel>
