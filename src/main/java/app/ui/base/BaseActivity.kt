/*
 * Gives every screen the app's object graph and implements BaseView for it; fragments send their
 * loader and messages here through their host activity.
 */
package app.ui.base

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.di.AppComponent
import co.classplus.app.ClassplusApplication
import co.thor.hfidf.R

/**
 * Base of the app's screens: the loader shows in the action bar, errors as toasts, and a failed
 * call in a dialog with a retry button.
 */
abstract class BaseActivity : AppCompatActivity(), BaseView {

    val appComponent: AppComponent
        get() = (application as ClassplusApplication).appComponent

    override fun showLoading() {
        supportActionBar?.subtitle = getString(R.string.loading)
    }

    override fun hideLoading() {
        supportActionBar?.subtitle = null
    }

    override fun showError(message: String?) = showToast(message ?: getString(R.string.something_went_wrong))

    open fun showToast(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun showRetry(message: String?, retry: Runnable) {
        // Skips the dialog once the activity is finishing, so a late failure does not open one on
        // a closing screen.
        if (isFinishing) return
        AlertDialog.Builder(this)
            .setMessage(message ?: getString(R.string.something_went_wrong))
            .setPositiveButton(R.string.retry) { _, _ -> retry.run() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
