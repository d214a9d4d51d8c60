/*
 * Writes caught exceptions to the error log. Durations are read as colon-separated parts, and the
 * running total is multiplied by 60 at each part: "1:02:03" gives (1*60+2)*60+3 = 3723 s, or
 * 3723000 ms.
 */
package edu.learn.app.utils

import android.util.Log

/**
 * Records caught exceptions (crash reporting is not rebuilt: they go to the log).
 */
object CrashLogger {
    private const val TAG = "CrashLogger"

    fun logException(e: Throwable) {
        Log.e(TAG, e.message, e)
    }

    /** A duration written as [[h:]m:]s, in milliseconds; throws when it is not one. */
    fun parseDuration(duration: String?): Long =
        duration!!.split(':').fold(0L) { total, part -> total * 60 + part.trim().toLong() } * 1000
}
