/*
 * Writes each event map to the info log; sendAction just calls trackEvent with the same arguments.
 */
package main.app.core.analytics.tracking

import android.content.Context
import android.util.Log

/**
 * Stand-in for the analytics service, which is not rebuilt: each event is written to the log.
 */
object AnalyticsTracker {
    private const val TAG = "AnalyticsTracker"

    fun trackEvent(map: Map<String, Any?>, context: Context) {
        Log.i(TAG, "event $map")
    }

    fun sendAction(map: Map<String, Any?>, context: Context) = trackEvent(map, context)
}
