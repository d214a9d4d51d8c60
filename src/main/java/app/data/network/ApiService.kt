package app.data.network

import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.chat.CreateConversationResponse
import co.classplus.app.data.model.chat.ParticipantsResponseModel
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The API server's calls, one path each; every call takes the access token where the server needs it.
 */
interface ApiService {

    // region cards
    /** The home query's card list; the body is {query, variables: {token, studentId?}}. */
    @retrofit2.http.POST("cards/home")
    fun getFetchCards(@retrofit2.http.Body body: com.google.gson.JsonObject): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.cards.FetchCardsResponseModel>

    /** A schedule tab's items, by the tab's query. */
    @retrofit2.http.POST("cards/schedule-items")
    fun getItemYourSchedule(@retrofit2.http.Body body: com.google.gson.JsonObject): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.revampModels.ItemYourScheduleCardResponseModel>

    /** Adds (isSelected YES) or removes (NO) sub-categories of category [categoryId] for the user. */
    @retrofit2.http.POST("cards/categories/{id}")
    fun addCourseCategory(@retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Path("id") categoryId: String?,
                          @retrofit2.http.Body body: com.google.gson.JsonObject): io.reactivex.Observable<co.classplus.app.data.model.base.BaseResponseModel>

    /** The course categories, or the sub-categories of [parentId], each marked selected or not for the user. */
    @retrofit2.http.GET("cards/categories")
    fun getCategories(@retrofit2.http.Header("x-access-token") token: String?, @retrofit2.http.Query("parentId") parentId: String?):
            io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.courseIn.CategoriesResponseModel>

    // Each card's content, by the card's query (in the body) and cache key.
    @retrofit2.http.POST("cards/content/textList")
    fun getTextList(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.TextList.TextListBaseResponseModel>
    @retrofit2.http.POST("cards/content/dynamicCardCommon")
    fun getDynamicCardCommon(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.revampModels.DynamicCardCommonResponseModel>
    @retrofit2.http.POST("cards/content/staggeredText")
    fun getStaggeredText(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.StaggeredText.StaggeredTextBaseResponseModel>
    @retrofit2.http.POST("cards/content/info")
    fun getInfo(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.Info.InfoBaseResponseModel>
    @retrofit2.http.POST("cards/content/safetyNet")
    fun getSafetyNet(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.safetynet.SafetyNetBaseResponseModel>
    @retrofit2.http.POST("cards/content/feedbackContentRating")
    fun getFeedbackContentRating(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.coursefeedback.CourseFeedbackBaseResponseModel>
    @retrofit2.http.POST("cards/content/share")
    fun getShare(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.ShareCard.ShareCardBaseResponseModel>
    @retrofit2.http.POST("cards/content/feedbackStar")
    fun getFeedbackStar(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.Feedback.FeedbackBaseResponseModel>
    @retrofit2.http.POST("cards/content/stats")
    fun getStats(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.StatsCard.StatsCardBaseResponseModel>
    @retrofit2.http.POST("cards/content/continue")
    fun getContinue(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.Continue.ContinueBaseResponseModel>
    @retrofit2.http.POST("cards/content/carouselCardsWithText1")
    fun getCarouselCardsWithText1(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel>
    @retrofit2.http.POST("cards/content/fixed")
    fun getFixed(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.Fixed.FixedBaseResponseModel>
    @retrofit2.http.POST("cards/content/ezCredit")
    fun getEzCredit(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.ezcred.EzCredCardResposeModel>
    @retrofit2.http.POST("cards/content/contentCarousel")
    fun getContentCarousel(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.ContentCarousel.ContentCarouselBaseResponseModel>
    @retrofit2.http.POST("cards/content/paymentCarousel")
    fun getPaymentCarousel(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.PaymentCarousel.PaymentCarouselBaseResponseModel>
    @retrofit2.http.POST("cards/content/actionCarousel")
    fun getActionCarousel(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.ActionCarousel.ActionCarouselBaseResponseModel>
    @retrofit2.http.POST("cards/content/carouselEvents")
    fun getCarouselEvents(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.CarouselEvents.CarouselEventsBaseResponseModel>
    @retrofit2.http.POST("cards/content/listingWithoutFilter")
    fun getListingWithoutFilter(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel>
    @retrofit2.http.POST("cards/content/courseListing")
    fun getCourseListing(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.CourseListingCard.CourseListingCardBaseResponseModel>
    @retrofit2.http.POST("cards/content/courseImageCarouselDescription")
    fun getCourseImageCarouselDescription(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel>
    @retrofit2.http.POST("cards/content/focusContent")
    fun getFocusContent(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.FocusContent.FocusContentBaseResponseModel>
    @retrofit2.http.POST("cards/content/statsTiles")
    fun getStatsTiles(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.statsTilesCards.StatsTilesResponseModel>
    @retrofit2.http.POST("cards/content/purchaseCourse")
    fun getPurchaseCourse(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.purchaseCourse.PurchaseCourseResponseModel>
    @retrofit2.http.POST("cards/content/dynamicSchedule")
    fun getDynamicSchedule(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.revampModels.DynamicScheduleCardResponseModel>
    @retrofit2.http.POST("cards/content/liveClasses")
    fun getLiveClasses(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.liveClasses.LiveClassesMainResponseModel>
    @retrofit2.http.POST("cards/content/liveClassesNew")
    fun getLiveClassesNew(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.liveClasses.LiveClassesNewResponseModel>
    @retrofit2.http.POST("cards/content/shareAppNew")
    fun getShareAppNew(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.ShareCard.ShareCardBaseResponseModel>
    @retrofit2.http.POST("cards/content/inlineVideo")
    fun getInlineVideo(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.inlineVideo.InlineVideoResponseModel>
    @retrofit2.http.POST("cards/content/emptyResource")
    fun getEmptyResource(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.EmptyResource.EmptyResourceBaseResponseModel>
    @retrofit2.http.POST("cards/content/games")
    fun getGames(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.gamesListing.GamesCardResposeModel>
    @retrofit2.http.POST("cards/content/webView")
    fun getWebView(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.webview.WebViewBaseResponseModel>
    @retrofit2.http.POST("cards/content/simpleCtaHeading")
    fun getSimpleCtaHeading(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.ShareCard.ShareCardBaseResponseModel>
    @retrofit2.http.POST("cards/content/listingVideos")
    fun getListingVideos(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.kycVideos.KycVideoCardResposeModel>
    @retrofit2.http.POST("cards/content/courseImageCarouselNew")
    fun getCourseImageCarouselNew(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.carouselFeaturedNew.CarouselCardNewResponse>
    @retrofit2.http.POST("cards/content/onboarding")
    fun getOnboarding(@retrofit2.http.Body body: com.google.gson.JsonObject, @retrofit2.http.Query("cacheKey") cacheKey: String): io.reactivex.Observable<co.classplus.app.data.model.dynamiccards.onboarding.OnboardingProcessModel>
    // endregion

    // region batches
    /** The signed-in student's batches whose name holds [search], sorted by [sortBy], one page. */
    @retrofit2.http.GET("batches/student")
    fun getStudentBatches(
        @retrofit2.http.Header("x-access-token") token: String?,
        @retrofit2.http.Query("search") search: String,
        @retrofit2.http.Query("sortBy") sortBy: String,
        @retrofit2.http.Query("offset") offset: Int,
        @retrofit2.http.Query("limit") limit: Int
    ): io.reactivex.Observable<co.classplus.app.data.model.batchV2.BatchesListingModel>

    /** Asks to join the batch with the code in [body] ({"batchCode"}). */
    @retrofit2.http.POST("batches/join")
    fun sendBatchRequest(
        @retrofit2.http.Header("x-access-token") token: String?,
        @retrofit2.http.Body body: com.google.gson.JsonObject
    ): io.reactivex.Observable<co.classplus.app.data.model.base.BaseResponseModel>
    // endregion

    // region resources
    /** A page of free resources (no batchCode) or of a batch's; tags are comma-separated tag ids. */
    @retrofit2.http.GET("resources")
    fun getResources(
        @retrofit2.http.Header("x-access-token") token: String?,
        @retrofit2.http.Query("batchCode") batchCode: String?,
        @retrofit2.http.Query("folderId") folderId: Int,
        @retrofit2.http.Query("offset") offset: Int,
        @retrofit2.http.Query("limit") limit: Int,
        @retrofit2.http.Query("sortBy") sortBy: String?,
        @retrofit2.http.Query("search") search: String?,
        @retrofit2.http.Query("tags") tags: String?
    ): io.reactivex.Observable<co.classplus.app.data.model.resources.FreeResourceV2ApiModel>

    @retrofit2.http.GET("resources/batches/{code}")
    fun getResourceBatch(
        @retrofit2.http.Header("x-access-token") token: String?,
        @retrofit2.http.Path("code") code: String
    ): io.reactivex.Observable<co.classplus.app.data.model.batch.list.ResourceBatchResponse>

    @retrofit2.http.GET("resources/tags")
    fun getResourceTags(
        @retrofit2.http.Header("x-access-token") token: String?
    ): io.reactivex.Observable<ArrayList<co.classplus.app.data.model.base.NameId>>

    /** Body: {name}. */
    @retrofit2.http.PUT("resources/videos/{id}")
    fun renameResourceVideo(
        @retrofit2.http.Header("x-access-token") token: String?,
        @retrofit2.http.Path("id") id: Int,
        @retrofit2.http.Body body: com.google.gson.JsonObject
    ): io.reactivex.Observable<co.classplus.app.data.model.base.BaseResponseModel>

    /** Body: {active}. */
    @retrofit2.http.PUT("resources/videos/{id}/active")
    fun setResourceVideoActive(
        @retrofit2.http.Header("x-access-token") token: String?,
        @retrofit2.http.Path("id") id: Int,
        @retrofit2.http.Body body: com.google.gson.JsonObject
    ): io.reactivex.Observable<co.classplus.app.data.model.base.BaseResponseModel>

    @retrofit2.http.DELETE("resources/videos/{id}")
    fun deleteResourceVideo(
        @retrofit2.http.Header("x-access-token") token: String?,
        @retrofit2.http.Path("id") id: Int
    ): io.reactivex.Observable<co.classplus.app.data.model.base.BaseResponseModel>

    /** Body: {title, key, batchCode, folderId}. */
    @retrofit2.http.POST("resources/videos")
    fun addResourceVideo(
        @retrofit2.http.Header("x-access-token") token: String?,
        @retrofit2.http.Body body: com.google.gson.JsonObject
    ): io.reactivex.Observable<co.classplus.app.data.model.base.BaseResponseModel>

    /** Body: {name, parentId, batchCode, tagIds}. */
    @retrofit2.http.POST("resources/folders")
    fun createResourceFolder(
        @retrofit2.http.Header("x-access-token") token: String?,
        @retrofit2.http.Body body: com.google.gson.JsonObject
    ): io.reactivex.Observable<co.classplus.app.data.model.base.BaseResponseModel>

    /** Body: {name, tagIds}. */
    @retrofit2.http.PUT("resources/folders/{id}")
    fun editResourceFolder(
        @retrofit2.http.Header("x-access-token") token: String?,
        @retrofit2.http.Path("id") id: Int,
        @retrofit2.http.Body body: com.google.gson.JsonObject
    ): io.reactivex.Observable<co.classplus.app.data.model.base.BaseResponseModel>

    /** Deletes the folder with everything in it; free tells whether it is a free-resources folder. */
    @retrofit2.http.DELETE("resources/folders/{id}")
    fun deleteResourceFolder(
        @retrofit2.http.Header("x-access-token") token: String?,
        @retrofit2.http.Path("id") id: Int,
        @retrofit2.http.Query("free") free: Boolean
    ): io.reactivex.Observable<co.classplus.app.data.model.base.BaseResponseModel>
    // endregion

    // region posters
    @retrofit2.http.GET("posters/tags")
    fun getPosterTags(
        @retrofit2.http.Header("x-access-token") token: String?
    ): io.reactivex.Observable<co.classplus.app.data.model.grow.common.PosterFilterTagsResponseModel>

    /** One page of the posters of category [tagId]. */
    @retrofit2.http.GET("posters/tags/{tagId}/posters")
    fun getPosters(
        @retrofit2.http.Header("x-access-token") token: String?,
        @retrofit2.http.Path("tagId") tagId: Int,
        @retrofit2.http.Query("offset") offset: Int,
        @retrofit2.http.Query("limit") limit: Int
    ): io.reactivex.Observable<co.classplus.app.data.model.grow.posters.PostersModel>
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
    @POST("chat/conversations")
    fun createConversation(@Header("x-access-token") token: String?, @Body body: JsonObject): Observable<CreateConversationResponse>

    @POST("chat/conversations/update")
    fun updateConversation(@Header("x-access-token") token: String?, @Body body: JsonObject): Observable<BaseResponseModel>

    @GET("chat/conversations/{id}/participants")
    fun getParticipants(
        @Header("x-access-token") token: String?, @Path("id") conversationId: String, @Query("search") search: String,
        @Query("limit") pageSize: Int, @Query("offset") offset: Int
    ): Observable<ParticipantsResponseModel>

    @POST("chat/participants/remove")
    fun removeParticipant(@Header("x-access-token") token: String?, @Body body: JsonObject): Observable<BaseResponseModel>

    @POST("chat/participants/reply")
    fun updateReplyStatus(@Header("x-access-token") token: String?, @Body body: JsonObject): Observable<BaseResponseModel>
    // endregion
}
