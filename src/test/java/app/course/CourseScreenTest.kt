/*
 * Base for course screen tests. open launches an activity with a course id and keeps it in screen.
 * The other helpers walk the whole view tree of the screen, or of the latest dialog, to find
 * buttons by exact label and fields by exact hint. The see helpers poll with waitUntil and turn
 * its timeout into a test failure that prints what was shown at that moment.
 */
package app.course

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import app.testing.AppTest
import org.junit.Assert.fail
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Runs a course screen as a user does: taps its buttons by label and fills its fields by hint. */
abstract class CourseScreenTest : AppTest() {

    lateinit var screen: Activity

    fun <A : Activity> open(type: Class<A>, id: Int): A = launch(type, Intent(app, type).putExtra(ControlsActivity.PARAM_COURSE_ID, id)).also { screen = it }

    /**
     * Visits each parent before its children, depth first, so first returns the match that comes
     * earliest in layout order.
     */
    private fun View.all(): Sequence<View> =
        sequenceOf(this) + if (this is ViewGroup) (0 until childCount).asSequence().flatMap { getChildAt(it).all() } else emptySequence()

    /**
     * first throws NoSuchElementException when no button has exactly this label.
     */
    fun click(label: String) = screen.window.decorView.all().filterIsInstance<Button>().first { it.text.toString() == label }.performClick()

    fun enter(hint: String, text: String) =
        screen.window.decorView.all().filterIsInstance<EditText>().first { it.hint.toString() == hint }.setText(text)

    fun shown(): String = texts(screen.window.decorView).joinToString("\n")

    /** The texts of the dialog on screen, or null. */
    fun dialog(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView).joinToString("\n") }

    fun clickInDialog(label: String) {
        // Unlike dialog, this does not check that the dialog is still showing, and it fails when
        // no dialog exists at all.
        ShadowDialog.getLatestDialog().window!!.decorView.all().filterIsInstance<Button>().first { it.text.toString() == label }.performClick()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Waits until [text] shows on the screen. */
    fun see(text: String) = see(text) { shown() }

    fun seeDialog(text: String) = see(text) { dialog().orEmpty() }

    fun seeToast(text: String) = see(text) { toast().orEmpty() }

    private fun see(text: String, what: () -> String) {
        try {
            waitUntil { text in what() }
        } catch (e: IllegalStateException) {
            fail("'$text' not in:\n${what()}")
        }
    }
}
