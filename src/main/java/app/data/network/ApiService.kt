/*
 * Declares the app's HTTP calls to the API server as a Retrofit interface, where each method's
 * annotations fix the verb, the relative path, the headers, the query parameters and the body.
 * Retrofit resolves every path against the base URL the client is built with and decodes the JSON
 * reply into the named model. Each call returns an RxJava Observable that sends its request when
 * subscribed and then emits the reply or an error. Most calls carry the caller's token in an
 * x-access-token header. The home, schedule, card-content and graphql calls send no header and put
 * all their inputs in a JsonObject body. Several methods share a path and differ only in name or
 * in optional query parameters, so the server sees them as one endpoint.
 */
package app.data.network

import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.base.NameId
import co.classplus.app.data.model.batch.list.ResourceBatchResponse
import co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings
import co.classplus.app.data.model.bundlerecommendation.BaseBundleModel
import co.classplus.app.data.model.bundlerecommendation.CartResponseModel
import co.classplus.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.classplus.app.data.model.bundlerecommendation.SignedPayloadResponse
import co.classplus.app.data.model.chat.CreateConversationResponse
import co.classplus.app.data.model.chat.ParticipantsResponseModel
import co.classplus.app.data.model.dynamiccards.ActionCarousel.ActionCarouselBaseResponseModel
import co.classplus.app.data.model.dynamiccards.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel
import co.classplus.app.data.model.dynamiccards.CarouselEvents.CarouselEventsBaseResponseModel
import co.classplus.app.data.model.dynamiccards.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel
import co.classplus.app.data.model.dynamiccards.ContentCarousel.ContentCarouselBaseResponseModel
import co.classplus.app.data.model.dynamiccards.Continue.ContinueBaseResponseModel
import co.classplus.app.data.model.dynamiccards.CourseListingCard.CourseListingCardBaseResponseModel
import co.classplus.app.data.model.dynamiccards.EmptyResource.EmptyResourceBaseResponseModel
import co.classplus.app.data.model.dynamiccards.Feedback.FeedbackBaseResponseModel
import co.classplus.app.data.model.dynamiccards.Fixed.FixedBaseResponseModel
import co.classplus.app.data.model.dynamiccards.FocusContent.FocusContentBaseResponseModel
import co.classplus.app.data.model.dynamiccards.Info.InfoBaseResponseModel
import co.classplus.app.data.model.dynamiccards.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel
import co.classplus.app.data.model.dynamiccards.PaymentCarousel.PaymentCarouselBaseResponseModel
import co.classplus.app.data.model.dynamiccards.ShareCard.ShareCardBaseResponseModel
import co.classplus.app.data.model.dynamiccards.StaggeredText.StaggeredTextBaseResponseModel
import co.classplus.app.data.model.dynamiccards.StatsCard.StatsCardBaseResponseModel
import co.classplus.app.data.model.dynamiccards.TextList.TextListBaseResponseModel
import co.classplus.app.data.model.dynamiccards.cards.FetchCardsResponseModel
import co.classplus.app.data.model.dynamiccards.coursefeedback.CourseFeedbackBaseResponseModel
import co.classplus.app.data.model.dynamiccards.ezcred.EzCredCardResposeModel
import co.classplus.app.data.model.dynamiccards.onboarding.OnboardingProcessModel
import co.classplus.app.data.model.dynamiccards.safetynet.SafetyNetBaseResponseModel
import co.classplus.app.data.model.dynamiccards.webview.WebViewBaseResponseModel
import co.classplus.app.data.model.grow.common.PosterFilterTagsResponseModel
import co.classplus.app.data.model.grow.posters.PostersModel
import co.classplus.app.data.model.resources.FreeResourceV2ApiModel
import co.classplus.app.data.model.survey.SurveyHashModel
import co.classplus.app.data.model.videostore.course.CourseListModel
import co.classplus.app.data.model.videostore.overview.CourseCouponApplyModel
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import co.classplus.app.data.model.videostore.overview.LikeResponseModel
import co.classplus.app.data.model.videostore.overview.PublishUnpublishResponseModel
import co.classplus.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.classplus.app.data.model.videostore.overview.live.UpcomingListResponseModel
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The API server's calls, one path each; every call takes the access token where the server needs it.
 */
interface ApiService {
    /** The home query's card list; the body is {query, variables: {token, studentId?}}. */
    @POST("cards/home")
    fun getFetchCards(@Body body: JsonObject): Observable<FetchCardsResponseModel>

    /** A schedule tab's items, by the tab's query. */
    @POST("cards/schedule-items")
    fun getItemYourSchedule(@Body body: JsonObject): Observable<co.classplus.app.data.model.dynamiccards.revampModels.ItemYourScheduleCardResponseModel>

    /** Adds (isSelected YES) or removes (NO) sub-categories of category [categoryId] for the user. */
    @POST("cards/categories/{id}")
    fun addCourseCategory(@Header("x-access-token") token: String?, @Path("id") categoryId: String?,
                          @Body body: JsonObject): Observable<BaseResponseModel>

    /** The course categories, or the sub-categories of [parentId], each marked selected or not for the user. */
    @GET("cards/categories")
    fun getCategories(@Header("x-access-token") token: String?, @Query("parentId") parentId: String?):
            Observable<co.classplus.app.data.model.dynamiccards.courseIn.CategoriesResponseModel>

    // Each card's content, by the card's query (in the body) and cache key.
    @POST("cards/content/textList")
    fun getTextList(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<TextListBaseResponseModel>
    /**
     * This is the first of the card-content calls. Each one posts the card's query body to its own
     * path and appends cacheKey to the URL. None of them sends an x-access-token header, so any
     * token has to travel inside the body. cacheKey is non-null, so it is always in the query
     * string, even when it is empty.
     */
    @POST("cards/content/dynamicCardCommon")
    fun getDynamicCardCommon(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<co.classplus.app.data.model.dynamiccards.revampModels.DynamicCardCommonResponseModel>
    @POST("cards/content/staggeredText")
    fun getStaggeredText(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<StaggeredTextBaseResponseModel>
    @POST("cards/content/info")
    fun getInfo(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<InfoBaseResponseModel>
    @POST("cards/content/safetyNet")
    fun getSafetyNet(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<SafetyNetBaseResponseModel>
    /**
     * This call decodes into CourseFeedbackBaseResponseModel, not the FeedbackBaseResponseModel
     * that feedbackStar uses further down. The two feedback cards must not be swapped.
     */
    @POST("cards/content/feedbackContentRating")
    fun getFeedbackContentRating(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<CourseFeedbackBaseResponseModel>
    /**
     * ShareCardBaseResponseModel also decodes the shareAppNew and simpleCtaHeading cards, so a
     * change to that model reaches all three paths.
     */
    @POST("cards/content/share")
    fun getShare(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<ShareCardBaseResponseModel>
    @POST("cards/content/feedbackStar")
    fun getFeedbackStar(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<FeedbackBaseResponseModel>
    @POST("cards/content/stats")
    fun getStats(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<StatsCardBaseResponseModel>
    @POST("cards/content/continue")
    fun getContinue(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<ContinueBaseResponseModel>
    /**
     * Paths are matched literally, so the trailing 1 is part of the route and must stay as it is.
     */
    @POST("cards/content/carouselCardsWithText1")
    fun getCarouselCardsWithText1(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<CarouselCardsWithTextBaseResponseModel>
    @POST("cards/content/fixed")
    fun getFixed(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<FixedBaseResponseModel>
    @POST("cards/content/ezCredit")
    fun getEzCredit(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<EzCredCardResposeModel>
    @POST("cards/content/contentCarousel")
    fun getContentCarousel(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<ContentCarouselBaseResponseModel>
    @POST("cards/content/paymentCarousel")
    fun getPaymentCarousel(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<PaymentCarouselBaseResponseModel>
    @POST("cards/content/actionCarousel")
    fun getActionCarousel(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<ActionCarouselBaseResponseModel>
    @POST("cards/content/carouselEvents")
    fun getCarouselEvents(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<CarouselEventsBaseResponseModel>
    @POST("cards/content/listingWithoutFilter")
    fun getListingWithoutFilter(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<ListingWithoutFilterBaseResponseModel>
    @POST("cards/content/courseListing")
    fun getCourseListing(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<CourseListingCardBaseResponseModel>
    /**
     * courseImageCarouselDescription decodes into CarouselFeaturedCardBaseResponseModel. The
     * courseImageCarouselNew card further down uses a different model from another package.
     */
    @POST("cards/content/courseImageCarouselDescription")
    fun getCourseImageCarouselDescription(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<CarouselFeaturedCardBaseResponseModel>
    @POST("cards/content/focusContent")
    fun getFocusContent(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<FocusContentBaseResponseModel>
    @POST("cards/content/statsTiles")
    fun getStatsTiles(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<co.classplus.app.data.model.dynamiccards.statsTilesCards.StatsTilesResponseModel>
    @POST("cards/content/purchaseCourse")
    fun getPurchaseCourse(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<co.classplus.app.data.model.dynamiccards.purchaseCourse.PurchaseCourseResponseModel>
    @POST("cards/content/dynamicSchedule")
    fun getDynamicSchedule(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<co.classplus.app.data.model.dynamiccards.revampModels.DynamicScheduleCardResponseModel>
    /**
     * liveClasses and liveClassesNew are separate routes with separate reply models, so one cannot
     * stand in for the other.
     */
    @POST("cards/content/liveClasses")
    fun getLiveClasses(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<co.classplus.app.data.model.dynamiccards.liveClasses.LiveClassesMainResponseModel>
    @POST("cards/content/liveClassesNew")
    fun getLiveClassesNew(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<co.classplus.app.data.model.dynamiccards.liveClasses.LiveClassesNewResponseModel>
    @POST("cards/content/shareAppNew")
    fun getShareAppNew(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<ShareCardBaseResponseModel>
    @POST("cards/content/inlineVideo")
    fun getInlineVideo(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<co.classplus.app.data.model.dynamiccards.inlineVideo.InlineVideoResponseModel>
    @POST("cards/content/emptyResource")
    fun getEmptyResource(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<EmptyResourceBaseResponseModel>
    @POST("cards/content/games")
    fun getGames(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<co.classplus.app.data.model.dynamiccards.gamesListing.GamesCardResposeModel>
    @POST("cards/content/webView")
    fun getWebView(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<WebViewBaseResponseModel>
    /**
     * simpleCtaHeading reuses the share card's reply model, the same one used by getShare and
     * getShareAppNew.
     */
    @POST("cards/content/simpleCtaHeading")
    fun getSimpleCtaHeading(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<ShareCardBaseResponseModel>
    @POST("cards/content/listingVideos")
    fun getListingVideos(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<co.classplus.app.data.model.dynamiccards.kycVideos.KycVideoCardResposeModel>
    @POST("cards/content/courseImageCarouselNew")
    fun getCourseImageCarouselNew(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<co.classplus.app.data.model.dynamiccards.carouselFeaturedNew.CarouselCardNewResponse>
    @POST("cards/content/onboarding")
    fun getOnboarding(@Body body: JsonObject, @Query("cacheKey") cacheKey: String): Observable<OnboardingProcessModel>

    /** The signed-in student's batches whose name holds [search], sorted by [sortBy], one page. */
    @GET("batches/student")
    fun getStudentBatches(
        @Header("x-access-token") token: String?,
        @Query("search") search: String,
        @Query("sortBy") sortBy: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Observable<co.classplus.app.data.model.batchV2.BatchesListingModel>

    /** Asks to join the batch with the code in [body] ({"batchCode"}). */
    @POST("batches/join")
    fun sendBatchRequest(
        @Header("x-access-token") token: String?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /** A page of free resources (no batchCode) or of a batch's; tags are comma-separated tag ids. */
    @GET("resources")
    fun getResources(
        @Header("x-access-token") token: String?,
        @Query("batchCode") batchCode: String?,
        @Query("folderId") folderId: Int,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("sortBy") sortBy: String?,
        @Query("search") search: String?,
        @Query("tags") tags: String?
    ): Observable<FreeResourceV2ApiModel>

    /**
     * Retrofit percent-encodes the code before putting it in the path, so a code that contains a
     * slash stays a single path segment.
     */
    @GET("resources/batches/{code}")
    fun getResourceBatch(
        @Header("x-access-token") token: String?,
        @Path("code") code: String
    ): Observable<ResourceBatchResponse>

    /**
     * The reply is decoded directly as a JSON array of NameId with no enclosing object. These tag
     * ids are the kind that getResources takes as tags and that the folder bodies take as tagIds.
     */
    @GET("resources/tags")
    fun getResourceTags(
        @Header("x-access-token") token: String?
    ): Observable<ArrayList<NameId>>

    /** Body: {name}. */
    @PUT("resources/videos/{id}")
    fun renameResourceVideo(
        @Header("x-access-token") token: String?,
        @Path("id") id: Int,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /** Body: {active}. */
    @PUT("resources/videos/{id}/active")
    fun setResourceVideoActive(
        @Header("x-access-token") token: String?,
        @Path("id") id: Int,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * No body is sent. The path id alone names the video to delete.
     */
    @DELETE("resources/videos/{id}")
    fun deleteResourceVideo(
        @Header("x-access-token") token: String?,
        @Path("id") id: Int
    ): Observable<BaseResponseModel>

    /** Body: {title, key, batchCode, folderId}. */
    @POST("resources/videos")
    fun addResourceVideo(
        @Header("x-access-token") token: String?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /** Body: {name, parentId, batchCode, tagIds}. */
    @POST("resources/folders")
    fun createResourceFolder(
        @Header("x-access-token") token: String?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /** Body: {name, tagIds}. */
    @PUT("resources/folders/{id}")
    fun editResourceFolder(
        @Header("x-access-token") token: String?,
        @Path("id") id: Int,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /** Deletes the folder with everything in it; free tells whether it is a free-resources folder. */
    @DELETE("resources/folders/{id}")
    fun deleteResourceFolder(
        @Header("x-access-token") token: String?,
        @Path("id") id: Int,
        @Query("free") free: Boolean
    ): Observable<BaseResponseModel>

    /**
     * Returns the poster tags. An id from this list is what getPosters places in its tagId path
     * segment.
     */
    @GET("posters/tags")
    fun getPosterTags(
        @Header("x-access-token") token: String?
    ): Observable<PosterFilterTagsResponseModel>

    /** One page of the posters of category [tagId]. */
    @GET("posters/tags/{tagId}/posters")
    fun getPosters(
        @Header("x-access-token") token: String?,
        @Path("tagId") tagId: Int,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Observable<PostersModel>

    /**
     * detailsApiTrigged is sent as the text true or false. A null courseType leaves that query
     * parameter out entirely, because Retrofit skips null query values. fetchCourseOverview fills
     * the same GetOverviewModel from course/{id}/price.
     */
    @GET("course/{id}/overview")
    fun getOverview(
        @Header("x-access-token") token: String?, @Path("id") coursedId: Int,
        @Query("detailsApiTrigged") detailsApiTrigged: Boolean, @Query("courseType") courseType: Int?
    ): Observable<GetOverviewModel>

    /** GraphQL-style: the token is among the body's variables. */
    @POST("graphql/coupons")
    fun getCourseCoupons(@Body body: JsonObject):
        Observable<CourseCouponsModel>

    /** GraphQL-style: applies a coupon code, or reverses a redemption. */
    @POST("graphql/coupon-mutation")
    fun mutateCoupon(@Body body: JsonObject):
        Observable<CourseCouponApplyModel>

    /**
     * Like the other two graphql calls, this one sends no header, so any token has to be among the
     * body's variables.
     */
    @POST("graphql/optimum-coupon")
    fun getMaxDiscountCoupon(@Body body: JsonObject):
        Observable<CourseMaxDiscountCouponModel>

    /**
     * From here on, most calls send the token in the x-access-token header. A null token sends the
     * request without that header, because Retrofit skips null header values.
     */
    @POST("course/like")
    fun updateLikeStatus(@Header("x-access-token") token: String?, @Body body: JsonObject):
        Observable<LikeResponseModel>

    /**
     * Only the common BaseResponseModel comes back, so the library change returns a status and no
     * course data.
     */
    @POST("course/library")
    fun addCourseToLibrary(@Header("x-access-token") token: String?, @Body body: JsonObject):
        Observable<BaseResponseModel>

    /** [url] is relative to the server's address, with its query. */
    @GET
    fun getCourseList(@Header("x-access-token") token: String?, @Url url: String):
        Observable<CourseListModel>

    /**
     * The parameter order is limit then offset, the reverse of getStudentBatches and getPosters.
     * Callers passing arguments by position must follow it. online is sent as true or false.
     */
    @GET("course/{id}/lives")
    fun getUpcomingLives(
        @Header("x-access-token") token: String?, @Path("id") courseId: Int,
        @Query("online") online: Boolean, @Query("limit") limit: Int, @Query("offset") offset: Int
    ): Observable<UpcomingListResponseModel>

    /**
     * The student and tutor session calls differ only in path. Both share the same header and body
     * type and decode CreateLiveSessionResponseModel.
     */
    @POST("live/session/student")
    fun getAgoraSession(@Header("x-access-token") token: String?, @Body body: JsonObject):
        Observable<co.classplus.app.data.model.liveClasses.CreateLiveSessionResponseModel>

    @POST("live/session/tutor")
    fun getScheduledSession(@Header("x-access-token") token: String?, @Body body: JsonObject):
        Observable<co.classplus.app.data.model.liveClasses.CreateLiveSessionResponseModel>

    /**
     * Shares GetOverviewModel with getOverview but fetches course/{id}/price. isBundlingCourse is
     * always sent, as true or false.
     */
    @GET("course/{id}/price")
    fun fetchCourseOverview(
        @Header("x-access-token") token: String?, @Path("id") courseId: Int,
        @Query("isBundlingCourse") isBundlingCourse: Boolean
    ): Observable<GetOverviewModel>

    /**
     * courseId and state may each be null and are then left out of the query.
     * fetchGatewaysPayloadApi calls the same path, keyed by deliveryAddressId instead of courseId.
     */
    @GET("payments/gateways")
    fun getPaymentGateways(
        @Header("x-access-token") token: String?, @Query("courseId") courseId: Int?,
        @Query("state") state: String?
    ): Observable<GatewaysPayloadResponse>

    /** Makes an order for the gateway in the body's orderId and signs it. */
    @POST("cart/signed-payload")
    fun getSignedPayload(@Header("x-access-token") token: String?, @Body body: JsonObject):
        Observable<SignedPayloadResponse>

    /** Makes an order for the cart and the gateway's order for it. */
    @POST("cart")
    fun createCart(@Header("x-access-token") token: String?, @Body body: JsonObject):
        Observable<CartResponseModel>

    /** The cart's totals, with the coupon, state and gateway; no order is made. */
    @POST("cart/checkout")
    fun checkoutCart(@Header("x-access-token") token: String?, @Body body: JsonObject):
        Observable<CartResponseModel>

    /** Buys the courses of a paid order. */
    @POST("cart/subscribe")
    fun subscribeCart(@Header("x-access-token") token: String?, @Body body: JsonObject):
        Observable<SubscribeCartResponseModel>

    /**
     * The bundle id goes in the query rather than the path, so a null id sends the request with no
     * id parameter at all.
     */
    @GET("bundle")
    fun getBundleCourse(@Header("x-access-token") token: String?, @Query("id") id: String?):
        Observable<BaseBundleModel>

    /**
     * Replies with PublishUnpublishResponseModel rather than the plain BaseResponseModel that
     * markFeaturedApi returns.
     */
    @POST("course/status")
    fun updateCourseStatusApi(@Header("x-access-token") token: String?, @Body body: JsonObject):
        Observable<PublishUnpublishResponseModel>

    @POST("course/featured")
    fun markFeaturedApi(@Header("x-access-token") token: String?, @Body body: JsonObject):
        Observable<BaseResponseModel>

    /** The body holds one key per permission. */
    @PUT("course/{id}/permissions")
    fun updateSharedPermApi(
        @Header("x-access-token") token: String?, @Path("id") courseId: Int,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A DELETE with no body; only the path id names the course.
     */
    @DELETE("course/{id}")
    fun deleteCourseApi(@Header("x-access-token") token: String?, @Path("id") courseId: Int):
        Observable<BaseResponseModel>

    /**
     * Uses the same reply model as getBatchTabOrder below. This call is keyed by a course id under
     * course/, while that one is keyed by a batch code under batch/ (singular, unlike batches/
     * above).
     */
    @GET("course/{id}/batch-tabs")
    fun getBatchTab(@Header("x-access-token") token: String?, @Path("id") courseId: Int):
        Observable<BatchTabsOrderSettings>

    @GET("batch/{code}/tab-order")
    fun getBatchTabOrder(@Header("x-access-token") token: String?, @Path("code") batchCode: String):
        Observable<BatchTabsOrderSettings>

    /**
     * Only success status comes back, so the body carries everything the installment activation
     * needs.
     */
    @POST("course/installment")
    fun activateInstallmentApi(@Header("x-access-token") token: String?, @Body body: JsonObject):
        Observable<BaseResponseModel>

    /** The survey (or deeplink) for a screen of the organisation. */
    @GET("survey")
    fun getSurveyHash(
        @Header("x-access-token") token: String?, @Query("orgCode") orgCode: String?,
        @Query("type") type: String, @Query("screen") screen: String
    ): Observable<SurveyHashModel>

    /** The same call as getSignedPayload. */
    @POST("cart/signed-payload")
    fun submitCourseOrderApi(@Header("x-access-token") token: String?, @Body body: JsonObject):
        Observable<SignedPayloadResponse>

    /** The same call as getPaymentGateways, for a delivery address. */
    @GET("payments/gateways")
    fun fetchGatewaysPayloadApi(
        @Header("x-access-token") token: String?, @Query("deliveryAddressId") deliveryAddressId: Int?,
        @Query("state") state: String?
    ): Observable<GatewaysPayloadResponse>

    /** The same call as createCart. */
    @POST("cart")
    fun placeCartOrderApi(@Header("x-access-token") token: String?, @Body body: JsonObject):
        Observable<CartResponseModel>

    /** The same call as subscribeCart. */
    @POST("cart/subscribe")
    fun subscribeCartApi(@Header("x-access-token") token: String?, @Body body: JsonObject):
        Observable<SubscribeCartResponseModel>

    /**
     * Creates a conversation from the body and returns it as CreateConversationResponse.
     * getParticipants takes a conversation id in its path.
     */
    @POST("chat/conversations")
    fun createConversation(@Header("x-access-token") token: String?, @Body body: JsonObject): Observable<CreateConversationResponse>

    /**
     * The update is a POST to the .../update route, not a PUT, so it must keep this verb and path.
     */
    @POST("chat/conversations/update")
    fun updateConversation(@Header("x-access-token") token: String?, @Body body: JsonObject): Observable<BaseResponseModel>

    /**
     * search is non-null and always sent, even when empty. pageSize goes out under the query name
     * limit, followed by offset.
     */
    @GET("chat/conversations/{id}/participants")
    fun getParticipants(
        @Header("x-access-token") token: String?, @Path("id") conversationId: String, @Query("search") search: String,
        @Query("limit") pageSize: Int, @Query("offset") offset: Int
    ): Observable<ParticipantsResponseModel>

    /**
     * Nothing in the URL names the conversation or participant, so the body alone says whom to
     * remove.
     */
    @POST("chat/participants/remove")
    fun removeParticipant(@Header("x-access-token") token: String?, @Body body: JsonObject): Observable<BaseResponseModel>

    /**
     * Like removeParticipant, this is a body-only POST that returns only a status.
     */
    @POST("chat/participants/reply")
    fun updateReplyStatus(@Header("x-access-token") token: String?, @Body body: JsonObject): Observable<BaseResponseModel>
}
