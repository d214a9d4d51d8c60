/*
 * Runs the network actions of the course overview screen: publishing status, featuring, deletion,
 * resell permissions, batch tabs, installment activation, a survey or deeplink prompt, and a
 * purchase flow that goes from gateway payload and cart checkout to signed payload and final
 * subscription. Most public methods check the view, show a loader, build a Gson JSON body with the
 * builder methods, and subscribe to a DataManager call on the io scheduler while observing on the
 * ui scheduler. Each disposable goes into the shared CompositeDisposable. Results reach private
 * companion handlers, which take the presenter as an argument, check isViewAttached again and
 * update the view. For retryable calls, a failure packs the arguments into a Bundle under a string
 * tag, and retryFailedRequest reads the same tags and keys to run the call again.
 */
package app.course.overview.presenter

import android.content.Context
import android.os.Bundle
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings
import co.classplus.app.data.model.bundlerecommendation.CartResponseModel
import co.classplus.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.classplus.app.data.model.bundlerecommendation.SignedPayloadResponse
import co.classplus.app.data.model.videostore.overview.PublishUnpublishResponseModel
import co.classplus.app.data.model.videostore.overview.ResellPermissionModel
import co.classplus.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import co.thor.hfidf.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import app.data.DataManager
import app.ui.utils.ViewUtils
import edu.learn.app.utils.AppNavigator
import app.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import java.net.HttpURLConnection
import javax.inject.Inject

/**
 * Generic over the view type, so any OnlineOverviewView can bind to the contract. The dependencies
 * are injected and passed to BasePresenter. Members used here but not declared here, such as
 * isViewAttached, mvpView and handleRetrofitError, come from BasePresenter or the contract.
 */
class OnlineOverviewPresenter<V : OnlineOverviewView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), OnlineOverviewContract<V> {

    /**
     * Sends {"courseId","status"} built by buildStatusBody. On success the view gets the modal
     * flag, or the screen closes when the response has no publish model. On a failure other than
     * 406, the pair is saved for retry under API_UPDATE_COURSE_STATUS.
     */
    override fun updateCourseStatus(courseId: Int, status: Int) {
        if (!isViewAttached) {
            return
        }

        mvpView.showLoading()

        val body = buildStatusBody(courseId = courseId, status = status)
        compositeDisposable.add(dataManager.updateCourseStatusApi(dataManager.accessToken, body)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                // Inside a Kotlin lambda, this still means the presenter. The companion handlers
                // have no instance of their own, so every callback passes it explicitly.
                onUpdateCourseStatusSuccess(this, it)
            }, {
                onUpdateCourseStatusError(this, courseId, status, it)
            }))
    }

    /**
     * No view check is made before the request. It happens in the success callback, so the request
     * still goes out while detached, but its result is dropped. The org code is null when
     * organizationDetails is null.
     */
    override fun loadSurveyHash(context: Context, screenParam: String) {
        compositeDisposable.add(
            dataManager.getSurveyHash(
                dataManager.accessToken,
                organizationDetails?.orgCode,
                "COURSE_DETAILS",
                screenParam
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe

                    // The response is handled in one of three ways: a positive type opens a
                    // deeplink, type 0 with a survey hash shows the survey, and any other
                    // combination does nothing.
                    if (it.data != null) {
                        try {
                            if (context != null && it.data.type > 0) {
                                // surveyPending is a process-wide flag on the application object.
                                // The first response with a positive type clears it, and later
                                // ones return early. The flag is cleared before the hash
                                // comparison below, so a skipped duplicate deeplink still uses it
                                // up.
                                if (!ClassplusApplication.surveyPending) return@subscribe
                                else ClassplusApplication.surveyPending = false

                                // Only type 1 deeplinks are de-duplicated. If the hash stored in
                                // slot 3 equals the incoming one, nothing opens. Other positive
                                // types open whenever the flag allows.
                                if (it.data.type == 1 && dataManager.getDeeplinkHash(3) == it.data.deeplinkHash) return@subscribe

                                // Stored before navigating, so the next type 1 response with the
                                // same hash is skipped.
                                dataManager.saveDeeplinkHash(it.data.deeplinkHash, 3)
                                AppNavigator.openDeeplink(
                                    context,
                                    it.data.deeplink,
                                    dataManager.orgCode
                                )
                            } else if (it.data.type == 0 && it.data.surveyHash != null) {
                                mvpView.showSurvey(it.data.surveyHash)
                            }
                        } catch (e: Exception) {
                            // Any exception in the handling above is printed and dropped here, so
                            // it does not leave the success callback.
                            e.printStackTrace()
                        }
                    }
                }, {
                    // Errors are ignored apart from the attachment check, so nothing is shown to
                    // the user.
                    if (!isViewAttached) return@subscribe
                })
        )
    }

    /**
     * Fetches the tab settings for a course and passes them to showBatchTabSettings. A failure
     * other than 406 is saved for retry under API_GET_BATCH_TAB with only the course id.
     */
    override fun fetchBatchTab(courseId: Int) {
        if (!isViewAttached) {
            return
        }

        compositeDisposable.add(
            dataManager.getBatchTab(dataManager.accessToken, courseId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onBatchTabSettingsSuccess(this, it)
                }, {
                    onBatchTabError(this, courseId, it)
                })
        )
    }

    /**
     * Keyed by batch code instead of course id, and not part of the overridden contract.
     * retryFailedRequest calls it with an empty string when the bundle has no code.
     */
    fun fetchBatchTabOrder(batchCode: String) {
        mvpView.showLoading()

        compositeDisposable.add(
            dataManager.getBatchTabOrder(dataManager.accessToken, batchCode)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onBatchTabsOrderSuccess(this, it)
                }, {
                    onBatchTabsOrderError(this, batchCode, it)
                })
        )
    }

    /**
     * Uses the same {"courseId","status"} body shape as updateCourseStatus but a different
     * endpoint. On success it shows an alert with the server message and then finishes the screen.
     */
    override fun markFeatured(courseId: Int, status: Int) {
        val body = buildStatusBody(courseId = courseId, status = status)
        compositeDisposable.add(
            dataManager.markFeaturedApi(dataManager.accessToken, body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onMarkFeaturedSuccess(this, it)
                }, {
                    onMarkFeaturedError(this, courseId, status, it)
                })
        )
    }

    /**
     * Purchase step that sends the order id with paymentType "orderId" (includePaymentType true)
     * and expects a signed payload back. Failures only show an error; they are not saved for
     * retry.
     */
    override fun submitCourseOrder(
        courseId: Int,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        orderId: String?,
        deliveryAddressId: Int?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?
    ) {
        if (!isViewAttached) {
            return
        }

        mvpView.showProgress()
        val body = buildCourseOrderBody(
            includePaymentType = true,
            courseId = courseId,
            redemptionId = redemptionId,
            currentAmount = currentAmount,
            couponCode = couponCode,
            isCouponApplied = isCouponApplied,
            orderId = orderId,
            deliveryAddressId = deliveryAddressId,
            installmentId = installmentId,
            installmentNumbers = installmentNumbers,
        )
        compositeDisposable.add(
            dataManager.submitCourseOrderApi(dataManager.accessToken, body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onSignedPayloadSuccess(this, it)
                }, {
                    onSignedPayloadError(this, it)
                })
        )
    }

    /**
     * Passes the delivery address id and state straight to the API. The gateways payload goes to
     * the view unchanged, and failures only raise a toast.
     */
    override fun fetchGatewaysPayload(deliveryAddressId: Int?, state: String?) {
        if (!isViewAttached) {
            return
        }

        mvpView.showProgress()
        compositeDisposable.add(
            dataManager.fetchGatewaysPayloadApi(
                dataManager.accessToken,
                deliveryAddressId,
                state
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onGatewaysPayloadSuccess(this, it)
                }, {
                    onGatewaysPayloadError(this, it)
                })
        )
    }

    /**
     * Activates the chosen installment plan. Success only flips the view to the active state; it
     * does not reload course data.
     */
    override fun activateInstallment(courseId: Int, activeInstallmentId: Int) {
        if (!isViewAttached) {
            return
        }

        mvpView.showLoading()

        val body = buildInstallmentBody(
            courseId = courseId,
            activeInstallmentId = activeInstallmentId
        )

        compositeDisposable.add(
            dataManager.activateInstallmentApi(dataManager.accessToken, body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onInstallmentActivated(this, it)
                }, {
                    onInstallmentActivationError(this, courseId, activeInstallmentId, it)
                })
        )
    }

    /**
     * Builds the gateway checkout body, which always carries checkoutPayload 1, and gives the
     * returned cart data to the view. Failures only raise a toast.
     */
    override fun checkoutWithGateway(
        gatewayCode: String?,
        courseId: Int,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        deliveryAddressId: Int?,
        state: String?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?
    ) {
        if (!isViewAttached) {
            return
        }

        mvpView.showProgress()
        val body = buildGatewayOrderBody(
            courseId = courseId,
            redemptionId = redemptionId,
            currentAmount = currentAmount,
            couponCode = couponCode,
            isCouponApplied = isCouponApplied,
            state = state,
            deliveryAddressId = deliveryAddressId,
            installmentId = installmentId,
            installmentNumbers = installmentNumbers,
            gatewayCode = gatewayCode,
        )
        compositeDisposable.add(
            dataManager.checkoutCart(dataManager.accessToken, body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onCartDataSuccess(this, it)
                }, {
                    onCartDataError(this, it)
                })
        )
    }

    /**
     * The permission list becomes a flat key-to-status object. The original list, not the body,
     * goes to the error handler, so a retry rebuilds the same body from the same models.
     */
    override fun updateSharedPermissions(
        courseId: Int,
        sharedPermissions: ArrayList<ResellPermissionModel>
    ) {
        if (!isViewAttached) {
            return
        }

        mvpView.showLoading()
        val body = buildSharedPermissionBody(sharedPermissions)
        compositeDisposable.add(
            dataManager.updateSharedPermApi(dataManager.accessToken, courseId, body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onUpdateSharedPermSuccess(this, it)
                }, {
                    onUpdateSharedPermError(this, courseId, sharedPermissions, it)
                })
        )
    }

    /**
     * Deletes the course. On success the view shows the server message and runs onCourseDeleted; a
     * failure other than 406 is saved under API_DEL_COURSE.
     */
    override fun deleteCourse(courseId: Int) {
        if (!isViewAttached) {
            return
        }

        mvpView.showLoading()

        compositeDisposable.add(
            dataManager.deleteCourseApi(dataManager.accessToken, courseId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onDeleteCourseSuccess(this, it)
                }, {
                    onDeleteCourseError(this, courseId, it)
                })
        )
    }

    /**
     * Final purchase step after payment. razorpayTransactionId is sent as paymentTransactionId.
     * setDefault and stateKey are not sent; they go to the success handler, which decides whether
     * to save the selected state.
     */
    override fun purchaseCourse(
        orderId: String,
        razorpayTransactionId: String,
        amount: Long,
        setDefault: Boolean,
        selectedState: String,
        stateKey: String?,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?
    ) {
        mvpView.showLoading()

        // The two installment fields are added only when both are non-null, e.g. installmentId 5
        // with numbers [1, 2], and otherwise neither is sent.
        val body = buildSubscribeCartBody(
            orderId = orderId,
            paymentTransactionId = razorpayTransactionId,
            totalAmount = amount,
            state = selectedState,
            isCouponApplied = isCouponApplied,
            redemptionId = redemptionId,
            couponCode = couponCode,
            installmentId = installmentId,
            installmentNumbers = installmentNumbers,
        )
        compositeDisposable.add(dataManager.subscribeCartApi(dataManager.accessToken, body)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onSubscribeCartResponse(this, setDefault, stateKey, selectedState, it)
            }, {
                // Every argument except the installment pair goes to the error handler, so a retry
                // can rebuild the same request from the bundle.
                onPurchaseCourseError(
                    this,
                    orderId,
                    razorpayTransactionId,
                    amount,
                    setDefault,
                    selectedState,
                    stateKey,
                    isCouponApplied,
                    redemptionId,
                    couponCode,
                    it
                )
            })
        )
    }

    /**
     * Shares buildCourseOrderBody with submitCourseOrder, but with includePaymentType false, no
     * orderId and no installment numbers, so only installmentId is sent when present. The response
     * supplies the order id, gateway order id and timeout used to open the payment gateway.
     */
    override fun placeCartOrder(
        courseId: Int,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        deliveryAddressId: Int?,
        installmentId: Int?
    ) {
        if (!isViewAttached) {
            return
        }

        mvpView.showProgress()
        val body = buildCourseOrderBody(
            includePaymentType = false,
            courseId = courseId,
            redemptionId = redemptionId,
            currentAmount = currentAmount,
            couponCode = couponCode,
            isCouponApplied = isCouponApplied,
            orderId = null,
            deliveryAddressId = deliveryAddressId,
            installmentId = installmentId,
            installmentNumbers = null,
        )
        compositeDisposable.add(
            dataManager.placeCartOrderApi(dataManager.accessToken, body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onCartCheckoutSuccess(this, it)
                }, {
                    onCartCheckoutError(this, it)
                })
        )
    }

    /**
     * Runs a failed call again from the tag and bundle saved by the error handlers below. A null
     * bundle or an unknown tag does nothing. A missing int or long reads as 0, e.g. a bundle
     * without PARAM_STATUS retries with status 0. Calls with no tag here, such as
     * submitCourseOrder or checkoutWithGateway, cannot be retried this way.
     */
    override fun retryFailedRequest(bundle: Bundle?, tag: String?) {
        bundle ?: return
        when (tag) {
            "API_MARK_FEATURED" -> markFeatured(bundle.getInt("PARAM_COURSE_ID"), bundle.getInt("PARAM_STATUS"))
            "API_UPDATE_SHARED_PERM" -> updateSharedPermissions(
                bundle.getInt("PARAM_COURSE_ID"),
                bundle.getParcelableArrayList<ResellPermissionModel>("PARAM_SHARED_PERM") as ArrayList<ResellPermissionModel>
            )
            "API_GET_BATCH_TAB" -> fetchBatchTab(bundle.getInt("PARAM_COURSE_ID"))
            "API_ACTIVATE_INSTALLMENT" -> activateInstallment(bundle.getInt("PARAM_COURSE_ID"), bundle.getInt("PARAM_INSTALLMENT_ID"))
            "API_UPDATE_COURSE_STATUS" -> updateCourseStatus(bundle.getInt("PARAM_COURSE_ID"), bundle.getInt("PARAM_STATUS"))
            "API_PURCHASE_COURSE" -> purchaseCourse(
                bundle.getString("PARAM_ORDER_ID", ""),
                bundle.getString("PARAM_TRANSACTION_ID", ""),
                bundle.getLong("PARAM_AMOUNT"),
                bundle.getBoolean("PARAM_SET_DEF"),
                bundle.getString("PARAM_SELECTED_STATE_NAME", ""),
                bundle.getString("PARAM_SELECTED_STATE_KEY"),
                bundle.getInt("PARAM_IS_COUPON_APPLIED"),
                bundle.getString("PARAM_REDEMPTION_ID"),
                bundle.getString("PARAM_COUPON_CODE")
            )
            "API_DEL_COURSE" -> deleteCourse(bundle.getInt("PARAM_COURSE_ID"))
            "API_GET_BATCH_TAB_ORDER" -> fetchBatchTabOrder(bundle.getString("PARAM_BATCH_CODE", ""))
        }
    }

    //region Build Request Body
    fun buildCourseIdList(courseId: Int): JsonArray {
        // Wraps one course id in a JSON array, e.g. 42 gives [42], because the order bodies send
        // courses as a list under courseList.
        return JsonArray().apply {
            add(courseId)
        }
    }

    /**
     * Body for the subscribe-cart call made after payment; purchaseCourse maps its own argument
     * names onto these fields.
     */
    fun buildSubscribeCartBody(
        orderId: String?,
        paymentTransactionId: String?,
        totalAmount: Long,
        state: String?,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?
    ): JsonObject {
        return JsonObject().apply {
            // Gson writes a null string or number as JSON null, so these keys are always present
            // even when the value is null.
            addProperty("orderId", orderId)
            addProperty("paymentTransactionId", paymentTransactionId)
            addProperty("totalAmount", totalAmount)
            addProperty("state", state)
            addProperty("isCouponApplied", isCouponApplied)
            addProperty("redemptionId", redemptionId)
            addProperty("couponCode", couponCode)
            // Both installment values must be present. An id with a null list, or a list with a
            // null id, sends neither field.
            if (installmentId != null && installmentNumbers != null) {
                addProperty("installmentId", installmentId)
                add("installmentNumbers", JsonArray().apply {
                    installmentNumbers.forEach(
                        this::add
                    )
                })
            }
        }
    }

    /**
     * Unlike buildSubscribeCartBody, the installment id and number list are checked separately
     * here, so either one can be sent alone.
     */
    fun buildGatewayOrderBody(
        courseId: Int,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        deliveryAddressId: Int?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?,
        gatewayCode: String?,
        state: String?,
    ): JsonObject {
        return JsonObject().apply {
            add("courseList", buildCourseIdList(courseId))
            addProperty("redemptionId", redemptionId)
            addProperty("currentAmount", currentAmount)
            addProperty("couponCode", couponCode)
            addProperty("isCouponApplied", isCouponApplied)
            // The gateway code is included only when ViewUtils.hasValue accepts it; otherwise the
            // key is absent rather than null.
            if (ViewUtils.hasValue(gatewayCode)) {
                addProperty("gatewayCode", gatewayCode)
            }
            if (ViewUtils.isNotNull(deliveryAddressId)) {
                addProperty("deliveryAddressId", deliveryAddressId)
            }
            if (ViewUtils.isNotNull(installmentId)) {
                addProperty("installmentId", installmentId)
            }
            // Any non-null list is sent, so an empty list gives "installmentNumbers":[].
            if (installmentNumbers != null) {
                add("installmentNumbers", JsonArray().apply {
                    installmentNumbers.forEach(
                        this::add
                    )
                })
            }
            // Always 1 in the gateway body; buildCourseOrderBody never sets this key.
            addProperty("checkoutPayload", 1)
            // Added even when null, and then written as JSON null.
            addProperty("state", state)
        }
    }

    /**
     * includePaymentType adds the order id and marks the payment type as "orderId"
     */
    fun buildCourseOrderBody(
        includePaymentType: Boolean,
        courseId: Int,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        orderId: String?,
        deliveryAddressId: Int?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?
    ): JsonObject {
        // Has the same course, coupon, amount, address and installment fields as
        // buildGatewayOrderBody, without gatewayCode, checkoutPayload or state. For example,
        // courseId 42 with a null address id gives courseList [42] and no deliveryAddressId key.
        return JsonObject().apply {
            add("courseList", buildCourseIdList(courseId))
            addProperty("redemptionId", redemptionId)
            addProperty("currentAmount", currentAmount)
            addProperty("couponCode", couponCode)
            addProperty("isCouponApplied", isCouponApplied)
            if (ViewUtils.isNotNull(deliveryAddressId)) {
                addProperty("deliveryAddressId", deliveryAddressId)
            }
            if (ViewUtils.isNotNull(installmentId)) {
                addProperty("installmentId", installmentId)
            }
            if (installmentNumbers != null) {
                add("installmentNumbers", JsonArray().apply {
                    installmentNumbers.forEach(
                        this::add
                    )
                })
            }
            if (includePaymentType) {
                addProperty("orderId", orderId)
                addProperty("paymentType", "orderId")
            }
        }
    }

    /**
     * Each permission becomes one property named by its key. An empty list gives {}. With
     * duplicate keys the later entry replaces the earlier one in the Gson object, so only the last
     * status is sent.
     */
    fun buildSharedPermissionBody(sharedPermissions: ArrayList<ResellPermissionModel>): JsonObject {
        return JsonObject().apply {
            sharedPermissions.forEach {
                addProperty(it.key, it.status)
            }
        }
    }
    //endregion

    companion object {
        /**
         * Companion builders can be called without a presenter instance, e.g. courseId 7 and
         * activeInstallmentId 3 give {"courseId":7,"activeInstallmentId":3}.
         */
        fun buildInstallmentBody(courseId: Int, activeInstallmentId: Int): JsonObject {
            return JsonObject().apply {
                addProperty("courseId", courseId)
                addProperty("activeInstallmentId", activeInstallmentId)
            }
        }

        /**
         * Shared by updateCourseStatus and markFeatured, which send the same pair to different
         * endpoints.
         */
        fun buildStatusBody(courseId: Int, status: Int): JsonObject {
            return JsonObject().apply {
                addProperty("courseId", courseId)
                addProperty("status", status)
            }
        }

        //region Process API Response
        private fun onUpdateCourseStatusSuccess(
            presenter: OnlineOverviewPresenter<*>,
            response: PublishUnpublishResponseModel
        ) {
            // Each handler checks attachment again, because the view can detach between sending
            // the request and receiving the response on the ui scheduler.
            if (!presenter.isViewAttached) {
                return
            }

            presenter.mvpView.hideProgress()
            presenter.mvpView.showToast(response.message)
            // With a publish model present, the view receives its isOpenModal flag and stays open.
            // With no model, the elvis branch closes the screen instead.
            response.publishUnpublishModel?.let {
                presenter.mvpView.onCourseStatusUpdated(it.isOpenModal)
            } ?: presenter.mvpView.finishScreen()
        }

        private fun onUpdateCourseStatusError(
            presenter: OnlineOverviewPresenter<*>,
            courseId: Int,
            status: Int,
            throwable: Throwable
        ) {
            if (!presenter.isViewAttached) {
                return
            }

            presenter.mvpView.hideProgress()
            val errorObj = throwable as? RetrofitException
            // A 406 response ends here quietly after the progress is hidden. Any other error,
            // including a throwable that is not a RetrofitException (errorObj null), is passed on
            // with a retry bundle.
            if (errorObj?.errorCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
                return
            }

            // These keys and the tag below must match what retryFailedRequest reads back for
            // API_UPDATE_COURSE_STATUS.
            val bundle = Bundle().apply {
                putInt("PARAM_COURSE_ID", courseId)
                putInt("PARAM_STATUS", status)
            }
            presenter.handleRetrofitError(errorObj, bundle, "API_UPDATE_COURSE_STATUS")
        }

        private fun onSignedPayloadSuccess(
            presenter: OnlineOverviewPresenter<*>,
            signedPayloadResponse: SignedPayloadResponse
        ) {
            if (!presenter.isViewAttached) return

            presenter.mvpView.hideLoading()
            val signedPayloadData = signedPayloadResponse.data
            // A response without data is treated as a failure and shows the generic some_error
            // string.
            if (signedPayloadData != null) {
                presenter.mvpView.showSignedPayload(signedPayloadData)
            } else {
                presenter.mvpView.showError(presenter.mvpView.context.getString(R.string.some_error))
            }
        }

        private fun onSignedPayloadError(presenter: OnlineOverviewPresenter<*>, throwable: Throwable) {
            if (!presenter.isViewAttached) {
                return
            }

            presenter.mvpView.hideLoading()
            val errorObj = throwable as? RetrofitException
            // A throwable that is not a RetrofitException passes a null message to showError.
            presenter.mvpView.showError(errorObj?.errorMessage)
        }

        private fun onGatewaysPayloadSuccess(
            presenter: OnlineOverviewPresenter<*>,
            response: GatewaysPayloadResponse
        ) {
            if (!presenter.isViewAttached) {
                return
            }

            presenter.mvpView.hideLoading()
            // The whole response object is handed to the view, not just its data.
            presenter.mvpView.showGatewaysPayload(response)
        }

        private fun onGatewaysPayloadError(
            presenter: OnlineOverviewPresenter<*>,
            throwable: Throwable
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.mvpView.hideLoading()
            val errorObj = throwable as? RetrofitException
            // Shown as a toast rather than through showError, and without a retry bundle.
            presenter.mvpView.showToast(errorObj?.errorMessage)
        }

        private fun onBatchTabSettingsSuccess(
            presenter: OnlineOverviewPresenter<*>,
            batchTabsOrderSettings: BatchTabsOrderSettings
        ) {
            if (!presenter.isViewAttached) {
                return
            }

            presenter.mvpView.hideProgress()
            // Settings go to the view unchanged; the view decides which tabs to show.
            presenter.mvpView.showBatchTabSettings(batchTabsOrderSettings)
        }

        private fun onBatchTabError(
            presenter: OnlineOverviewPresenter<*>,
            courseId: Int,
            throwable: Throwable
        ) {
            if (!presenter.isViewAttached) {
                return
            }

            presenter.mvpView.hideProgress()
            val errorObj = throwable as? RetrofitException
            if (errorObj?.errorCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
                return
            }

            // Only the course id is needed to run fetchBatchTab again.
            val bundle = Bundle().apply {
                putInt("PARAM_COURSE_ID", courseId)
            }
            presenter.handleRetrofitError(errorObj, bundle, "API_GET_BATCH_TAB")
        }

        private fun onBatchTabsOrderSuccess(
            presenter: OnlineOverviewPresenter<*>,
            data: BatchTabsOrderSettings
        ) {
            if (!presenter.isViewAttached) {
                return
            }

            presenter.mvpView.hideProgress()
            // Uses the same settings type as onBatchTabSettingsSuccess but a separate view
            // callback.
            presenter.mvpView.showBatchTabsOrder(data)
        }

        private fun onBatchTabsOrderError(
            presenter: OnlineOverviewPresenter<*>,
            batchCode: String,
            throwable: Throwable
        ) {
            if (!presenter.isViewAttached) {
                return
            }

            presenter.mvpView.hideProgress()
            val errorObj = throwable as? RetrofitException
            if (errorObj?.errorCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
                return
            }

            // Stored as a string; retryFailedRequest reads it back with an empty-string default.
            val bundle = Bundle().apply {
                putString("PARAM_BATCH_CODE", batchCode)
            }
            presenter.handleRetrofitError(errorObj, bundle, "API_GET_BATCH_TAB_ORDER")
        }

        private fun onInstallmentActivationError(
            presenter: OnlineOverviewPresenter<*>,
            courseId: Int,
            activeInstallmentId: Int,
            throwable: Throwable
        ) {
            if (!presenter.isViewAttached) {
                return
            }

            presenter.mvpView.hideProgress()
            val errorObj = throwable as? RetrofitException
            if (errorObj?.errorCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
                return
            }

            // PARAM_INSTALLMENT_ID holds the active installment id that activateInstallment takes
            // as its second argument.
            val bundle = Bundle().apply {
                putInt("PARAM_COURSE_ID", courseId)
                putInt("PARAM_INSTALLMENT_ID", activeInstallmentId)
            }
            presenter.handleRetrofitError(errorObj, bundle, "API_ACTIVATE_INSTALLMENT")
        }

        private fun onCartCheckoutSuccess(
            presenter: OnlineOverviewPresenter<*>,
            cartResponseModel: CartResponseModel
        ) {

            if (!presenter.isViewAttached) {
                return
            }
            presenter.mvpView.hideLoading()
            // The three values the payment gateway needs are taken from the cart data; the rest of
            // the response is not used here.
            presenter.mvpView.showPaymentGateway(
                orderId = cartResponseModel.data.orderId,
                gatewayOrderId = cartResponseModel.data.gatewayOrderId,
                gatewayTimeout = cartResponseModel.data.gatewayTimeout
            )
        }

        private fun onCartDataSuccess(
            presenter: OnlineOverviewPresenter<*>,
            cartResponseModel: CartResponseModel
        ) {

            if (!presenter.isViewAttached) {
                return
            }
            presenter.mvpView.hideLoading()
            // Unlike onCartCheckoutSuccess, the whole data object goes to the view so it can show
            // the cart.
            presenter.mvpView.showCartData(
                data = cartResponseModel.data
            )
        }

        private fun onCartDataError(
            presenter: OnlineOverviewPresenter<*>,
            throwable: Throwable
        ) {

            if (!presenter.isViewAttached) {
                return
            }
            presenter.mvpView.hideLoading()
            // A throwable that is not a RetrofitException gives a null toast message.
            presenter.mvpView.showToast((throwable as? RetrofitException)?.errorMessage)
        }

        private fun onCartCheckoutError(
            presenter: OnlineOverviewPresenter<*>,
            throwable: Throwable
        ) {
            if (!presenter.isViewAttached) {
                return
            }

            presenter.mvpView.hideLoading()
            presenter.mvpView.showToast((throwable as? RetrofitException)?.errorMessage)
        }

        private fun onInstallmentActivated(
            presenter: OnlineOverviewPresenter<*>,
            baseResponseModel: BaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }

            presenter.mvpView.hideProgress()
            // The view is told the installment is active; the response body is not read.
            presenter.mvpView.setInstallmentActive(true)
        }


        private fun onMarkFeaturedSuccess(
            presenter: OnlineOverviewPresenter<*>,
            baseResponseModel: BaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }

            presenter.mvpView.hideProgress()
            // The alert is shown and finishScreen is called right after, without waiting for the
            // alert's button.
            presenter.mvpView.showAlert(baseResponseModel.message, presenter.mvpView.context.getString(R.string.okay))
            presenter.mvpView.finishScreen()
        }

        private fun onMarkFeaturedError(
            presenter: OnlineOverviewPresenter<*>,
            courseId: Int,
            status: Int,
            throwable: Throwable
        ) {
            if (!presenter.isViewAttached) {
                return
            }

            presenter.mvpView.hideProgress()
            val errorObj = throwable as? RetrofitException
            if (errorObj?.errorCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
                return
            }

            val bundle = Bundle().apply {
                putInt("PARAM_COURSE_ID", courseId)
                putInt("PARAM_STATUS", status)
            }
            presenter.handleRetrofitError(errorObj, bundle, "API_MARK_FEATURED")
        }

        private fun onSubscribeCartResponse(
            presenter: OnlineOverviewPresenter<*>,
            setDefault: Boolean,
            stateKey: String?,
            selectedState: String,
            model: SubscribeCartResponseModel,
        ) {
            if (!presenter.isViewAttached) return

            presenter.mvpView.hideProgress()
            // The state key and name are saved only when the user chose to make this state the
            // default.
            if (setDefault) presenter.dataManager.saveSelectedState(stateKey, selectedState)
            // When the response carries a showMessage value, the server's messageText is toasted
            // instead of the standard success screen.
            if (ViewUtils.isNotEmpty(model.subscribeCartDataModel?.showMessage)) {
                presenter.mvpView.showToast(model.subscribeCartDataModel?.messageText)
            } else {
                presenter.mvpView.showSubscribeSuccess()
            }

        }

        private fun onPurchaseCourseError(
            presenter: OnlineOverviewPresenter<*>,
            orderId: String,
            razorpayTransactionId: String,
            amount: Long,
            setDefault: Boolean,
            selectedState: String,
            stateKey: String?,
            isCouponApplied: Int,
            redemptionId: String?,
            couponCode: String?,
            throwable: Throwable
        ) {
            if (!presenter.isViewAttached) return

            presenter.mvpView.hideProgress()
            // The keys mirror the API_PURCHASE_COURSE branch of retryFailedRequest, which passes
            // them back to purchaseCourse in the same order.
            val bundle = Bundle().apply {
                putString("PARAM_ORDER_ID", orderId)
                putString("PARAM_TRANSACTION_ID", razorpayTransactionId)
                putLong("PARAM_AMOUNT", amount)
                putBoolean("PARAM_SET_DEF", setDefault)
                putString("PARAM_SELECTED_STATE_NAME", selectedState)
                putString("PARAM_SELECTED_STATE_KEY", stateKey)
                putInt("PARAM_IS_COUPON_APPLIED", isCouponApplied)
                putString("PARAM_REDEMPTION_ID", redemptionId)
                putString("PARAM_COUPON_CODE", couponCode)
            }
            // Unlike the other retryable handlers, this one has no 406 check, so every failure
            // goes to handleRetrofitError with its bundle.
            presenter.handleRetrofitError((throwable as? RetrofitException), bundle, "API_PURCHASE_COURSE")
        }

        private fun onDeleteCourseSuccess(
            presenter: OnlineOverviewPresenter<*>,
            baseResponseModel: BaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.mvpView.hideProgress()
            presenter.mvpView.showToast(baseResponseModel.message)
            // The server message is toasted first, then the view handles the removal of the
            // course.
            presenter.mvpView.onCourseDeleted()
        }

        private fun onDeleteCourseError(
            presenter: OnlineOverviewPresenter<*>,
            courseId: Int,
            throwable: Throwable
        ) {
            if (!presenter.isViewAttached) {
                return
            }

            presenter.mvpView.hideProgress()
            val errorObj = throwable as? RetrofitException
            if (errorObj?.errorCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
                return
            }

            val bundle = Bundle().apply {
                putInt("PARAM_COURSE_ID", courseId)
            }
            presenter.handleRetrofitError(errorObj, bundle, "API_DEL_COURSE")
        }

        private fun onUpdateSharedPermError(
            presenter: OnlineOverviewPresenter<*>,
            courseId: Int,
            sharedPermissions: ArrayList<ResellPermissionModel>,
            throwable: Throwable
        ) {
            if (!presenter.isViewAttached) {
                return
            }

            presenter.mvpView.hideProgress()
            val errorObj = throwable as? RetrofitException
            if (errorObj?.errorCode == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
                return
            }

            val bundle = Bundle().apply {
                putInt("PARAM_COURSE_ID", courseId)
                // The permission models are stored as a parcelable list so that retryFailedRequest
                // can rebuild the same request body.
                putParcelableArrayList("PARAM_SHARED_PERM", sharedPermissions)
            }
            presenter.handleRetrofitError(errorObj, bundle, "API_UPDATE_SHARED_PERM")
        }

        private fun onUpdateSharedPermSuccess(
            presenter: OnlineOverviewPresenter<*>,
            baseResponseModel: BaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }

            presenter.mvpView.hideProgress()
            presenter.mvpView.showToast(baseResponseModel.message)
            // On success the screen closes after the message toast, so the caller gets no updated
            // permission state.
            presenter.mvpView.finishScreen()
        }
        //endregion
    }
}
