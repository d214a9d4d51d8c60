package app.utils

/**
 * Constants shared by the screens.
 */
object AppConstants {

    enum class LoginMode { OTP, PASSWORD }

    /** The user's role, as stored in the settings and known to the server. */
    enum class UserType(val value: Int) { GUEST(0), STUDENT(1), PARENT(2), TUTOR(3) }

    // region cards
    // endregion

    // region batches
    // endregion

    // region resources
    enum class SortBy(val value: String) { CREATED_AT("createdAt"), NAME("name"), TITLE("title") }

    enum class Option(val value: Int) { NO(0), YES(1) }

    /** Analytics are not rebuilt: the event is written to the log. */
    fun logAnalyticsEvent(event: String) {
        android.util.Log.i("Analytics", event)
    }

    /** The user's own event log is not rebuilt either: the event is written to the log. */
    fun logUserEvent(context: android.content.Context?, event: String) {
        android.util.Log.i("Analytics", "user event $event")
    }
    // endregion

    // region posters
    // endregion

    // region course
    // endregion
}
