/*
 * Robolectric tests that launch the poster list screen, optionally with an initial category extra,
 * and check the category strip above against the two-column poster grid below, using the poster
 * data held by the test server. Every test goes through open, which waits until the swipe layout
 * stops refreshing, so assertions see the first loaded page. The helpers read the strip's children
 * as chips, and a chip counts as selected when its ColorDrawable background equals colorPrimary.
 * Counts come from the grid adapter, while titles read only laid-out children, so titles cover
 * just what is on screen.
 */
package app.ui.grow.posters

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.testing.AppTest
import app.testing.drag
import app.testing.pullToRefresh
import co.thor.hfidf.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import stubs.posters

class PosterListTest : AppTest() {

    private lateinit var activity: PosterListActivity

    private val strip get() = activity.findViewById<RecyclerView>(R.id.rv_source_list)
    private val grid get() = activity.findViewById<RecyclerView>(R.id.rv_list)
    private val swipe get() = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
    private val errorLayout get() = activity.findViewById<View>(R.id.error_layout)
    /**
     * Adapter count rather than child count, so posters that are loaded but scrolled out of view
     * still count, which the paging test relies on.
     */
    private val count get() = grid.adapter!!.itemCount

    private fun open(categoryId: Int? = null) {
        val intent = Intent(app, PosterListActivity::class.java)
        categoryId?.let { intent.putExtra("PARAM_INITIAL_CATEGORY_ID", it) }
        activity = launch(PosterListActivity::class.java, intent)
        // Waiting for refreshing to stop means the first page and the selected category are in
        // place before any helper reads the views.
        waitUntil { !swipe.isRefreshing }
    }

    private fun chips() = (0 until strip.childCount).map { strip.getChildAt(it) as TextView }

    private fun chip(name: String) = chips().first { it.text == name }

    /**
     * Selection is detected by background colour alone, and the cast assumes every chip's
     * background is a ColorDrawable.
     */
    private fun selected() = chips().filter { (it.background as ColorDrawable).color == app.getColor(R.color.colorPrimary) }
        .map { it.text.toString() }

    private fun titles() = (0 until grid.childCount).map { (grid.getChildAt(it) as TextView).text.toString() }

    @Test
    fun theInitialCategoryIsSelectedAndShownWithItsPostersInTwoColumns() {
        open(7)
        assertEquals(listOf("Quotes"), selected())
        assertEquals(listOf("Keep learning", "Practice daily", "Dream big", "Never give up", "Stay curious"), titles())
        // Two columns: the first two cells share a top edge, and the second starts at or to the
        // right of the first's right edge.
        val (first, second) = grid.getChildAt(0) to grid.getChildAt(1)
        assertEquals(first.top, second.top)
        assertTrue(second.left >= first.right)

        // An unknown id such as 999 and no id at all both fall back to Festivals, whose first
        // poster is Diwali; the previous activity is finished before each relaunch.
        for (id in listOf(999, null)) {
            activity.finish()
            open(id)
            assertEquals(listOf("Festivals"), selected())
            assertEquals("Diwali", titles().first())
        }
    }

    @Test
    fun noCategoriesShowNoTagsAndNoPosters() {
        // Emptying the server's tag list leaves no category to load posters for, and the error
        // layout must stay hidden because no request failed.
        server.posters.marketingFilterTags.clear()
        for (id in listOf(7, null)) {
            open(id)
            assertEquals(0, strip.adapter!!.itemCount)
            assertEquals(0, count)
            assertEquals(View.GONE, errorLayout.visibility)
        }
    }

    @Test
    fun tappingAnotherCategoryShowsItsPostersInPlaceOfTheOldOnes() {
        open()
        chip("Admissions").performClick()
        waitUntil { titles().firstOrNull() == "Admissions open" }
        assertEquals(5, count)
        assertEquals(listOf("Admissions"), selected())
    }

    @Test
    fun theGridPagesInPostersUpToTheLastPageAndAPullReloadsTheCategory() {
        open()
        // Pages of 10: scrolling to the last loaded item fetches the next page, 10 to 20, then the
        // last page brings the total to 24; a further scroll must load nothing and leave
        // refreshing off.
        assertEquals(10, count)
        grid.scrollToPosition(9)
        waitUntil { count == 20 }
        grid.scrollToPosition(19)
        waitUntil { count == 24 }
        grid.scrollToPosition(23)
        settle()
        assertEquals(24, count)
        assertFalse(swipe.isRefreshing)

        grid.scrollToPosition(0)
        settle()
        // The grid is scrolled back to 0 first, and the pull starts 20 pixels below its top; the
        // reload goes back to the first page of 10 with Diwali first.
        pullToRefresh(swipe, grid.top + 20f)
        waitUntil { count == 10 }
        assertEquals("Diwali", titles().first())
    }

    @Test
    fun aFailedCategoryLoadShowsTheErrorInPlaceOfBothLists() {
        // An expired token makes the category request fail, so both lists hide, the error layout
        // shows and a toast asks for a new log-in.
        dataManager.setAuthToken("expired")
        open()
        assertEquals(View.VISIBLE, errorLayout.visibility)
        assertEquals(View.GONE, strip.visibility)
        assertEquals(View.GONE, grid.visibility)
        assertEquals("Please log in again", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFailedPosterLoadShowsTheErrorOnlyWhileNoPosterShows() {
        // A student's poster request is refused after the categories load, so the strip stays and
        // only the grid gives way to the error layout.
        signIn("student")
        open()
        assertEquals(View.VISIBLE, errorLayout.visibility)
        assertEquals(View.VISIBLE, strip.visibility)
        assertEquals(View.GONE, grid.visibility)
        assertEquals("Posters are for tutors only", ShadowToast.getTextOfLatestToast())
        activity.finish()

        signIn("tutor")
        open()
        // When the role changes after a tutor load, the refused request only toasts; waiting for
        // the second toast ensures the reply has arrived, and the posters already shown stay with
        // no error layout.
        signIn("student")
        chip("Admissions").performClick()
        waitUntil { ShadowToast.shownToastCount() == 2 }
        assertEquals("Posters are for tutors only", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, errorLayout.visibility)
        assertEquals(View.VISIBLE, grid.visibility)
        assertEquals("Diwali", titles().first())
    }

    @Test
    fun theTagAfterTheLastFullyShownOneIsDimmedAndTheStripKeepsASlantingDrag() {
        open()
        val manager = strip.layoutManager as LinearLayoutManager
        fun lastFull() = manager.findLastCompletelyVisibleItemPosition()
        fun assertDimmed() {
            // Only the item just past the last fully visible one is dimmed to 0.8, while the last
            // full one stays opaque.
            assertEquals(1f, manager.findViewByPosition(lastFull())!!.alpha)
            assertEquals(0.8f, manager.findViewByPosition(lastFull() + 1)!!.alpha)
        }
        assertDimmed()
        val before = lastFull()

        // A slanting drag on the swipe layout, 100 left and 200 down, must scroll the strip onward
        // rather than start a refresh.
        drag(swipe, 200f, 20f, 100f, 220f)
        settle()
        assertTrue(lastFull() > before)
        assertDimmed()
        assertFalse(swipe.isRefreshing)

        // Four long drags to the left reach the end of the strip, and four to the right bring it
        // back to the start, where the fully shown tags are opaque and the next one is dimmed
        // again.
        repeat(4) { drag(strip, 300f, 10f, 0f, 10f); settle() }
        assertEquals(strip.adapter!!.itemCount - 1, lastFull())
        repeat(4) { drag(strip, 0f, 10f, 300f, 10f); settle() }
        assertEquals(0, manager.findFirstCompletelyVisibleItemPosition())
        (0..lastFull()).forEach { assertEquals(1f, manager.findViewByPosition(it)!!.alpha) }
        assertDimmed()
    }
}
