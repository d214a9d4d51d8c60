/*
 * Runs the network calls for buying a bundle of courses and hands their results to the attached
 * view. Each call shows loading, runs on the io scheduler, delivers on the ui scheduler and is
 * added to the shared composite disposable. Its handler then hides loading and forwards data, an
 * empty state or an error. Buying takes two steps: purchaseCourse creates a cart whose order id
 * and status go to onOrderCreated, then verifyPayment sends the payment transaction to
 * subscribeCart and reports onSubscribed. A failed bundle fetch or payment verification stores its
 * arguments in a Bundle under a method name, so retryApiCall can replay the same call.
 */
package app.ui.bundlecourse

import android.os.Bundle
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.classplus.app.data.model.bundlerecommendation.BaseBundleModel
import co.classplus.app.data.model.bundlerecommendation.CartResponseModel
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import co.classplus.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Generic in the view type, so any BundleCourseCallbacks can be attached. The three dependencies
 * go to BasePresenter, which supplies getMvpView, getDataManager, the schedulers and the
 * disposable used below.
 */
class BundleCoursePresenter<V : BundleCourseCallbacks> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BundleCourseContract<V> {


    /**
     * Replays a failed call from the Bundle that onBundleFetchError or handlePurchaseError saved.
     * The method strings must match the names those handlers pass to handleError. Any other name
     * only reaches the base implementation.
     */
    override fun retryApiCall(bundle: Bundle?, method: String?) {
        super.retryApiCall(bundle, method)

        if(method == "FETCH_BUNDLE_COURSE"){
            // The section id was stored with putSerializable, so it is read back the same way. A
            // null bundle gives a null id, and the fetch runs with it.
            fetchBundleCourse(bundle?.getSerializable("FETCH_BUNDLE_COURSE") as String?)
        }else if(method == "API_PURCHASE_COURSE" && bundle != null){
            // Missing or null strings come back empty and missing numbers come back as 0. The
            // saved redemption id and coupon code go into the bundleId and bundleUniqueId
            // parameters, the same slots handlePurchaseError saved them from.
            verifyPayment(
                bundle.getString("PARAM_ORDER_ID", ""),
                bundle.getString("PARAM_TRANSACTION_ID", ""),
                bundle.getLong("PARAM_AMOUNT"),
                bundle.getString("PARAM_SELECTED_STATE_NAME", ""),
                bundle.getInt("PARAM_IS_COUPON_APPLIED"),
                bundle.getString("PARAM_REDEMPTION_ID", ""),
                bundle.getString("PARAM_COUPON_CODE", "")
            )
        }
    }

    /**
     * Second step of a purchase. It posts the payment transaction for an order to subscribeCart.
     * On failure, every argument is kept for a retry.
     */
    override fun verifyPayment(
        orderIds: String?,
        razorpayTransactionId: String,
        amount: Long,
        stateName: String?,
        tabValue: Int,
        bundleId: String?,
        bundleUniqueId: String?,
    ) {
        getMvpView().showLoading()
        getCompositeDisposable().add(
            getDataManager().subscribeCart(
                getDataManager().getAccessToken(), buildVerifyRequest(
                    orderIds,
                    razorpayTransactionId,
                    amount,
                    stateName,
                    tabValue,
                    bundleId,
                    bundleUniqueId
                )
            )
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ subscribeResponse ->
                    handleSubscribeSuccess(subscribeResponse)
                }) { throwable ->
                    handlePurchaseError(
                        orderIds,
                        razorpayTransactionId,
                        amount,
                        stateName,
                        tabValue,
                        bundleId,
                        bundleUniqueId,
                        throwable
                    )
                }
        )
    }

    /**
     * First step of a purchase. It creates a cart for the chosen master courses.
     * buildPurchaseRequest shows which argument fills which field.
     */
    override fun purchaseCourse(
        masterCourseIds: HashSet<Int>,
        bundleUniqueId: String?,
        bundleId: String?,
        amount: Long?,
        selectedState: String?,
        tabValue: Int,
    ) {
        // With no view attached it returns before building a request or showing loading, so no
        // call is left running for a screen that is gone.
        if(!isViewAttached()){
            return
        }
        // A null amount or id is stored in the object as a JSON null.
        val request: JsonObject = buildPurchaseRequest(
            masterCourseIds,
            bundleUniqueId,
            bundleId,
            amount,
            selectedState,
            tabValue
        )
        getMvpView().showLoading()
        getCompositeDisposable().add(
            getDataManager().createCart(getDataManager().getAccessToken(), request)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ cartResponse ->
                    handleCartResponse(cartResponse)
                }) { throwable ->
                    handleCartError(throwable)
                }
        )
    }

    /**
     * Loads the bundle for a video section. The section id is passed on to the error handler so a
     * retry fetches the same section.
     */
    override fun fetchBundleCourse(videoTypeSectionId: String?) {
        getMvpView().showLoading()
        getCompositeDisposable().add(
            getDataManager().getBundleCourse(getDataManager().getAccessToken(), videoTypeSectionId)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ bundleModel ->
                    handleBundleFetched(bundleModel)
                }) { throwable ->
                    onBundleFetchError(videoTypeSectionId, throwable)
                }
        )
    }

    /**
     * Fetches prices and claimed coupons for the primary course plus the extra course ids. The
     * request has no separate token argument; the token goes inside the query variables.
     */
    override fun fetchCourseCoupons(courseId: String, masterCourseIds: HashSet<Int>?) {
        if(!isViewAttached()){
            return
        }
        val couponsRequest = buildCouponsRequest(courseId, masterCourseIds)
        getMvpView().showLoading()
        getCompositeDisposable().add(
            getDataManager().getCourseCoupons(couponsRequest)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({ courseCoupons: CourseCouponsModel ->
                    handleCourseCoupons(courseCoupons)
                }) { throwable -> onCourseCouponsError(throwable) }
        )
    }

    /**
     * Reads the stored overview states directly, without a network call. When none are stored, the
     * view gets a default-constructed States instead of null.
     */
    override fun loadOverview() {
        getMvpView().showOverview(getDataManager().getOverviewStates() ?: GetOverviewModel.States())
    }

    /**
     * Three outcomes. A non-null errors list shows its first message. A null model, null data or
     * data with no keys shows the empty state; for example data = {} gives showEmptyState.
     * Anything else passes the whole model to showBundle.
     */
    private fun handleBundleFetched(model: BaseBundleModel?) {
        if(!isViewAttached()){
            return
        }

        getMvpView().hideLoading()

        val errors = model?.errors
        if (errors != null) {
            getMvpView()?.showError(
                errors[0].message
            )
        } else {
            val coursesList = model?.data?.keys
            if (coursesList == null || coursesList.isEmpty()) {
                getMvpView().hideLoading()
                getMvpView().showEmptyState()
            } else {
                // model cannot be null here, because coursesList was read from it, so the let
                // always runs.
                model?.let { getMvpView().showBundle(it) }
            }
        }

    }

    /**
     * Stores the section id under the same key retryApiCall reads, so a retry refetches that
     * section. A throwable that is not a RetrofitException reaches handleError as null.
     */
    private fun onBundleFetchError(videoTypeSectionId: String?, throwable: Throwable) {
        getMvpView().hideLoading()
        val bundle = Bundle()
        bundle.putSerializable("FETCH_BUNDLE_COURSE", videoTypeSectionId)
        handleError(throwable as? RetrofitException, bundle, "FETCH_BUNDLE_COURSE")
    }

    /**
     * Same rule as for bundles: a non-null errors list shows only its first message, and otherwise
     * the model goes to showCoupons.
     */
    private fun handleCourseCoupons(courseCoupons: CourseCouponsModel?) {
        if(!isViewAttached()){
            return
        }
        getMvpView().hideLoading()

        val errors = courseCoupons?.errors
        if (errors != null) {
            getMvpView().showError(
                errors[0].message
            )
        } else {
            getMvpView().showCoupons(courseCoupons)
        }
    }

    /**
     * Only hides loading. No message is shown and nothing is saved for retryApiCall.
     */
    private fun onCourseCouponsError(throwable: Throwable) {
        if(!isViewAttached()){
            return
        }
        getMvpView().hideLoading()
    }


    /**
     * Wraps the query text and its variables into one object with the fields query and variables,
     * and that object is what getCourseCoupons receives.
     */
    private fun buildCouponsRequest(
        bundleId: String,
        masterCourseIds: HashSet<Int>?
    ): JsonObject {
        val request = JsonObject()
        request.addProperty("query", COUPONS_QUERY)
        request.add("variables", buildCoursePriceRequest(bundleId, masterCourseIds))
        return request
    }

    /**
     * Builds the variables the query declares: token, primaryCourseId, isBundlingCourse and
     * courseIds. The primary id always comes first. For example, bundleId "12" with {5, 9} gives
     * ["12","5","9"], and the set's iteration order decides whether 5 or 9 comes first.
     */
    private fun buildCoursePriceRequest(
        bundleId: String,
        masterCourseIds: HashSet<Int>?
    ): JsonObject {
        val request = JsonObject()
        request.addProperty("token", getDataManager().getAccessToken())
        request.addProperty("primaryCourseId", bundleId)
        request.addProperty("isBundlingCourse", true)

        val courseIds = JsonArray()
        courseIds.add(bundleId)

        // A null set adds nothing, leaving only the primary id. Ids are sent as strings because
        // the query declares courseIds as [String].
        masterCourseIds?.forEach {
            if (it != null) {
                courseIds.add(it.toString())
            }
        }
        request.add("courseIds", courseIds)
        return request
    }

    /**
     * JSON field names differ from the parameter names: bundleUniqueId is sent as orderId,
     * bundleId as redemptionId, selectedState as couponCode and tabValue as isCouponApplied.
     */
    private fun buildPurchaseRequest(
        masterCourseIds: HashSet<Int>,
        bundleUniqueId: String?,
        bundleId: String?,
        amount: Long?,
        selectedState: String?,
        tabValue: Int,
    ): JsonObject {
        val request = JsonObject()
        // Unlike the coupon variables, course ids go out here as JSON numbers.
        request.add("courseList", buildCourseList(masterCourseIds))
        request.addProperty("redemptionId", bundleId)
        request.addProperty("currentAmount", amount)
        request.addProperty("couponCode", selectedState)
        request.addProperty("isCouponApplied", tabValue)
        request.addProperty("orderId", bundleUniqueId)
        return request
    }

    /**
     * Copies the ids into a JSON array in the set's iteration order. An empty set gives [].
     */
    private fun buildCourseList(masterCourseIds: HashSet<Int>): JsonArray {
        val courseIds = JsonArray()

        masterCourseIds.forEach {
            if (it != null) {
                courseIds.add(it)
            }
        }
        return courseIds
    }

    /**
     * Again the fields are not named after the parameters: selectedState fills state,
     * transactionId fills paymentTransactionId, tabValue fills isCouponApplied, bundleId fills
     * redemptionId and bundleUniqueId fills couponCode.
     */
    private fun buildVerifyRequest(
        orderIds: String?,
        transactionId: String,
        amount: Long,
        selectedState: String?,
        tabValue: Int,
        bundleId: String?,
        bundleUniqueId: String?,
    ): JsonObject {
        val request = JsonObject()
        request.addProperty(
            "orderId",
            orderIds
        )
        request.addProperty(
            "state",
            selectedState
        )
        request.addProperty(
            "paymentTransactionId",
            transactionId
        )
        // amount is a non-null Long, so totalAmount is always a number. The string fields may be
        // JSON null.
        request.addProperty("totalAmount", amount)
        request.addProperty("isCouponApplied", tabValue)
        request.addProperty(
            "redemptionId",
            bundleId
        )
        request.addProperty(
            "couponCode",
            bundleUniqueId
        )

        return request
    }

    /**
     * Hands the new order id, which may be null, and the response status to the view.
     */
    private fun handleCartResponse(cartResponse: CartResponseModel) {
        if(!isViewAttached()){
            return
        }
        getMvpView().hideLoading()
        val orderId: String? = cartResponse.data.orderId
        val status: String = cartResponse.status
        getMvpView().onOrderCreated(orderId, status)
    }

    /**
     * Shows the RetrofitException's message, and any other throwable leads to showError(null).
     * Unlike payment verification, cart creation saves nothing for a retry.
     */
    private fun handleCartError(throwable: Throwable) {
        if(!isViewAttached()){
            return
        }
        getMvpView().hideLoading()
        val errorModel = (throwable as? RetrofitException)
        getMvpView().showError(
            errorModel?.errorMessage
        )
    }


    /**
     * The response body is not read. Reaching this handler counts as a finished subscription.
     */
    private fun handleSubscribeSuccess(subscribeCartResponseModel: SubscribeCartResponseModel) {
        if(!isViewAttached()){
            return
        }
        getMvpView().hideLoading()
        getMvpView().onSubscribed()
    }

    /**
     * Saves every verify argument under the keys retryApiCall reads, so a retry repeats the
     * verification with the same order, transaction and amount.
     */
    private fun handlePurchaseError(
        orderIds: String?,
        transactionId: String,
        amount: Long,
        stateName: String?,
        tabValue: Int,
        bundleId: String?,
        bundleUniqueId: String?,
        throwable: Throwable
    ) {
        if(!isViewAttached()){
            return
        }
        getMvpView().hideLoading()
        val bundle = Bundle()
        bundle.putString("PARAM_ORDER_ID", orderIds)
        bundle.putString("PARAM_TRANSACTION_ID", transactionId)
        bundle.putLong("PARAM_AMOUNT", amount)
        bundle.putString("PARAM_SELECTED_STATE_NAME", stateName)
        bundle.putInt("PARAM_IS_COUPON_APPLIED", tabValue)
        bundle.putString("PARAM_REDEMPTION_ID", bundleId)
        bundle.putString("PARAM_COUPON_CODE", bundleUniqueId)

        handleError(throwable as? RetrofitException, bundle, "API_PURCHASE_COURSE")
    }

    /**
     * ${'$'} writes a literal dollar sign, so the query variables are not taken as Kotlin string
     * templates.
     */
    companion object {
        /**
         * The query asks for course prices, the user's region and language, whether the student
         * has any coupon, and claimed redemptions for the courses. The script block after it, kept
         * in the same string, reshapes that result and copies the first redemption's id onto it
         * when there is one.
         */
        private val COUPONS_QUERY = """query (${'$'}token: String!, ${'$'}courseIds:[String], ${'$'}primaryCourseId: String, ${'$'}isBundlingCourse: Boolean) {
 withAuth(token:${'$'}token) {
user {
  region
  language
  coursePrice(courseIds: ${'$'}courseIds , primaryCourseId:${'$'}primaryCourseId, isBundlingCourse: ${'$'}isBundlingCourse){
   id
   handlingFactor
   ifFeeHandledByTutor
   redeemableAmount
   discount
   price
   name
  }
  student{
     hashCoupons : coupons(limit:1,offset: 0){
       id
      }
   }
  redeems(courseIds: ${'$'}courseIds, state: CLAIMED){ 
    id
   coupon{
     id
     code
     name
     amount
     discountType
     couponType
     maxAmount
     totalLimit
     userLimit
     startDateTime
     endDateTime
     courseIds
     totalRedeem: redeemCount(notInState: REVERSED,isTotalCount: true)
     redeemCount(notInState: REVERSED,isTotalCount: false)
     isApplicableToAllCourses
    }
   }
 }}}
mapper<safejs-  
const hashCoupon = data.withAuth.user.student.hashCoupons.length > 0;
const coupon = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? [data.withAuth.user.redeems[0].coupon] : null;
const redeemId = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? data.withAuth.user.redeems[0].id : null;
data = courseOverview(coupon, data.withAuth.user.coursePrice, 0, true, hashCoupon, null, 0, data.withAuth.user.region, data.withAuth.user.language);
if (redeemId) {
data.label.redeemId = redeemId ;
data.coupons[0].coupon.redeemId = redeemId }
-js>
"""
    }
}
