/*
 * Writes batch-click parameters to the info log under a fixed tag.
 */
package main.app.core.analytics.tracking

import android.content.Context
import android.util.Log

/**
 * Stand-in for the analytics event logger, which is not rebuilt: each event is written to the log.
 */
object EventLogger {
    private const val TAG = "EventLogger"

    fun logBatchClick(context: Context, map: HashMap<String, Any?>) {
        Log.i(TAG, "batch click $map")
    }
}
