/*
 * Implements the home cards' presenter on BasePresenter, whose view, dataManager,
 * schedulerProvider and compositeDisposable every method here uses. A card load checks its query
 * and cache key and wraps the query with the token, plus a student's id, in createQueryParams. It
 * then runs the matching data manager call on the I/O scheduler and handles the result on the UI
 * scheduler. A success hands the response data to the view at the card's position together with
 * the response's newPosition. A failure marks the card failed and files a bundle of query, cache
 * key and position under a card type, which retryFailedRequest maps back to the same loader.
 */
package app.ui.dynamiccards.presenter

import android.os.Bundle

import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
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
import co.classplus.app.data.model.dynamiccards.carouselFeaturedNew.CarouselCardNewResponse
import co.classplus.app.data.model.dynamiccards.courseIn.SubCategoryModel
import co.classplus.app.data.model.dynamiccards.coursefeedback.CourseFeedbackBaseResponseModel
import co.classplus.app.data.model.dynamiccards.ezcred.EzCredCardResposeModel
import co.classplus.app.data.model.dynamiccards.gamesListing.GamesCardResposeModel
import co.classplus.app.data.model.dynamiccards.inlineVideo.InlineVideoResponseModel
import co.classplus.app.data.model.dynamiccards.kycVideos.KycVideoCardResposeModel
import co.classplus.app.data.model.dynamiccards.liveClasses.LiveClassesMainResponseModel
import co.classplus.app.data.model.dynamiccards.liveClasses.LiveClassesNewResponseModel
import co.classplus.app.data.model.dynamiccards.onboarding.OnboardingProcessModel
import co.classplus.app.data.model.dynamiccards.purchaseCourse.PurchaseCourseResponseModel
import co.classplus.app.data.model.dynamiccards.revampModels.DynamicCardCommonResponseModel
import co.classplus.app.data.model.dynamiccards.revampModels.DynamicScheduleCardResponseModel
import co.classplus.app.data.model.dynamiccards.revampModels.ItemYourScheduleCardResponseModel
import co.classplus.app.data.model.dynamiccards.safetynet.SafetyNetBaseResponseModel
import co.classplus.app.data.model.dynamiccards.statsTilesCards.StatsTilesResponseModel
import co.classplus.app.data.model.dynamiccards.webview.WebViewBaseResponseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter

import app.data.DataManager
import app.utils.AppConstants.CardType.*
import app.utils.SafetyNetHelper
import app.utils.rx.SchedulerProvider

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

/**
 * Injected with the three dependencies that BasePresenter stores. The type parameter lets the
 * presenter drive any DynamicCardsView implementation.
 */
class DynamicCardsPresenterImpl<V : DynamicCardsView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), DynamicCardsPresenter<V> {

    /**
     * The loading state is shown before subscribing. Both outcomes clear it through hideProgress,
     * as long as the view is still attached when the result arrives.
     */
    override fun loadFetchCards(query : String) {
        // The view is used here without an attach check, unlike in the result handlers.
        view.showLoading()
        // There is no cache key and no empty-query check, so an empty string, which
        // retryFailedRequest can pass, still goes out as "query": "".
        compositeDisposable.add(dataManager.getFetchCards(createQueryParams(query))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onFetchCardsSuccess(it)
            }, {
                // The query is carried along so that a failure can store it for the retry.
                onFetchCardsError(query, it)
            }))
    }



    /**
     * cards is null when data or withAuth is missing, and the view receives that null as is.
     */
    private fun onFetchCardsSuccess(fetchCardsResponseModel: FetchCardsResponseModel) {
        // With no view attached, nothing is cleared or shown and the response is dropped.
        if (!isViewAttached)
            return
        view.hideProgress()
        view.showDynamicCards(fetchCardsResponseModel.data?.withAuth?.cards)
    }

    /**
     * The query is saved under "FETCH_HOME_QUERY" with the type "FETCH_HOME_CARDS_API". That is
     * the pair retryFailedRequest reads back to call loadFetchCards again.
     */
    private fun onFetchCardsError(query: String, t: Throwable?) {
        if (!isViewAttached)
            return
        view.hideProgress()

        // Only the query is stored, because the home feed has no position or cache key to keep.
        val bundle = Bundle()
        bundle.putString("FETCH_HOME_QUERY", query)
        // Only a RetrofitException is passed on. Any other throwable reaches handleRetryError as
        // null, with the bundle still attached.
        handleRetryError(if (t is RetrofitException) t else null, bundle, "FETCH_HOME_CARDS_API")
    }

    /**
     * Pattern shared by the card loaders: a null or empty query or cacheKey marks the card at
     * position as failed without sending a request. Otherwise cacheKey goes to the data manager
     * alongside the query body.
     */
    override fun loadTextList(query: String?, position: Int, cacheKey: String?) {
        // For example, query "" or a null cacheKey fails the row at position at once and sends
        // nothing. A retry bundle that lacks its strings ends here the same way.
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // With query "q" and cacheKey "k", the body is createQueryParams("q"), and "k" is passed
        // beside the body rather than inside it.
        compositeDisposable.add(dataManager.getTextList(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onTextListSuccess(it, position)
            }, {
                // A failure is filed under TEXT_LIST, which retryFailedRequest maps back to this
                // method with the same query, cache key and position.
                onTextListError(it, position, query, cacheKey)
            })
        )
    }

    /**
     * type does not choose the request; every call uses getDynamicCardCommon. It only names the
     * card in the retry bundle if the call fails.
     */
    override fun loadDynamicCardCommon(type: String?, query: String?, position: Int, cacheKey : String?) {
        // type itself is not checked, so a null type with a valid query and cache key still sends
        // the request.
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        compositeDisposable.add(dataManager.getDynamicCardCommon(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onDynamicCardCommonSuccess(it, position)
            }, {
                // Passing type through means that a repeated failure of, say, a CONTENT_LISTING
                // card returns here through the grouped branch of retryFailedRequest.
                onDynamicCardCommonError(it, position, query, cacheKey, type)
            })
        )
    }

    override fun loadStaggeredText(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The result is drawn by showStaggeredText, and failures are filed under STAGGERED_TEXT.
        compositeDisposable.add(dataManager.getStaggeredText(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onStaggeredTextSuccess(it, position)
            }, {
                onStaggeredTextError(it, position, query, cacheKey)
            })
        )
    }

    override fun loadInfo(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The result is drawn by showInfo, and failures are filed under INFO_1.
        compositeDisposable.add(dataManager.getInfo(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onInfoSuccess(it, position)
            }, {
                onInfoError(it, position, query, cacheKey)
            })
        )
    }

    /**
     * Unlike the card loaders this has no position, so null or empty input returns without calling
     * showError.
     */
    override fun loadSafetyNet(query : String?, cacheKey: String?){
        // No view method is called, so a skipped SafetyNet load leaves nothing on screen.
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            return
        }
        // The cache key is passed as for a card, but a failure files nothing for retry.
        compositeDisposable.add(dataManager.getSafetyNet(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onSafetyNetSuccess(it)
            }, {
                onSafetyNetError(it)
            })
        )
    }

    override fun loadFeedbackContentRating(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The response type is CourseFeedbackBaseResponseModel, drawn by showFeedbackContent.
        // Failures are filed as FEEDBACK_CONTENT_RATING.
        compositeDisposable.add(dataManager.getFeedbackContentRating(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onFeedbackContentRatingSuccess(it, position)
            }, {
                onFeedbackContentRatingError(it, position, query, cacheKey)
            })
        )
    }

    override fun loadShare(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The result is drawn by showShareResult, and failures are filed as SHARE.
        compositeDisposable.add(dataManager.getShare(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onShareSuccess(it, position)
            }, {
                onShareError(it, position, query, cacheKey)
            })
        )


    }

    override fun loadFeedbackStar(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The result is drawn by showFeedbackStar, and failures are filed as FEEDBACK_STAR.
        compositeDisposable.add(dataManager.getFeedbackStar(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onFeedbackStarSuccess(it, position)
            }, {
                onFeedbackStarError(it, position, query, cacheKey)
            })
        )
    }

    override fun loadStats(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The result is drawn by showStats, and failures are filed as STATS.
        compositeDisposable.add(dataManager.getStats(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onStatsCardSuccess(it, position)
            }, {
                onStatsError(it, position, query, cacheKey)
            })
        )
    }

    override fun loadContinue(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The result is drawn by showContinue, and failures are filed as CONTINUE.
        compositeDisposable.add(dataManager.getContinue(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onContinueSuccess(it, position)
            }, {
                onContinueError(it, position, query, cacheKey)
            })
        )
    }

    override fun loadCarouselCardsWithText1(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The result is drawn by showCarouselCardsWithText, and failures are filed as
        // CAROUSEL_CARDS_WITH_TEXT_1.
        compositeDisposable.add(dataManager.getCarouselCardsWithText1(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onCarouselCardsWithText1Success(it, position)
            }, {
                onCarouselCardsWithText1Error(it, position, query, cacheKey)
            })
        )
    }

    override fun loadFixed(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The result is drawn by showFixed, and failures are filed as FIXED.
        compositeDisposable.add(dataManager.getFixed(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onFixedSuccess(it, position)
            }, {
                onFixedError(it, position, query, cacheKey)
            })
        )
    }

    override fun loadEzCredit(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The result is drawn by showEzCredit, and failures are filed as EZ_CREDIT.
        compositeDisposable.add(dataManager.getEzCredit(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onEzCreditSuccess(it, position)
            }, {
                onEzCreditError(it, position, query, cacheKey)
            })
        )
    }

    /**
     * Banner cards use the content carousel request and are shown by onContentCarouselSuccess.
     * Failures are filed as BANNER_CAROUSEL, which retryFailedRequest routes back to this method.
     */
    override fun loadBannerCarousel(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The response type is ContentCarouselBaseResponseModel, so banner cards and content
        // carousel cards render the same way.
        compositeDisposable.add(dataManager.getContentCarousel(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onContentCarouselSuccess(it, position)
            }, {
                onBannerCarouselError(it, position, query, cacheKey)
            })
        )
    }

    override fun loadPaymentCarousel(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The result is drawn by showPaymentCarousel, and failures are filed as
        // PAYMENT_CAROUSEL_CARDS.
        compositeDisposable.add(dataManager.getPaymentCarousel(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onPaymentCarouselSuccess(it, position)
            }, {
                onPaymentCarouselError(it, position, query, cacheKey)
            })
        )
    }

    override fun loadActionCarousel(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The result is drawn by showActionCarousel, and failures are filed as ACTION_CAROUSEL.
        compositeDisposable.add(dataManager.getActionCarousel(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onActionCarouselSuccess(it, position)
            }, {
                onActionCarouselError(it, position, query, cacheKey)
            })
        )
    }

    override fun loadCarouselEvents(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The result is drawn by showCarouselEvents, and failures are filed as CAROUSEL_EVENTS.
        compositeDisposable.add(dataManager.getCarouselEvents(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onCarouselEventsSuccess(it, position)
            }, {
                onCarouselEventsError(it, position, query, cacheKey)
            })
        )
    }

    override fun loadCarouselCardsWithText3(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // Sends the same getCarouselCardsWithText1 request as loadCarouselCardsWithText1. Only the
        // handlers differ, so only the retry type tells the two cards apart.
        compositeDisposable.add(dataManager.getCarouselCardsWithText1(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onCarouselCardsWithText3Success(it, position)
            }, {
                onCarouselCardsWithText3Error(it, position, query, cacheKey)
            })
        )
    }

    /**
     * Failures are filed as LISTING_WITHOUT_FILTER_SORT, which maps back here on retry.
     */
    override fun loadListingWithoutFilter(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The result is drawn by showListingWithoutFilter.
        compositeDisposable.add(dataManager.getListingWithoutFilter(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onListingWithoutFilterSuccess(it, position)
            }, {
                onListingWithoutFilterSortError(it, position, query, cacheKey)
            })
        )
    }

    /**
     * Failures are filed as COURSE_LISTING_FILTER_SORT_1, which retryFailedRequest maps back to
     * this loader.
     */
    override fun loadCourseListing(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The result is drawn by showCourseListing.
        compositeDisposable.add(dataManager.getCourseListing(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onCourseListingSuccess(it, position)
            }, {
                onCourseListingFilterSortError(it, position, query, cacheKey)
            })
        )
    }

    /**
     * Results are rendered through the featured-carousel handler. Failures are filed as
     * COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG, which routes back here.
     */
    override fun loadCourseImageCarouselDescription(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The response type is CarouselFeaturedCardBaseResponseModel, drawn by
        // showCarouselFeatured.
        compositeDisposable.add(dataManager.getCourseImageCarouselDescription(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onCarouselFeaturedSuccess(it, position)
            }, {
                onCarouselFeaturedError(it, position, query, cacheKey)
            })
        )
    }

    override fun loadFocusContent(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The result is drawn by showFocusContent, and failures are filed as FOCUS_CONTENT.
        compositeDisposable.add(dataManager.getFocusContent(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onFocusContentSuccess(it, position)
            }, {
                onFocusContentError(it, position, query, cacheKey)
            })
        )
    }

    override fun loadStatsTiles(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The result is drawn by showStatsTiles, and failures are filed as STATS_TILES_CARD.
        compositeDisposable.add(dataManager.getStatsTiles(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onStatsTilesSuccess(it, position)
            }, {
                onStatsTilesError(it, position, query, cacheKey)
            })
        )
    }

    /**
     * Failures are filed under PURCHASE_COURSE_DESIGN_CARD.type.
     */
    override fun loadPurchaseCourse(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The trailing lambda is the error consumer; it behaves like the two-lambda form in the
        // loaders above.
        compositeDisposable.add(dataManager.getPurchaseCourse(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onPurchaseCourseSuccess(it, position) }) {
                onPurchaseCourseError(it, position, query, cacheKey)
            })
    }

    /**
     * Failures are filed under MYSCHEDULE_CARD.type.
     */
    override fun loadDynamicSchedule(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The result is drawn by showDynamicSchedule. fetchMySchedule is the name callers use.
        compositeDisposable.add(dataManager.getDynamicSchedule(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onDynamicScheduleSuccess(it, position) }) {
                onDynamicScheduleError(it, position, query, cacheKey)
            })
    }

    /**
     * Failures are filed under LIVE.type.
     */
    override fun loadLiveClasses(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The result is drawn by showLiveClasses.
        compositeDisposable.add(dataManager.getLiveClasses(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onLiveClassesSuccess(it, position) }){ onLiveClassesError(it,position,query,cacheKey)
        } ) }

    /**
     * Failures are filed under UPCOMING_LIVE_CLASSES.type.
     */
    override fun loadLiveClassesNew(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The result is drawn by showLiveClassesNew. fetchUpcomingLiveClasses is the name callers
        // use.
        compositeDisposable.add(dataManager.getLiveClassesNew(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onLiveClassesNewSuccess(it, position) }) { onLiveClassesNewError(it, position, query, cacheKey)
            } ) }

    /**
     * Results come as a ShareCardBaseResponseModel but are rendered by showShareAppNew rather than
     * showShareResult.
     */
    override fun loadShareAppNew(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // Failures are filed as SHARE_APP_NEW.
        compositeDisposable.add(dataManager.getShareAppNew(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onShareAppNewSuccess(it, position) }) { onShareAppNewError(it, position, query, cacheKey)
            } ) }

    /**
     * This loader is not tied to a card position. The result goes to callback instead of the view,
     * and the query is not checked for emptiness before the request.
     */
    override fun loadItemYourSchedule(query: String, callback: (ItemYourScheduleCardResponseModel) -> Unit) {
        // An empty query still sends "query": "". There is no cache key, and neither result path
        // calls a view method here.
        compositeDisposable.add(dataManager.getItemYourSchedule(createQueryParams(query))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onItemYourScheduleSuccess(callback, it) }) { onItemYourScheduleError(callback, query, it)
            } ) }



    /**
     * Failures are filed under JW_INLINE_LIST.type.
     */
    override fun loadInlineVideo(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The result is drawn by showInlineVideo. The failure handler is named onInlineListError.
        compositeDisposable.add(dataManager.getInlineVideo(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onInlineVideoSuccess(it, position) }){ onInlineListError(it,position,query,cacheKey)
        } ) }

    override fun loadEmptyResource(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The result is drawn by showEmptyResource, and failures are filed as EMPTY_RESOURCE.
        compositeDisposable.add(dataManager.getEmptyResource(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onEmptyResourceSuccess(it, position) }) {
                onEmptyResourceError(it, position, query, cacheKey)
            })
    }

    override fun loadGames(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The result is drawn by showGames, and failures are filed as GAMES_LISTING.
        compositeDisposable.add(dataManager.getGames(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onGamesSuccess(it, position) }) {
                onGamesError(it, position, query, cacheKey)
            })
    }

    override fun loadWebView(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The result is drawn by showWebView, and failures are filed as WEB_VIEW.
        compositeDisposable.add(dataManager.getWebView(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onWebViewSuccess(it, position) }) {
                onWebViewError(it, position, query, cacheKey)
            })
    }

    /**
     * Delegates straight to the data manager; nothing is cached in the presenter.
     */
    override fun getCount(): Int {
        return dataManager.getCount()
    }

    /**
     * Unlike the card loads, there is no input check here, no attach check and no error card tied
     * to a position. A null subCategoryModel still sends the three flag fields as JSON null.
     */
    override fun addCourseCategory(deeplinkModel: DeeplinkModel?, subCategoryModel: SubCategoryModel?, position: Int) {
        // The id in the request is paramOne of the deeplink, so a null deeplinkModel sends null.
        // The body comes from createSubCategoryParams with the same position.
        compositeDisposable.add(dataManager.addCourseCategory(dataManager.getAccessToken(), deeplinkModel?.paramOne, createSubCategoryParams(subCategoryModel, position))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onCourseCategoryAddSuccess(it) }) {
                // Both outcomes call hideLoading on the view before anything else.
                onCourseCategoryAddError(it)
            })
    }

    /**
     * Results come as a ShareCardBaseResponseModel and are rendered with showShareCard. Failures
     * are filed as SIMPLE_CTA_HEADING.
     */
    override fun loadSimpleCtaHeading(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The response type is ShareCardBaseResponseModel, the same one the share cards use.
        compositeDisposable.add(dataManager.getSimpleCtaHeading(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onSimpleCtaHeadingSuccess(it, position)
            }, {
                onSimpleCtaHeadingError(it, position, query, cacheKey)
            })
        )
    }

    /**
     * Results are shown through the KYC video handler. Failures are filed as LISTING_VIDEOS, which
     * routes back here on retry.
     */
    override fun loadListingVideos(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        compositeDisposable.add(dataManager.getListingVideos(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onKycVideoSuccess(it, position)
            }, {
                onListingVideosError(it, position, query, cacheKey)
            })
        )
    }

    /**
     * Results are rendered by showCarouselNew. Failures are filed as COURSE_IMAGE_CAROUSEL_NEW for
     * retry.
     */
    override fun loadCourseImageCarouselNew(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The response type is CarouselCardNewResponse.
        compositeDisposable.add(dataManager.getCourseImageCarouselNew(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onCourseImageCarouselNewSuccess(it, position)
            }, {
                onCourseImageCarouselNewError(it, position, query, cacheKey)
            })
        )
    }

    /**
     * The token and student id are read on every call, so each request carries the values current
     * at that moment.
     */
    fun createCommonParams(): JsonObject {
        val jsonObject = JsonObject()
        // A null token is written as JSON null, so the "token" key is always present.
        jsonObject.addProperty("token", dataManager.getAccessToken())
        // studentId is added only for students and is sent as a string. Other users get
        // "variables" holding the token alone.
        if (isStudent()) {
            // For example, student id 42 is sent as the string "42", not as a number.
            jsonObject.addProperty("studentId", dataManager.getStudentId().toString())
        }
        return jsonObject
    }

    /**
     * Request body for adding course categories. The three flag fields are always present and
     * become JSON null when the model or the field is null.
     */
    fun createSubCategoryParams(subCategoryModel: SubCategoryModel?, position: Int): JsonObject {
        // Worked example: with position 1 and one sub-category of id "a" and parentId "p", the
        // body holds the three flags plus "subCategoryList": [{"id": "a", "parentId": "p",
        // "isSelected": 1}].
        val reqJsonObject = JsonObject()
        reqJsonObject.addProperty("addCategory", subCategoryModel?.addCategory)
        reqJsonObject.addProperty("addSubCategory", subCategoryModel?.addSubCategory)
        reqJsonObject.addProperty("editScreenName", subCategoryModel?.editScreenName)

        val subCategoryArray = JsonArray()
        val subCategoryList = subCategoryModel?.subCategoryList
        subCategoryList?.forEach {
            val subCategoryJsonObject = JsonObject()
            subCategoryJsonObject.addProperty("id", it.id)
            subCategoryJsonObject.addProperty("parentId", it.parentId)
            // Every entry gets the same value: the position argument, not a flag of its own.
            subCategoryJsonObject.addProperty("isSelected", position)
            subCategoryArray.add(subCategoryJsonObject)
        }
        // A null or empty list leaves "subCategoryList" out entirely instead of sending an empty
        // array.
        if (subCategoryArray.size() > 0) {
            reqJsonObject.add("subCategoryList", subCategoryArray)
        }

        return reqJsonObject
    }


    /**
     * Builds the body every card loader sends, e.g. {"query": "q", "variables": {"token": "t",
     * "studentId": "42"}}. Gson writes a null query as JSON null rather than dropping the key.
     */
    fun createQueryParams(query: String?): JsonObject {
        val jsonObject = JsonObject()
        // query goes in first and variables second. Each call builds a fresh object, so no two
        // requests share a body.
        jsonObject.addProperty("query", query)
        jsonObject.add("variables", createCommonParams())
        return jsonObject
    }

    // Repeats the failed request of the card type given, with the values kept in the bundle
    override fun retryFailedRequest(bundle: Bundle?, type: String?) {
        // Both checks return quietly. With no type or no bundle there is nothing to route and no
        // position to mark as failed.
        if (type == null) return
        if (bundle == null) return
        // The keys read here must match the ones every card error handler writes ("QUERY",
        // "CACHE_KEY", "POSITION"). A missing string comes back null, which the loaders turn into
        // showError. A missing position reads as 0.
        val query = bundle.getString("QUERY")
        // Trace: a bundle with QUERY "q", CACHE_KEY "k" and POSITION 2, under type TEXT_LIST.type,
        // calls loadTextList("q", 2, "k").
        var position = bundle.getInt("POSITION")
        val cacheKey = bundle.getString("CACHE_KEY")
        // Each branch maps a card type back to its loader. A type with no branch here is ignored,
        // and nothing is reloaded.
        when(type) {
            "FETCH_HOME_CARDS_API" -> {
                // The home feed is retried under its own key, "FETCH_HOME_QUERY", not "QUERY". An
                // absent value falls back to an empty string because loadFetchCards takes a
                // non-null String.
                val fetchHomeQuery = bundle.getString("FETCH_HOME_QUERY", "")
                loadFetchCards(fetchHomeQuery)
            }
            TEXT_LIST.type -> {
                loadTextList(query, position, cacheKey)
            }
            STAGGERED_TEXT.type -> {
                loadStaggeredText(query, position, cacheKey)
            }
            INFO_1.type -> {
                loadInfo(query, position, cacheKey)
            }
            FEEDBACK_CONTENT_RATING.type -> {
                loadFeedbackContentRating(query, position, cacheKey)
            }
            FEEDBACK_STAR.type -> {
                loadFeedbackStar(query, position, cacheKey)
            }
            COURSE_LISTING_FILTER_SORT_1.type -> {
                loadCourseListing(query, position, cacheKey)
            }
            CONTINUE.type -> {
                loadContinue(query, position, cacheKey)
            }
            FIXED.type -> {
                loadFixed(query, position, cacheKey)
            }
            SHARE.type -> {
                loadShare(query, position, cacheKey)
            }
            FOCUS_CONTENT.type -> {
                loadFocusContent(query, position, cacheKey)
            }
            COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.type -> {
                loadCourseImageCarouselDescription(query, position, cacheKey)
            }
            LISTING_WITHOUT_FILTER_SORT.type -> {
                loadListingWithoutFilter(query, position, cacheKey)
            }
            CAROUSEL_CARDS_WITH_TEXT_3.type -> {
                loadCarouselCardsWithText3(query, position, cacheKey)
            }
            CAROUSEL_CARDS_WITH_TEXT_1.type -> {
                loadCarouselCardsWithText1(query, position, cacheKey)
            }
            PAYMENT_CAROUSEL_CARDS.type -> {
                loadPaymentCarousel(query, position, cacheKey)
            }
            EMPTY_RESOURCE.type -> {
                loadEmptyResource(query, position, cacheKey)
            }
            STATS.type -> {
                loadStats(query, position, cacheKey)
            }
            ACTION_CAROUSEL.type -> {
                loadActionCarousel(query, position, cacheKey)
            }
            CAROUSEL_EVENTS.type -> {
                loadCarouselEvents(query, position, cacheKey)
            }
            BANNER_CAROUSEL.type -> {
                loadBannerCarousel(query, position, cacheKey)
            }
            WEB_VIEW.type -> {
                loadWebView(query, position, cacheKey)
            }
            EZ_CREDIT.type -> {
                loadEzCredit(query, position, cacheKey)
            }
            // The constant is spelled ONBOARDING_PROGESS, matching what onOnboardingError files.
            ONBOARDING_PROGESS.type -> {
                loadOnboarding(query, position, cacheKey)
            }
            SHARE_APP_NEW.type -> {
                loadShareAppNew(query, position, cacheKey)
            }
            GAMES_LISTING.type -> {
                loadGames(query, position, cacheKey)
            }
            SIMPLE_CTA_HEADING.type -> {
                loadSimpleCtaHeading(query, position, cacheKey)
            }
            LISTING_VIDEOS.type -> {
                loadListingVideos(query, position, cacheKey)
            }
            COURSE_IMAGE_CAROUSEL_NEW.type -> {
                loadCourseImageCarouselNew(query, position, cacheKey)
            }
            STATS_TILES_CARD.type -> {
                loadStatsTiles(query, position, cacheKey)
            }
            LIVE.type -> {
                loadLiveClasses(query, position, cacheKey)
            }
            UPCOMING_LIVE_CLASSES.type -> {
                loadLiveClassesNew(query, position, cacheKey)
            }
            MYSCHEDULE_CARD.type -> {
                loadDynamicSchedule(query, position, cacheKey)
            }
            PURCHASE_COURSE_DESIGN_CARD.type -> {
                loadPurchaseCourse(query, position, cacheKey)
            }
            JW_INLINE_LIST.type -> {
                loadInlineVideo(query, position, cacheKey)
            }
            // Ten card types with no loader of their own share loadDynamicCardCommon.
            COURSE_IMAGE_CAROUSEL_V2.type, CAROUSEL_CATEGORIES_CARD.type, RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW.type,
            BUY_NOW_PAYMENT_CARD.type, MY_DOWNLOADS.type, CAROUSEL_CARDS_WITH_TEXT_4_ANNOUNCEMENT.type,
            COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG_V2.type, CONTENT_LISTING.type, PURCHASE_COURSE_DESIGN_CARD_NEW.type,
            CAROUSEL_PURCHASE_CARD_V2.type -> {
                // type is forwarded, so a second failure is filed under the same type and lands in
                // this branch again.
                loadDynamicCardCommon(type, query, position, cacheKey)
            }
        }
    }

    /**
     * retryFailedRequest reaches this loader under ONBOARDING_PROGESS.
     */
    override fun loadOnboarding(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view.showError(position)
            return
        }
        // The result is drawn by showOnboarding, and failures are filed as ONBOARDING_PROGESS.
        compositeDisposable.add(dataManager.getOnboarding(createQueryParams(query), cacheKey)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onOnboardingSuccess(it, position)
            }, {
                onOnboardingError(it, position, query, cacheKey)
            })
        )
    }


    /**
     * Pattern for the card success handlers. A result that arrives after the view detached is
     * dropped. A response with null data fails only the card at position. Otherwise data goes to
     * the view together with the server's newPosition.
     */
    private fun onInfoSuccess(infoBaseResponseModel: InfoBaseResponseModel, position: Int) {
        if (!isViewAttached)
            return
        // hideProgress runs for both outcomes: data shown and card failed.
        view.hideProgress()
        if (infoBaseResponseModel.data == null)
            view.showError(position)
        else
            view.showInfo(infoBaseResponseModel.data!!, position, infoBaseResponseModel.newPosition)
    }

    /**
     * Handles the result of loadContinue. Data goes to showContinue, and null data fails the card
     * at position.
     */
    private fun onContinueSuccess(continueBaseResponseModel: ContinueBaseResponseModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        if (continueBaseResponseModel.data == null)
            view.showError(position)
        else
            view.showContinue(continueBaseResponseModel.data!!, position, continueBaseResponseModel.newPosition)
    }

    /**
     * Same rule as the other success handlers, written with let and ?: so data is read only once.
     */
    private fun onDynamicCardCommonSuccess(response: DynamicCardCommonResponseModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        response.data?.let {
            this.view.showDynamicCardCommon(it, position, response.newPosition)
        } ?: this.view.showError(position)
    }

    /**
     * The response is kept on the application instance and handed to SafetyNetHelper. A missing
     * apiKey or nonce is passed as an empty string, never as null.
     */
    private fun onSafetyNetSuccess(baseResponseModel: SafetyNetBaseResponseModel) {
        if(!isViewAttached)
            return
        view.hideProgress()
        // A response without data changes nothing: no error card appears and the helper is not
        // called.
        baseResponseModel.data?.let {
            ClassplusApplication.getInstance().safetyNetResponse = it
            SafetyNetHelper.initialize(dataManager, it.apiKey ?: "", it.nonce ?: "")
        }
    }

    /**
     * Failures are absorbed here: no error card, no message and no retry bundle.
     */
    private fun onSafetyNetError(t: Throwable) {
        // Both paths return without doing anything more, and the throwable is never inspected.
        if (!isViewAttached)
            return
    }

    /**
     * Pattern for the card error handlers. The bundle built below holds exactly the values
     * retryFailedRequest reads back. Its keys and the type passed last must stay in step with that
     * method.
     */
    private fun onContinueError(t: Throwable?, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        // CONTINUE.type routes a retry back to loadContinue with the same query, cache key and
        // position.
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, CONTINUE.type)
    }

    /**
     * Handles the result of loadTextList. For example, position 3 with a response newPosition of 5
     * calls showTextList(data, 3, 5).
     */
    private fun onTextListSuccess(textListBaseResponseModel: TextListBaseResponseModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        if (textListBaseResponseModel.data == null)
            view.showError(position)
        else
            view.showTextList(textListBaseResponseModel.data!!, position, textListBaseResponseModel.newPosition)
    }

    /**
     * The bundle is filed under the caller's type, not a fixed one. A retry therefore reloads
     * whichever loader retryFailedRequest maps that type to.
     */
    private fun onDynamicCardCommonError(t: Throwable?, position: Int, query: String?, cacheKey: String?, type : String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, type)
    }

    /**
     * Filed under TEXT_LIST, so a retry calls loadTextList with the same query, cache key and
     * position.
     */
    private fun onTextListError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, TEXT_LIST.type)
    }

    /**
     * Handles the result of loadStaggeredText, drawn by showStaggeredText.
     */
    private fun onStaggeredTextSuccess(staggeredTextBaseResponseModel: StaggeredTextBaseResponseModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        if (staggeredTextBaseResponseModel.data == null)
            view.showError(position)
        else
            view.showStaggeredText(staggeredTextBaseResponseModel.data!!, position, staggeredTextBaseResponseModel.newPosition)
    }

    /**
     * Filed under STAGGERED_TEXT, which routes a retry to loadStaggeredText.
     */
    private fun onStaggeredTextError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, STAGGERED_TEXT.type)
    }

    /**
     * Filed under INFO_1, which routes a retry to loadInfo.
     */
    private fun onInfoError(t: Throwable?, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, INFO_1.type)
    }

    /**
     * Handles the result of loadFeedbackContentRating, drawn by showFeedbackContent.
     */
    private fun onFeedbackContentRatingSuccess(feedbackBaseResponseModel: CourseFeedbackBaseResponseModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        if (feedbackBaseResponseModel.data == null)
            view.showError(position)
        else
            view.showFeedbackContent(feedbackBaseResponseModel.data!!, position, feedbackBaseResponseModel.newPosition)
    }

    /**
     * Filed under FEEDBACK_CONTENT_RATING, so a retry goes through loadFeedbackContentRating.
     */
    private fun onFeedbackContentRatingError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, FEEDBACK_CONTENT_RATING.type)
    }

    /**
     * Handles the result of loadShare, drawn by showShareResult. Share-app and simple CTA cards
     * use the same response type with other view methods.
     */
    private fun onShareSuccess(shareCardBaseResponseModel: ShareCardBaseResponseModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        if (shareCardBaseResponseModel.data == null)
            view.showError(position)
        else
            view.showShareResult(shareCardBaseResponseModel.data!!, position, shareCardBaseResponseModel.newPosition)
    }

    /**
     * Filed under SHARE, which routes a retry to loadShare.
     */
    private fun onShareError(t: Throwable?, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, SHARE.type)
    }

    /**
     * Handles the result of loadCourseImageCarouselDescription.
     */
    private fun onCarouselFeaturedSuccess(carouselFeaturedCardBaseResponseModel: CarouselFeaturedCardBaseResponseModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        if (carouselFeaturedCardBaseResponseModel.data == null)
            view.showError(position)
        else
            view.showCarouselFeatured(carouselFeaturedCardBaseResponseModel.data!!, position, carouselFeaturedCardBaseResponseModel.newPosition)
    }

    /**
     * Filed under COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG, so a retry goes through
     * loadCourseImageCarouselDescription.
     */
    private fun onCarouselFeaturedError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.type)
    }

    /**
     * Handles the result of loadFixed, drawn by showFixed.
     */
    private fun onFixedSuccess(fixedBaseResponseModel: FixedBaseResponseModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        if (fixedBaseResponseModel.data == null)
            view.showError(position)
        else
            view.showFixed(fixedBaseResponseModel.data!!, position, fixedBaseResponseModel.newPosition)
    }

    /**
     * Star feedback uses FeedbackBaseResponseModel. Content rating feedback uses
     * CourseFeedbackBaseResponseModel and a different view method.
     */
    private fun onFeedbackStarSuccess(feedbackBaseResponseModel: FeedbackBaseResponseModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        if (feedbackBaseResponseModel.data == null)
            view.showError(position)
        else
            view.showFeedbackStar(feedbackBaseResponseModel.data!!, position, feedbackBaseResponseModel.newPosition)
    }

    /**
     * Filed under FEEDBACK_STAR, so a retry goes through loadFeedbackStar.
     */
    private fun onFeedbackStarError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, FEEDBACK_STAR.type)
    }

    /**
     * Filed under FIXED, so a retry goes through loadFixed.
     */
    private fun onFixedError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, FIXED.type)
    }

    /**
     * Handles the result of loadCarouselCardsWithText1, drawn by showCarouselCardsWithText.
     */
    private fun onCarouselCardsWithText1Success(carouselCardsWithTextBaseResponseModel: CarouselCardsWithTextBaseResponseModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        if (carouselCardsWithTextBaseResponseModel.data == null)
            view.showError(position)
        else
            view.showCarouselCardsWithText(carouselCardsWithTextBaseResponseModel.data!!, position, carouselCardsWithTextBaseResponseModel.newPosition)
    }

    /**
     * Filed under CAROUSEL_CARDS_WITH_TEXT_1, so a retry goes through loadCarouselCardsWithText1.
     */
    private fun onCarouselCardsWithText1Error(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, CAROUSEL_CARDS_WITH_TEXT_1.type)
    }

    /**
     * Handles the result of loadCourseListing, drawn by showCourseListing.
     */
    private fun onCourseListingSuccess(courseListingCardBaseResponseModel: CourseListingCardBaseResponseModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        if (courseListingCardBaseResponseModel.data == null)
            view.showError(position)
        else
            view.showCourseListing(courseListingCardBaseResponseModel.data!!, position, courseListingCardBaseResponseModel.newPosition)
    }

    /**
     * Filed under COURSE_LISTING_FILTER_SORT_1, so a retry calls loadCourseListing.
     */
    private fun onCourseListingFilterSortError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, COURSE_LISTING_FILTER_SORT_1.type)
    }

    /**
     * Handles the result of loadListingWithoutFilter, drawn by showListingWithoutFilter.
     */
    private fun onListingWithoutFilterSuccess(listingWithoutFilterBaseResponseModel: ListingWithoutFilterBaseResponseModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        if (listingWithoutFilterBaseResponseModel.data == null)
            view.showError(position)
        else
            view.showListingWithoutFilter(listingWithoutFilterBaseResponseModel.data!!, position, listingWithoutFilterBaseResponseModel.newPosition)
    }

    /**
     * Filed under LISTING_WITHOUT_FILTER_SORT, so a retry goes through loadListingWithoutFilter.
     */
    private fun onListingWithoutFilterSortError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, LISTING_WITHOUT_FILTER_SORT.type)
    }

    /**
     * The carousel-with-text-3 cards render with the same showCarouselCardsWithText as the text-1
     * cards. Only the retry type differs.
     */
    private fun onCarouselCardsWithText3Success(carouselCardsWithTextBaseResponseModel: CarouselCardsWithTextBaseResponseModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        if (carouselCardsWithTextBaseResponseModel.data == null)
            view.showError(position)
        else
            view.showCarouselCardsWithText(carouselCardsWithTextBaseResponseModel.data!!, position, carouselCardsWithTextBaseResponseModel.newPosition)
    }

    /**
     * Filed under CAROUSEL_CARDS_WITH_TEXT_3, so a retry goes to loadCarouselCardsWithText3 rather
     * than to the text-1 loader that sends the same request.
     */
    private fun onCarouselCardsWithText3Error(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, CAROUSEL_CARDS_WITH_TEXT_3.type)
    }

    /**
     * A missing data field shows the card as failed rather than an empty credit card.
     */
    private fun onEzCreditSuccess(response: EzCredCardResposeModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        if (response.data == null)
            view.showError(position)
        else
            view.showEzCredit(response.data!!, position, response.newPosition)
    }

    /**
     * Filed under EZ_CREDIT, so a retry goes through loadEzCredit.
     */
    private fun onEzCreditError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, EZ_CREDIT.type)
    }

    /**
     * Filed under BANNER_CAROUSEL, although the request was the content carousel one, so a retry
     * calls loadBannerCarousel.
     */
    private fun onBannerCarouselError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, BANNER_CAROUSEL.type)
    }

    /**
     * Filed under LIVE, so a retry goes through loadLiveClasses.
     */
    private fun onLiveClassesError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, LIVE.type)
    }

    /**
     * Handles the result of loadLiveClasses, drawn by showLiveClasses.
     */
    private fun onLiveClassesSuccess(response: LiveClassesMainResponseModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        if (response.data == null)
            view.showError(position)
        else
            view.showLiveClasses(response.data!!, position, response.newPosition)
    }

    /**
     * run keeps the error branch to the null-data case. The let block covers every non-null
     * response.
     */
    private fun onLiveClassesNewSuccess(response: LiveClassesNewResponseModel, position: Int) {
        if (!isViewAttached) return
        view.hideProgress()
        response.data?.let {
            view.showLiveClassesNew(it, position, response.newPosition)
        } ?: run {
            view.showError(position)
        }
    }

    /**
     * Filed under UPCOMING_LIVE_CLASSES, so a retry goes through loadLiveClassesNew.
     */
    private fun onLiveClassesNewError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached) return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null,
            Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, UPCOMING_LIVE_CLASSES.type)
    }

    /**
     * Handles the result of loadShareAppNew.
     */
    private fun onShareAppNewSuccess(response: ShareCardBaseResponseModel, position: Int) {
        if (!isViewAttached) return
        view.hideProgress()
        response.data?.let {
            view.showShareAppNew(it, position, response.newPosition)
        } ?: run {
            view.showError(position)
        }
    }

    /**
     * Filed under SHARE_APP_NEW, so a retry goes through loadShareAppNew.
     */
    private fun onShareAppNewError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached) return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null,
            Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, SHARE_APP_NEW.type)
    }

    /**
     * Filed under MYSCHEDULE_CARD, so a retry goes through loadDynamicSchedule.
     */
    private fun onDynamicScheduleError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, MYSCHEDULE_CARD.type)
    }

    /**
     * Filed under PURCHASE_COURSE_DESIGN_CARD, so a retry goes through loadPurchaseCourse. The NEW
     * variant of that type is routed to loadDynamicCardCommon instead.
     */
    private fun onPurchaseCourseError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, PURCHASE_COURSE_DESIGN_CARD.type)
    }

    /**
     * Filed under ACTION_CAROUSEL, so a retry goes through loadActionCarousel.
     */
    private fun onActionCarouselError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, ACTION_CAROUSEL.type)
    }

    /**
     * Filed under COURSE_IMAGE_CAROUSEL_NEW, so a retry goes through loadCourseImageCarouselNew.
     * The V2 type is routed to loadDynamicCardCommon.
     */
    private fun onCourseImageCarouselNewError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached) return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null,
                Bundle().apply {
                    putString("QUERY", query)
                    putString("CACHE_KEY", cacheKey)
                    putInt("POSITION", position)
                }, COURSE_IMAGE_CAROUSEL_NEW.type)
    }

    /**
     * Filed under PAYMENT_CAROUSEL_CARDS, so a retry goes through loadPaymentCarousel.
     */
    private fun onPaymentCarouselError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, PAYMENT_CAROUSEL_CARDS.type)
    }

    /**
     * Filed under CAROUSEL_EVENTS, so a retry goes through loadCarouselEvents.
     */
    private fun onCarouselEventsError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, CAROUSEL_EVENTS.type)
    }

    /**
     * Filed under STATS, so a retry goes through loadStats.
     */
    private fun onStatsError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, STATS.type)
    }

    /**
     * Handles the result of loadStats. The handler name adds "Card", but the view method is
     * showStats.
     */
    private fun onStatsCardSuccess(statsCardBaseResponseModel: StatsCardBaseResponseModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        if (statsCardBaseResponseModel.data == null)
            view.showError(position)
        else
            view.showStats(statsCardBaseResponseModel.data!!, position, statsCardBaseResponseModel.newPosition)
    }

    /**
     * Simple CTA heading cards reuse showShareCard. A null data field fails only this card.
     */
    private fun onSimpleCtaHeadingSuccess(response: ShareCardBaseResponseModel, position: Int) {
        if (!isViewAttached) return
        view.hideProgress()
        response.data?.let {
            view.showShareCard(it, position, response.newPosition)
        } ?: run {
            view.showError(position)
        }
    }

    /**
     * Filed under SIMPLE_CTA_HEADING, so a retry goes through loadSimpleCtaHeading.
     */
    private fun onSimpleCtaHeadingError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached) return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null,
            Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, SIMPLE_CTA_HEADING.type)
    }

    /**
     * Handles the result of loadPaymentCarousel, drawn by showPaymentCarousel.
     */
    private fun onPaymentCarouselSuccess(paymentCarouselBaseResponseModel: PaymentCarouselBaseResponseModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        if (paymentCarouselBaseResponseModel.data == null)
            view.showError(position)
        else
            view.showPaymentCarousel(paymentCarouselBaseResponseModel.data!!, position, paymentCarouselBaseResponseModel.newPosition)
    }

    /**
     * Handles the result of loadPurchaseCourse, drawn by showPurchaseCourse.
     */
    private fun onPurchaseCourseSuccess(response: PurchaseCourseResponseModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        response.data?.let {
            view.showPurchaseCourse(it, position, response.newPosition)
        } ?: run {
            view.showError(position)
        }
    }

    /**
     * Handles the result of loadActionCarousel, drawn by showActionCarousel.
     */
    private fun onActionCarouselSuccess(actionCarouselBaseResponseModel: ActionCarouselBaseResponseModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        if (actionCarouselBaseResponseModel.data == null)
            view.showError(position)
        else
            view.showActionCarousel(actionCarouselBaseResponseModel.data!!, position, actionCarouselBaseResponseModel.newPosition)
    }

    /**
     * newPosition comes from the response, not from position, and both go to the view.
     */
    private fun onCourseImageCarouselNewSuccess(response: CarouselCardNewResponse, position: Int) {
        if (!isViewAttached) return
        view.hideProgress()
        response.data?.let {
            view.showCarouselNew(it, position, response.newPosition)
        } ?: run {
            view.showError(position)
        }
    }

    /**
     * Handles the result of loadCarouselEvents, drawn by showCarouselEvents.
     */
    private fun onCarouselEventsSuccess(carouselEventsBaseResponseModel: CarouselEventsBaseResponseModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        if (carouselEventsBaseResponseModel.data == null)
            view.showError(position)
        else
            view.showCarouselEvents(carouselEventsBaseResponseModel.data!!, position, carouselEventsBaseResponseModel.newPosition)
    }

    /**
     * Handles the result of loadDynamicSchedule, which fetchMySchedule reaches.
     */
    private fun onDynamicScheduleSuccess(response: DynamicScheduleCardResponseModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        response.data?.let {
            view.showDynamicSchedule(it, position, response.newPosition)
        } ?: run {
            view.showError(position)
        }
    }

    /**
     * On failure the callback still receives an empty model with responseStatus 1, so the caller
     * can tell it apart from a success (0). The retry is filed as "FETCH_HOME_CARDS_API" with this
     * query, so retrying goes through loadFetchCards rather than back to loadItemYourSchedule.
     */
    private fun onItemYourScheduleError(callback: (ItemYourScheduleCardResponseModel) -> Unit, query: String, throwable: Throwable) {
        // If the view is gone, the callback is never invoked, neither with the error model nor
        // with data.
        if(!isViewAttached) return
        val itemYourScheduleCardResponseModel = ItemYourScheduleCardResponseModel()
        itemYourScheduleCardResponseModel.responseStatus = 1
        // The callback learns of the failure before the retry is filed.
        callback(itemYourScheduleCardResponseModel)
        val bundle = Bundle()
        bundle.putString("FETCH_HOME_QUERY", query)
        handleRetryError(if(throwable is RetrofitException) throwable else null, bundle, "FETCH_HOME_CARDS_API")
    }

    /**
     * responseStatus 0 marks success for the caller. It is set here, overwriting whatever value
     * the response carried.
     */
    private fun onItemYourScheduleSuccess(callback: (ItemYourScheduleCardResponseModel) -> Unit, it: ItemYourScheduleCardResponseModel) {
        if(!isViewAttached) return
        // The response object itself is changed and then passed on, so the caller receives that
        // same instance.
        it.responseStatus = 0
        callback(it) }

    /**
     * Banner cards end here as well, since loadBannerCarousel shares the content carousel request.
     */
    private fun onContentCarouselSuccess(carouselWithTextBaseResponseModel: ContentCarouselBaseResponseModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        if (carouselWithTextBaseResponseModel.data == null)
            view.showError(position)
        else
            view.showContentCarousel(carouselWithTextBaseResponseModel.data!!, position, carouselWithTextBaseResponseModel.newPosition)
    }

    /**
     * Filed under ONBOARDING_PROGESS, so a retry goes through loadOnboarding.
     */
    private fun onOnboardingError(t: Throwable?, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, ONBOARDING_PROGESS.type)
    }

    /**
     * Handles the result of loadOnboarding, whose response type is OnboardingProcessModel.
     */
    private fun onOnboardingSuccess(onboardingBaseResponseModel: OnboardingProcessModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        if (onboardingBaseResponseModel.data == null)
            view.showError(position)
        else
            view.showOnboarding(onboardingBaseResponseModel.data!!, position, onboardingBaseResponseModel.newPosition)
    }

    /**
     * The response body is not read. Any success just closes loading and reports the category as
     * added.
     */
    private fun onCourseCategoryAddSuccess(infoBaseResponseModel: BaseResponseModel) {
        // There is no attach check here, unlike in the card handlers. Loading closes before the
        // added notice is shown.
        view.hideLoading()
        view.showCourseCategoryAdded()
    }

    /**
     * Errors go through handleError with no bundle. Unlike card loads, this request is not kept
     * for retryFailedRequest.
     */
    private fun onCourseCategoryAddError(t: Throwable) {
        view.hideLoading()
        // A throwable that is not a RetrofitException reaches handleError as null.
        handleError(if (t is RetrofitException) t else null, null)
    }

    /**
     * Handles the result of loadFocusContent, drawn by showFocusContent.
     */
    private fun onFocusContentSuccess(focusContentBaseResponseModel: FocusContentBaseResponseModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        if (focusContentBaseResponseModel.data == null)
            view.showError(position)
        else
            view.showFocusContent(focusContentBaseResponseModel.data!!, position, focusContentBaseResponseModel.newPosition)
    }

    /**
     * Filed under FOCUS_CONTENT, so a retry goes through loadFocusContent.
     */
    private fun onFocusContentError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, FOCUS_CONTENT.type)
    }

    /**
     * Handles the result of loadInlineVideo, drawn by showInlineVideo.
     */
    private fun onInlineVideoSuccess(response : InlineVideoResponseModel, position: Int){
        if (!isViewAttached)
            return
        view.hideProgress()

        if (response.data == null)
            view.showError(position)
        else
            view.showInlineVideo(response.data!!, position, response.newPosition)
    }

    /**
     * Filed under JW_INLINE_LIST, so a retry goes through loadInlineVideo.
     */
    private fun onInlineListError(t: Throwable, position: Int, query: String?, cacheKey: String?){
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, JW_INLINE_LIST.type)
    }

    /**
     * Handles the result of loadEmptyResource, drawn by showEmptyResource.
     */
    private fun onEmptyResourceSuccess(emptyResourceBaseResponseModel: EmptyResourceBaseResponseModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        if (emptyResourceBaseResponseModel.data == null)
            view.showError(position)
        else
            view.showEmptyResource(emptyResourceBaseResponseModel.data!!, position, emptyResourceBaseResponseModel.newPosition)
    }

    /**
     * Filed under EMPTY_RESOURCE, so a retry goes through loadEmptyResource.
     */
    private fun onEmptyResourceError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, EMPTY_RESOURCE.type)
    }

    /**
     * Listing videos end here. The view gets the KYC video rendering for them.
     */
    private fun onKycVideoSuccess(infoBaseResponseModel: KycVideoCardResposeModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        if (infoBaseResponseModel.data == null)
            view.showError(position)
        else
            view.showKycVideo(infoBaseResponseModel.data!!, position, infoBaseResponseModel.newPosition)
    }

    /**
     * Filed under LISTING_VIDEOS, so a retry goes through loadListingVideos.
     */
    private fun onListingVideosError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, LISTING_VIDEOS.type)
    }


    /**
     * Filed under STATS_TILES_CARD, so a retry goes through loadStatsTiles.
     */
    private fun onStatsTilesError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, STATS_TILES_CARD.type)
    }

    /**
     * A missing data field shows the card as failed. Otherwise tiles render at position with the
     * server's newPosition.
     */
    private fun onStatsTilesSuccess(response: StatsTilesResponseModel, position: Int) {
        if (!isViewAttached) return
        view.hideProgress()
        response.data?.let {
            view.showStatsTiles(it, position, response.newPosition)
        } ?: run {
            view.showError(position)
        }
    }

    /**
     * Handles the result of loadWebView, drawn by showWebView.
     */
    private fun onWebViewSuccess(webViewBaseResponseModel: WebViewBaseResponseModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        if (webViewBaseResponseModel.data == null)
            view.showError(position)
        else
            view.showWebView(webViewBaseResponseModel.data!!, position, webViewBaseResponseModel.newPosition)
    }

    /**
     * Filed under WEB_VIEW, so a retry goes through loadWebView.
     */
    private fun onWebViewError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, WEB_VIEW.type)
    }

    /**
     * Handles the result of loadGames, drawn by showGames.
     */
    private fun onGamesSuccess(response: GamesCardResposeModel, position: Int) {
        if (!isViewAttached)
            return
        view.hideProgress()
        if (response.data == null)
            view.showError(position)
        else
            view.showGames(response.data!!, position, response.newPosition)
    }

    /**
     * Filed under GAMES_LISTING, so a retry goes through loadGames.
     */
    private fun onGamesError(t: Throwable, position: Int, query: String?, cacheKey: String?) {
        view.showError(position)
        if (!isViewAttached)
            return
        view.hideProgress()
        handleRetryError(if (t is RetrofitException) t else null, Bundle().apply {
            this.putString("QUERY", query)
            this.putString("CACHE_KEY", cacheKey)
            this.putInt("POSITION", position)
        }, GAMES_LISTING.type)
    }

    companion object

}
