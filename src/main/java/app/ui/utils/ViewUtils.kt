package app.ui.utils

import android.view.View

/**
 * Small view and value helpers shared by the screens.
 */
object ViewUtils {

    /** VISIBLE for true, GONE for false. */
    fun visibilityOf(show: Boolean): Int = if (show) View.VISIBLE else View.GONE

    // region cards
    // endregion

    // region batches
    fun toVisibility(show: Boolean): Int = visibilityOf(show)

    fun isGreaterThan(a: Int, b: Int): Boolean = a > b
    // endregion

    // region resources
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        view.visibility = View.GONE
    }

    fun orFalse(value: Boolean?): Boolean = value ?: false

    fun hasText(text: String?): Boolean = !text.isNullOrBlank()

    /** Whether the YouTube player plays this video type (a YouTube live stream goes to the video player). */
    fun isYoutubeType(type: String?): Boolean =
        type == edu.platform.app.util.ResourceTypes.VideoType.YOUTUBE.type || type == edu.platform.app.util.ResourceTypes.VideoType.YOUTUBE_HTML.type
    // endregion

    // region posters
    // endregion

    // region course
    fun getBooleanValue(value: Boolean?): Boolean = value == true
    fun isValidInt(value: Int?): Boolean = value != null

    fun isValidString(value: String?): Boolean = !value.isNullOrBlank()

    /** A 1 flag. */
    fun isEnabled(flag: Int?): Boolean = flag == 1

    fun hasValue(value: String?): Boolean = isValidString(value)

    fun isNotNull(value: Int?): Boolean = value != null

    /** A 1 flag, as isEnabled. */
    fun isNotEmpty(flag: Int?): Boolean = isEnabled(flag)
    // endregion
}
