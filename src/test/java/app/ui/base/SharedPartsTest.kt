/*
 * Exercises shared components inside a launched HomeActivity: the selection bottom sheet, the
 * recipient adapter, the live event bus and DataManager's stored settings. The sheet tests share
 * picked, which sheetListener fills with each selected item's title and the tag the sheet was
 * shown with. showSheet launches a fresh activity, shows the sheet under the tag photo, and
 * returns the sheet with its RecyclerView. Tests call settle before asserting so that layout and
 * fragment transactions have run.
 */
package app.ui.base

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.testing.AppTest
import app.ui.antmedia.events.LiveEventBus
import app.ui.antmedia.events.LiveModEvent
import app.ui.antmedia.events.LogEvent
import app.ui.bottomsheet.BottomSheetListener
import app.ui.bottomsheet.SelectionBottomSheet
import app.ui.home.HomeActivity
import app.ui.recipients.RecipientAdapter
import co.classplus.app.data.model.jwplayer.HelpVideoData
import co.classplus.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.thor.hfidf.R
import kotlinx.coroutines.channels.ReceiveChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The public parts that no screen of the app calls: each run in an activity as a caller would. */
class SharedPartsTest : AppTest() {

    /**
     * Holds (title, tag) pairs in selection order, so an empty list proves that no selection was
     * reported.
     */
    private val picked = mutableListOf<Pair<String?, String?>>()

    /**
     * Only onItemSelected records anything; the other callbacks do nothing, so they cannot affect
     * the assertions.
     */
    private val sheetListener = object : BottomSheetListener {
        override fun onItemSelected(myBottomSheetDTO: MyBottomSheetDTO, tag: String?) {
            picked += myBottomSheetDTO.title to tag
        }
        override fun showLoading() {}
        override fun hideLoading() {}
        override fun showError(message: String?) {}
        override fun showRetry(message: String?, retry: Runnable) {}
    }

    private fun showSheet(
        showAspectInfo: Boolean,
        items: ArrayList<MyBottomSheetDTO> = arrayListOf(MyBottomSheetDTO("Camera", R.drawable.ic_remove), MyBottomSheetDTO("Gallery"))
    ): Pair<SelectionBottomSheet, RecyclerView> {
        val activity = launch(HomeActivity::class.java)
        val sheet = SelectionBottomSheet(activity.supportFragmentManager, sheetListener, showAspectInfo)
        // The tag given here is both reported back to the listener and used as the fragment's tag,
        // which the recreation test looks up.
        sheet.showWithItems(items, "photo")
        // Showing the sheet commits a fragment transaction, and settle runs it so requireView has
        // a view.
        settle()
        return sheet to sheet.requireView().findViewById(R.id.recyclerView)
    }

    @Test
    fun selectionSheetShowsItemsAndReportsTheTappedOneWithItsTag() {
        val (sheet, list) = showSheet(showAspectInfo = false)
        val rows = (0 until list.childCount).map { list.getChildAt(it) as AppCompatTextView }
        assertEquals(listOf("Camera", "Gallery"), rows.map { it.text.toString() })
        // The icon may be set in the relative or the absolute start slot, so either is accepted.
        assertNotNull(rows[0].compoundDrawablesRelative[0] ?: rows[0].compoundDrawables[0])
        assertNull(rows[1].compoundDrawables[0])
        // Rows are 24 dp apart, converted with the screen density; at density 1.5 that is 36 px.
        assertEquals(activityPx(24), list.getChildAt(1).top - list.getChildAt(0).bottom)
        assertEquals(View.GONE, sheet.requireView().findViewById<View>(R.id.tv_image_aspect_info).visibility)

        rows[1].performClick()
        settle()
        assertEquals(listOf<Pair<String?, String?>>("Gallery" to "photo"), picked)
        // Tapping a row both reports it and dismisses the sheet.
        assertFalse(sheet.isAdded)
    }

    @Test
    fun selectionSheetCancelOnlyDismissesAndAspectInfoShowsWhenAsked() {
        val (sheet, _) = showSheet(showAspectInfo = true)
        assertEquals(View.VISIBLE, sheet.requireView().findViewById<View>(R.id.tv_image_aspect_info).visibility)
        sheet.requireView().findViewById<View>(R.id.tv_cancel).performClick()
        settle()
        assertFalse(sheet.isAdded)
        assertTrue(picked.isEmpty())
    }

    @Test
    fun aRecycledSheetRowShowsItsOwnItemsIconOrNone() {
        // Only the first 5 of 40 items have an icon, so scrolling forces rows that showed an icon
        // to be rebound to items without one.
        val items = ArrayList((0 until 40).map { MyBottomSheetDTO("Item $it", if (it < 5) R.drawable.ic_remove else null) })
        val (_, list) = showSheet(showAspectInfo = false, items = items)
        // Scrolls down and then up in 40 px steps until the list stops, checking every visible row
        // after each step. The row's text serves as the assertion message.
        for (direction in listOf(1, -1)) while (list.canScrollVertically(direction)) {
            list.scrollBy(0, direction * 40)
            (0 until list.childCount).map { list.getChildAt(it) as AppCompatTextView }.forEach {
                assertEquals(it.text.toString(), items[list.getChildAdapterPosition(it)].icon != null, it.compoundDrawables[0] != null)
            }
        }
    }

    @Test
    fun aShowingSheetShowsAndReportsNewItemsAndOutlivesItsActivityBeingRecreated() {
        val (sheet, list) = showSheet(showAspectInfo = false)
        // setItems on a sheet that is already showing replaces its rows, and the tag given to
        // showWithItems is still reported.
        sheet.setItems(arrayListOf(MyBottomSheetDTO("Files"), MyBottomSheetDTO("Drive"), MyBottomSheetDTO("Scanner")))
        settle()
        val rows = (0 until list.childCount).map { list.getChildAt(it) as AppCompatTextView }
        assertEquals(listOf("Files", "Drive", "Scanner"), rows.map { it.text.toString() })
        rows[2].performClick()
        settle()
        assertEquals(listOf<Pair<String?, String?>>("Scanner" to "photo"), picked)

        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        SelectionBottomSheet(controller.get().supportFragmentManager, sheetListener).showWithItems(arrayListOf(MyBottomSheetDTO("Camera")), "photo")
        settle()
        // recreate destroys and rebuilds the activity, and the fragment manager must restore the
        // sheet under the same tag.
        controller.recreate()
        settle()
        assertTrue(controller.get().supportFragmentManager.findFragmentByTag("photo") is SelectionBottomSheet)
    }

    /**
     * Truncates toward zero, so 24 dp at density 1.33 gives 31 px.
     */
    private fun activityPx(dp: Int) = (dp * app.resources.displayMetrics.density).toInt()

    @Test
    fun recipientsShowAsCapsulesWithOneRemoveSwitchAndReportTheTappedRow() {
        val activity = launch(HomeActivity::class.java)
        val deleted = mutableListOf<Int>()
        val names = arrayListOf("Asha", "Ravi", "Meera")
        // The adapter starts with the remove icon visible on every row, as the next assertion
        // checks.
        val adapter = RecipientAdapter(activity, names, true, object : RecipientAdapter.OnItemDeleteListener {
            override fun onItemDelete(position: Int) { deleted += position }
        })
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        settle()
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("Asha", "Ravi", "Meera"), rows().map { it.findViewById<TextView>(R.id.tv_name).text.toString() })
        assertTrue(rows().all { it.findViewById<View>(R.id.iv_remove).visibility == View.VISIBLE })

        rows()[1].findViewById<View>(R.id.iv_remove).performClick()
        // The delete listener receives the tapped row's adapter position.
        assertEquals(listOf(1), deleted)

        adapter.setRemoveIconVisible(false)
        settle()
        assertTrue(rows().all { it.findViewById<View>(R.id.iv_remove).visibility == View.GONE })

        adapter.setRecipients(arrayListOf("Kiran"))
        settle()
        // The adapter changed the list it was constructed with in place, so the caller's names
        // list now holds Kiran too.
        assertEquals(listOf("Kiran"), names)
        assertEquals(listOf("Kiran"), rows().map { it.findViewById<TextView>(R.id.tv_name).text.toString() })
        // Passing back the list the adapter already holds leaves its content as Kiran.
        adapter.setRecipients(names)
        settle()
        assertEquals(listOf("Kiran"), rows().map { it.findViewById<TextView>(R.id.tv_name).text.toString() })
        adapter.clearRecipients()
        settle()
        assertEquals(0, list.childCount)
    }

    @Test
    fun liveEventBusDeliversToSubscribersAtOnceAndToTheChannelAfterwards() {
        val bus = LiveEventBus()
        val seen = mutableListOf<LiveModEvent>()
        // subscribe delivers during send, so seen holds the event as soon as send returns.
        bus.getEventStream().subscribe { seen += it }
        val event = LogEvent("info", "player", "buffering")
        bus.send(event)
        assertEquals(listOf<LiveModEvent>(event), seen)
        val channel: ReceiveChannel<LiveModEvent> = bus.eventChannel
        // The channel does not have the event at send time; it arrives only after settle lets
        // pending work run.
        assertTrue(channel.tryReceive().isFailure)
        settle(50)
        assertEquals(event, channel.tryReceive().getOrNull())
    }

    @Test
    fun settingsAreReadBackAlsoAfterTheAppIsCreatedAnew() {
        // A fresh test starts with first launch reported as true.
        assertTrue(dataManager.isFirstLaunch())
        dataManager.setFirstLaunch(false)
        dataManager.setLaunchCount(7)
        dataManager.setCurrencyType("INR")
        dataManager.setIsCountryInternational(true)
        dataManager.setFlagForKey("dark", true)
        dataManager.setCachedCount("videos", 12)
        dataManager.setLastOpenedTime(1234L)
        dataManager.setHelpVideos(arrayListOf(HelpVideoData().apply { buttonText = "Intro" }))

        // Calling onCreate again builds a new component, so every value below must come back
        // through a new DataManager.
        app.onCreate()
        val reread = app.appComponent.dataManager()
        assertEquals(7, reread.getLaunchCount())
        assertFalse(reread.isFirstLaunch())
        assertEquals("INR", reread.getCurrencyType())
        assertTrue(reread.isCountryInternational())
        assertEquals(mapOf("dark" to true), reread.getFlagsMap())
        assertTrue(reread.isKeyCached("videos"))
        assertEquals(12, reread.getIntForKey("videos"))
        // A key that was never stored reports false.
        assertFalse(reread.isKeyStored("photos"))
        assertEquals(1234L, reread.getLastOpenedTime())
        assertEquals("Intro", reread.getHelpVideos()!![0].buttonText)
        // Storing null clears the time, so it reads back as null.
        reread.setLastOpenedTime(null)
        assertNull(reread.getLastOpenedTime())
    }
}
