/*
 * Writes each screen name to the info log under a fixed tag, so screen views show in logcat.
 */
package external.analytics.screens

import android.util.Log

/**
 * Stand-in for the screen-view analytics, which are not rebuilt: each screen view is written to the log.
 */
object ScreenTracker {
    private const val TAG = "ScreenTracker"

    fun trackScreen(name: String) {
        Log.i(TAG, "screen $name")
    }
}
