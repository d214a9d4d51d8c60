/*
 * Lets presenters drive any screen alike; a view that does not override showRetry only shows the
 * message.
 */
package app.ui.base

/**
 * What every presenter's view offers: a loader, an error text, and an error with a retry action.
 */
interface BaseView {
    fun showLoading()
    fun hideLoading()
    fun showError(message: String?)

    /** Shows a failed call; [retry] repeats it. */
    fun showRetry(message: String?, retry: Runnable) = showError(message)
}
