/*
 * BatchCoownerSettings parcels its single permission int. ResourceBatchResponse pairs a batch with
 * those settings, which stay null when the signed-in user is not a co-owner.
 */
package co.classplus.app.data.model.batch.list

import android.os.Parcel
import android.os.Parcelable
import co.classplus.app.data.model.base.BatchBaseModel
import co.classplus.app.data.model.base.parcelCreator

/** What a batch's co-owner may do; resourceManagementPermission is an AppConstants.Option value. */
class BatchCoownerSettings(val resourceManagementPermission: Int = 0) : Parcelable {

    /**
     * One int written and one read by CREATOR; a field added here must be written and read in the
     * same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(resourceManagementPermission)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = parcelCreator { BatchCoownerSettings(it.readInt()) }
    }
}

/** A batch for its resources screen, with the signed-in user's co-owner settings if they are a co-owner. */
class ResourceBatchResponse(val batch: BatchBaseModel, val coownerSettings: BatchCoownerSettings?)
