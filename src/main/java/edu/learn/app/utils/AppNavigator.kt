/*
 * Looks up a deeplink's screen name in a fixed map of activity classes and starts the one found,
 * passing the deeplink and the string form of the extra. A screen name that is unknown or null is
 * logged as a warning and nothing opens. Help videos skip the map and go straight to the player
 * screen, with the link as the extra.
 */
package edu.learn.app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import app.ui.dynamiccards.store.StoreListingActivity
import app.ui.home.HomeActivity
import app.ui.videostore.overview.coupon.OverviewActivity
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.data.model.jwplayer.HelpVideoData
import co.classplus.app.ui.common.login.LoginActivity
import co.classplus.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity

/**
 * Opens the screen a deeplink names. The deeplink goes along as PARAM_DEEPLINK.
 */
object AppNavigator {
    private const val TAG = "AppNavigator"
    const val PARAM_DEEPLINK = "PARAM_DEEPLINK"
    const val PARAM_EXTRA = "PARAM_EXTRA"

    /**
     * Only these four names open a screen; a deeplink naming any other screen is dropped.
     */
    private val screens: Map<String, Class<out Activity>> = mapOf(
        "SCREEN_HOME" to HomeActivity::class.java,
        "SCREEN_STORE_LISTING" to StoreListingActivity::class.java,
        "UTIL_LOGIN_REGISTRATION" to LoginActivity::class.java,
        "SCREEN_COURSE_OVERVIEW" to OverviewActivity::class.java,
    )

    /** [extra] (an org code, a user type, navigation extras) goes along as PARAM_EXTRA. */
    fun openDeeplink(context: Context, deeplink: DeeplinkModel?, extra: Any?) {
        // A null deeplink looks up the key null, which is never in the map, so it also ends at the
        // warning.
        val screen = screens[deeplink?.screen]
        if (screen == null) {
            Log.w(TAG, "no screen for ${deeplink?.screen}")
            return
        }
        // The extra is sent as its toString(), so the opened screen reads a String whatever type
        // was passed; a null extra stays null.
        val intent = Intent(context, screen).putExtra(PARAM_DEEPLINK, deeplink).putExtra(PARAM_EXTRA, extra?.toString())
        // Starting an activity from a context that is not an activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Plays a help video: its link is the video the player screen is given. */
    fun openHelpVideo(activity: Activity, data: HelpVideoData) {
        activity.startActivity(
            Intent(activity, PlayVideoActivity::class.java)
                .putExtra("PARAM_VIDEO_ID", data.link)
        )
    }
}
