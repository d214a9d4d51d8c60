/*
 * Builds one map per click, keyed event, position, cardType, extra and screen, and passes it with
 * the context to AnalyticsTracker.
 */
package edu.learn.app.data.tracking

import android.content.Context
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import edu.learn.app.data.analytics.AnalyticsEvent
import main.app.core.analytics.tracking.AnalyticsTracker

/** Sends the card clicks to analytics (a stand-in that logs them). */
object CardEventTracker {
    fun trackCardClick(context: Context, position: Int, cardType: String, extra: Any?, deeplink: DeeplinkModel?) {
        // A null deeplink logs a null screen rather than skipping the event.
        AnalyticsTracker.trackEvent(
            mapOf("event" to AnalyticsEvent.CARD_CLICK.eventId, "position" to position, "cardType" to cardType,
                "extra" to extra, "screen" to deeplink?.screen), context
        )
    }
}
