/*
 * Drives the purchase of a single course. It loads the course overview, the coupons and the
 * payment gateways, then builds JSON payloads for a signed order, a cart, a checkout and a final
 * subscribe call. Each public action shows the view's loading state, runs its DataManager call on
 * the io scheduler, delivers the result on the ui scheduler and adds the subscription to the
 * shared CompositeDisposable. Private handlers then hide loading and pass the result or error to
 * the view. A failed subscribe or overview load stores its arguments in a Bundle and passes it to
 * handleError with a tag, and retryPurchaseCall replays the call from that Bundle.
 */
package app.course.overview.presenter

import android.os.Bundle
import app.data.DataManager
import app.data.remote.overview.getCourseOverview
import app.ui.utils.ViewUtils
import app.utils.rx.SchedulerProvider
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.bundlerecommendation.CartResponseModel
import co.classplus.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.classplus.app.data.model.bundlerecommendation.SignedPayloadResponse
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import co.classplus.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import co.thor.hfidf.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import java.net.HttpURLConnection
import java.util.ArrayList
import javax.inject.Inject

/**
 * Generic over the view type so the contract's callbacks reach the concrete screen. The three
 * constructor arguments go straight to BasePresenter. view, dataManager, schedulerProvider,
 * compositeDisposable, isViewAttached and handleError are not declared in this class and come from
 * its supertypes.
 */
class CoursePurchasePresenter<V : CoursePurchaseView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CoursePurchaseContract<V> {

    companion object {
        /**
         * Used both for the overview query variables and for the overview retry, so a retried load
         * and every coupon query ask for a non-bundling course.
         */
        private const val IS_BUNDLING_COURSE_DEFAULT = false
        /**
         * Tags attached to a failed subscribe call and a failed overview load. retryPurchaseCall
         * acts only when it gets one of them back.
         */
        private const val API_PURCHASE_COURSE = "API_PURCHASE_COURSE"
        private const val API_GET_OVERVIEW = "API_GET_OVERVIEW"
        /**
         * Bundle keys for the arguments of a failed subscribeCourse call. onPurchaseError writes
         * them and retryPurchaseCall reads them back, so each key must be the same on both sides
         * or the retried value falls back to its default.
         */
        private const val PARAM_ORDER_ID = "PARAM_ORDER_ID"
        private const val PARAM_TRANSACTION_ID = "PARAM_TRANSACTION_ID"
        private const val PARAM_AMOUNT = "PARAM_AMOUNT"
        private const val PARAM_SET_DEF = "PARAM_SET_DEF"
        private const val PARAM_SELECTED_STATE_NAME = "PARAM_SELECTED_STATE_NAME"
        private const val PARAM_SELECTED_STATE_KEY = "PARAM_SELECTED_STATE_KEY"
        private const val PARAM_IS_COUPON_APPLIED = "PARAM_IS_COUPON_APPLIED"
        private const val PARAM_REDEMPTION_ID = "PARAM_REDEMPTION_ID"
        private const val PARAM_COUPON_CODE = "PARAM_COUPON_CODE"
        private const val PARAM_INSTALLMENT_NUMBERS = "PARAM_INSTALLMENT_NUMBERS"
        private const val PARAM_EMI_PLAN_ID = "PARAM_EMI_PLAN_ID"
        /**
         * Key for the course id that handleOverviewError saves for a retry.
         */
        private const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
    }

    /**
     * GraphQL query text that loadCourseCoupons sends through buildOverviewQuery. It declares the
     * variables token, courseId, primaryCourseId and isBundlingCourse, which
     * buildOverviewVariables fills in. After the query body comes a mapper script that builds the
     * result from the first claimed redeem, if there is one. This is a var, so any holder of the
     * presenter can replace the query before the next coupon load.
     */
    var courseOverviewQuery = "query (\$token: String!, \$courseId:String!, \$primaryCourseId: String, \$isBundlingCourse: Boolean) {\n withAuth(token:\$token) {\n" +
            "user {\n  region\n  language\n  coursePrice(courseIds: [\$courseId], primaryCourseId: \$primaryCourseId, isBundlingCourse: \$isBundlingCourse){\n   id\n   handlingFactor\n   ifFeeHandledByTutor\n   redeemableAmount\n   discount\n   price\n   name\n  }\n  student{\n     hashCoupons : coupons(limit:1,offset: 0){\n       id\n      }\n   }\n  redeems(courseIds: [\$courseId], state: CLAIMED){ \n    id\n   coupon{\n     id\n     code\n     name\n     amount\n     discountType\n     couponType\n     maxAmount\n     totalLimit\n     userLimit\n     startDateTime\n     endDateTime\n     courseIds\n      totalRedeem: redeemCount(notInState: REVERSED,isTotalCount: true)\n      redeemCount(notInState: REVERSED,isTotalCount: false)\n     isApplicableToAllCourses\n    }\n   }\n }}}\nmapper<safejs-  \n" +
            "const hashCoupon = data.withAuth.user.student.hashCoupons.length > 0;\nconst coupon = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? [data.withAuth.user.redeems[0].coupon] : null;\nconst redeemId = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? data.withAuth.user.redeems[0].id : null;\ndata = courseOverview(coupon, data.withAuth.user.coursePrice, 0, true, hashCoupon, null, 0, data.withAuth.user.region, data.withAuth.user.language);\nif (redeemId) {\ndata.label.redeemId = redeemId ;\ndata.coupons[0].coupon.redeemId = redeemId }\n-js>\n"

    /**
     * Fetches the overview with the stored access token. On success handleOverviewLoaded pairs it
     * with the saved states. On failure handleOverviewError keeps the course id so the load can be
     * retried.
     */
    override fun loadCourseOverview(courseId: Int, isBundlingCourse: Boolean) {
        view.showLoading()
        compositeDisposable.add(dataManager.getCourseOverview(dataManager.getAccessToken(), courseId, isBundlingCourse)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                handleOverviewLoaded(it)
            }, {
                handleOverviewError(courseId, it)

            }))
    }


    /**
     * Returns early with no request when no view is attached. Otherwise it asks for the gateways
     * available for the given course and state, and either value may be null and is passed on as
     * is.
     */
    override fun loadGateways(courseId: Int?, state: String?) {
        if (!isViewAttached()) {
            return
        }
        view.showLoading()
        compositeDisposable.add(
            dataManager.getPaymentGateways(
                dataManager.getAccessToken(),
                courseId, state
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> onGatewaysLoaded(response) },
                    { throwable -> onGatewaysError(throwable) }
                )
        )
    }

    /**
     * The body comes from buildOverviewQuery, and the token travels inside its variables instead
     * of as a separate argument. Errors reported inside a successful response are handled in
     * onCouponsLoaded, and transport failures in onCouponsError.
     */
    override fun loadCourseCoupons(courseId: Int) {
        if (!isViewAttached()) {
            return
        }
        view.showLoading()
        compositeDisposable.add(
            dataManager.getCourseCoupons(
                buildOverviewQuery(courseId)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { model -> onCouponsLoaded(model) },
                    { throwable -> onCouponsError(throwable) }
                )
        )
    }

    /**
     * Requests a signed payload for a payment order. The payload is built with includeOrder true,
     * so selectedGatewayId is sent under the key orderId together with paymentType. A response
     * without data is shown to the view as a payment error.
     */
    override fun createOrderWithPayment(
        courseId: Int,
        selectedCouponId: String?,
        couponAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        selectedGatewayId: String?,
        deliveryAddressId: Int?,
        emiPlanId: Int?,
        installmentNumberList: ArrayList<Int>?
    ) {
        if (!isViewAttached()) {
            return
        }
        view.showLoading()
        compositeDisposable.add(
            dataManager.getSignedPayload(
                dataManager.getAccessToken(),
                buildOrderPayload(
                    includeOrder = true,
                    courseId = courseId,
                    selectedCouponId = selectedCouponId,
                    couponAmount = couponAmount,
                    couponCode = couponCode,
                    isCouponApplied = isCouponApplied,
                    selectedGatewayId = selectedGatewayId,
                    deliveryAddressId = deliveryAddressId,
                    emiPlanId = emiPlanId,
                    installmentNumberList = installmentNumberList
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { response -> handleSignedPayload(response) },
                    { throwable -> handleSignedPayloadError(throwable) }
                )
        )
    }

    /**
     * Builds the same payload as createOrderWithPayment but with includeOrder false, no gateway id
     * and no installment numbers, so emiPlanId is the only installment data sent. On success the
     * order id, gateway order id and gateway timeout go to the view.
     */
    override fun createCart(
        courseId: Int,
        selectedCouponId: String?,
        couponAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        deliveryAddressId: Int?,
        emiPlanId: Int?
    ) {
        if (!isViewAttached()) {
            return
        }
        view.showLoading()
        compositeDisposable.add(
            dataManager.createCart(
                dataManager.getAccessToken(),
                buildOrderPayload(
                    includeOrder = false,
                    courseId = courseId,
                    selectedCouponId = selectedCouponId,
                    couponAmount = couponAmount,
                    couponCode = couponCode,
                    isCouponApplied = isCouponApplied,
                    selectedGatewayId = null,
                    deliveryAddressId = deliveryAddressId,
                    emiPlanId = emiPlanId,
                    installmentNumberList = null
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { model -> onCartCreated(model) },
                    { throwable -> handleCartError(throwable) }
                )
        )
    }

    /**
     * Posts a checkout payload. It differs from the order payload by an optional gatewayCode, a
     * fixed checkoutPayload flag and the selected state. The returned cart data goes to
     * view.onCheckoutDataReceived.
     */
    override fun checkoutWithCoupon(
        gatewayCode: String?,
        courseId: Int,
        selectedCouponId: String?,
        couponAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        deliveryAddressId: Int?,
        selectedState: String?,
        emiPlanId: Int?,
        installmentNumberList: ArrayList<Int>?
    ) {
        if (!isViewAttached()) {
            return
        }
        view.showLoading()
        compositeDisposable.add(
            dataManager.checkoutCart(
                dataManager.getAccessToken(),
                buildCheckoutPayload(
                    courseId = courseId,
                    selectedCouponId = selectedCouponId,
                    couponAmount = couponAmount,
                    couponCode = couponCode,
                    isCouponApplied = isCouponApplied,
                    deliveryAddressId = deliveryAddressId,
                    emiPlanId = emiPlanId,
                    installmentNumberList = installmentNumberList,
                    gatewayCode = gatewayCode,
                    selectedState = selectedState
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { model -> onCartDataLoaded(model) },
                    { throwable -> onCartDataError(throwable) }
                )
        )
    }

    /**
     * Reports the order id, transaction id and amount of a completed payment. setDefault and
     * stateKey are not sent to the server. They stay in the closures so that a success can save
     * the state as default, and a failure can save every argument for a retry.
     */
    override fun subscribeCourse(
        razorPayOrderId: String,
        transactionId: String,
        amount: Long,
        setDefault: Boolean,
        state: String,
        stateKey: String?,
        isCouponApplied: Int,
        couponId: String?,
        couponCode: String?,
        installmentNumberList: ArrayList<Int>?,
        emiPlanId: Int?
    ) {
        view.showLoading()
        compositeDisposable.add(
            dataManager.subscribeCart(
                dataManager.getAccessToken(),
                buildSubscribeCartPayload(
                    razorPayOrderId = razorPayOrderId,
                    transactionId = transactionId,
                    amount = amount,
                    state = state,
                    isCouponApplied = isCouponApplied,
                    couponId = couponId,
                    couponCode = couponCode,
                    installmentNumberList = installmentNumberList,
                    emiPlanId = emiPlanId
                )
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ model ->
                    onSubscribeCartLoaded(setDefault, stateKey, state, model)
                }, { throwable ->
                    onPurchaseError(
                        orderId = razorPayOrderId,
                        razorpayTransactionId = transactionId,
                        amount = amount,
                        setDefault = setDefault,
                        selectedState = state,
                        selectedStateKey = stateKey,
                        couponApplied = isCouponApplied,
                        redemptionId = couponId,
                        couponCode = couponCode,
                        installmentNumberList = installmentNumberList,
                        emiPlanId = emiPlanId,
                        throwable = throwable
                    )
                })
        )
    }

    /**
     * Rebuilds the failed subscribeCourse call from the bundle saved in onPurchaseError. A missing
     * string key becomes "" for order id, transaction id and state name, and a missing amount
     * becomes 0. API_GET_OVERVIEW loads the overview of the bundle's course again. Any other tag,
     * or a null bundle, does nothing.
     */
    override fun retryPurchaseCall(bundle: Bundle?, tag: String?) {
        // Both checks run in turn, but a tag can match only one of them. The overview is always
        // reloaded as non-bundling, whatever flag the first load used.
        if (API_GET_OVERVIEW == tag && bundle != null) {
            loadCourseOverview(bundle.getInt(PARAM_COURSE_ID), IS_BUNDLING_COURSE_DEFAULT)
        }
        // For example, a bundle holding only PARAM_AMOUNT 500 replays with amount 500, setDefault
        // false, isCouponApplied 0, and a null stateKey, coupon id, coupon code, installment list
        // and plan id. emiPlanId is read through getSerializable because onPurchaseError stores
        // the nullable Int that way, so a stored null comes back as null.
        if (API_PURCHASE_COURSE == tag && bundle != null) {
            subscribeCourse(
                razorPayOrderId = bundle.getString(PARAM_ORDER_ID, ""),
                transactionId = bundle.getString(PARAM_TRANSACTION_ID, ""),
                amount = bundle.getLong(PARAM_AMOUNT),
                setDefault = bundle.getBoolean(PARAM_SET_DEF),
                state = bundle.getString(PARAM_SELECTED_STATE_NAME,""),
                stateKey = bundle.getString(PARAM_SELECTED_STATE_KEY),
                isCouponApplied = bundle.getInt(PARAM_IS_COUPON_APPLIED),
                couponId = bundle.getString(PARAM_REDEMPTION_ID),
                couponCode = bundle.getString(PARAM_COUPON_CODE),
                installmentNumberList = bundle.getIntegerArrayList(PARAM_INSTALLMENT_NUMBERS),
                emiPlanId = bundle.getSerializable(PARAM_EMI_PLAN_ID) as Int?
            )
        }
    }

    /**
     * Reads the saved states from DataManager when the overview arrives and shows them together
     * with it. Only the inner overviewModel field is passed to the view.
     */
    private fun handleOverviewLoaded(overviewModel: GetOverviewModel) {
        if (!isViewAttached()) {
            return
        }
        view.hideLoading()
        val states = dataManager.getSavedStates()
        view.showOverview(overviewModel.overviewModel, states)
    }

    private fun handleOverviewError(courseId: Int, throwable: Throwable) {
        if (!isViewAttached()) {
            return
        }
        view.hideLoading()
        // A failure that is not a RetrofitException becomes null here, and handleError then
        // receives a null exception along with the retry bundle.
        val retrofitException: RetrofitException? = if (throwable is RetrofitException) {
            throwable
        } else {
            null
        }
        // A 406 response is not passed on to the error handler
        if (retrofitException == null || retrofitException.getStatusCode() != HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
            // Only the course id is saved, so a retry reloads with the default bundling flag.
            val bundle = Bundle().apply { putInt(PARAM_COURSE_ID, courseId) }
            handleError(retrofitException, bundle, API_GET_OVERVIEW)
        }
    }

    private fun handleSignedPayload(response: SignedPayloadResponse) {
        if (!isViewAttached()) {
            return
        }
        view.hideLoading()
        // A successful response whose data is null is still treated as a failure and shows the
        // generic some_error text.
        response.data?.let {
            view.onSignedPayloadReceived(it)
        } ?: run {
            view.onPaymentError(view.getViewContext().getString(R.string.some_error))
        }
    }

    /**
     * Hides loading and forwards the Retrofit error message. When the error is not a
     * RetrofitException, the message passed to onPaymentError is null.
     */
    private fun handleSignedPayloadError(throwable: Throwable?) {
        if (!isViewAttached()) {
            return
        }
        view.hideLoading()
        view.onPaymentError((throwable as? RetrofitException)?.getErrorMessage())
    }

    /**
     * Cart, gateway and checkout failures all show the Retrofit error message as a toast, or null
     * when the error is not a RetrofitException. None of them saves a retry bundle.
     */
    private fun handleCartError(throwable: Throwable?) {
        if (!isViewAttached()) {
            return
        }
        view.hideLoading()
        view.showToast((throwable as? RetrofitException)?.getErrorMessage())
    }

    /**
     * Forwards the whole gateway response to the view without filtering it.
     */
    private fun onGatewaysLoaded(gatewaysPayloadResponse: GatewaysPayloadResponse) {
        if (!isViewAttached()) {
            return
        }
        view.hideLoading()
        view.showGateways(gatewaysPayloadResponse)
    }

    private fun onGatewaysError(error: Throwable?) {
        if (!isViewAttached()) {
            return
        }
        view.hideLoading()
        view.showToast((error as? RetrofitException)?.getErrorMessage())
    }

    private fun onCouponsLoaded(courseCouponsModel: CourseCouponsModel?) {
        if (!isViewAttached()) {
            return
        }
        view.hideLoading()
        // When errors is non-null, only its first entry is read and showCoupons is skipped. The
        // message is converted with toString, so a null message becomes the text "null", and the
        // check below suppresses that text in any letter case. A null model or a null errors list
        // goes to showCoupons, so the view can receive null.
        courseCouponsModel?.errors?.let { couponError ->
            val errorString = couponError[0].getMessage().toString()
            if (!errorString.equals("null", true))
                view.showToast(errorString)
        } ?: kotlin.run {
            view.showCoupons(courseCouponsModel)
        }
    }

    private fun onCouponsError(throwable: Throwable) {
        if (!isViewAttached()) {
            return
        }
        view.hideLoading()
        // The cause is dropped, and a fixed something_went_wrong string from the application
        // context is shown instead.
        view.showError(ClassplusApplication.context.getString(R.string.something_went_wrong))
    }

    private fun onCartCreated(cartDataModel: CartResponseModel) {
        if (!isViewAttached()) {
            return
        }
        view.hideLoading()
        // Only the order id, gateway order id and gateway timeout are passed from the cart
        // response to the view.
        view.onOrderCreated(
            cartDataModel.data.orderId,
            cartDataModel.data.gatewayOrderId,
            cartDataModel.data.gatewayTimeout
        )
    }

    private fun onCartDataLoaded(cartDataModel: CartResponseModel) {
        if (!isViewAttached()) {
            return
        }
        view.hideLoading()
        // The whole data object of the checkout response goes to the view unchanged.
        view.onCheckoutDataReceived(cartDataModel.data)
    }

    private fun onCartDataError(throwable: Throwable?) {
        if (!isViewAttached()) {
            return
        }
        view.hideLoading()
        view.showToast((throwable as? RetrofitException)?.getErrorMessage())
    }

    private fun onSubscribeCartLoaded(
        setDefault: Boolean,
        stateKey: String?,
        stateName: String,
        subscribeCartResponseModel: SubscribeCartResponseModel
    ) {
        if (!isViewAttached()) {
            return
        }
        view.hideLoading()
        // The state is saved as the default only after the subscribe call succeeds, so a failed
        // purchase leaves the stored default unchanged.
        if (setDefault) {
            dataManager.saveSelectedState(stateKey, stateName)
        }

        // When the response asks for a message, the toast replaces the success callback, and
        // onCourseSubscribed runs only when showMessage is not enabled.
        if (ViewUtils.isEnabled(subscribeCartResponseModel.subscribeCartDataModel?.showMessage)) {
            view.showToast(subscribeCartResponseModel.subscribeCartDataModel?.messageText)
        } else {
            view.onCourseSubscribed()
        }
    }

    private fun onPurchaseError(
        orderId: String,
        razorpayTransactionId: String,
        amount: Long,
        setDefault: Boolean,
        selectedState: String,
        selectedStateKey: String?,
        couponApplied: Int,
        redemptionId: String?,
        couponCode: String?,
        installmentNumberList: ArrayList<Int>?,
        emiPlanId: Int?,
        throwable: Throwable
    ) {
        if (!isViewAttached()) {
            return
        }
        view.hideLoading()
        val retroEx = throwable as? RetrofitException
        // Every subscribeCourse argument is stored under its PARAM_ key, including the nullable
        // ones, so retryPurchaseCall can rebuild the same call. The nullable emiPlanId uses
        // putSerializable because Bundle's putInt takes only a non-null Int.
        val bundle = Bundle().apply {
            putString(PARAM_ORDER_ID, orderId)
            putString(PARAM_TRANSACTION_ID, razorpayTransactionId)
            putLong(PARAM_AMOUNT, amount)
            putBoolean(PARAM_SET_DEF, setDefault)
            putString(PARAM_SELECTED_STATE_NAME, selectedState)
            putString(PARAM_SELECTED_STATE_KEY, selectedStateKey)
            putInt(PARAM_IS_COUPON_APPLIED, couponApplied)
            putString(PARAM_REDEMPTION_ID, redemptionId)
            putString(PARAM_COUPON_CODE, couponCode)
            putIntegerArrayList(PARAM_INSTALLMENT_NUMBERS, installmentNumberList)
            putSerializable(PARAM_EMI_PLAN_ID, emiPlanId)
        }
        // Like the overview error path, a failure that is not a RetrofitException reaches
        // handleError as null, together with the bundle and tag.
        handleError(retroEx, bundle, API_PURCHASE_COURSE)
    }

    /**
     * Shared by createOrderWithPayment and createCart. The four coupon fields are always added,
     * and Gson's addProperty stores a JSON null for a null value, so those keys exist even when
     * there is no coupon. deliveryAddressId and installmentId are added only when
     * ViewUtils.isValidInt accepts them. installmentNumbers is added only for a non-null list, and
     * an empty list gives an empty array.
     */
    fun buildOrderPayload(
        includeOrder: Boolean,
        courseId: Int,
        selectedCouponId: String?,
        couponAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        selectedGatewayId: String?,
        deliveryAddressId: Int?,
        emiPlanId: Int?,
        installmentNumberList: ArrayList<Int>?,
    ): JsonObject {
        return JsonObject().apply {
            add("courseList", buildCourseList(courseId))
            addProperty("redemptionId", selectedCouponId)
            addProperty("currentAmount", couponAmount)
            addProperty("couponCode", couponCode)
            addProperty("isCouponApplied", isCouponApplied)
            if (ViewUtils.isValidInt(deliveryAddressId)) {
                addProperty("deliveryAddressId", deliveryAddressId)
            }
            if (ViewUtils.isValidInt(emiPlanId)) {
                addProperty("installmentId", emiPlanId)
            }
            if (installmentNumberList != null) {
                val numberList = JsonArray()
                for (number in installmentNumberList) {
                    numberList.add(number)
                }
                add("installmentNumbers", numberList)
            }


            // The gateway id is sent under orderId, with paymentType set to the name of that key.
            // createCart passes false and sends neither field.
            if (includeOrder) {
                addProperty("orderId", selectedGatewayId)
                addProperty("paymentType", "orderId")
            }
        }
    }

    /**
     * Sends the same base fields as buildOrderPayload. gatewayCode is added only when
     * ViewUtils.isValidString accepts it. checkoutPayload is fixed at 1. state is always present,
     * and it is a JSON null when selectedState is null.
     */
    fun buildCheckoutPayload(
        courseId: Int,
        selectedCouponId: String?,
        couponAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        deliveryAddressId: Int?,
        emiPlanId: Int?,
        installmentNumberList: ArrayList<Int>?,
        gatewayCode: String?,
        selectedState: String?
    ): JsonObject {
        return JsonObject().apply {
            add("courseList", buildCourseList(courseId))
            addProperty("redemptionId", selectedCouponId)
            addProperty("currentAmount", couponAmount)
            addProperty("couponCode", couponCode)
            addProperty("isCouponApplied", isCouponApplied)
            if (ViewUtils.isValidString(gatewayCode)) {
                addProperty("gatewayCode", gatewayCode)
            }
            if (ViewUtils.isValidInt(deliveryAddressId)) {
                addProperty("deliveryAddressId", deliveryAddressId)
            }

            if (ViewUtils.isValidInt(emiPlanId)) {
                addProperty("installmentId", emiPlanId)
            }
            if (installmentNumberList != null) {
                val numberList = JsonArray()
                for (number in installmentNumberList) {
                    numberList.add(number)
                }
                add("installmentNumbers", numberList)
            }

            addProperty("checkoutPayload", 1)
            addProperty("state", selectedState)
        }
    }

    /**
     * Unlike the other builders, installment data is sent all or nothing. installmentId and
     * installmentNumbers are added only when both emiPlanId and the list are non-null, and
     * emiPlanId is not checked with isValidInt. For example, emiPlanId 3 with a null list sends
     * neither key, and emiPlanId 3 with [1, 2] sends installmentId 3 and installmentNumbers [1,2].
     */
    fun buildSubscribeCartPayload(
        razorPayOrderId: String,
        transactionId: String,
        amount: Long,
        state: String,
        isCouponApplied: Int,
        couponId: String?,
        couponCode: String?,
        installmentNumberList: ArrayList<Int>?,
        emiPlanId: Int?
    ): JsonObject {
        return JsonObject().apply {
            addProperty("orderId", razorPayOrderId)
            addProperty("paymentTransactionId", transactionId)
            addProperty("totalAmount", amount)
            addProperty("state", state)
            addProperty("isCouponApplied", isCouponApplied)
            addProperty("redemptionId", couponId)
            addProperty("couponCode", couponCode)

            if (emiPlanId != null && installmentNumberList != null) {
                addProperty("installmentId", emiPlanId)
                val numberList = JsonArray()
                for (number in installmentNumberList) {
                    numberList.add(number)
                }
                add("installmentNumbers", numberList)
            }
        }
    }

    /**
     * Wraps the single course id in an array, so course 42 gives [42]. Every payload built here
     * names exactly one course.
     */
    fun buildCourseList(courseId: Int): JsonArray {
        return JsonArray().apply {
            add(courseId)
        }
    }

    /**
     * Builds the request body for the coupon load, with the query text under query and its
     * variables under variables.
     */
    fun buildOverviewQuery(courseId: Int): JsonObject {
        return JsonObject().apply {
            addProperty("query", courseOverviewQuery)
            add("variables", buildOverviewVariables(courseId))
        }
    }

    /**
     * The access token is read when this is called, so each coupon load uses the current token.
     * courseId is sent as a string to match the String! type the query declares, and the same id
     * is also sent as primaryCourseId. For example, course 42 gives courseId "42", primaryCourseId
     * "42" and isBundlingCourse false.
     */
    fun buildOverviewVariables(courseId: Int): JsonObject {
        return JsonObject().apply {
            addProperty("token", dataManager.getAccessToken())
            addProperty("courseId", courseId.toString())
            addProperty("primaryCourseId", courseId.toString())
            addProperty(
                "isBundlingCourse",
                IS_BUNDLING_COURSE_DEFAULT
            )
        }
    }
}
