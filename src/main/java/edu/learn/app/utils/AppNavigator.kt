package edu.learn.app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import app.ui.home.HomeActivity
import co.classplus.app.data.model.common.deeplink.DeeplinkModel

/**
 * Opens the screen a deeplink names. The deeplink goes along as PARAM_DEEPLINK.
 */
object AppNavigator {
    private const val TAG = "AppNavigator"
    const val PARAM_DEEPLINK = "PARAM_DEEPLINK"
    const val PARAM_EXTRA = "PARAM_EXTRA"

    private val screens: Map<String, Class<out Activity>> = mapOf(
        "SCREEN_HOME" to HomeActivity::class.java,
        // region cards
        "SCREEN_STORE_LISTING" to app.ui.dynamiccards.store.StoreListingActivity::class.java,
        // endregion
        // region resources
        "UTIL_LOGIN_REGISTRATION" to co.classplus.app.ui.common.login.LoginActivity::class.java,
        // endregion
        // region course
        "SCREEN_COURSE_OVERVIEW" to app.ui.videostore.overview.coupon.OverviewActivity::class.java,
        // endregion
    )

    /** [extra] (an org code, a user type, navigation extras) goes along as PARAM_EXTRA. */
    fun openDeeplink(context: Context, deeplink: DeeplinkModel?, extra: Any?) {
        val screen = screens[deeplink?.screen]
        if (screen == null) {
            Log.w(TAG, "no screen for ${deeplink?.screen}")
            return
        }
        val intent = Intent(context, screen).putExtra(PARAM_DEEPLINK, deeplink).putExtra(PARAM_EXTRA, extra?.toString())
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    // region resources
    /** Plays a help video: its link is the video the player screen is given. */
    fun openHelpVideo(activity: Activity, data: co.classplus.app.data.model.jwplayer.HelpVideoData) {
        activity.startActivity(
            Intent(activity, co.classplus.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity::class.java)
                .putExtra("PARAM_VIDEO_ID", data.link)
        )
    }
    // endregion
}
