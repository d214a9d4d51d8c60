/*
 * Runs HomeActivity's server-driven card list against the server's cards data, which holds tabs of
 * card entries and content entries matched by query. Tests edit server.cards under its lock while
 * the app loads on other threads. They then wait for shown text, adapter counts, dialogs, started
 * activities or analytics log lines. home opens one tab and keeps its controller for pause and
 * resume, textView and tap find and click views by exact text, and addCard and setContent change
 * what the next load returns. The default 560dp screen height limits how many rows are laid out,
 * so some tests ask for taller screens.
 */
package app.ui.dynamiccards

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.testing.AppTest
import app.ui.dynamiccards.presenter.DynamicCardsFragment
import app.ui.dynamiccards.store.StoreListingActivity
import app.ui.home.HomeActivity
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.data.model.dynamiccards.Fixed.FixedModel
import co.classplus.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.thor.hfidf.R
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import edu.learn.app.utils.AppNavigator
import edu.learn.app.utils.events.CardsChangedEvent
import edu.learn.app.utils.events.CategoryEvent
import edu.learn.app.utils.events.ContentChangedEvent
import edu.learn.app.utils.events.RefreshEvent
import edu.learn.app.utils.events.ReloadEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import stubs.cards

/** The launcher's home tab of server-driven cards, against the stand-in's cards.json. */
@Config(qualifiers = "h560dp")
class DynamicCardsTest : AppTest() {

    /**
     * Set by home, so tests can pause and resume the same activity later.
     */
    private lateinit var controller: ActivityController<HomeActivity>

    private fun home(tab: String = "home", configure: Intent.() -> Unit = {}): HomeActivity {
        // The tab query picks which tab of the server's cards data is loaded, and configure adds
        // further extras.
        val intent = Intent(app, HomeActivity::class.java).putExtra(HomeActivity.PARAM_TAB_QUERY, tab).apply(configure)
        controller = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        return controller.get()
    }

    private val HomeActivity.list: RecyclerView get() = findViewById(R.id.recyclerView)
    /**
     * The cast fails if home_container holds anything other than the cards fragment.
     */
    private val HomeActivity.fragment get() = supportFragmentManager.findFragmentById(R.id.home_container) as DynamicCardsFragment

    /** Waits until the cards show [shown]; with [at], keeps that row in view while rows above it grow as their content arrives. */
    private fun HomeActivity.showsCards(vararg shown: String, at: Int? = null) = waitUntil(10000) {
        at?.let(list::scrollToPosition)
        texts(list).containsAll(shown.toList())
    }

    private fun textView(root: View, text: String): TextView = when {
        root is TextView && root.text.toString() == text -> root
        // Children are searched in order, and runCatching turns a child's failed search into null.
        // The first match anywhere in the tree wins, and only the outermost call throws.
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { runCatching { textView(root.getChildAt(it), text) }.getOrNull() }
        else -> null
    } ?: throw AssertionError("no view shows \"$text\"")

    private fun tap(root: View, text: String) {
        textView(root, text).performClick()
        // Settling lets the click's work, such as a sheet or a started activity, happen before the
        // test looks.
        settle()
    }

    private fun HomeActivity.tap(text: String) = tap(window.decorView, text)

    private fun HomeActivity.sheet(tag: String) = fragment.childFragmentManager.findFragmentByTag(tag) as DialogFragment

    private fun json(text: String): JsonObject = JsonParser.parseString(text).asJsonObject

    /**
     * Edits take the server.cards lock because loads run on other threads while the test changes
     * the data. Every card added this way uses the cache key k.
     */
    private fun addCard(tab: String, type: String, query: String, heading: String) = synchronized(server.cards) {
        server.cards.tabs.getAsJsonArray(tab).add(json("""{"type": "$type", "query": "$query", "cacheKey": "k"}"""))
        setContent(query, "k", heading)
    }

    private fun setContent(query: String, cacheKey: String, heading: String) = synchronized(server.cards) {
        // Replaces any earlier content for the query, so the next load of that card returns the
        // new heading and cache key.
        server.cards.content.removeIf { it["query"].asString == query }
        server.cards.content += json("""{"query": "$query", "cacheKey": "$cacheKey", "data": {"heading": "$heading"}}""")
    }

    private fun nextOpened(activity: HomeActivity): Pair<String?, DeeplinkModel?> = shadowOf(activity).nextStartedActivity.let {
        // Consumes the oldest started intent, so consecutive calls see successive navigations.
        it.component?.className to it.getParcelableExtra(AppNavigator.PARAM_DEEPLINK)
    }

    /**
     * Card clicks are counted from log lines tagged AnalyticsTracker that mention card_click.
     */
    private fun cardClicksLogged() = ShadowLog.getLogsForTag("AnalyticsTracker").count { it.msg.contains("card_click") }

    /** Every heading, text and label in a content entry's data. */
    private fun shownTexts(element: JsonElement): List<String> = when {
        // Walks arrays and objects recursively and takes only primitive values under heading, text
        // or label keys, in document order.
        element.isJsonArray -> element.asJsonArray.flatMap { shownTexts(it) }
        element.isJsonObject -> element.asJsonObject.entrySet().flatMap { (key, value) ->
            if (value.isJsonPrimitive && key in listOf("heading", "text", "label")) listOf(value.asString) else shownTexts(value)
        }
        else -> emptyList()
    }

    @Test
    @Config(qualifiers = "h12000dp")
    fun everyCardTypeLoadsItsContentAndTheSafetyNetCardOnlyStartsAttestation() {
        val activity = home("catalog")
        // The first catalog entry adds no row, so both the expected texts and the item count leave
        // it out. Its effect is checked through the attestation nonce instead.
        val cards = server.cards.tabs.getAsJsonArray("catalog").map { it.asJsonObject }
        val expected = cards.drop(1).flatMap { card ->
            shownTexts(server.cards.content.first { it["query"].asString == card["query"].asString }["data"])
        }
        activity.showsCards(*expected.toTypedArray())
        assertEquals(cards.size - 1, activity.list.adapter!!.itemCount)
        assertEquals("n-4711", app.safetyNetResponse?.nonce)
        // No card may remain in its loading state once every content has shown.
        assertFalse(texts(activity.list).contains(activity.getString(R.string.cards_loading)))
    }

    @Test
    @Config(qualifiers = "h4000dp")
    fun failedCardsShowTheirErrorAndRetryingLoadsThemAgain() {
        val retried = listOf("LIVE", "UPCOMING_LIVE_CLASSES", "PURCHASE_COURSE_DESIGN_CARD", "JW_INLINE_LIST")
        synchronized(server.cards) {
            // Four more card types are added with queries the server has no content for, so they
            // fail along with the rest of the faulty tab.
            retried.forEach { server.cards.tabs.getAsJsonArray("faulty").add(json("""{"type": "$it", "query": "faulty.$it", "cacheKey": "k"}""")) }
        }
        val activity = home("faulty")
        val error = activity.getString(R.string.cards_error)
        // Waits for nine error rows and seven error dialogs together before any retry is tapped.
        waitUntil { texts(activity.list).count { it == error } == 9 && ShadowDialog.getShownDialogs().size == 7 }
        val messages = ShadowDialog.getShownDialogs().map { textView(it.window!!.decorView, "No content for this card") }
        assertEquals(7, messages.size)

        setContent("faulty.stats", "f3", "Your stats")
        setContent("faulty.listing", "f4", "Free notes")
        setContent("faulty.schedule", "f5", "Your schedule")
        retried.forEach { setContent("faulty.$it", "k", "Retried $it") }
        // Tapping each dialog's positive button retries its card.
        ShadowDialog.getShownDialogs().forEach { (it as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        activity.showsCards("Your stats", "Free notes", "Your schedule", *retried.map { "Retried $it" }.toTypedArray())
        // Three contents set above plus the four retried types make seven fixed cards, leaving 9 −
        // 7 = 2 error rows.
        assertEquals(2, texts(activity.list).count { it == error })
    }

    @Test
    fun aFailedCardListIsLoadedAgainOnRetry() {
        val activity = home("exams")
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        textView(ShadowDialog.getLatestDialog().window!!.decorView, "No such tab")
        // Giving exams a copy of home's cards before the retry tap shows that the retry requests
        // the card list again.
        synchronized(server.cards) { server.cards.tabs.add("exams", server.cards.tabs.getAsJsonArray("home").deepCopy()) }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        activity.showsCards("Your course categories", "What's new")
    }

    @Test
    fun pullToRefreshReloadsTheCardsAndIsOnlyOfferedAtTheTop() {
        val activity = home()
        activity.showsCards("What's new")
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        activity.list.scrollBy(0, 300)
        settle()
        // Refresh is disabled while the list is scrolled away from the top, and enabled again back
        // at the top.
        assertFalse(swipe.isEnabled)
        activity.list.scrollBy(0, -300)
        settle()
        assertTrue(swipe.isEnabled)

        addCard("home", "TEXT_LIST", "home.tips", "Exam tips")
        // As in pullToRefresh, the listener is called directly instead of dragging. The test sets
        // refreshing itself and expects the reload to turn it off.
        swipe.isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Home shows four rows, and the added card makes five.
        waitUntil { activity.list.adapter!!.itemCount == 5 }
        // The new card is the last row, at position 4.
        activity.showsCards("Exam tips", at = 4)
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun theSearchOpensTheStoreListingWithTheTabsCategory() {
        val activity = home { putExtra(HomeActivity.PARAM_TAB_CATEGORY_ID, "science") }
        // The search field itself is disabled, so taps go to the overlay button. That button opens
        // the store listing with the tab's category as paramTwo and PARAM_SEARCH as the click
        // source.
        assertFalse(activity.findViewById<View>(R.id.et_search).isEnabled)
        activity.findViewById<View>(R.id.searchOverlayButton).performClick()
        val (screen, deeplink) = nextOpened(activity)
        assertEquals(StoreListingActivity::class.java.name, screen)
        assertEquals("science", deeplink?.paramTwo)
        assertEquals("PARAM_SEARCH", deeplink?.clickSource)
    }

    @Test
    fun aFixedFooterShowsWithTheDefaultColoursAndItsEmblemOpensItsLink() {
        val footer = FixedModel().apply {
            heading = "Invite friends, earn rewards"
            imageUrl = "https://img.example/gift.png"
            emblem = FixedModel.Emblem().apply {
                text = "Invite"
                deeplink = DeeplinkModel().apply { screen = "SCREEN_STORE_LISTING"; paramTwo = "referral" }
            }
        }
        // The model sets no colours, so the emblem and card show the default colours checked
        // below, and the image shows the placeholder resource.
        val activity = home { putExtra(HomeActivity.PARAM_FIXED_MODEL, footer) }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_footer).visibility)
        assertEquals("Invite friends, earn rewards", activity.findViewById<TextView>(R.id.tv_heading_text).text.toString())
        val emblem = activity.findViewById<TextView>(R.id.tv_emblem)
        assertEquals("Invite", emblem.text.toString())
        assertEquals(Color.parseColor("#009AE0"), emblem.currentTextColor)
        assertEquals(Color.parseColor("#FFF8EC"), activity.findViewById<CardView>(R.id.fixed_content).cardBackgroundColor.defaultColor)
        val image = activity.findViewById<ImageView>(R.id.img_footer)
        assertEquals(View.VISIBLE, image.visibility)
        assertEquals(R.drawable.cards_image_placeholder, shadowOf(image.drawable).createdFromResId)

        emblem.performClick()
        // The emblem click is logged once as a card click and opens its deeplink's screen.
        assertEquals(1, cardClicksLogged())
        assertEquals(StoreListingActivity::class.java.name to "referral", nextOpened(activity).let { it.first to it.second?.paramTwo })
    }

    @Test
    fun choosingASubCategoryAddsItOnTheServerAndReloadsTheCardsOnceAtATime() {
        val activity = home()
        activity.showsCards("Change category")
        val tutor = server.user("tutor")
        activity.tap("Change category")
        // Categories load into the sheet after it opens, so the test waits for Science before
        // tapping it.
        waitUntil { texts(activity.sheet("CategoriesBottomSheet").requireView()).contains("Science") }
        tap(activity.sheet("CategoriesBottomSheet").requireView(), "Science")
        val sheet = activity.sheet("SubCategoriesBottomSheet")
        waitUntil { texts(sheet.requireView()).containsAll(listOf("Physics", "Chemistry")) }
        textView(sheet.requireView(), "Physics").performClick()
        // The second tap comes while the first choice is still reloading. Only physics ends up
        // picked on the server and no Chemistry card shows.
        textView(sheet.requireView(), "Chemistry").performClick()
        activity.showsCards("Physics courses")
        assertEquals(setOf("physics"), server.cards.picked(tutor))
        assertFalse(texts(activity.list).contains("Chemistry courses"))

        activity.tap("Change category")
        waitUntil { texts(activity.sheet("CategoriesBottomSheet").requireView()).contains("Science") }
        tap(activity.sheet("CategoriesBottomSheet").requireView(), "Science")
        waitUntil { texts(activity.sheet("SubCategoriesBottomSheet").requireView()).contains("Physics ✓") }
        // A picked subcategory shows with a check mark, and tapping it again removes it from the
        // server's picks.
        tap(activity.sheet("SubCategoriesBottomSheet").requireView(), "Physics ✓")
        waitUntil { !texts(activity.list).contains("Physics courses") }
        assertEquals(emptySet<String>(), server.cards.picked(tutor))
    }

    @Test
    fun busEventsReloadTheCardsButNotACategoryChangeOfThisTabOrTheBatchDetailScreen() {
        val activity = home()
        activity.showsCards("What's new")
        val bus = app.getRxBus()
        addCard("home", "TEXT_LIST", "home.tips", "Exam tips")
        // A CategoryEvent from this tab's own screen or from the batch detail screen is ignored,
        // so the added card stays unloaded and four rows remain.
        bus.send(CategoryEvent("SCREEN_HOME"))
        bus.send(CategoryEvent(OnlineBatchDetailActivity::class.java.name))
        settle(1000)
        assertEquals(4, activity.list.adapter!!.itemCount)
        // A CategoryEvent from any other screen reloads the cards and picks up the fifth one.
        bus.send(CategoryEvent("SCREEN_STUDY"))
        waitUntil { activity.list.adapter!!.itemCount == 5 }

        for (event in listOf(ReloadEvent(), CardsChangedEvent(), ContentChangedEvent())) {
            val tab = server.cards.tabs.getAsJsonArray("home")
            val count = synchronized(server.cards) {
                // Toggles the extra card each round. The expected count is the tab's entry count
                // minus three, so 8 entries show 5 rows and 7 entries show 4.
                if (tab.size() == 8) tab.remove(7) else tab.add(json("""{"type": "TEXT_LIST", "query": "home.tips", "cacheKey": "k"}"""))
                tab.size() - 3
            }
            bus.send(event)
            waitUntil { activity.list.adapter!!.itemCount == count }
        }
    }

    @Test
    fun aRefreshEventReloadsOnlyTheRememberedCardsOnTheNextResume() {
        val activity = home()
        activity.showsCards("Your course categories", "What's new")
        setContent("home.categories", "h1", "Pick your categories")
        setContent("home.news", "h5", "Latest news")
        app.getRxBus().send(RefreshEvent())
        // The refresh waits for the next resume and reloads only the remembered cards: categories
        // changes, but news keeps its old heading.
        controller.pause().resume()
        activity.showsCards("Pick your categories", "What's new")
        assertFalse(texts(activity.list).contains("Latest news"))
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun aReloadForgetsTheRememberedCardsAndARefreshReloadsThemWhereTheyNowAre() {
        val activity = home()
        fun row(position: Int) = activity.list.getChildAt(position)?.let { texts(it) }.orEmpty()
        // Every card has loaded, so no answer to the first load lands on a moved card's position.
        activity.showsCards("Your course categories", "Your schedule", "What's new", "Need help choosing?")
        // Moves the second entry to the end of the tab, so after the reload categories sits at row
        // 3 and schedule at row 0.
        synchronized(server.cards) { server.cards.tabs.getAsJsonArray("home").apply { add(remove(1)) } }
        app.getRxBus().send(ReloadEvent())
        waitUntil { row(3).contains("Your course categories") }
        setContent("home.categories", "h1", "Pick your categories")
        // After resume, the refresh reloads the remembered card at its new position, not at the
        // position it had before the reload.
        app.getRxBus().send(RefreshEvent())
        controller.pause().resume()
        waitUntil { row(3).contains("Pick your categories") }
        assertEquals("Your schedule", row(0).first())
    }

    @Test
    fun aRefreshEventReloadsEveryCardWhenNoneIsRemembered() {
        // A one-card news tab, on which the refresh has to reload every card.
        synchronized(server.cards) { server.cards.tabs.add("news", json("""{"a": [{"type": "TEXT_LIST", "query": "home.news", "cacheKey": "h5"}]}""")["a"]) }
        val activity = home("news")
        activity.showsCards("What's new")
        setContent("home.news", "h5", "Latest news")
        app.getRxBus().send(RefreshEvent())
        settle()
        // Before resume the old heading still shows, because the refresh waits for the next
        // resume.
        assertTrue(texts(activity.list).contains("What's new"))
        controller.pause().resume()
        activity.showsCards("Latest news")
    }

    @Test
    fun theScheduleCardLoadsATabOnDemandAndTheTimerMarksItLiveOnceItsTimeHasPassed() {
        val activity = home()
        activity.showsCards("Today")
        activity.tap("Today")
        activity.showsCards("Physics live class · upcoming", "Maths doubt session · live now")
        // The longer wait gives the card's timer time to relabel the physics class as live once
        // its start time has passed.
        waitUntil(12000) { texts(activity.list).contains("Physics live class · live now") }
        activity.tap("Tomorrow")
        activity.showsCards("Chemistry test · upcoming")
        // Switching to Tomorrow replaces the list, so Today's live entry is gone.
        assertFalse(texts(activity.list).contains("Physics live class · live now"))
    }

    @Test
    fun aCardsLinkOpensItsScreenAndIsLoggedAndTheCallHelpSheetShows() {
        val activity = home()
        activity.showsCards("New batch for class 12 starts Monday")
        activity.tap("New batch for class 12 starts Monday")
        assertEquals(StoreListingActivity::class.java.name to "class-12", nextOpened(activity).let { it.first to it.second?.paramTwo })
        // The click's log line names the card type.
        assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker").any { it.msg.contains("card_click") && it.msg.contains("TEXT_LIST") })

        // Row 3 is scrolled to so the call card is laid out on the 560dp screen.
        activity.showsCards("Call a counsellor", at = 3)
        activity.tap("Call a counsellor")
        // The help sheet is found on the activity's fragment manager under the tag
        // DynamicCardsFragment.
        val sheet = activity.supportFragmentManager.findFragmentByTag("DynamicCardsFragment") as DialogFragment
        assertEquals(listOf("Our counsellors answer from 9 to 6", "Call +911140001234"), texts(sheet.requireView()))
        // Both card taps in this test are logged, giving two.
        assertEquals(2, cardClicksLogged())
    }
}
