/*
 * Declares both sides of the tutor's course management screen. The view receives results as
 * callbacks, and its showProgress and hideProgress are default methods that call showLoading and
 * hideLoading, so implementers need not write them. The presenter covers course status, featuring,
 * shared permissions, deletion, batch tabs and their order, installment activation and the
 * screen's survey. It also covers the same purchase steps as the buying screen: gateways,
 * checkout, cart order, gateway order and purchase.
 */
package app.course.overview.presenter

import android.content.Context
import app.ui.base.BaseView
import app.ui.base.MvpPresenter
import co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings
import co.classplus.app.data.model.bundlerecommendation.CartResponseModel
import co.classplus.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.classplus.app.data.model.bundlerecommendation.SignedPayloadResponse
import co.classplus.app.data.model.videostore.overview.ResellPermissionModel
import java.util.ArrayList

/**
 * A tutor's course management screen: what OnlineOverviewPresenter shows. The progress indicator is
 * the loader.
 */
interface OnlineOverviewView : BaseView {
    /**
     * A property rather than a method, so Kotlin implementers override it as a val.
     * OnlineOverviewActivity returns itself.
     */
    val context: Context
    fun showProgress() = showLoading()
    fun hideProgress() = hideLoading()
    fun showSurvey(surveyHash: String)
    fun showToast(message: String?)
    fun onCourseStatusUpdated(isOpenModal: Boolean)
    fun finishScreen()
    fun showSignedPayload(data: SignedPayloadResponse.Data)
    fun showGatewaysPayload(response: GatewaysPayloadResponse)
    fun showBatchTabSettings(settings: BatchTabsOrderSettings)
    fun showBatchTabsOrder(settings: BatchTabsOrderSettings)
    fun showPaymentGateway(orderId: String?, gatewayOrderId: String?, gatewayTimeout: Long?)
    fun showCartData(data: CartResponseModel.Data)
    fun setInstallmentActive(active: Boolean)
    fun showAlert(message: String?, positiveText: String)
    fun showSubscribeSuccess()
    fun onCourseDeleted()
}

/**
 * Managing a course: publishing, featuring, shared permissions, deleting, batch tabs, installment
 * plans, the screen's survey, and the purchase calls.
 */
interface OnlineOverviewContract<V : OnlineOverviewView> : MvpPresenter<V> {
    /**
     * The screen sends status 1 to publish and 0 to unpublish; markFeatured takes the same 1 and
     * 0.
     */
    fun updateCourseStatus(courseId: Int, status: Int)
    fun loadSurveyHash(context: Context, screenParam: String)
    fun fetchBatchTab(courseId: Int)
    fun markFeatured(courseId: Int, status: Int)
    fun submitCourseOrder(
        courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int,
        orderId: String?, deliveryAddressId: Int?, installmentId: Int?, installmentNumbers: ArrayList<Int>?
    )
    fun fetchGatewaysPayload(deliveryAddressId: Int?, state: String?)
    fun activateInstallment(courseId: Int, activeInstallmentId: Int)
    fun checkoutWithGateway(
        gatewayCode: String?, courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?,
        isCouponApplied: Int, deliveryAddressId: Int?, state: String?, installmentId: Int?, installmentNumbers: ArrayList<Int>?
    )
    /**
     * Each ResellPermissionModel pairs a permission key with an integer status, as the screen
     * builds them from "key=status" text.
     */
    fun updateSharedPermissions(courseId: Int, sharedPermissions: ArrayList<ResellPermissionModel>)
    fun deleteCourse(courseId: Int)
    /**
     * installmentId and installmentNumbers default to null, and the shown screen leaves them out.
     */
    fun purchaseCourse(
        orderId: String, razorpayTransactionId: String, amount: Long, setDefault: Boolean, selectedState: String,
        stateKey: String?, isCouponApplied: Int, redemptionId: String?, couponCode: String?,
        installmentId: Int? = null, installmentNumbers: ArrayList<Int>? = null
    )
    fun placeCartOrder(
        courseId: Int, redemptionId: String?, currentAmount: Long?, couponCode: String?, isCouponApplied: Int,
        deliveryAddressId: Int?, installmentId: Int?
    )
}
