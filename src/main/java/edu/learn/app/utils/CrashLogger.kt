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

    // region course
    // endregion
}
