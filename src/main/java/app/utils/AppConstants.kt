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
    // endregion

    // region posters
    // endregion

    // region course
    /** The kind of a course content kept for download. */
    enum class ContentType(val value: Int) { VIDEO(1), DOCUMENT(2) }
    // endregion
}
