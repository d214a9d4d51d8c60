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
    // endregion

    // region resources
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
