package app.data.network

/**
 * The API server's calls, one path each; every call takes the access token where the server needs it.
 */
interface ApiService {

    // region cards
    // endregion

    // region batches
    // endregion

    // region resources
    // endregion

    // region posters
    // endregion

    // region course
    @retrofit2.http.GET("course/{id}/overview")
    fun getOverview(
        @retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Path("id") coursedId: Int,
        @retrofit2.http.Query("detailsApiTrigged") detailsApiTrigged: Boolean, @retrofit2.http.Query("courseType") courseType: Int?
    ): io.reactivex.Observable<co.classplus.app.data.model.videostore.overview.GetOverviewModel>

    /** GraphQL-style: the token is among the body's variables. */
    @retrofit2.http.POST("graphql/coupons")
    fun getCourseCoupons(@retrofit2.http.Body body: com.google.gson.JsonObject):
        io.reactivex.Observable<co.classplus.app.data.model.videostore.overview.CourseCouponsModel>

    /** GraphQL-style: applies a coupon code, or reverses a redemption. */
    @retrofit2.http.POST("graphql/coupon-mutation")
    fun mutateCoupon(@retrofit2.http.Body body: com.google.gson.JsonObject):
        io.reactivex.Observable<co.classplus.app.data.model.videostore.overview.CourseCouponApplyModel>

    @retrofit2.http.POST("graphql/optimum-coupon")
    fun getMaxDiscountCoupon(@retrofit2.http.Body body: com.google.gson.JsonObject):
        io.reactivex.Observable<co.classplus.app.data.model.videostore.overview.CourseMaxDiscountCouponModel>

    @retrofit2.http.POST("course/like")
    fun updateLikeStatus(@retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Body body: com.google.gson.JsonObject):
        io.reactivex.Observable<co.classplus.app.data.model.videostore.overview.LikeResponseModel>

    @retrofit2.http.POST("course/library")
    fun addCourseToLibrary(@retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Body body: com.google.gson.JsonObject):
        io.reactivex.Observable<co.classplus.app.data.model.base.BaseResponseModel>

    /** [url] is relative to the server's address, with its query. */
    @retrofit2.http.GET
    fun getCourseList(@retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Url url: String):
        io.reactivex.Observable<co.classplus.app.data.model.videostore.course.CourseListModel>

    @retrofit2.http.GET("course/{id}/lives")
    fun getUpcomingLives(
        @retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Path("id") courseId: Int,
        @retrofit2.http.Query("online") online: Boolean, @retrofit2.http.Query("limit") limit: Int, @retrofit2.http.Query("offset") offset: Int
    ): io.reactivex.Observable<co.classplus.app.data.model.videostore.overview.live.UpcomingListResponseModel>

    @retrofit2.http.POST("live/session/student")
    fun getAgoraSession(@retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Body body: com.google.gson.JsonObject):
        io.reactivex.Observable<co.classplus.app.data.model.liveClasses.CreateLiveSessionResponseModel>

    @retrofit2.http.POST("live/session/tutor")
    fun getScheduledSession(@retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Body body: com.google.gson.JsonObject):
        io.reactivex.Observable<co.classplus.app.data.model.liveClasses.CreateLiveSessionResponseModel>

    @retrofit2.http.GET("course/{id}/price")
    fun fetchCourseOverview(
        @retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Path("id") courseId: Int,
        @retrofit2.http.Query("isBundlingCourse") isBundlingCourse: Boolean
    ): io.reactivex.Observable<co.classplus.app.data.model.videostore.overview.GetOverviewModel>

    @retrofit2.http.GET("payments/gateways")
    fun getPaymentGateways(
        @retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Query("courseId") courseId: Int?,
        @retrofit2.http.Query("state") state: String?
    ): io.reactivex.Observable<co.classplus.app.data.model.bundlerecommendation.GatewaysPayloadResponse>

    /** Makes an order for the gateway in the body's orderId and signs it. */
    @retrofit2.http.POST("cart/signed-payload")
    fun getSignedPayload(@retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Body body: com.google.gson.JsonObject):
        io.reactivex.Observable<co.classplus.app.data.model.bundlerecommendation.SignedPayloadResponse>

    /** Makes an order for the cart and the gateway's order for it. */
    @retrofit2.http.POST("cart")
    fun createCart(@retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Body body: com.google.gson.JsonObject):
        io.reactivex.Observable<co.classplus.app.data.model.bundlerecommendation.CartResponseModel>

    /** The cart's totals, with the coupon, state and gateway; no order is made. */
    @retrofit2.http.POST("cart/checkout")
    fun checkoutCart(@retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Body body: com.google.gson.JsonObject):
        io.reactivex.Observable<co.classplus.app.data.model.bundlerecommendation.CartResponseModel>

    /** Buys the courses of a paid order. */
    @retrofit2.http.POST("cart/subscribe")
    fun subscribeCart(@retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Body body: com.google.gson.JsonObject):
        io.reactivex.Observable<co.classplus.app.data.model.videostore.overview.SubscribeCartResponseModel>

    @retrofit2.http.GET("bundle")
    fun getBundleCourse(@retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Query("id") id: String?):
        io.reactivex.Observable<co.classplus.app.data.model.bundlerecommendation.BaseBundleModel>

    @retrofit2.http.POST("course/status")
    fun updateCourseStatusApi(@retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Body body: com.google.gson.JsonObject):
        io.reactivex.Observable<co.classplus.app.data.model.videostore.overview.PublishUnpublishResponseModel>

    @retrofit2.http.POST("course/featured")
    fun markFeaturedApi(@retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Body body: com.google.gson.JsonObject):
        io.reactivex.Observable<co.classplus.app.data.model.base.BaseResponseModel>

    /** The body holds one key per permission. */
    @retrofit2.http.PUT("course/{id}/permissions")
    fun updateSharedPermApi(
        @retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Path("id") courseId: Int,
        @retrofit2.http.Body body: com.google.gson.JsonObject
    ): io.reactivex.Observable<co.classplus.app.data.model.base.BaseResponseModel>

    @retrofit2.http.DELETE("course/{id}")
    fun deleteCourseApi(@retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Path("id") courseId: Int):
        io.reactivex.Observable<co.classplus.app.data.model.base.BaseResponseModel>

    @retrofit2.http.GET("course/{id}/batch-tabs")
    fun getBatchTab(@retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Path("id") courseId: Int):
        io.reactivex.Observable<co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings>

    @retrofit2.http.GET("batch/{code}/tab-order")
    fun getBatchTabOrder(@retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Path("code") batchCode: String):
        io.reactivex.Observable<co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings>

    @retrofit2.http.POST("course/installment")
    fun activateInstallmentApi(@retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Body body: com.google.gson.JsonObject):
        io.reactivex.Observable<co.classplus.app.data.model.base.BaseResponseModel>

    /** The survey (or deeplink) for a screen of the organisation. */
    @retrofit2.http.GET("survey")
    fun getSurveyHash(
        @retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Query("orgCode") orgCode: String?,
        @retrofit2.http.Query("type") type: String, @retrofit2.http.Query("screen") screen: String
    ): io.reactivex.Observable<co.classplus.app.data.model.survey.SurveyHashModel>

    /** The same call as getSignedPayload. */
    @retrofit2.http.POST("cart/signed-payload")
    fun submitCourseOrderApi(@retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Body body: com.google.gson.JsonObject):
        io.reactivex.Observable<co.classplus.app.data.model.bundlerecommendation.SignedPayloadResponse>

    /** The same call as getPaymentGateways, for a delivery address. */
    @retrofit2.http.GET("payments/gateways")
    fun fetchGatewaysPayloadApi(
        @retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Query("deliveryAddressId") deliveryAddressId: Int?,
        @retrofit2.http.Query("state") state: String?
    ): io.reactivex.Observable<co.classplus.app.data.model.bundlerecommendation.GatewaysPayloadResponse>

    /** The same call as createCart. */
    @retrofit2.http.POST("cart")
    fun placeCartOrderApi(@retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Body body: com.google.gson.JsonObject):
        io.reactivex.Observable<co.classplus.app.data.model.bundlerecommendation.CartResponseModel>

    /** The same call as subscribeCart. */
    @retrofit2.http.POST("cart/subscribe")
    fun subscribeCartApi(@retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Body body: com.google.gson.JsonObject):
        io.reactivex.Observable<co.classplus.app.data.model.videostore.overview.SubscribeCartResponseModel>
    // endregion

    // region chat
    // endregion
}
