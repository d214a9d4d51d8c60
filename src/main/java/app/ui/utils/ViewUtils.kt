/*
 * Stateless one-line helpers for view visibility and null or blank checks. Several are aliases
 * with the same result: toVisibility and visibilityOf, hasValue and isValidString, isValidInt and
 * isNotNull, orFalse and getBooleanValue, isNotEmpty and isEnabled. Hiding always means GONE, so a
 * hidden view takes no space in its layout.
 */
package app.ui.utils

import android.view.View
import edu.platform.app.util.ResourceTypes

/**
 * Small view and value helpers shared by the screens.
 */
object ViewUtils {
    /** VISIBLE for true, GONE for false. */
    fun visibilityOf(show: Boolean): Int = if (show) View.VISIBLE else View.GONE

    fun toVisibility(show: Boolean): Int = visibilityOf(show)

    /**
     * True only when a is strictly greater than b; equal values give false.
     */
    fun isGreaterThan(a: Int, b: Int): Boolean = a > b

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        view.visibility = View.GONE
    }

    /**
     * Null counts as false, just as in getBooleanValue.
     */
    fun orFalse(value: Boolean?): Boolean = value ?: false

    fun hasText(text: String?): Boolean = !text.isNullOrBlank()

    /** Whether the YouTube player plays this video type (a YouTube live stream goes to the video player). */
    fun isYoutubeType(type: String?): Boolean =
        type == ResourceTypes.VideoType.YOUTUBE.type || type == ResourceTypes.VideoType.YOUTUBE_HTML.type

    fun getBooleanValue(value: Boolean?): Boolean = value == true
    fun isValidInt(value: Int?): Boolean = value != null

    /**
     * Blank text counts as invalid, so " " gives false.
     */
    fun isValidString(value: String?): Boolean = !value.isNullOrBlank()

    /** A 1 flag. */
    fun isEnabled(flag: Int?): Boolean = flag == 1

    fun hasValue(value: String?): Boolean = isValidString(value)

    fun isNotNull(value: Int?): Boolean = value != null

    /** A 1 flag, as isEnabled. */
    fun isNotEmpty(flag: Int?): Boolean = isEnabled(flag)
}
