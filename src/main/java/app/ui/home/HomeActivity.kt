/*
 * Builds a column with one button per entry of screens, and each button starts the intent that its
 * factory creates. On a first creation it also places a DynamicCardsFragment as the home tab. The
 * tab's search query and category come from intent extras, with HOME_QUERY and HOME_CATEGORY_ID as
 * the fallbacks, and the optional parcelable fixed model is passed through as given. As the
 * DynamicCardsListener, the activity receives the tab's callbacks: it ignores refresh requests and
 * hands category links to AppNavigator.
 */
package app.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.StringRes
import app.chat.participants.GroupChatActivity
import app.course.overview.CoursePurchaseActivity
import app.course.overview.OnlineOverviewActivity
import app.ui.base.BaseActivity
import app.ui.bundlecourse.BundleCourseActivity
import app.ui.dynamiccards.presenter.DynamicCardsFragment
import app.ui.dynamiccards.presenter.DynamicCardsListener
import app.ui.grow.posters.PosterListActivity
import app.ui.student.batches.StudentBatchesActivity
import app.ui.tutor.resources.ResourcesActivity
import app.ui.videostore.overview.coupon.OverviewActivity
import app.utils.AppConstants
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.thor.hfidf.R
import edu.learn.app.utils.AppNavigator

/**
 * The launcher: the home tab, and a button for each of the app's other screens. The home tab's
 * query, category and fixed footer may be given as extras.
 */
class HomeActivity : BaseActivity(), DynamicCardsListener {
    /**
     * Extra keys a caller sets to open the home tab on another query, category or fixed footer,
     * plus the defaults used when those extras are absent.
     */
    companion object {
        const val PARAM_TAB_QUERY = "PARAM_TAB_QUERY"
        const val PARAM_TAB_CATEGORY_ID = "PARAM_TAB_CATEGORY_ID"
        const val PARAM_FIXED_MODEL = "PARAM_FIXED_MODEL"
        const val HOME_QUERY = "home"
        const val HOME_CATEGORY_ID = "all"
    }

    /** Each screen's label and the intent that opens it. */
    private val screens: List<Pair<Int, (Context) -> Intent>> = listOf(
        R.string.chat_screen to { c -> Intent(c, GroupChatActivity::class.java) },
        R.string.res_screen to { c -> Intent(c, ResourcesActivity::class.java) },
        R.string.my_batches to { c -> Intent(c, StudentBatchesActivity::class.java) },
        R.string.posters to { c -> Intent(c, PosterListActivity::class.java) },
        R.string.course_overview to { c -> Intent(c, OverviewActivity::class.java).putExtra("PARAM_COURSE_ID", 7) },
        R.string.course_purchase to { c -> Intent(c, CoursePurchaseActivity::class.java).putExtra("PARAM_COURSE_ID", 7) },
        R.string.course_bundle to { c -> Intent(c, BundleCourseActivity::class.java).putExtra("PARAM_COURSE_ID", 101) },
        R.string.course_manage to { c -> Intent(c, OnlineOverviewActivity::class.java).putExtra("PARAM_COURSE_ID", 8) },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        setContentView(R.layout.activity_home)
        val buttons = findViewById<LinearLayout>(R.id.ll_screens)
        // Each intent factory is called only on a click, with the activity as its context, so no
        // Intent exists until a button is pressed.
        screens.forEach { (label, intent) -> buttons.addView(screenButton(label) { startActivity(intent(this)) }) }
        // The tab is added only on a first creation; after recreation the fragment manager brings
        // back the existing one.
        if (savedInstanceState == null) {
            val homeTab = DynamicCardsFragment.newInstanceWithSearch(
                intent.getStringExtra(PARAM_TAB_QUERY) ?: HOME_QUERY, intent.getParcelableExtra(PARAM_FIXED_MODEL),
                AppConstants.YesNo.YES.value, intent.getStringExtra(PARAM_TAB_CATEGORY_ID) ?: HOME_CATEGORY_ID, false, "SCREEN_HOME"
            )
            supportFragmentManager.beginTransaction().replace(R.id.home_container, homeTab).commit()
        }
    }

    /** The home tab refreshes itself; the launcher has nothing else to refresh. */
    override fun onPendingRefresh() {}

    /**
     * A sub-category link takes precedence over its parent; when both are null, null is passed on.
     */
    override fun openCategoryDeeplink(median: DeeplinkModel?, sub: DeeplinkModel?) =
        AppNavigator.openDeeplink(this, sub ?: median, null)

    private fun screenButton(@StringRes label: Int, open: () -> Unit) = Button(this).apply {
        setText(label)
        setOnClickListener { open() }
    }
}
