package app.data.network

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
    // endregion

    // region resources
    // endregion

    // region posters
    // endregion

    // region course
    // endregion

    // region chat
    // endregion
}
