/*
 * Shows the extras of its starting intent as sorted "key: value" lines in one padded text view;
 * the class is open, so it can be subclassed.
 */
package app.ui.tutor.resources

import android.os.Bundle
import android.os.Parcelable
import android.widget.TextView
import app.ui.base.BaseActivity

/**
 * Stand-in for the screens that are not rebuilt (the video players, login): a plain screen that
 * lists the extras it was started with, such as the video it was given.
 */
open class ExtrasScreenActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras ?: Bundle()
        @Suppress("DEPRECATION")
        val lines = extras.keySet().sorted().filter { extras.get(it) !is Parcelable }.map { "$it: ${extras.get(it)}" }
        setContentView(TextView(this).apply {
            setPadding(32, 32, 32, 32)
            text = lines.joinToString("\n")
        })
    }
}
