/*
 * Shows a scrollable list of cards for one tab, as the server describes them. The tab query from
 * the arguments goes to the presenter's fetchCards, the returned list arrives in setCards, and
 * each card's position then comes back through dispatchCardAction, which picks the presenter fetch
 * for that card type. Each fetch answers through one of the typed on... callbacks, which store the
 * data in dynamicCardsModels at that position, or through onCardError, and then post an adapter
 * update. Reloads come from pull-to-refresh, app bus events, category choices and onResume, where
 * an earlier RefreshEvent reloads everything or refetches only flagged cards. A five-second
 * coroutine timer, fed with timestamps reported for the schedule card, re-renders the schedule
 * card's row once one of those times has passed.
 */
package app.ui.dynamiccards.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.data.model.dynamiccards.ActionCarousel.ActionCarouselModel
import co.classplus.app.data.model.dynamiccards.CardResponseModel
import co.classplus.app.data.model.dynamiccards.CarouselCardsWithText.CarouselCardsWithTextModel
import co.classplus.app.data.model.dynamiccards.CarouselEvents.CarouselEventsModel
import co.classplus.app.data.model.dynamiccards.CarouselFeaturedCard.CarouselFeaturedCardModel
import co.classplus.app.data.model.dynamiccards.ContentCarousel.ContentCarouselModel
import co.classplus.app.data.model.dynamiccards.Continue.ContinueLearningModel
import co.classplus.app.data.model.dynamiccards.CourseListingCard.CourseListingCardModel
import co.classplus.app.data.model.dynamiccards.Feedback.FeedbackModel
import co.classplus.app.data.model.dynamiccards.Fixed.FixedModel
import co.classplus.app.data.model.dynamiccards.FocusContent.FocusContentModel
import co.classplus.app.data.model.dynamiccards.Info.InfoTwoModel
import co.classplus.app.data.model.dynamiccards.ListingWithoutFilter.ListingWithoutFilterModel
import co.classplus.app.data.model.dynamiccards.PaymentCarousel.PaymentCarouselCardModel
import co.classplus.app.data.model.dynamiccards.ShareCard.ShareCardModel
import co.classplus.app.data.model.dynamiccards.StaggeredText.StaggeredTextModel
import co.classplus.app.data.model.dynamiccards.StatsCard.StatsCardModel
import co.classplus.app.data.model.dynamiccards.TextList.TextListModel
import co.classplus.app.data.model.dynamiccards.cards.DynamicCardData
import co.classplus.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.classplus.app.data.model.dynamiccards.carouselFeaturedNew.CarouselCardNew
import co.classplus.app.data.model.dynamiccards.courseIn.SubCategoryModel
import co.classplus.app.data.model.dynamiccards.coursefeedback.CourseFeedbackModel
import co.classplus.app.data.model.dynamiccards.ezcred.EzCredCardModel
import co.classplus.app.data.model.dynamiccards.gamesListing.GamesModel
import co.classplus.app.data.model.dynamiccards.inlineVideo.InlineVideoModel
import co.classplus.app.data.model.dynamiccards.kycVideos.KycVideoModel
import co.classplus.app.data.model.dynamiccards.liveClasses.LiveClassesModel
import co.classplus.app.data.model.dynamiccards.liveClasses.LiveClassesModelNew
import co.classplus.app.data.model.dynamiccards.onboarding.OnboardingModel
import co.classplus.app.data.model.dynamiccards.purchaseCourse.PurchaseCourseDataModel
import co.classplus.app.data.model.dynamiccards.revampModels.DynamicCardCommonDataModel
import co.classplus.app.data.model.dynamiccards.revampModels.DynamicMyScheduleCardDataModel
import co.classplus.app.data.model.dynamiccards.revampModels.YourScheduleCardsDataModel
import co.classplus.app.data.model.dynamiccards.statsTilesCards.StatsTilesData
import co.classplus.app.data.model.dynamiccards.webview.WebViewModel
import co.classplus.app.data.model.tabs.CallHelpModel
import co.classplus.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.classplus.app.ui.custom.CustomLinearLayoutManager
import co.thor.hfidf.R
import com.google.gson.Gson
import app.data.DataManager
import edu.learn.app.data.analytics.AnalyticsEvent
import edu.learn.app.data.tracking.CardEventTracker
import app.ui.base.BaseFragment
import edu.learn.app.ui.common.dynamiccards.categories.CategoryBottomSheet
import edu.learn.app.ui.common.dynamiccards.categories.SubCategoryBottomSheet
import edu.learn.app.ui.common.extensions.hasValue
import edu.learn.app.ui.common.extensions.isFlagOn
import edu.learn.app.ui.common.extensions.isValidValue
import edu.learn.app.ui.common.extensions.orFalse
import edu.learn.app.ui.help.callhelp.CallHelpBottomSheet
import app.utils.AppConstants
import edu.learn.app.utils.AppNavigator
import edu.learn.app.utils.CrashLogger
import edu.learn.app.utils.ViewHelper
import edu.learn.app.utils.events.CardsChangedEvent
import edu.learn.app.utils.events.CategoryEvent
import edu.learn.app.utils.events.ContentChangedEvent
import edu.learn.app.utils.events.RefreshEvent
import edu.learn.app.utils.events.ReloadEvent
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_dynamic_cards.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentSkipListSet
import javax.inject.Inject

/**
 * Acts as the presenter's view, the help sheet's listener, and the adapter's item and action
 * listener, so card data, clicks and fetch requests all come back to this one object.
 */
class DynamicCardsFragment : BaseFragment(), DynamicCardsView,
    CallHelpBottomSheet.Listener, DynamicCardItemListener,
    DynamicCardActionListener {

    /**
     * Set in onAttach only when the host context implements DynamicCardsListener, and null
     * otherwise, so every call on it is skipped for other hosts.
     */
    private var listener: DynamicCardsListener? = null

    companion object Factory {
        /**
         * Every factory call overwrites this, so it holds the view tag of the most recently
         * created instance and is shared by all instances; each instance reads its own tag from
         * its arguments into viewTag.
         */
        var sharedTag: String? = ""

        /**
         * Also stores the search flag and the tab's category id. onAttach reads every value back
         * under the same string keys, so a key changed here must change there too.
         */
        fun newInstanceWithSearch(
            queryParam: String?,
            fixedModel: FixedModel?,
            showSearch: Int,
            tabCategoryId: String?,
            toRefresh: Boolean,
            viewTag: String?
        ): DynamicCardsFragment {
            val args = Bundle()
            args.putString("TAB_QUERY", queryParam)
            args.putParcelable("FIXED_MODEL", fixedModel)
            args.putInt("SHOW_SEARCH", showSearch)
            args.putString("TAB_CATEGORY_ID", tabCategoryId)
            args.putBoolean("TO_REFRESH", toRefresh)
            args.putString("VIEW_TAG", viewTag)
            sharedTag = viewTag
            val fragment = DynamicCardsFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Leaves SHOW_SEARCH and TAB_CATEGORY_ID unset, so onAttach gets a null category id, and
         * the search flag gets Bundle.getInt's default for a missing key.
         */
        fun newInstance(
            queryParam: String?,
            fixedModel: FixedModel?,
            toRefresh: Boolean = false,
            viewTag: String? = ""
        ): DynamicCardsFragment {
            val args = Bundle()
            args.putString("TAB_QUERY", queryParam)
            args.putParcelable("FIXED_MODEL", fixedModel)
            args.putBoolean("TO_REFRESH", toRefresh)
            args.putString("VIEW_TAG", viewTag)
            sharedTag = viewTag
            val fragment = DynamicCardsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Query for this tab's card list; while it is null, loadCards and reloadCards fetch nothing.
     */
    private var tabQuery: String? = null
    private var tabCategoryId: String? = null
    private var viewTag: String? = ""
    /**
     * Compared with YesNo.YES in setUp to decide whether the search bar is shown.
     */
    private var showSearch: Int = AppConstants.YesNo.NO.value
    private var fixedModel: FixedModel? = null

    /**
     * Injected in setupViews; like any lateinit property, it throws if read before that.
     */
    @Inject
    lateinit var presenter: DynamicCardsPresenter<DynamicCardsView>
    private lateinit var dynamicCardsAdapter: DynamicCardsAdapter
    private lateinit var categoryBottomSheet: CategoryBottomSheet
    private lateinit var subCategoryBottomSheet: SubCategoryBottomSheet
    /**
     * The fragment's own list of the current cards. Every fetch callback indexes it by the
     * position that dispatchCardAction sent, so that position must still be a valid index when the
     * answer arrives.
     */
    private val dynamicCardsModels = ArrayList<DynamicCardsModel>()
    /**
     * Holds the app bus subscription made in setUp; it is cleared in onDestroyView and disposed in
     * onDestroy.
     */
    private var disposables = CompositeDisposable()
    /**
     * Set by a RefreshEvent and consumed on the next onResume, which resets it before refreshing.
     */
    private var pendingRefresh: Boolean = false
    private var pendingPosition: Int = -1
    /**
     * Holds at most one card per type name, added in dispatchCardAction when its refresh flag is
     * on, and emptied whenever setCards replaces the cards.
     */
    private var pendingRefreshCards = mutableListOf<DynamicCardsModel>()
    /**
     * Guards onSubCategorySelected so only one sub-category fetch runs at a time. It turns false
     * when such a fetch starts and true again only through enableCardFetch.
     */
    private var canFetchCards: Boolean = true

    private var firstLoad = true

    /**
     * Row of the schedule card, recorded when dispatchCardAction handles MYSCHEDULE_CARD; each
     * timer refresh posts an update for this row.
     */
    private var scheduleIndex = -1
    /**
     * Non-null from startTimer until cancelTimer. onPause cancels the job but keeps the reference,
     * and that reference is how onResume knows to start a new timer.
     */
    private var timerJob: Job? = null
    /**
     * Kept sorted ascending, so the timer finds the earliest passed timestamp first. A concurrent
     * set, as the timer's ticks run on the IO dispatcher while the schedule card updates it on the
     * main thread.
     */
    private val timeStamps: ConcurrentSkipListSet<Long> = ConcurrentSkipListSet()

    /**
     * Order matters: the views are bound and the presenter injected before attachView, because the
     * presenter is lateinit. setupUI then runs on the inflated root, which must be a ViewGroup or
     * the cast throws.
     */
    fun setupViews(view: View) {
        setUnbinder(ButterKnife.bind(this, view))
        getFragmentComponent()?.inject(this)
        presenter.attachView(this)
        setupUI(view as ViewGroup)
    }

    /**
     * Fills the footer from the fixed model. The image view is shown only for a non-empty URL and
     * hidden otherwise. The colour calls pass a default hex colour along with the model's colour.
     * tv_emblem and fixed_content are force-unwrapped there, so the layout must contain both.
     */
    private fun bindFixedFooter(fixedModel: FixedModel) {
        ll_footer.visibility = View.VISIBLE

        tv_heading_text.text = fixedModel.heading

        tv_emblem?.let {
            it.text = fixedModel.emblem?.text
        }

        if (!fixedModel.imageUrl.isNullOrEmpty()) {
            img_footer.visibility = View.VISIBLE
            ViewHelper.loadImage(img_footer, fixedModel.imageUrl, null)
        } else {
            img_footer.visibility = View.GONE
        }

        ViewHelper.setTextColor(tv_emblem!!, fixedModel.emblem?.color, "#009AE0")
        ViewHelper.setCardBackgroundColor(fixed_content!!, fixedModel.bgColor, "#FFF8EC")

        // A tap logs a click with position -1 and the FIXED type, since the footer is not a row of
        // the list. It then opens the emblem's deeplink only if the model has one.
        tv_emblem?.setOnClickListener {
            CardEventTracker.trackCardClick(
                requireContext(),
                -1,
                AppConstants.CardType.FIXED.name,
                null,
                fixedModel.emblem?.deeplink
            )

            fixedModel.emblem?.deeplink?.let { deeplink ->
                AppNavigator.openDeeplink(requireContext(), deeplink, null)
            }
        }
    }

    /**
     * This is the pattern every typed callback below follows. The card at position gets the
     * fetched data wrapped in DynamicCardData, leaves its loading state, and takes newPosition, or
     * position when the presenter sends none. For example, position 3 with a null newPosition
     * stores 3. The adapter then hears of it through postItemUpdate.
     */
    override fun onCardResponse(cards: CardResponseModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].data =
            DynamicCardData(cards)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    /**
     * The timer is stopped and the bus subscription cleared before detaching, so no tick or event
     * reaches a view that is being torn down.
     */
    override fun onDestroyView() {
        cancelTimer()
        disposables.clear()

        presenter.detachView()
        super.onDestroyView()
    }

    /**
     * Reads the arguments on each attach. Missing keys give null. The exception is VIEW_TAG, where
     * getString's default turns a missing or null tag into an empty string. SHOW_SEARCH falls back
     * to NO only when there is no arguments bundle at all.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        tabQuery = arguments?.getString("TAB_QUERY")
        tabCategoryId = arguments?.getString("TAB_CATEGORY_ID")
        showSearch = arguments?.getInt("SHOW_SEARCH")
            ?: AppConstants.YesNo.NO.value
        fixedModel = arguments?.getParcelable<FixedModel>("FIXED_MODEL")
        viewTag = arguments?.getString("VIEW_TAG", "")
        listener = context as? DynamicCardsListener
    }

    @SuppressLint("CheckResult")
    override fun setUp(view: View) {
        // The search field is disabled and covered by the overlay button, which is always visible.
        // A tap opens the store listing screen through a deeplink that carries the tab's category
        // id and the search click source.
        searchView.visibility =
            if (showSearch == AppConstants.YesNo.YES.value) View.VISIBLE else View.GONE
        searchOverlayButton.visibility = View.VISIBLE
        view_empty_margin.visibility = View.GONE
        et_search.isEnabled = false
        searchOverlayButton.setOnClickListener {
            val deeplinkModel = DeeplinkModel()
            deeplinkModel.screen = "SCREEN_STORE_LISTING"
            deeplinkModel.paramTwo = tabCategoryId
            deeplinkModel.clickSource = "PARAM_SEARCH"
            context?.let { it1 ->
                AppNavigator.openDeeplink(
                    it1,
                    deeplinkModel,
                    null
                )
            }
        }
        fixedModel?.let {
            bindFixedFooter(it)
        }

        recyclerView.layoutManager = CustomLinearLayoutManager(requireActivity())
        dynamicCardsAdapter =
            DynamicCardsAdapter(
                requireContext(),
                ArrayList(),
                viewTag,
                this
            )
        recyclerView.adapter = dynamicCardsAdapter
        recyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Pull-to-refresh only while the list is scrolled to the top
                val topRowVerticalPosition =
                    if (recyclerView.childCount == 0) 0 else recyclerView.getChildAt(0).top
                // No children counts as being at the top. Once the list has scrolled down, the
                // first visible child's top edge is negative and pull-to-refresh is switched off;
                // at the top the edge is 0 or more, which switches it back on.
                swipe_refresh_layout.isEnabled = topRowVerticalPosition >= 0

            }
        })
        // Starts with an empty list, so the adapter is ready and the earlier cards are dropped
        // before any fetch answers.
        setCards(ArrayList())
        swipe_refresh_layout.setOnRefreshListener { reloadCards() }
        // Fetches now only if the fragment is visible and nothing has been fetched yet. loadCards
        // marks the data as fetched, so this check passes only once.
        if (visibleToUser && !isDataFetched()) {
            loadCards()
        }

        // TO_REFRESH asks for a fetch on every setUp, whatever the visibility check above decided.
        arguments?.let {
            if (it.getBoolean("TO_REFRESH", false) == true) {
                loadCards()
            }
        }

        // The subscription is cleared in onDestroyView, so each view has one.
        disposables.add(
            ((requireActivity().application) as ClassplusApplication).getRxBus().toObservable().subscribe({
                // Reload, card-change and content-change events all refetch the full list from the
                // tab query.
                when (it) {
                    is ReloadEvent -> {
                        reloadCards()
                    }
                    is CardsChangedEvent -> {
                        reloadCards()
                    }
                    is ContentChangedEvent -> {
                        reloadCards()
                    }
                    is CategoryEvent -> {
                        // Category events tagged with the batch detail activity's class name are
                        // ignored. An event from another tab, whose tag differs from viewTag
                        // ignoring case, reloads this tab. An event carrying this tab's own tag,
                        // as onCategoryChanged and onSubCategorySelected send, reloads only when
                        // that tag is CATEGORY_CALLBACK, because those senders already fetch. For
                        // example, viewTag SCREEN_HOME with event tag SCREEN_HOME does nothing
                        // here.
                        if (!it.tag.equals(OnlineBatchDetailActivity::class.java.name, true)) {
                            if (!viewTag.equals(it.tag, true)) {
                                reloadCards()
                            } else {
                                if (it.tag.equals("CATEGORY_CALLBACK", true)) {
                                    reloadCards()
                                }
                            }
                        }
                    }
                    is RefreshEvent -> {
                        // Only a mark here; the refresh itself happens on the next onResume.
                        pendingRefresh = true
                    }
                }
            }, {
                // Bus errors are logged as a new exception built from the message only, so the
                // original stack trace is not kept.
                CrashLogger.logException(java.lang.Exception(it.message))
            })
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_dynamic_cards, container, false)
        // Each new view starts with an empty list of shown card ids; reloadCards empties it too.
        shownCardIds = arrayListOf()
        setupViews(view)
        return view
    }

    /**
     * Clearing pendingRefreshCards here keeps the old rows' oldPosition values from being
     * refetched into rows of the new list.
     */
    override fun setCards(cards: ArrayList<DynamicCardsModel>?) {
        dynamicCardsModels.clear()
        pendingRefreshCards.clear()

        // The safety net card is not shown; it only triggers its own request
        val safetyNetCard = cards?.firstOrNull { cardModel ->
            AppConstants.CardType.SAFETY_NET_CARD.type == cardModel.type?.name
        }

        // Only the first card whose type name equals SAFETY_NET_CARD's type is handled. Its query
        // and cache key go to the presenter, and it is removed from the caller's list before the
        // copy, so indices in dynamicCardsModels never count it.
        if (safetyNetCard != null) {
            presenter.fetchSafetyNetCard(safetyNetCard.query, safetyNetCard.cacheKey)
            cards?.remove(safetyNetCard)
        }
        // With a null list nothing is added and the adapter is left as it is. Otherwise the
        // adapter is emptied and refilled, given this fragment as action listener and the
        // presenter's navigation extras. The view cache is sized to the card count, so every
        // card's view can stay cached once it is created.
        if (cards != null) {
            dynamicCardsModels.addAll(cards)
            dynamicCardsAdapter.clearCards()
            dynamicCardsAdapter.addCards(dynamicCardsModels)
            dynamicCardsAdapter.setCardActionListener(this)
            dynamicCardsAdapter.setNavigationExtras(presenter.getNavigationExtras())
            recyclerView.setItemViewCacheSize(cards.size)
        }
    }

    /**
     * Tells other tabs on the app bus, using this tab's tag or an empty string when viewTag is
     * null. This tab then shows the loader if enabled and reloads itself.
     */
    override fun onCategoryChanged() {
        ((getAppContext()) as ClassplusApplication).getRxBus().send(CategoryEvent(viewTag ?: ""))
        showLoadingIfNeeded()
        reloadCards()
    }

    /**
     * Reports whether any remembered refresh card has the given type name, compared ignoring case;
     * after the first match the rest are not compared. An empty list gives false. Kotlin's
     * nullable equals treats two nulls as equal, so a card with no type name matches a null
     * cardType.
     */
    fun containsCardType(cardType: String?): Boolean {
        var containsRefreshCard = false
        pendingRefreshCards.forEach {
            if (!containsRefreshCard) {
                containsRefreshCard = orFalse(it.type?.name.equals(cardType, true))
            }
        }
        return containsRefreshCard
    }

    /**
     * Re-opens onSubCategorySelected after a sub-category fetch; until this is called, later
     * selections are dropped.
     */
    override fun enableCardFetch() {
        canFetchCards = true
    }

    override fun onGames(cards: GamesModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].data =
            DynamicCardData(cards)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    /**
     * Cancels the running timer but keeps timerJob set, so onResume sees it and starts a new one.
     */
    override fun onPause() {
        super.onPause()
        timerJob?.cancel("Cancel onPause")
    }

    /**
     * Unlike the clear in onDestroyView, dispose leaves the composite unusable, and anything added
     * later is disposed at once. So it runs only when the fragment itself ends.
     */
    override fun onDestroy() {
        if (!disposables.isDisposed) disposables.dispose()
        super.onDestroy()
    }

    /**
     * Restarts the schedule timer only if one existed before the pause; a new Job replaces the
     * cancelled one.
     */
    override fun onResume() {
        super.onResume()
        if (timerJob != null) {
            startTimer()
        }

        // The home tab reloads here only when four things hold: a refresh-home state is stored,
        // the presenter agrees, this tab's tag is exactly SCREEN_HOME (case-sensitive, unlike the
        // bus checks), and the stored home tab is valid. The stored tab is set to -1 before the
        // reload.
        if (hasValue(presenter.dataManager.getRefreshHomeState()) && presenter.shouldRefreshHome() &&
            viewTag.equals("SCREEN_HOME") && isValidValue(presenter.dataManager.getRefreshHomeTab())
        ) {
            presenter.dataManager.setRefreshHomeTab(-1)
            reloadCards()
        }

        // A RefreshEvent seen while away is handled once. The flag is reset and the host is told.
        // Then either the whole list reloads from the top or, when flagged cards were remembered,
        // only those are refetched at their earlier rows. Exceptions are printed and swallowed, so
        // the rest of onResume still completes.
        if (pendingRefresh) {
            pendingRefresh = false
            listener?.onPendingRefresh()
            try {
                if (pendingRefreshCards.isEmpty()) {
                    recyclerView.scrollToPosition(0)
                    reloadCards()
                } else {
                    refreshPendingCards()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Ignored while a sub-category fetch is running. A deeplink with a non-null paramTwo blocks
     * further selections, tells other tabs through the bus, and parses paramTwo as JSON into
     * SubCategoryModel with Gson. It then asks the presenter for that sub-category's cards,
     * passing NO when the selection came from going back and YES otherwise. A null deeplink or
     * paramTwo does nothing and leaves fetching enabled.
     */
    override fun onSubCategorySelected(it: DeeplinkModel?, fromBack: Boolean) {
        if (!canFetchCards) return

        with(it?.paramTwo) {
            if (it != null && this != null) {
                canFetchCards = false
                ((getAppContext()) as ClassplusApplication).getRxBus().send(CategoryEvent(viewTag ?: ""))
                val subCat = Gson().fromJson(this, SubCategoryModel::class.java)
                presenter.fetchSubCategoryCards(
                    it,
                    subCat,
                    if (fromBack) AppConstants.YesNo.NO.value else AppConstants.YesNo.YES.value
                )
                showLoadingIfNeeded()
            }
        }
    }

    override fun showCategorySheet(
        deeplinkModel: DeeplinkModel?,
        hmServicesSelectedMap: HashMap<String, Any?>
    ) {
        // A new sheet is built on each call and replaces the previous reference. It is shown in
        // the child fragment manager, with this fragment receiving the selection.
        categoryBottomSheet =
            CategoryBottomSheet(
                deeplinkModel,
                vmFactory,
                this,
                hmServicesSelectedMap
            )
        categoryBottomSheet.show(childFragmentManager, "CategoriesBottomSheet")

    }

    override fun showSubCategorySheet(deeplinkModel: DeeplinkModel?) {
        // Built anew on each call like the category sheet, with this fragment as its listener.
        subCategoryBottomSheet =
            SubCategoryBottomSheet(
                deeplinkModel,
                vmFactory,
                this
            )
        subCategoryBottomSheet.show(childFragmentManager, "SubCategoriesBottomSheet")
    }

    override fun showRefresh() {
        swipe_refresh_layout.isRefreshing = true
    }

    override fun hideRefresh() {
        swipe_refresh_layout.isRefreshing = false
    }

    /**
     * Refetches each remembered card at the row that dispatchCardAction stored as its oldPosition.
     * Stats tile types go to fetchStatsTiles. The common-card types, the same ten that
     * dispatchCardAction sends to fetchCommonCard, go there with the enum's type string. Any other
     * type is skipped.
     */
    fun refreshPendingCards() {
        pendingRefreshCards.forEach {
            val cardType = AppConstants.CardType.getInstance(it.type?.name).value
            if (cardType == AppConstants.CardType.STATS_TILES_CARD.value ||
                cardType == AppConstants.CardType.STATS_TILES_CARD_V2.value ||
                cardType == AppConstants.CardType.STATS_TILES_HORIZONTAL.value
            ) {
                presenter.fetchStatsTiles(it.query, it.oldPosition, it.cacheKey)
            } else if (cardType == AppConstants.CardType.COURSE_IMAGE_CAROUSEL_V2.value ||
                cardType == AppConstants.CardType.CAROUSEL_CATEGORIES_CARD.value ||
                cardType == AppConstants.CardType.RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW.value ||
                cardType == AppConstants.CardType.BUY_NOW_PAYMENT_CARD.value ||
                cardType == AppConstants.CardType.MY_DOWNLOADS.value ||
                cardType == AppConstants.CardType.CAROUSEL_CARDS_WITH_TEXT_4_ANNOUNCEMENT.value ||
                cardType == AppConstants.CardType.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG_V2.value ||
                cardType == AppConstants.CardType.CONTENT_LISTING.value ||
                cardType == AppConstants.CardType.PURCHASE_COURSE_DESIGN_CARD_NEW.value ||
                cardType == AppConstants.CardType.CAROUSEL_PURCHASE_CARD_V2.value
            ) {
                presenter.fetchCommonCard(
                    AppConstants.CardType.getInstance(it.type?.name).type,
                    it.query,
                    it.oldPosition,
                    it.cacheKey
                )
            }
        }
    }

    override fun onDeeplinkClick(deeplinkModel: DeeplinkModel) {
        // Card deeplinks open with the presenter's navigation extras, while the footer emblem
        // passes none.
        AppNavigator.openDeeplink(requireContext(), deeplinkModel, presenter.getNavigationExtras())
    }

    private var shownCardIds = ArrayList<Int>()

    override fun onCategoryDeeplinkSelected(median: DeeplinkModel?, sub: DeeplinkModel?) {
        // Passes both category deeplinks to the host; nothing happens when the host does not
        // implement the listener.
        listener?.openCategoryDeeplink(median, sub)
    }

    /**
     * Refetches this tab's list and starts a fresh shownCardIds list. Unlike loadCards, it does
     * not mark the data as fetched. Without a tab query neither step runs.
     */
    override fun reloadCards() {
        val queryParam = tabQuery
        if (queryParam != null) {
            presenter.fetchCards(queryParam)
            shownCardIds = arrayListOf()
        }
    }

    /**
     * Marks the data as fetched once the request is made, so the visibility check in setUp does
     * not fetch a second time.
     */
    override fun loadCards() {
        val queryParam = tabQuery
        if (queryParam != null) {
            presenter.fetchCards(queryParam)
            setDataFetched(true)
        }
    }

    override fun onEzCredCard(cards: EzCredCardModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].data =
            DynamicCardData(cards)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    override fun onCourseListing(carouselCards: CourseListingCardModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].data =
            DynamicCardData(carouselCards)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    override fun onPurchaseCourse(
        carouselCards: PurchaseCourseDataModel, position: Int, newPosition: Int?
    ) {
        dynamicCardsModels[position].data =
            DynamicCardData(carouselCards)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    override fun onContinueLearning(carouselCards: ContinueLearningModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].data =
            DynamicCardData(carouselCards)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    override fun onStatsTiles(cards: StatsTilesData, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].data =
            DynamicCardData(cards)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    /**
     * Logs a CARD_CLICK analytics event with both type strings and this tab's viewTag; the last
     * argument is always null from here.
     */
    override fun logCardClick(type: String?, cardType: String?) {
        presenter.logEvent(
            AnalyticsEvent.CARD_CLICK.eventId,
            type,
            cardType,
            viewTag,
            null

        )
    }

    /**
     * Exposes the presenter's data manager through the listener interface; showLoadingIfNeeded
     * reads the loader flag through it.
     */
    override fun getDataManager(): DataManager {
        return presenter.dataManager
    }

    /**
     * The update is posted to the list's message queue, not applied at once. Callbacks can arrive
     * while RecyclerView is computing a layout or scrolling, and it rejects notify calls then;
     * posting defers the call until that pass is over.
     */
    fun postItemUpdate(pos: Int) {
        recyclerView.post {
            dynamicCardsAdapter.notifyItemChanged(pos)
        }
    }

    override fun onActionCarousel(
        actionCarouselCards: ActionCarouselModel,
        position: Int,
        newPosition: Int?
    ) {
        dynamicCardsModels[position].data =
            DynamicCardData(actionCarouselCards)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    override fun onOnboarding(
        onboardingModel: OnboardingModel,
        position: Int,
        newPosition: Int?
    ) {
        dynamicCardsModels[position].data =
            DynamicCardData(onboardingModel)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    override fun onLiveClassesNew(
        liveClassesModelNew: LiveClassesModelNew,
        position: Int,
        newPosition: Int?
    ) {
        dynamicCardsModels[position].data =
            DynamicCardData(liveClassesModelNew)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    override fun onLiveClasses(liveClassesModel: LiveClassesModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].data =
            DynamicCardData(liveClassesModel)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    /**
     * Entry point for a card that needs its content. It stores the position as oldPosition so a
     * later refresh targets the same row, resolves the type name through CardType.getInstance, and
     * calls the matching presenter fetch with the card's query, position and cache key. Several
     * types share one fetch; BANNER_CAROUSEL and CONTENT_CAROUSEL, for example, both call
     * fetchContentCarousel. A type with no branch starts no fetch.
     */
    override fun dispatchCardAction(position: Int) {
        dynamicCardsModels[position].oldPosition = position
        val model = dynamicCardsModels[position]
        val cardtype = AppConstants.CardType.getInstance(model.type?.name).value
        when {
            cardtype == AppConstants.CardType.ACTION_CAROUSEL.value
                    || cardtype == AppConstants.CardType.ACTION_CAROUSEL_V2.value ->
                presenter.fetchActionCarousel(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.BANNER_CAROUSEL.value ->
                presenter.fetchContentCarousel(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.CAROUSEL_CARDS_WITH_TEXT_1.value ->
                presenter.fetchCarouselCardsWithText(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.CAROUSEL_CARDS_WITH_TEXT_2.value ->
                presenter.fetchCarouselCardsWithText(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.CAROUSEL_CARDS_WITH_TEXT_3.value ->
                presenter.fetchCarouselCardsWithText3(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.CAROUSEL_EVENTS.value ->
                presenter.fetchCarouselEvents(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.CONTENT_CAROUSEL.value ->
                presenter.fetchContentCarousel(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.CONTINUE.value ->
                presenter.fetchContinueLearning(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.value ->
                presenter.fetchImageCarousel(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.COURSE_LISTING_FILTER_SORT_1.value ->
                presenter.fetchCourseListing(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.EMPTY_RESOURCE.value ->
                presenter.fetchEmptyResource(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.FEEDBACK_CONTENT_RATING.value ->
                presenter.fetchContentRatingFeedback(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.FEEDBACK_INPUT.value ->
                presenter.fetchFeedback(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.FEEDBACK_OPTIONS.value ->
                presenter.fetchFeedback(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.FEEDBACK_STAR.value ->
                presenter.fetchFeedback(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.FIXED.value ->
                presenter.fetchFixed(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.FOCUS_CONTENT.value ->
                presenter.fetchFocusContent(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.IMAGE_CAROUSEL_TITLE_TAG.value ->
                presenter.fetchImageCarousel(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.INFO_1.value ->
                presenter.fetchInfo(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.INFO_2.value ->
                presenter.fetchInfo(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.LISTING_WITHOUT_FILTER_SORT.value ->
                presenter.fetchListingWithoutFilter(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.PAYMENT_CAROUSEL_CARDS.value ->
                presenter.fetchPaymentCarousel(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.SHARE.value ->
                presenter.fetchShareCard(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.STAGGERED_TEXT.value ->
                presenter.fetchStaggeredText(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.TEXT_LIST.value ->
                presenter.fetchTextList(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.STATS.value ->
                presenter.fetchStats(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.WEB_VIEW.value
                    || cardtype == AppConstants.CardType.WEBVIEW_V2.value ->
                presenter.fetchWebView(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.LIVE.value ->
                presenter.fetchLiveClasses(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.EZ_CREDIT.value ->
                presenter.fetchEzCredit(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.JW_INLINE_LIST.value ->
                presenter.fetchInlineVideos(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.ONBOARDING_PROGESS.value ->
                presenter.fetchOnboardingProgress(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.SHARE_APP_NEW.value
                    || cardtype == AppConstants.CardType.SHARE_APP_NEW_V2.value ->
                presenter.fetchShareApp(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.GAMES_LISTING.value ->
                presenter.fetchGames(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.SIMPLE_CTA_HEADING.value ->
                presenter.fetchSimpleCtaHeading(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.LISTING_VIDEOS.value ->
                presenter.fetchListingVideos(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.COURSE_IMAGE_CAROUSEL_NEW.value ->
                presenter.fetchCourseImageCarouselNew(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.STATS_TILES_CARD.value
                    || cardtype == AppConstants.CardType.STATS_TILES_CARD_V2.value
                    || cardtype == AppConstants.CardType.STATS_TILES_HORIZONTAL.value ->
                presenter.fetchStatsTiles(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.UPCOMING_LIVE_CLASSES.value ->
                presenter.fetchUpcomingLiveClasses(model.query, position, model.cacheKey)
            cardtype == AppConstants.CardType.PURCHASE_COURSE_DESIGN_CARD.value ->
                presenter.fetchPurchaseCourse(model.query, position, model.cacheKey)

            // Besides fetching, this records the row, so the timer's refresh updates the schedule
            // card.
            cardtype == AppConstants.CardType.MYSCHEDULE_CARD.value -> {
                scheduleIndex = position
                presenter.fetchMySchedule(model.query, position, model.cacheKey)
            }

            // These ten types share fetchCommonCard, which gets the enum's type string so that one
            // presenter call serves all of them.
            cardtype == AppConstants.CardType.COURSE_IMAGE_CAROUSEL_V2.value
                    || cardtype == AppConstants.CardType.CAROUSEL_CATEGORIES_CARD.value
                    || cardtype == AppConstants.CardType.RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW.value
                    || cardtype == AppConstants.CardType.BUY_NOW_PAYMENT_CARD.value
                    || cardtype == AppConstants.CardType.MY_DOWNLOADS.value
                    || cardtype == AppConstants.CardType.CAROUSEL_CARDS_WITH_TEXT_4_ANNOUNCEMENT.value
                    || cardtype == AppConstants.CardType.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG_V2.value
                    || cardtype == AppConstants.CardType.CONTENT_LISTING.value
                    || cardtype == AppConstants.CardType.PURCHASE_COURSE_DESIGN_CARD_NEW.value
                    || cardtype == AppConstants.CardType.CAROUSEL_PURCHASE_CARD_V2.value -> {
                // Cards flagged for refresh are remembered once per type and reloaded on resume
                if (isFlagOn(model.refreshFlag?.toInt())) {
                    // Only the first card of each type name is remembered. If two flagged cards
                    // share a type, only the first one's row is refetched on resume.
                    if (!containsCardType(model.type?.name)) {
                        pendingRefreshCards.add(dynamicCardsModels[position])
                    }
                }
                presenter.fetchCommonCard(
                    AppConstants.CardType.getInstance(model.type?.name).type,
                    model.query,
                    position,
                    model.cacheKey
                )
            }
        }
    }

    override fun onInlineVideo(videoModel: InlineVideoModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].data = DynamicCardData(videoModel)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    override fun onFixed(fixedModel: FixedModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].data =
            DynamicCardData(fixedModel)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    override fun onContentCarousel(
        carouselCardsWithTextModel: ContentCarouselModel,
        position: Int,
        newPosition: Int?
    ) {
        dynamicCardsModels[position].data =
            DynamicCardData(carouselCardsWithTextModel)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    override fun onFocusContent(
        focusContentModel: FocusContentModel,
        position: Int,
        newPosition: Int?
    ) {
        dynamicCardsModels[position].data =
            DynamicCardData(focusContentModel)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    override fun onCarouselCardNew(cards: CarouselCardNew, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].data =
            DynamicCardData(cards)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    override fun onCarouselEvents(cards: CarouselEventsModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].data =
            DynamicCardData(cards)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    override fun onCarouselFeaturedCard(cards: CarouselFeaturedCardModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].data =
            DynamicCardData(cards)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    override fun onStaggeredText(cards: StaggeredTextModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].data =
            DynamicCardData(cards)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    override fun onListingWithoutFilter(listingWithoutFilterModel: ListingWithoutFilterModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].data =
            DynamicCardData(listingWithoutFilterModel)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    override fun onCarouselCardsWithText(cards: CarouselCardsWithTextModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].data =
            DynamicCardData(cards)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    override fun onPaymentCarousel(
        paymentCarouselCards: PaymentCarouselCardModel,
        position: Int,
        newPosition: Int?
    ) {
        dynamicCardsModels[position].data =
            DynamicCardData(paymentCarouselCards)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    override fun onInfoTwo(cards: InfoTwoModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].data =
            DynamicCardData(cards)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    override fun onTextList(textListModel: TextListModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].data =
            DynamicCardData(textListModel)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    override fun onShareCard(cards: ShareCardModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].data =
            DynamicCardData(cards)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    /**
     * Legacy share cards carry the same ShareCardModel as onShareCard and are stored the same way.
     */
    override fun onShareCardLegacy(legacyCards: ShareCardModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].data =
            DynamicCardData(legacyCards)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    override fun onShareAppCard(cards: ShareCardModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].data =
            DynamicCardData(cards)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    override fun onWebView(webViewCards: WebViewModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].data =
            DynamicCardData(webViewCards)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    /**
     * Of all the callbacks, only this one also hides the loader that showLoadingIfNeeded shows, so
     * that loader stays visible until a common card answers.
     */
    override fun onCommonCardData(
        commonDataModel: DynamicCardCommonDataModel,
        position: Int,
        newPosition: Int?
    ) {
        dynamicCardsModels[position].data =
            DynamicCardData(commonDataModel)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
        ll_show_loading.visibility = View.GONE
    }

    /**
     * The schedule card's data is stored here. loadScheduleCard later finds this card by its
     * DynamicMyScheduleCardDataModel data to update one of its entries.
     */
    override fun onMyScheduleCard(
        scheduleModel: DynamicMyScheduleCardDataModel,
        position: Int,
        newPosition: Int?
    ) {
        dynamicCardsModels[position].data =
            DynamicCardData(scheduleModel)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    /**
     * On failure the card leaves its loading state and is marked hasError, and it keeps whatever
     * data it already held.
     */
    override fun onCardError(position: Int, newPosition: Int?) {
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].hasError = true
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    /**
     * Shows the help sheet, with this fragment as its listener, in the fragment manager that holds
     * this fragment; when there is none, nothing is shown.
     */
    fun showCallHelp(helpModel: CallHelpModel) {
        val sheet = CallHelpBottomSheet.newInstance(helpModel)
        sheet.setListener(this)
        fragmentManager?.let { fragmentManager ->
            sheet.show(fragmentManager, "DynamicCardsFragment")
        }
    }

    override fun onFeedback(feedbackCards: FeedbackModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].data =
            DynamicCardData(feedbackCards)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    override fun onCourseFeedback(cards: CourseFeedbackModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].data =
            DynamicCardData(cards)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    override fun onKycVideos(kycVideoCards: KycVideoModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].data =
            DynamicCardData(kycVideoCards)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    /**
     * Does the same deferred notify as postItemUpdate, offered through the listener interface.
     */
    override fun notifyItemChanged(pos: Int) {
        recyclerView.post {
            dynamicCardsAdapter.notifyItemChanged(pos)
        }
    }

    override fun onStatsCard(cards: StatsCardModel, position: Int, newPosition: Int?) {
        dynamicCardsModels[position].data =
            DynamicCardData(cards)
        dynamicCardsModels[position].loading = false
        dynamicCardsModels[position].newPosition = newPosition ?: position
        postItemUpdate(position)
    }

    /**
     * Shows the loader only when the data manager's cards-loader flag is on; onCommonCardData
     * hides it again.
     */
    fun showLoadingIfNeeded() {
        if (isFlagOn(getDataManager().getShowCardsLoader())) {
            ll_show_loading.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * cancelTimer runs first, so at most one tick loop is alive. The first tick runs at once and
     * the next ones follow 5000 ms apart on the IO dispatcher.
     */
    override fun startTimer() {
        cancelTimer()
        // Every 5 seconds, refresh the schedule card once a tracked timestamp has passed
        timerJob =
            startCoroutineTimer(CoroutineScope(Dispatchers.IO), 0, 5000) {
                // The set iterates in ascending order, and each tick handles at most one passed
                // timestamp. For example, with stamps {1000, 2000} and a current time of 2500,
                // this tick removes 1000 and refreshes; 2000 goes on the tick five seconds later.
                timeStamps.iterator().also {
                    loop@while (it.hasNext()) {
                        val item = it.next()
                        // A timestamp counts as passed only when it is strictly earlier than now.
                        // ConcurrentSkipListSet lets its iterator remove entries while the set is
                        // being changed from the main thread.
                        if (System.currentTimeMillis() > item) {
                            // Hands the update to the main dispatcher, since this tick runs on IO.
                            launchScheduleRefresh()
                            it.remove()
                            break@loop
                        }
                    }

                }

            }

    }

    /**
     * Posts an update for the scheduleIndex row from the main thread; the returned Job is not
     * kept.
     */
    fun launchScheduleRefresh() = CoroutineScope(Dispatchers.Main).launch {
        postItemUpdate(scheduleIndex)
    }

    /**
     * Runs [action] after [delayMillis], then every [repeatMillis] while the scope is active;
     * a non-positive [repeatMillis] runs it only once.
     */
    fun startCoroutineTimer(
        scope: CoroutineScope,
        delayMillis: Long,
        repeatMillis: Long,
        action: () -> Unit
    ) = scope.launch {
        delay(delayMillis)
        if (repeatMillis > 0) {
            // isActive is checked on each round and delay is cancellable, so cancelling the job
            // ends the loop either during the wait or before the next action.
            while (isActive) {
                action()
                delay(repeatMillis)
            }
        } else {
            action()
        }
    }

    /**
     * Does nothing when no timer exists; otherwise it cancels the job and drops the reference.
     */
    override fun cancelTimer() {
        timerJob?.apply {
            cancel("Cancelled All")
            timerJob = null
        }
    }

    /**
     * Timestamps are added or removed only while the timer is active, so reports made while paused
     * or before startTimer are dropped. The set ignores duplicates, so a time reported twice still
     * triggers one refresh.
     */
    override fun updateScheduleTimestamp(timeMillis: Long, add: Boolean) {
        if (timerJob?.isActive == true) {
            if (add) {
                timeStamps.add(timeMillis)
            } else {
                timeStamps.remove(timeMillis)
            }
        }
    }

    /**
     * Loads the content of one entry in the schedule card. A null or empty cardQuery returns
     * early. Nothing here checks position against the entries list, and get throws for a position
     * outside it; a null list skips the assignment.
     */
    override fun loadScheduleCard(
        position: Int,
        selectedItem: YourScheduleCardsDataModel?
    ) {
        val query = selectedItem?.cardQuery
        if (query.isNullOrEmpty()) return
        presenter.fetchScheduleCardData(query) {
            // The card is searched for again on each answer, not taken from a stored index, so its
            // row is found in the list as it stands at that moment. With no schedule card present,
            // nothing changes.
            val cardModel = dynamicCardsModels.firstOrNull {
                it.data?.data is DynamicMyScheduleCardDataModel
            }

            (cardModel?.data?.data as? DynamicMyScheduleCardDataModel)?.apply {
                index = position
                yourScheduleCards?.get(position)?.cardData = it
                postItemUpdate(dynamicCardsModels.indexOf(cardModel))
            }
        }
    }


}
