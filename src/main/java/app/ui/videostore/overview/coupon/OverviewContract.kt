/*
 * Declares the two sides of the course overview screen. OverviewView lists the answers a presenter
 * can deliver to the screen, and OverviewContract lists the requests the screen can make.
 * OverviewActivity implements the view and drives a presenter typed to the contract. The paged
 * requests take a refresh flag, and the view's paged callbacks echo that flag back so the screen
 * knows whether to start its list afresh.
 */
package app.ui.videostore.overview.coupon

import app.ui.base.BaseView
import app.ui.base.MvpPresenter
import co.classplus.app.data.model.liveClasses.CreateLiveSessionResponseModel
import co.classplus.app.data.model.videostore.content.ContentBaseModel
import co.classplus.app.data.model.videostore.course.CourseListModel
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import co.classplus.app.data.model.videostore.overview.live.UpcomingListResponseModel

/**
 * The course overview screen: what OverviewPresenter shows.
 */
interface OverviewView : BaseView {
    /**
     * Takes a nullable message, unlike showErrorMessage.
     */
    fun showToast(message: String?)
    fun onLikeStatusUpdated(status: Int)
    fun onCourseAddedToLibrary()
    /**
     * The redeem id may be null; OverviewActivity stores it for a later removal.
     */
    fun onCouponApplied(couponCode: String, redeemId: String?)
    fun onCouponRemoved(couponCode: String, redeemId: String?)
    /**
     * Either value may be null; OverviewActivity ignores a null overview.
     */
    fun onOverviewFetched(overviewModel: GetOverviewModel.OverviewModel?, states: GetOverviewModel.States?)
    fun showErrorDialog(message: String?)
    /**
     * refresh is true for a first page and false for a further one, as passed to fetchCoupons.
     */
    fun onCouponsFetched(refresh: Boolean, model: CourseCouponsModel?)
    fun showErrorMessage(message: String)
    fun onCourseListFetched(courseId: Int, courseList: List<CourseListModel.Course>?)
    fun onMaxDiscountFetched(model: CourseMaxDiscountCouponModel?)
    fun onOverviewCouponsFetched(model: CourseCouponsModel?)
    /**
     * The list is non-null, so an empty page arrives as an empty list.
     */
    fun onUpcomingLivesFetched(refresh: Boolean, list: List<UpcomingListResponseModel.Live>)
    fun onLiveSessionFetched(data: CreateLiveSessionResponseModel.Data, scd: Boolean)
}

/**
 * What the course overview screen asks of its presenter. Coupons and live classes are paged: the
 * view sets loading back to false when a page arrives.
 */
interface OverviewContract<V : OverviewView> : MvpPresenter<V> {
    fun isLoading(): Boolean
    fun setLoading(loading: Boolean)
    /**
     * A single flag pair serves both paged lists, coupons and live classes alike.
     */
    fun hasMore(): Boolean
    fun storeContent(contentBaseModel: ContentBaseModel, courseId: Int, childCourseId: String?)
    fun storeId(id: String)
    fun getIndexOf(id: String): Int
    fun addCourseToLibrary(courseID: Int)
    fun applyCoupon(couponCode: String, courseId: Int, redeemId: String?)
    /**
     * Unlike applyCoupon, removal requires a non-null redeemId.
     */
    fun reverseCoupon(couponCode: String, redeemId: String)
    fun fetchOverviewCoupons(courseId: Int)
    fun likeContent(courseId: Int, status: Int)
    /**
     * courseType defaults to null; OverviewActivity calls this with detailsApiTrigged false and no
     * course type.
     */
    fun fetchOverview(coursedId: Int, detailsApiTrigged: Boolean, courseType: Int? = null)
    fun fetchCoupons(refresh: Boolean, courseId: Int)
    fun fetchMaxDiscount(courseId: Int)
    fun fetchCourseList(courseId: Int, url: String)
    /**
     * Here the course type is a nullable Boolean; OverviewActivity passes false.
     */
    fun fetchUpcomingLives(refresh: Boolean, courseId: Int, courseType: Boolean?)
}
