/*
 * Builds its control screen in code from ControlsActivity helpers, then loads the bundle and the
 * overview at start. Results come back through the callbacks: showBundle fills the course map that
 * later supplies the course ids and the total amount, showOverview supplies the state name, and
 * onOrderCreated keeps the order id for verifying the payment. The buttons pass whatever has
 * loaded so far, so pressing one before the bundle arrives sends an empty id set and an amount of
 * zero.
 */
package app.ui.bundlecourse

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import app.course.ControlsActivity
import co.classplus.app.data.model.bundlerecommendation.BaseBundleModel
import co.classplus.app.data.model.videostore.course.CourseListModel
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import co.thor.hfidf.R
import javax.inject.Inject

/**
 * Buying the bundle whose id is in PARAM_COURSE_ID: its courses and coupons, the default state, an
 * order handed to the payment gateway, and verifying the payment.
 */
class BundleCourseActivity : ControlsActivity(), BundleCourseCallbacks {

    @Inject
    lateinit var presenter: BundleCoursePresenter<BundleCourseCallbacks>

    private var bundleId = ""
    private var courses: Map<String, CourseListModel.Course> = emptyMap()
    private var defaultState: String? = null
    private var orderId: String? = null
    private lateinit var bundleText: TextView
    private lateinit var stateText: TextView
    private lateinit var resultText: TextView
    private lateinit var paymentText: TextView
    private lateinit var transaction: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        presenter.attachView(this)
        // The id arrives as an int extra, 0 if absent, and is kept as a string because the
        // presenter takes string ids.
        bundleId = intent.getIntExtra(PARAM_COURSE_ID, 0).toString()
        bundleText = output()
        stateText = output()
        button(R.string.course_coupons) { presenter.fetchCourseCoupons(bundleId, masterCourseIds()) }
        resultText = output()
        // Passes the bundle id as bundleId, null as the unique id, and a tab value of 0.
        button(R.string.course_buy_bundle) { presenter.purchaseCourse(masterCourseIds(), null, bundleId, amount(), defaultState, 0) }
        paymentText = output()
        transaction = field(R.string.course_transaction_id)
        button(R.string.course_verify_payment) {
            // Sends the order id from onOrderCreated, which stays null until an order exists,
            // together with the typed transaction id.
            presenter.verifyPayment(orderId, transaction.text.toString(), amount(), defaultState, 0, bundleId, null)
        }
        presenter.fetchBundleCourse(bundleId)
        presenter.loadOverview()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Every key of the course map must be a numeric string, since toInt throws otherwise.
     */
    private fun masterCourseIds() = courses.keys.map { it.toInt() }.toHashSet()

    /**
     * Sums all course prices, so prices 500 and 250 give 750 and an empty map gives 0.
     */
    private fun amount() = courses.values.sumOf { it.price }

    override fun showBundle(bundleModel: BaseBundleModel) {
        courses = bundleModel.data.orEmpty()
        bundleText.text = getString(R.string.course_list_text, courses.values.joinToString { it.name.orEmpty() })
    }

    override fun showEmptyState() = bundleText.setText(R.string.course_bundle_empty)

    override fun showOverview(overview: GetOverviewModel.States) {
        defaultState = overview.name
        stateText.text = getString(R.string.course_default_state, overview.name ?: getString(R.string.course_none))
    }

    override fun showCoupons(courseCouponsModel: CourseCouponsModel?) {
        // A null model or null data leaves the text as it was.
        val data = courseCouponsModel?.data ?: return
        resultText.text = getString(R.string.course_coupons_text, data.couponsList?.size ?: 0, data.totalCount, data.couponsList?.joinToString { it.code.orEmpty() })
    }

    override fun onOrderCreated(orderId: String?, status: String) {
        this.orderId = orderId
        pay(orderId, transaction, paymentText)
    }

    override fun onSubscribed() = paymentText.setText(R.string.course_subscribed)
}
