/*
 * Builds a control screen from ControlsActivity's output, button and field helpers, where each
 * button calls one presenter method. The presenter answers through OverviewView callbacks, which
 * write into the output text views. The activity keeps the loaded overview for storing content,
 * the current redeemId, and the coupon and live titles gathered across pages. Injection comes
 * before attachView, and every view is built before fetchOverview starts the first request.
 */
package app.ui.videostore.overview.coupon

import android.os.Bundle
import android.widget.TextView
import app.course.ControlsActivity
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.data.model.liveClasses.CreateLiveSessionResponseModel
import co.classplus.app.data.model.videostore.course.CourseListModel
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import co.classplus.app.data.model.videostore.overview.live.UpcomingListResponseModel
import co.thor.hfidf.R
import edu.learn.app.utils.AppNavigator
import javax.inject.Inject

/**
 * The course overview: price, coupons, likes, library, live classes and downloads of the course
 * whose id is in PARAM_COURSE_ID (or in a deeplink's first parameter).
 */
class OverviewActivity : ControlsActivity(), OverviewView {

    /**
     * Filled by appComponent.inject, which has to run before presenter is used.
     */
    @Inject
    lateinit var presenter: OverviewPresenter<OverviewView>

    private var courseId = 0
    /**
     * Null until the first overview arrives, so storing content does nothing before then.
     */
    private var overview: GetOverviewModel.OverviewModel? = null
    /**
     * Set when a coupon is applied or the overview coupons are fetched, and cleared on removal.
     * While it is null, the remove button does nothing.
     */
    private var redeemId: String? = null
    /**
     * Coupon codes and live titles gathered across pages; a refresh fetch clears them first.
     */
    private val coupons = mutableListOf<String?>()
    private val lives = mutableListOf<String?>()
    /**
     * Each is assigned in onCreate, before the request that could answer into it.
     */
    private lateinit var overviewText: TextView
    private lateinit var couponText: TextView
    private lateinit var couponsText: TextView
    private lateinit var livesText: TextView
    private lateinit var resultText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        presenter.attachView(this)
        val deeplink = intent.getParcelableExtra<DeeplinkModel>(AppNavigator.PARAM_DEEPLINK)
        // An explicit PARAM_COURSE_ID wins; otherwise the deeplink's first parameter is parsed,
        // and 0 is used when it is missing or not numeric.
        courseId = intent.getIntExtra(PARAM_COURSE_ID, deeplink?.paramOne?.toIntOrNull() ?: 0)
        overviewText = output()
        // Status 1 likes the course and 0 unlikes it.
        button(R.string.course_like) { presenter.likeContent(courseId, 1) }
        button(R.string.course_unlike) { presenter.likeContent(courseId, 0) }
        button(R.string.course_add_to_library) { presenter.addCourseToLibrary(courseId) }
        val code = field(R.string.course_coupon_code)
        // Sends the current redeemId, which is null before any coupon is known.
        button(R.string.course_apply_coupon) { presenter.applyCoupon(code.text.toString(), courseId, redeemId) }
        button(R.string.course_remove_coupon) { redeemId?.let { presenter.reverseCoupon(code.text.toString(), it) } }
        button(R.string.course_applied_coupon) { presenter.fetchOverviewCoupons(courseId) }
        button(R.string.course_best_coupon) { presenter.fetchMaxDiscount(courseId) }
        couponText = output()
        button(R.string.course_coupons) { presenter.fetchCoupons(true, courseId) }
        // Asks for a further page only when the presenter has more and is idle; coupons and live
        // classes share these same hasMore and isLoading flags.
        button(R.string.course_more_coupons) { if (presenter.hasMore() && !presenter.isLoading()) presenter.fetchCoupons(false, courseId) }
        couponsText = output()
        button(R.string.course_lives) { presenter.fetchUpcomingLives(true, courseId, false) }
        button(R.string.course_more_lives) {
            if (presenter.hasMore() && !presenter.isLoading()) presenter.fetchUpcomingLives(false, courseId, false)
        }
        livesText = output()
        val url = field(R.string.course_list_url)
        button(R.string.course_list) { presenter.fetchCourseList(courseId, url.text.toString()) }
        val session = field(R.string.course_live_session_id)
        // A session id that is not numeric is ignored.
        button(R.string.course_open_live) { session.text.toString().toIntOrNull()?.let { presenter.fetchLiveSession(it, false) } }
        val contentId = field(R.string.course_content_id)
        val childCourseId = field(R.string.course_child_course_id)
        button(R.string.course_store_content) {
            // Looks up the content by comparing ids as strings with the typed text. Nothing
            // happens if the overview has not loaded or no content matches, and a blank child
            // course id is sent as null.
            overview?.contents?.find { it.id.toString() == contentId.text.toString() }?.let {
                presenter.storeContent(it, courseId, childCourseId.text.toString().ifBlank { null })
                resultText.text = getString(R.string.course_stored, it.name)
            }
        }
        button(R.string.course_store_id) { presenter.storeId(contentId.text.toString()) }
        button(R.string.course_find_id) {
            resultText.text = getString(R.string.course_index_of, contentId.text.toString(), presenter.getIndexOf(contentId.text.toString()))
        }
        // Assigned after the buttons above, which is fine since those read resultText only when
        // clicked.
        resultText = output()
        // Called last, so every view the answer writes to already exists.
        presenter.fetchOverview(courseId, false)
    }

    override fun onDestroy() {
        // Detached before super so that late answers find no view.
        presenter.detachView()
        super.onDestroy()
    }

    override fun onOverviewFetched(overviewModel: GetOverviewModel.OverviewModel?, states: GetOverviewModel.States?) {
        // A null model leaves the earlier overview and its text as they were.
        overview = overviewModel ?: return
        overviewText.text = overviewText(overviewModel, states)
    }

    override fun showErrorDialog(message: String?) = alert(message)

    override fun showErrorMessage(message: String) {
        // Clears the loading flag so that the paging buttons work again after a failure.
        presenter.setLoading(false)
        showToast(message)
    }

    override fun onLikeStatusUpdated(status: Int) {
        // Only 1 reads as liked; any other status shows not liked.
        resultText.setText(if (status == 1) R.string.course_liked else R.string.course_not_liked)
    }

    override fun onCourseAddedToLibrary() = resultText.setText(R.string.course_in_library)

    override fun onCouponApplied(couponCode: String, redeemId: String?) {
        this.redeemId = redeemId
        couponText.text = getString(R.string.course_coupon_applied, couponCode, redeemId)
    }

    override fun onCouponRemoved(couponCode: String, redeemId: String?) {
        // Cleared whatever redeemId the callback carries.
        this.redeemId = null
        couponText.text = getString(R.string.course_coupon_removed, couponCode)
    }

    override fun onOverviewCouponsFetched(model: CourseCouponsModel?) {
        // Overwritten by the fetched value, which becomes null when the answer has none.
        redeemId = model?.data?.redeemId
        couponText.text = getString(R.string.course_price_text, model?.data?.price, model?.data?.appliedCode ?: getString(R.string.course_none))
    }

    override fun onMaxDiscountFetched(model: CourseMaxDiscountCouponModel?) {
        val best = model?.data?.optimumCoupon
        // The best coupon shows only when hasCoupon is true; a null model or answer shows the
        // no-coupon text.
        couponText.text = if (best?.hasCoupon == true) getString(R.string.course_best_coupon_text, best.coupon?.code, best.maxDiscount)
        else getString(R.string.course_no_coupon)
    }

    override fun onCouponsFetched(refresh: Boolean, model: CourseCouponsModel?) {
        presenter.setLoading(false)
        // A refresh starts the list afresh; further pages append. For example, two pages of 10
        // show 20 codes next to totalCount.
        if (refresh) coupons.clear()
        model?.data?.couponsList?.forEach { coupons += it.code }
        couponsText.text = getString(R.string.course_coupons_text, coupons.size, model?.data?.totalCount, coupons.joinToString())
    }

    override fun onUpcomingLivesFetched(refresh: Boolean, list: List<UpcomingListResponseModel.Live>) {
        presenter.setLoading(false)
        // Same paging as coupons: cleared on refresh, otherwise appended.
        if (refresh) lives.clear()
        list.forEach { lives += it.title }
        livesText.text = getString(R.string.course_lives_text, lives.size, lives.joinToString())
    }

    override fun onCourseListFetched(courseId: Int, courseList: List<CourseListModel.Course>?) {
        resultText.text = getString(R.string.course_list_text, courseList?.joinToString { it.name.orEmpty() })
    }

    override fun onLiveSessionFetched(data: CreateLiveSessionResponseModel.Data, scd: Boolean) {
        resultText.text = getString(R.string.course_live_session_text, data.title, data.role, data.channel)
    }
}
