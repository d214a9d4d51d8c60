/*
 * Starting device attestation here only writes one info line to the log with the key and nonce it
 * was given.
 */
package app.utils

import android.util.Log
import app.data.DataManager

/**
 * Stand-in for device attestation (SafetyNet), which is not rebuilt: starting it only logs the
 * key and nonce the server handed out.
 */
object SafetyNetHelper {
    private const val TAG = "SafetyNetHelper"

    fun initialize(dataManager: DataManager, apiKey: String, nonce: String) {
        Log.i(TAG, "attestation not run (key $apiKey, nonce $nonce)")
    }
}
