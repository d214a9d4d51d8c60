/*
 * eventId is the string logged, card_click for the single CARD_CLICK entry.
 */
package edu.learn.app.data.analytics

/** The analytics events the home cards send. */
enum class AnalyticsEvent(val eventId: String) {
    CARD_CLICK("card_click")
}
