/*
 * Defines what a screen must provide to show a list of server-driven cards. The abstract members
 * do the real work: setting the whole list, reporting a failed card, toggling the refresh
 * indicator, loading and reloading, and one handler per card kind. Every default member is a
 * one-line forward, so an implementer writes only the abstract members. Each card call carries its
 * data, its position and a nullable newPosition, all passed through unchanged.
 */
package app.ui.dynamiccards.presenter

import app.ui.base.BaseView
import co.classplus.app.data.model.dynamiccards.Fixed.FixedModel
import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.classplus.app.data.model.dynamiccards.revampModels.DynamicMyScheduleCardDataModel

/**
 * The home cards screen. The presenter calls the show* members; each one hands its card to the
 * screen's on* handler for that card type.
 */
interface DynamicCardsView : BaseView {
    /**
     * Takes the whole list at once. A null list is accepted and left to the implementer, since
     * showDynamicCards forwards it as is.
     */
    fun setCards(cards: ArrayList<DynamicCardsModel>?)
    /**
     * The per-card failure path, where position names the failing card. newPosition may be null,
     * and null is the only value showError supplies.
     */
    fun onCardError(position: Int, newPosition: Int?)
    /**
     * showRefresh and hideRefresh form a pair. hideProgress calls hideRefresh even when
     * showRefresh was never called, so implementations are reached in that state too.
     */
    fun showRefresh()
    fun hideRefresh()
    /**
     * loadCards, reloadCards and onCategoryChanged take no arguments and have no defaults.
     * showCourseCategoryAdded is the shown route into onCategoryChanged.
     */
    fun loadCards()
    fun reloadCards()
    fun onCategoryChanged()

    /**
     * This is only a default body. A class that overrides it skips setCards, and the two entry
     * points then behave differently.
     */
    fun showDynamicCards(cards: ArrayList<DynamicCardsModel>?) = setCards(cards)
    /**
     * Always passes null as newPosition, so every onCardError implementation must cope with a
     * missing second position.
     */
    fun showError(position: Int) = onCardError(position, null)

    /** Ends the list's loader and the pull-to-refresh indicator. */
    fun hideProgress() {
        // hideLoading is inherited from BaseView. The loader is hidden first, then the refresh
        // indicator, and both run on every call whatever state the screen is in.
        hideLoading()
        hideRefresh()
    }

    /** The server took the sub-category: the category changed. */
    fun showCourseCategoryAdded() = onCategoryChanged()

    fun onCardResponse(cards: CardDataModel, position: Int, newPosition: Int?)
    fun onGames(cards: CardDataModel, position: Int, newPosition: Int?)
    fun onEzCredCard(cards: CardDataModel, position: Int, newPosition: Int?)
    fun onCourseListing(carouselCards: CardDataModel, position: Int, newPosition: Int?)
    fun onPurchaseCourse(carouselCards: CardDataModel, position: Int, newPosition: Int?)
    fun onContinueLearning(carouselCards: CardDataModel, position: Int, newPosition: Int?)
    fun onStatsTiles(cards: CardDataModel, position: Int, newPosition: Int?)
    fun onActionCarousel(actionCarouselCards: CardDataModel, position: Int, newPosition: Int?)
    fun onOnboarding(onboardingModel: CardDataModel, position: Int, newPosition: Int?)
    fun onLiveClassesNew(liveClassesModelNew: CardDataModel, position: Int, newPosition: Int?)
    fun onLiveClasses(liveClassesModel: CardDataModel, position: Int, newPosition: Int?)
    fun onInlineVideo(videoModel: CardDataModel, position: Int, newPosition: Int?)
    /**
     * Apart from onMyScheduleCard, this is the only handler whose data is not a CardDataModel; it
     * takes a FixedModel.
     */
    fun onFixed(fixedModel: FixedModel, position: Int, newPosition: Int?)
    fun onContentCarousel(carouselCardsWithTextModel: CardDataModel, position: Int, newPosition: Int?)
    fun onFocusContent(focusContentModel: CardDataModel, position: Int, newPosition: Int?)
    fun onCarouselCardNew(cards: CardDataModel, position: Int, newPosition: Int?)
    fun onCarouselEvents(cards: CardDataModel, position: Int, newPosition: Int?)
    fun onCarouselFeaturedCard(cards: CardDataModel, position: Int, newPosition: Int?)
    fun onStaggeredText(cards: CardDataModel, position: Int, newPosition: Int?)
    fun onListingWithoutFilter(listingWithoutFilterModel: CardDataModel, position: Int, newPosition: Int?)
    fun onCarouselCardsWithText(cards: CardDataModel, position: Int, newPosition: Int?)
    fun onPaymentCarousel(paymentCarouselCards: CardDataModel, position: Int, newPosition: Int?)
    fun onInfoTwo(cards: CardDataModel, position: Int, newPosition: Int?)
    fun onTextList(textListModel: CardDataModel, position: Int, newPosition: Int?)
    fun onShareCard(cards: CardDataModel, position: Int, newPosition: Int?)
    /**
     * The legacy share handler, reached through showShareResult. It is separate from onShareCard,
     * which showShareCard reaches.
     */
    fun onShareCardLegacy(legacyCards: CardDataModel, position: Int, newPosition: Int?)
    fun onShareAppCard(cards: CardDataModel, position: Int, newPosition: Int?)
    fun onWebView(webViewCards: CardDataModel, position: Int, newPosition: Int?)
    fun onCommonCardData(commonDataModel: CardDataModel, position: Int, newPosition: Int?)
    /**
     * Takes DynamicMyScheduleCardDataModel rather than CardDataModel, so schedule cards keep their
     * own model type through showDynamicSchedule.
     */
    fun onMyScheduleCard(scheduleModel: DynamicMyScheduleCardDataModel, position: Int, newPosition: Int?)
    /**
     * onFeedback is reached from showFeedbackStar, and onCourseFeedback from showFeedbackContent.
     * The show names do not match the handler names.
     */
    fun onFeedback(feedbackCards: CardDataModel, position: Int, newPosition: Int?)
    fun onCourseFeedback(cards: CardDataModel, position: Int, newPosition: Int?)
    fun onKycVideos(kycVideoCards: CardDataModel, position: Int, newPosition: Int?)
    fun onStatsCard(cards: CardDataModel, position: Int, newPosition: Int?)

    /**
     * From here on, each show member passes its three arguments, in order and unchecked, to
     * exactly one handler. For example, showInfo(data, 3, null) becomes onInfoTwo(data, 3, null).
     * The pairing comes from the code, not the names.
     */
    fun showInfo(data: CardDataModel, position: Int, newPosition: Int?) = onInfoTwo(data, position, newPosition)
    fun showContinue(data: CardDataModel, position: Int, newPosition: Int?) = onContinueLearning(data, position, newPosition)
    fun showDynamicCardCommon(data: CardDataModel, position: Int, newPosition: Int?) = onCommonCardData(data, position, newPosition)
    fun showTextList(data: CardDataModel, position: Int, newPosition: Int?) = onTextList(data, position, newPosition)
    fun showStaggeredText(data: CardDataModel, position: Int, newPosition: Int?) = onStaggeredText(data, position, newPosition)
    fun showFeedbackContent(data: CardDataModel, position: Int, newPosition: Int?) = onCourseFeedback(data, position, newPosition)
    fun showShareResult(data: CardDataModel, position: Int, newPosition: Int?) = onShareCardLegacy(data, position, newPosition)
    fun showCarouselFeatured(data: CardDataModel, position: Int, newPosition: Int?) = onCarouselFeaturedCard(data, position, newPosition)
    fun showFixed(data: FixedModel, position: Int, newPosition: Int?) = onFixed(data, position, newPosition)
    fun showFeedbackStar(data: CardDataModel, position: Int, newPosition: Int?) = onFeedback(data, position, newPosition)
    fun showCarouselCardsWithText(data: CardDataModel, position: Int, newPosition: Int?) = onCarouselCardsWithText(data, position, newPosition)
    fun showCourseListing(data: CardDataModel, position: Int, newPosition: Int?) = onCourseListing(data, position, newPosition)
    fun showListingWithoutFilter(data: CardDataModel, position: Int, newPosition: Int?) = onListingWithoutFilter(data, position, newPosition)
    fun showEzCredit(data: CardDataModel, position: Int, newPosition: Int?) = onEzCredCard(data, position, newPosition)
    fun showLiveClasses(data: CardDataModel, position: Int, newPosition: Int?) = onLiveClasses(data, position, newPosition)
    fun showLiveClassesNew(data: CardDataModel, position: Int, newPosition: Int?) = onLiveClassesNew(data, position, newPosition)
    /**
     * Forwards to onShareAppCard, not to onShareCard.
     */
    fun showShareAppNew(data: CardDataModel, position: Int, newPosition: Int?) = onShareAppCard(data, position, newPosition)
    /**
     * showStats reaches onStatsCard, while showStatsTiles reaches onStatsTiles. These are two
     * separate handlers.
     */
    fun showStats(data: CardDataModel, position: Int, newPosition: Int?) = onStatsCard(data, position, newPosition)
    fun showShareCard(data: CardDataModel, position: Int, newPosition: Int?) = onShareCard(data, position, newPosition)
    fun showPaymentCarousel(data: CardDataModel, position: Int, newPosition: Int?) = onPaymentCarousel(data, position, newPosition)
    fun showPurchaseCourse(data: CardDataModel, position: Int, newPosition: Int?) = onPurchaseCourse(data, position, newPosition)
    fun showActionCarousel(data: CardDataModel, position: Int, newPosition: Int?) = onActionCarousel(data, position, newPosition)
    fun showCarouselNew(data: CardDataModel, position: Int, newPosition: Int?) = onCarouselCardNew(data, position, newPosition)
    fun showCarouselEvents(data: CardDataModel, position: Int, newPosition: Int?) = onCarouselEvents(data, position, newPosition)
    fun showDynamicSchedule(data: DynamicMyScheduleCardDataModel, position: Int, newPosition: Int?) = onMyScheduleCard(data, position, newPosition)
    fun showContentCarousel(data: CardDataModel, position: Int, newPosition: Int?) = onContentCarousel(data, position, newPosition)
    fun showOnboarding(data: CardDataModel, position: Int, newPosition: Int?) = onOnboarding(data, position, newPosition)
    fun showFocusContent(data: CardDataModel, position: Int, newPosition: Int?) = onFocusContent(data, position, newPosition)
    fun showInlineVideo(data: CardDataModel, position: Int, newPosition: Int?) = onInlineVideo(data, position, newPosition)
    /**
     * The only member that calls onCardResponse.
     */
    fun showEmptyResource(data: CardDataModel, position: Int, newPosition: Int?) = onCardResponse(data, position, newPosition)
    fun showKycVideo(data: CardDataModel, position: Int, newPosition: Int?) = onKycVideos(data, position, newPosition)
    fun showStatsTiles(data: CardDataModel, position: Int, newPosition: Int?) = onStatsTiles(data, position, newPosition)
    fun showWebView(data: CardDataModel, position: Int, newPosition: Int?) = onWebView(data, position, newPosition)
    /**
     * The last forwarder. A new card type needs an abstract handler and, if the presenter calls it
     * by a show name, a matching forwarder like these.
     */
    fun showGames(data: CardDataModel, position: Int, newPosition: Int?) = onGames(data, position, newPosition)
}
