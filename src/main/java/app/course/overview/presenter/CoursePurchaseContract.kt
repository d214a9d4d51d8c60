/*
 * Declares both sides of the course purchase screen. The presenter takes the form's calls: load
 * the overview, gateways and coupons, build an order as a signed gateway payload or as a cart,
 * check out with a coupon, and subscribe once payment is done. The view receives the results: the
 * overview with the selected state, gateways, coupons, checkout totals, the gateway order from
 * either a payload or a created order, payment errors, and the subscribed notice.
 */
package app.course.overview.presenter

import android.content.Context
import app.ui.base.BaseView
import app.ui.base.MvpPresenter
import co.classplus.app.data.model.bundlerecommendation.CartResponseModel
import co.classplus.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.classplus.app.data.model.bundlerecommendation.SignedPayloadResponse
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import java.util.ArrayList

/**
 * The screen where a course is bought: what CoursePurchasePresenter shows.
 */
interface CoursePurchaseView : BaseView {
    fun showOverview(overviewModel: GetOverviewModel.OverviewModel?, states: GetOverviewModel.States?)
    fun onSignedPayloadReceived(data: SignedPayloadResponse.Data)
    fun onPaymentError(message: String?)
    fun getViewContext(): Context
    fun showToast(message: String?)
    fun showGateways(response: GatewaysPayloadResponse)
    fun showCoupons(model: CourseCouponsModel?)
    fun onOrderCreated(orderId: String?, gatewayOrderId: String?, gatewayTimeout: Long?)
    fun onCheckoutDataReceived(data: CartResponseModel.Data)
    fun onCourseSubscribed()
}

/**
 * Buying a course: its overview, gateways and coupons, the order (a cart, or a payload signed for a
 * gateway), checkout, and subscribing once the gateway has been paid.
 */
interface CoursePurchaseContract<V : CoursePurchaseView> : MvpPresenter<V> {
    /**
     * CoursePurchaseActivity always passes false for isBundlingCourse.
     */
    fun loadCourseOverview(courseId: Int, isBundlingCourse: Boolean)
    fun loadGateways(courseId: Int?, state: String?)
    fun loadCourseCoupons(courseId: Int)
    /**
     * isCouponApplied is an Int flag. The shown screen sends 1 when a coupon code is typed and 0
     * otherwise, along with the code itself.
     */
    fun createOrderWithPayment(
        courseId: Int, selectedCouponId: String?, couponAmount: Long?, couponCode: String?, isCouponApplied: Int,
        selectedGatewayId: String?, deliveryAddressId: Int?, emiPlanId: Int?, installmentNumberList: ArrayList<Int>?
    )
    fun createCart(
        courseId: Int, selectedCouponId: String?, couponAmount: Long?, couponCode: String?, isCouponApplied: Int,
        deliveryAddressId: Int?, emiPlanId: Int?
    )
    fun checkoutWithCoupon(
        gatewayCode: String?, courseId: Int, selectedCouponId: String?, couponAmount: Long?, couponCode: String?,
        isCouponApplied: Int, deliveryAddressId: Int?, selectedState: String?, emiPlanId: Int?, installmentNumberList: ArrayList<Int>?
    )
    /**
     * installmentNumberList and emiPlanId default to null, so the purchase screen's nine-argument
     * call leaves them out.
     */
    fun subscribeCourse(
        razorPayOrderId: String, transactionId: String, amount: Long, setDefault: Boolean, state: String, stateKey: String?,
        isCouponApplied: Int, couponId: String?, couponCode: String?,
        installmentNumberList: ArrayList<Int>? = null, emiPlanId: Int? = null
    )
}
