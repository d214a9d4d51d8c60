package app.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.StringRes
import app.ui.base.BaseActivity
import co.thor.hfidf.R

/**
 * The launcher: the home tab, and a button for each of the app's other screens.
 */
class HomeActivity : BaseActivity() {

    /** Each screen's label and the intent that opens it. */
    private val screens: List<Pair<Int, (Context) -> Intent>> = listOf(
        // region screens
        R.string.course_overview to { c -> Intent(c, app.ui.videostore.overview.coupon.OverviewActivity::class.java).putExtra("PARAM_COURSE_ID", 7) },
        R.string.course_purchase to { c -> Intent(c, app.course.overview.CoursePurchaseActivity::class.java).putExtra("PARAM_COURSE_ID", 7) },
        R.string.course_bundle to { c -> Intent(c, app.ui.bundlecourse.BundleCourseActivity::class.java).putExtra("PARAM_COURSE_ID", 101) },
        R.string.course_manage to { c -> Intent(c, app.course.overview.OnlineOverviewActivity::class.java).putExtra("PARAM_COURSE_ID", 8) },
        // endregion
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        setContentView(R.layout.activity_home)
        val buttons = findViewById<LinearLayout>(R.id.ll_screens)
        screens.forEach { (label, intent) -> buttons.addView(screenButton(label) { startActivity(intent(this)) }) }
    }

    private fun screenButton(@StringRes label: Int, open: () -> Unit) = Button(this).apply {
        setText(label)
        setOnClickListener { open() }
    }
}
