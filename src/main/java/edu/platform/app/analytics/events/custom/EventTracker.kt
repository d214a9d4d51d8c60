/*
 * Writes each custom event's name and its parameter map, printed through the map's toString, to
 * the info log.
 */
package edu.platform.app.analytics.events.custom

import android.content.Context
import android.util.Log

/**
 * Stand-in for the custom-event analytics, which are not rebuilt: each event is written to the log.
 */
object EventTracker {

    fun trackEvent(eventName: String, map: HashMap<String, Any>, context: Context) {
        Log.i("EventTracker", "$eventName $map")
    }
}
