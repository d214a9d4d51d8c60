/*
 * Builds an alert dialog from the sharing data at construction. The title is the organisation's
 * name, or the share label when there is no organisation or no name, and the body is the share
 * message.
 */
package edu.platform.app.ui.common.sharing.dialog

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import co.classplus.app.ui.common.appSharability.data.AppSharingData
import co.thor.hfidf.R
import edu.platform.app.ui.common.sharing.ResourceActionListener
import main.app.core.analytics.tracking.AnalyticsTracker

/**
 * Shows the share message under the organisation's name; Share logs the data's analytics event
 * and hands the message to the system's share sheet.
 */
class AppSharingDialog private constructor(context: Context, data: AppSharingData, listener: ResourceActionListener) :
    AlertDialog(context) {

    init {
        setTitle(listener.getOrganization()?.orgName ?: context.getString(R.string.res_share))
        setMessage(data.getShareMessage())
        setButton(BUTTON_POSITIVE, context.getString(R.string.res_share)) { _, _ ->
            data.getAnalyticsEventData()?.let { AnalyticsTracker.trackEvent(mapOf("event" to it.eventName) + it.data.orEmpty(), context) }
            // Shares the message as plain text through the system share sheet.
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, data.getShareMessage())
            // A null title leaves the chooser with the system's default heading.
            context.startActivity(Intent.createChooser(send, null))
        }
    }

    companion object {
        fun newInstance(context: Context, data: AppSharingData, listener: ResourceActionListener) =
            AppSharingDialog(context, data, listener)
    }
}
