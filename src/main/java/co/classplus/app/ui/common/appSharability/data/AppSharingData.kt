/*
 * Carries share data between screens as a Parcelable: the template's four fields and the message
 * travel as one string array, followed by the optional AnalyticsEventData. The reading side
 * rebuilds them in the same order.
 */
package co.classplus.app.ui.common.appSharability.data

import android.os.Parcel
import android.os.Parcelable
import co.classplus.app.data.model.base.parcelCreator

/** What the sharing dialog shares: the message, the template it fills, and the event to log on sharing. */
class AppSharingData(private val templateData: TemplateData, private var shareMessage: String?) : Parcelable {

    private var analyticsEventData: AnalyticsEventData? = null

    fun getTemplateData() = templateData

    fun getShareMessage() = shareMessage

    fun setShareMessage(message: String?) {
        shareMessage = message
    }

    fun getAnalyticsEventData() = analyticsEventData

    fun setAnalyticsEventData(data: AnalyticsEventData?) {
        analyticsEventData = data
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Array order is title, videoKey, iconUrl, orgName, shareMessage; CREATOR reads indexes 0
        // to 4 in that order, so adding a field means changing both.
        dest.writeStringArray(templateData.fields() + shareMessage)
        dest.writeParcelable(analyticsEventData, flags)
    }

    override fun describeContents() = 0

    /** The shared item's fields, which the screen fills in (setter calls, as for a Java bean). */
    class TemplateData(
        private var title: String? = null,
        private var videoKey: String? = null,
        private var iconUrl: String? = null,
        private var orgName: String? = null
    ) {
        fun setTitle(value: String?) { title = value }
        fun setVideoKey(value: String?) { videoKey = value }
        fun setIconUrl(value: String?) { iconUrl = value }
        fun setOrgName(value: String?) { orgName = value }
        fun fields() = arrayOf(title, videoKey, iconUrl, orgName)
    }

    companion object {
        @JvmField
        val CREATOR = parcelCreator {
            // writeToParcel always writes a five-entry array, so it is never null here and s[4]
            // exists.
            val s = it.createStringArray()!!
            AppSharingData(TemplateData(s[0], s[1], s[2], s[3]), s[4]).apply {
                // Read after the array because it was written after it; a null analyticsEventData
                // comes back null.
                analyticsEventData = it.readParcelable(AnalyticsEventData::class.java.classLoader)
            }
        }
    }
}

/** An analytics event: its name and values. */
class AnalyticsEventData(val eventName: String, val data: HashMap<String, Any>?) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(eventName)
        // Map values must be types Parcel can write, or writing throws.
        dest.writeMap(data as Map<*, *>?)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR = parcelCreator {
            // The cast is unchecked: the map's values come back as whatever was written.
            AnalyticsEventData(it.readString()!!, it.readHashMap(AnalyticsEventData::class.java.classLoader) as HashMap<String, Any>?)
        }
    }
}
