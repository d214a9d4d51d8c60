/*
 * Robolectric tests for the student batch list on a tall screen. open signs in as a role, launches
 * the activity and waits for refreshing to stop before any check. The list pages rows in from the
 * server, shows a count text, filters by the search view after a pause, and sorts through a popup
 * menu whose click listener is called through its shadow. A batch is joined by code in a dialog
 * found in the batches fragment's child fragment manager. Reloads come from a pull on the swipe
 * layout or from a RefreshEvent sent on the app's rx bus.
 */
package app.ui.student.batches

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.testing.AppTest
import app.testing.pullToRefresh
import co.classplus.app.ui.common.freeresources.FreeResourcesActivity
import co.classplus.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.thor.hfidf.R
import com.google.gson.JsonObject
import edu.learn.app.utils.events.RefreshEvent
import edu.platform.app.ui.common.views.dialogs.EnterBatchCodeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** A tall screen, so that several rows show at once. */
@Config(qualifiers = "h720dp")
class StudentBatchesTest : AppTest() {

    private lateinit var activity: StudentBatchesActivity

    private val list get() = activity.findViewById<RecyclerView>(R.id.batches_recycler_view)
    private val swipe get() = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
    /**
     * The adapter count includes rows scrolled out of view, while names() reads only laid-out
     * rows.
     */
    private val count get() = list.adapter!!.itemCount

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun names() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_batch_name).text.toString() }

    private fun open(user: String = "student") {
        signIn(user)
        activity = launch(StudentBatchesActivity::class.java)
        waitUntil { !swipe.isRefreshing }
    }

    private fun sortBy(item: Int) {
        activity.findViewById<View>(R.id.sort_layout).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's item views are not clicked; its listener is called directly with the menu
        // item found by id.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
    }

    private fun submitCode(code: String): EnterBatchCodeDialog {
        activity.findViewById<View>(R.id.btn_join_batch).performClick()
        // A short settle lets the dialog fragment commit before it is looked up by tag.
        settle(50)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.batches_container)!!
        val dialog = fragment.childFragmentManager.findFragmentByTag(EnterBatchCodeDialog.TAG) as EnterBatchCodeDialog
        dialog.requireView().findViewById<EditText>(R.id.et_code).setText(code)
        dialog.requireView().findViewById<View>(R.id.btn_submit).performClick()
        return dialog
    }

    @Test
    fun listShowsTheTotalAndPagesInMoreRowsAtTheEnd() {
        open()
        // 23 batches come in pages of 10: 10, then 20, then 23, and scrolling to the last row must
        // fetch nothing more.
        assertEquals(10, count)
        assertEquals("23 batches", text(R.id.batch_count_text))
        list.scrollToPosition(9)
        waitUntil { count == 20 }
        list.scrollToPosition(19)
        waitUntil { count == 23 }
        list.scrollToPosition(22)
        settle()
        assertEquals(23, count)
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun anEmptyListShowsTheEmptyMessageForParentAndOthers() {
        // Parent and guest both have no batches, but the empty message depends on the role and the
        // count text reads 0 batches.
        open("parent")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_layout).visibility)
        assertEquals("Your ward has not been added to any batch yet", text(R.id.empty_message_text))
        assertEquals("0 batches", text(R.id.batch_count_text))
        activity.finish()
        open("guest")
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_layout).visibility)
        assertEquals("No batches to display", text(R.id.empty_message_text))
    }

    @Test
    fun searchFiltersByTheTypedTextAfterAPause() {
        open()
        activity.findViewById<androidx.appcompat.widget.SearchView>(R.id.search_view).setQuery("alg", false)
        // After 400 ms the list still holds all 10 rows, so the search waits longer than that
        // before querying; the two Algebra batches follow.
        settle(400)
        assertEquals(10, count)
        waitUntil { count == 2 }
        assertEquals(listOf("Algebra Advanced", "Algebra Basics"), names())
        assertEquals("2 batches", text(R.id.batch_count_text))
    }

    @Test
    fun sortOrdersByNameOrRecentAndTheCurrentSortFetchesNothing() {
        open()
        // The default order is recently added.
        assertEquals(listOf("Algebra Advanced", "Vedic Maths", "Urdu Script"), names().take(3))
        sortBy(R.id.sort_option_batch_name)
        assertEquals("Batch name", text(R.id.sort_by_text))
        waitUntil { names().take(3) == listOf("Algebra Advanced", "Algebra Basics", "Biology Morning") }
        settle()
        // Choosing the sort already in effect must not start a refresh.
        sortBy(R.id.sort_option_batch_name)
        assertFalse(swipe.isRefreshing)
        sortBy(R.id.sort_option_recently_added)
        assertEquals("Recently added", text(R.id.sort_by_text))
        waitUntil { names().take(3) == listOf("Algebra Advanced", "Vedic Maths", "Urdu Script") }
    }

    @Test
    fun joiningByCodeShowsTheServersAnswerAndTheBatchAfterRefresh() {
        open()
        // An empty code keeps the dialog open; a valid code closes it and toasts the server's
        // answer, and an unknown code toasts a message naming that code.
        val dialog = submitCode("")
        settle()
        assertTrue(dialog.isAdded)
        dialog.dismiss()
        settle()

        submitCode("ZFT123")
        waitUntil { ShadowToast.getTextOfLatestToast() == "You have joined Zoology Field Trip" }
        assertFalse(dialog.isAdded)

        submitCode("nope")
        waitUntil { ShadowToast.getTextOfLatestToast() == "No batch has the code nope" }

        // The joined batch shows only after a reload, at the top because the list is recently
        // added first, raising the total from 23 to 24.
        pullToRefresh(swipe)
        waitUntil { names().firstOrNull() == "Zoology Field Trip" }
        assertEquals("24 batches", text(R.id.batch_count_text))
    }

    @Test
    fun tappingABatchLogsItAndOpensItsDetailsAndFreeResourcesOpen() {
        open()
        list.getChildAt(0).performClick()
        // A row click starts the details screen with the batch code and logs an EventLogger entry
        // whose message includes that code.
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(StudentBatchDetailsActivity::class.java.name, details.component!!.className)
        assertEquals("aa122", details.getStringExtra("PARAM_BATCH_CODE"))
        assertTrue(ShadowLog.getLogsForTag("EventLogger").any { it.msg.contains("batchCode=aa122") })
        // Launching the started intent confirms that the details screen shows the code it was
        // given.
        assertTrue("aa122" in texts(launch(StudentBatchDetailsActivity::class.java, details).window.decorView))

        activity.findViewById<View>(R.id.free_resources_layout).performClick()
        // The free resources row starts FreeResourcesActivity.
        assertEquals(FreeResourcesActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun pullToRefreshAndARefreshEventReloadTheList() {
        open()
        // Joins a batch through the data manager directly and blocks until the call completes, so
        // only the RefreshEvent can make the new batch appear.
        dataManager.sendBatchRequest(dataManager.getAccessToken(), JsonObject().apply { addProperty("batchCode", "an124") })
            .blockingFirst()
        app.rxBus.send(RefreshEvent())
        waitUntil { names().firstOrNull() == "Astronomy Nights" }
        assertEquals("24 batches", text(R.id.batch_count_text))

        // A pull shows the list as first opened: recently added first, whatever sort was chosen.
        sortBy(R.id.sort_option_batch_name)
        waitUntil { names().take(2) == listOf("Algebra Advanced", "Algebra Basics") }
        pullToRefresh(swipe)
        waitUntil { names().take(2) == listOf("Astronomy Nights", "Algebra Advanced") }
        assertEquals("Recently added", text(R.id.sort_by_text))

        // Both keep the query the search view holds.
        activity.findViewById<androidx.appcompat.widget.SearchView>(R.id.search_view).setQuery("alg", false)
        waitUntil { count == 2 }
        pullToRefresh(swipe)
        waitUntil { !swipe.isRefreshing }
        // The settle after refreshing ends lets the rebound rows lay out before names are read.
        settle()
        assertEquals(listOf("Algebra Advanced", "Algebra Basics"), names())
        app.rxBus.send(RefreshEvent())
        waitUntil { !swipe.isRefreshing }
        settle()
        assertEquals(listOf("Algebra Advanced", "Algebra Basics"), names())
    }
}
