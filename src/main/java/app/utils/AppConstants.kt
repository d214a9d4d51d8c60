/*
 * Shared enums for user roles, yes/no flags, home card types, sort keys and downloadable content
 * kinds. Two small helpers write analytics and user events to the Android log under the
 * "Analytics" tag.
 */
package app.utils

import android.content.Context
import android.util.Log

/**
 * Constants shared by the screens.
 */
object AppConstants {
    enum class LoginMode { OTP, PASSWORD }

    /** The user's role, as stored in the settings and known to the server. */
    enum class UserType(val value: Int) { GUEST(0), STUDENT(1), PARENT(2), TUTOR(3) }

    /**
     * Holds the same values as Option below, with NO as 0 and YES as 1.
     */
    enum class YesNo(val value: Int) { NO(0), YES(1) }

    /** A home card's type as the server names it; [value] tells the types apart, [type] is the name sent back. */
    enum class CardType {
        /**
         * The order matters, because value is the ordinal: UNKNOWN is 0 and FIXED is 1. Inserting
         * or reordering entries shifts every later value.
         */
        UNKNOWN, FIXED, SAFETY_NET_CARD, STATS_TILES_CARD, STATS_TILES_CARD_V2, STATS_TILES_HORIZONTAL,
        COURSE_IMAGE_CAROUSEL_V2, CAROUSEL_CATEGORIES_CARD, RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW, BUY_NOW_PAYMENT_CARD,
        MY_DOWNLOADS, CAROUSEL_CARDS_WITH_TEXT_4_ANNOUNCEMENT, COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG_V2, CONTENT_LISTING,
        PURCHASE_COURSE_DESIGN_CARD_NEW, CAROUSEL_PURCHASE_CARD_V2, ACTION_CAROUSEL, ACTION_CAROUSEL_V2, BANNER_CAROUSEL,
        CAROUSEL_CARDS_WITH_TEXT_1, CAROUSEL_CARDS_WITH_TEXT_2, CAROUSEL_CARDS_WITH_TEXT_3, CAROUSEL_EVENTS, CONTENT_CAROUSEL,
        CONTINUE, COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG, COURSE_LISTING_FILTER_SORT_1, EMPTY_RESOURCE, FEEDBACK_CONTENT_RATING,
        FEEDBACK_INPUT, FEEDBACK_OPTIONS, FEEDBACK_STAR, FOCUS_CONTENT, IMAGE_CAROUSEL_TITLE_TAG, INFO_1, INFO_2,
        LISTING_WITHOUT_FILTER_SORT, PAYMENT_CAROUSEL_CARDS, SHARE, STAGGERED_TEXT, TEXT_LIST, STATS, WEB_VIEW, WEBVIEW_V2,
        LIVE, EZ_CREDIT, JW_INLINE_LIST, ONBOARDING_PROGESS, SHARE_APP_NEW, SHARE_APP_NEW_V2, GAMES_LISTING,
        SIMPLE_CTA_HEADING, LISTING_VIDEOS, COURSE_IMAGE_CAROUSEL_NEW, UPCOMING_LIVE_CLASSES, PURCHASE_COURSE_DESIGN_CARD,
        MYSCHEDULE_CARD;

        /**
         * value and type derive from the enum itself, so they need no constructor arguments.
         */
        val value: Int get() = ordinal
        val type: String get() = name

        /**
         * getInstance matches names exactly and case-sensitively, so a null or unknown name gives
         * UNKNOWN.
         */
        companion object {
            /** UNKNOWN for a name that is no card type. */
            @JvmStatic
            fun getInstance(name: String?): CardType = values().firstOrNull { it.name == name } ?: UNKNOWN
        }
    }

    /**
     * The sort keys as strings, passed on as sortBy in the resources request.
     */
    enum class SortBy(val value: String) { CREATED_AT("createdAt"), NAME("name"), TITLE("title") }

    /**
     * ResourcesAdapter treats a video as active only when its isHidden equals NO (0).
     */
    enum class Option(val value: Int) { NO(0), YES(1) }

    /** Analytics are not rebuilt: the event is written to the log. */
    fun logAnalyticsEvent(event: String) {
        // Written at info level under the "Analytics" tag.
        Log.i("Analytics", event)
    }

    /** The user's own event log is not rebuilt either: the event is written to the log. */
    fun logUserEvent(context: Context?, event: String) {
        // Uses the same tag with a "user event " prefix, so these lines can be told apart from
        // logAnalyticsEvent's.
        Log.i("Analytics", "user event $event")
    }

    /** The kind of a course content kept for download. */
    enum class ContentType(val value: Int) { VIDEO(1), DOCUMENT(2) }
}
