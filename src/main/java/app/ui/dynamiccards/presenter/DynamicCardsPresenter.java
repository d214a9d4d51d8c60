/*
 * Declares the home cards' presenter contract in two layers: abstract load* methods that an
 * implementation supplies, and default fetch* methods that callers use, each forwarding to exactly
 * one load*. Every load* has a single fetch* wrapper, and several wrappers carry a different card
 * name from their target. Adding a card type therefore means adding both methods and keeping the
 * pair in step. The default members also fix the navigation extras, the home refresh answer and
 * the shape of analytics events, so implementations need not override them.
 */
package app.ui.dynamiccards.presenter;

import java.util.HashMap;
import java.util.Map;

import app.data.DataManager;
import app.ui.base.MvpPresenter;
import co.classplus.app.ClassplusApplication;
import co.classplus.app.data.model.common.deeplink.DeeplinkModel;
import co.classplus.app.data.model.dynamiccards.courseIn.SubCategoryModel;
import co.classplus.app.data.model.dynamiccards.revampModels.ItemYourScheduleCardResponseModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import main.app.core.analytics.tracking.AnalyticsTracker;

/**
 * The home cards' presenter. Each card type's load is a load* member; the screen asks for it
 * under its fetch* name, which runs that load.
 */
public interface DynamicCardsPresenter<V extends DynamicCardsView> extends MvpPresenter<V> {

    DataManager getDataManager();

    /** Cards open their screens with no extras. */
    default Object getNavigationExtras() { return null; }

    /** Nothing in the presenter holds back a home refresh the settings ask for. */
    default boolean shouldRefreshHome() { return true; }

    /** Sends the event to analytics (a stand-in that logs it). */
    default void logEvent(String eventId, String type, String cardType, String viewTag, Object extra) {
        // Each event gets a fresh map with five fixed keys. HashMap accepts null values, so a
        // missing type, card type, screen or extra is put in as null rather than left out.
        Map<String, Object> event = new HashMap<>();
        event.put("event", eventId);
        event.put("type", type);
        event.put("cardType", cardType);
        event.put("screen", viewTag);
        event.put("extra", extra);
        // Passes the application instance as the context, so an event can be tracked without any
        // screen's context.
        AnalyticsTracker.INSTANCE.trackEvent(event, ClassplusApplication.getInstance());
    }

    int getCount();

    /**
     * Loads the home feed itself. Unlike the per-card loads, it takes no position and no cache
     * key.
     */
    void loadFetchCards(String query);

    /**
     * Takes no position, because this load is not tied to a card row.
     */
    void loadSafetyNet(String query, String cacheKey);

    /**
     * The implementation writes this int as isSelected into every sub-category it sends.
     */
    void addCourseCategory(DeeplinkModel deeplinkModel, SubCategoryModel subCategoryModel, int position);

    /**
     * Serves the card types that have no loader of their own; retryFailedRequest sends ten such
     * types here.
     */
    void loadDynamicCardCommon(String type, String query, int position, String cacheKey);

    /**
     * Kotlin implementations receive the Function1 as a lambda taking
     * ItemYourScheduleCardResponseModel. The result goes to that lambda instead of the view.
     */
    void loadItemYourSchedule(String query, Function1<ItemYourScheduleCardResponseModel, Unit> callback);
    void loadActionCarousel(String query, int position, String cacheKey);
    void loadBannerCarousel(String query, int position, String cacheKey);
    void loadCarouselCardsWithText1(String query, int position, String cacheKey);
    void loadCarouselCardsWithText3(String query, int position, String cacheKey);
    void loadCarouselEvents(String query, int position, String cacheKey);
    void loadContinue(String query, int position, String cacheKey);
    void loadCourseImageCarouselDescription(String query, int position, String cacheKey);
    void loadCourseImageCarouselNew(String query, int position, String cacheKey);
    void loadCourseListing(String query, int position, String cacheKey);
    void loadDynamicSchedule(String query, int position, String cacheKey);
    void loadEmptyResource(String query, int position, String cacheKey);
    void loadEzCredit(String query, int position, String cacheKey);
    void loadFeedbackContentRating(String query, int position, String cacheKey);
    void loadFeedbackStar(String query, int position, String cacheKey);
    void loadFixed(String query, int position, String cacheKey);
    void loadFocusContent(String query, int position, String cacheKey);
    void loadGames(String query, int position, String cacheKey);
    void loadInfo(String query, int position, String cacheKey);
    void loadInlineVideo(String query, int position, String cacheKey);
    void loadListingVideos(String query, int position, String cacheKey);
    void loadListingWithoutFilter(String query, int position, String cacheKey);
    void loadLiveClasses(String query, int position, String cacheKey);
    void loadLiveClassesNew(String query, int position, String cacheKey);
    void loadOnboarding(String query, int position, String cacheKey);
    void loadPaymentCarousel(String query, int position, String cacheKey);
    void loadPurchaseCourse(String query, int position, String cacheKey);
    void loadShare(String query, int position, String cacheKey);
    void loadShareAppNew(String query, int position, String cacheKey);
    void loadSimpleCtaHeading(String query, int position, String cacheKey);
    void loadStaggeredText(String query, int position, String cacheKey);
    void loadStats(String query, int position, String cacheKey);
    void loadStatsTiles(String query, int position, String cacheKey);
    void loadTextList(String query, int position, String cacheKey);
    void loadWebView(String query, int position, String cacheKey);

    /**
     * Each default only forwards its arguments unchanged, so an implementation that overrides a
     * fetch* member bypasses its load* member.
     */
    default void fetchCards(String query) { loadFetchCards(query); }

    default void fetchSafetyNetCard(String query, String cacheKey) { loadSafetyNet(query, cacheKey); }

    /**
     * The caller's isSelected value arrives at addCourseCategory as its position argument.
     */
    default void fetchSubCategoryCards(DeeplinkModel deeplink, SubCategoryModel subCategory, int isSelected) {
        addCourseCategory(deeplink, subCategory, isSelected);
    }

    default void fetchCommonCard(String type, String query, int position, String cacheKey) {
        loadDynamicCardCommon(type, query, position, cacheKey);
    }

    default void fetchScheduleCardData(String query, Function1<ItemYourScheduleCardResponseModel, Unit> callback) {
        loadItemYourSchedule(query, callback);
    }

    default void fetchActionCarousel(String query, int position, String cacheKey) { loadActionCarousel(query, position, cacheKey); }

    /**
     * Content carousel cards load through loadBannerCarousel, the same loader the banner cards
     * use.
     */
    default void fetchContentCarousel(String query, int position, String cacheKey) { loadBannerCarousel(query, position, cacheKey); }

    /**
     * Forwards to the text-1 loader; fetchCarouselCardsWithText3 is the text-3 counterpart.
     */
    default void fetchCarouselCardsWithText(String query, int position, String cacheKey) { loadCarouselCardsWithText1(query, position, cacheKey); }

    default void fetchCarouselCardsWithText3(String query, int position, String cacheKey) { loadCarouselCardsWithText3(query, position, cacheKey); }

    default void fetchCarouselEvents(String query, int position, String cacheKey) { loadCarouselEvents(query, position, cacheKey); }

    /**
     * Continue-learning cards load under the shorter name loadContinue.
     */
    default void fetchContinueLearning(String query, int position, String cacheKey) { loadContinue(query, position, cacheKey); }

    /**
     * The image carousel loads through the description variant. fetchCourseImageCarouselNew
     * reaches the other variant.
     */
    default void fetchImageCarousel(String query, int position, String cacheKey) { loadCourseImageCarouselDescription(query, position, cacheKey); }

    default void fetchCourseListing(String query, int position, String cacheKey) { loadCourseListing(query, position, cacheKey); }

    default void fetchEmptyResource(String query, int position, String cacheKey) { loadEmptyResource(query, position, cacheKey); }

    /**
     * Content rating feedback forwards to loadFeedbackContentRating; plain fetchFeedback forwards
     * to the star loader.
     */
    default void fetchContentRatingFeedback(String query, int position, String cacheKey) { loadFeedbackContentRating(query, position, cacheKey); }

    /**
     * Feedback cards load as star feedback.
     */
    default void fetchFeedback(String query, int position, String cacheKey) { loadFeedbackStar(query, position, cacheKey); }

    default void fetchFixed(String query, int position, String cacheKey) { loadFixed(query, position, cacheKey); }

    default void fetchFocusContent(String query, int position, String cacheKey) { loadFocusContent(query, position, cacheKey); }

    default void fetchInfo(String query, int position, String cacheKey) { loadInfo(query, position, cacheKey); }

    default void fetchListingWithoutFilter(String query, int position, String cacheKey) { loadListingWithoutFilter(query, position, cacheKey); }

    default void fetchPaymentCarousel(String query, int position, String cacheKey) { loadPaymentCarousel(query, position, cacheKey); }

    /**
     * Share cards forward to loadShare. fetchShareApp reaches loadShareAppNew instead.
     */
    default void fetchShareCard(String query, int position, String cacheKey) { loadShare(query, position, cacheKey); }

    default void fetchStaggeredText(String query, int position, String cacheKey) { loadStaggeredText(query, position, cacheKey); }

    default void fetchTextList(String query, int position, String cacheKey) { loadTextList(query, position, cacheKey); }

    default void fetchStats(String query, int position, String cacheKey) { loadStats(query, position, cacheKey); }

    default void fetchWebView(String query, int position, String cacheKey) { loadWebView(query, position, cacheKey); }

    default void fetchLiveClasses(String query, int position, String cacheKey) { loadLiveClasses(query, position, cacheKey); }

    default void fetchEzCredit(String query, int position, String cacheKey) { loadEzCredit(query, position, cacheKey); }

    /**
     * The plural fetch name maps to the singular loadInlineVideo.
     */
    default void fetchInlineVideos(String query, int position, String cacheKey) { loadInlineVideo(query, position, cacheKey); }

    /**
     * Onboarding progress cards load through loadOnboarding.
     */
    default void fetchOnboardingProgress(String query, int position, String cacheKey) { loadOnboarding(query, position, cacheKey); }

    /**
     * Share-app cards load through the NEW loader.
     */
    default void fetchShareApp(String query, int position, String cacheKey) { loadShareAppNew(query, position, cacheKey); }

    default void fetchGames(String query, int position, String cacheKey) { loadGames(query, position, cacheKey); }

    default void fetchSimpleCtaHeading(String query, int position, String cacheKey) { loadSimpleCtaHeading(query, position, cacheKey); }

    default void fetchListingVideos(String query, int position, String cacheKey) { loadListingVideos(query, position, cacheKey); }

    default void fetchCourseImageCarouselNew(String query, int position, String cacheKey) { loadCourseImageCarouselNew(query, position, cacheKey); }

    default void fetchStatsTiles(String query, int position, String cacheKey) { loadStatsTiles(query, position, cacheKey); }

    /**
     * Upcoming live classes load through loadLiveClassesNew, while fetchLiveClasses reaches
     * loadLiveClasses.
     */
    default void fetchUpcomingLiveClasses(String query, int position, String cacheKey) { loadLiveClassesNew(query, position, cacheKey); }

    default void fetchPurchaseCourse(String query, int position, String cacheKey) { loadPurchaseCourse(query, position, cacheKey); }

    /**
     * My-schedule cards load through loadDynamicSchedule.
     */
    default void fetchMySchedule(String query, int position, String cacheKey) { loadDynamicSchedule(query, position, cacheKey); }
}
