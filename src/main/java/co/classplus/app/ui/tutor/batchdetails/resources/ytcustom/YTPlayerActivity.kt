/*
 * createIntent maps each argument to one extra key for this screen, which then shows whatever
 * extras it receives.
 */
package co.classplus.app.ui.tutor.batchdetails.resources.ytcustom

import android.content.Context
import android.content.Intent
import app.ui.tutor.resources.ExtrasScreenActivity
import co.classplus.app.ui.common.appSharability.data.AppSharingData

/** Stand-in for the YouTube player, which is not rebuilt: it shows the video and extras it was given. */
class YTPlayerActivity : ExtrasScreenActivity() {

    companion object {
        /**
         * batchId goes under PARAM_SOURCE_ID, not a batch key; a null shareData is put as a null
         * extra.
         */
        fun createIntent(
            context: Context,
            isYoutubeHtml: Boolean,
            isSpeedControlEnabled: Boolean,
            videoKey: String?,
            batchId: String?,
            source: String?,
            resourceId: Int,
            shareData: AppSharingData?
        ): Intent = Intent(context, YTPlayerActivity::class.java)
            .putExtra("PARAM_IS_HTML", isYoutubeHtml)
            .putExtra("PARAM_SPEED_CONTROL", isSpeedControlEnabled)
            .putExtra("PARAM_VIDEO_ID", videoKey)
            .putExtra("PARAM_SOURCE_ID", batchId)
            .putExtra("PARAM_SOURCE", source)
            .putExtra("PARAM_VIDEO_RESOURCE_ID", resourceId)
            .putExtra("PARAM_SHAREABILITY_DATA", shareData)
    }
}
