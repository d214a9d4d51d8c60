/*
 * Exercises the course management screen on course 8 through publishing, featuring, permission
 * updates, deletion, batch tabs, installment plans, orders and a survey deeplink. Tests change the
 * course through the screen and read the result back from server.course via drafts. Unless a test
 * signs in as the student, the tutor sign-in from AppTest applies. Failed calls show a dialog
 * whose Retry repeats the same call, which the tests prove by fixing the server between the
 * failure and the retry.
 */
package app.course.overview

import app.course.CourseScreenTest
import app.ui.videostore.overview.coupon.OverviewActivity
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import edu.learn.app.utils.AppNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.course

class OnlineOverviewScreenTest : CourseScreenTest() {

    /**
     * Defaults to course 8. The survey test passes 7 and 10 to reach the survey and deeplink
     * paths.
     */
    private fun openManagement(id: Int = 8) = open(OnlineOverviewActivity::class.java, id)

    /**
     * A getter, so every read searches the server's current list. single throws while course 8 is
     * missing or appears more than once.
     */
    private val drafts get() = server.course.courses.single { it.id == 8 }

    @Test
    fun publishAndUnpublishShowTheMessageThenTheStatusAndAnAnswerWithoutStatusCloses() {
        openManagement()
        click("Publish")
        see("Published")
        assertEquals("Geometry Drafts published", toast())
        click("Unpublish")
        see("Unpublished")
        assertEquals(0, drafts.status)
        // The second unpublish gets an answer without a status, so the screen toasts its message
        // and finishes instead of showing a status.
        click("Unpublish")
        seeToast("Geometry Drafts is already unpublished")
        assertTrue(screen.isFinishing)
    }

    @Test
    fun markingAndRemovingFeaturedAlertsTheMessageAndCloses() {
        openManagement()
        click("Mark featured")
        // The dialog's text includes its one button label. The screen finishes after either
        // change, and the server holds featured as 1 or 0.
        seeDialog("Geometry Drafts is now featured\nOkay")
        assertTrue(screen.isFinishing)
        assertEquals(1, drafts.featured)
        openManagement()
        click("Remove featured")
        seeDialog("Geometry Drafts is no longer featured\nOkay")
        assertTrue(screen.isFinishing)
        assertEquals(0, drafts.featured)
    }

    @Test
    fun permissionsAreSentOneKeyEachThenTheScreenClosesAndDeleteReportsTheCourseDeleted() {
        openManagement()
        // Entries are comma separated key=value pairs, and the map assertion shows each key
        // arrives with its own integer value.
        enter("Permissions (key=1 or 0, …)", "canResell=1, canShare=0")
        click("Update permissions")
        seeToast("Permissions of Geometry Drafts updated")
        assertEquals(mapOf("canResell" to 1, "canShare" to 0), drafts.permissions)
        assertTrue(screen.isFinishing)

        openManagement()
        click("Delete course")
        see("Course deleted")
        assertEquals("Geometry Drafts deleted", toast())
        // Deletion removes course 8 from the server, so drafts would throw after this point.
        assertTrue(server.course.courses.none { it.id == 8 })
    }

    @Test
    fun batchTabsAndABatchsTabOrderShow() {
        openManagement()
        click("Batch tabs")
        // Without a batch code the course's tabs show. With ALG-A entered, the same button lists
        // that batch's tab order instead.
        see("Tabs: Notes 1")
        enter("Batch code", "ALG-A")
        click("Tab order")
        see("Tabs: Tests 1, Videos 2")
    }

    @Test
    fun aFailedPlanActivationRetriesTheActivationAndMarksThePlanActive() {
        openManagement()
        enter("Installment plan id", "9")
        click("Activate plan")
        seeDialog("No installment plan 9 for Geometry Drafts")
        // Adding plan 9 between the failure and Retry proves that Retry sends the activation
        // again.
        drafts.installments += 9
        clickInDialog("Retry")
        see("Installment plan active")
        assertEquals(9, drafts.activeInstallmentId)
    }

    @Test
    fun anOrderGoesUnpaidToTheGatewayAndOnlyATransactionATestMarkedPaidSubscribesItsOwnOrderWithTheStateAsDefault() {
        signIn("student")
        openManagement()
        click("Place order")
        see("Order gw_1: payment did not go through (transaction pay_gw_1)")
        enter("State key (KA, DL)", "KA")
        click("Subscribe, state as default")
        seeDialog("Payment not received for transaction pay_gw_1")
        server.course.markPaid("pay_gw_1")
        clickInDialog("Retry")
        see("Subscribed")
        // The order was placed while signed in as the student, so the purchase is recorded for
        // that user and course 8.
        assertTrue((2 to 8) in server.course.purchases)

        click("Place order")
        see("transaction pay_gw_2")
        enter("Transaction id", "pay_gw_1")
        click("Subscribe")
        seeDialog("Transaction pay_gw_1 does not pay for order gw_2")
        enter("Gateway code", "CARD")
        click("Checkout")
        // No coupon was entered, so checkout shows coupon null with a zero discount on the 800
        // total, and the state key KA kept from the subscribe step.
        see("Total 800, discount 0, coupon null, state KA")
        click("Pay with gateway")
        see("Order gw_3: payment did not go through (transaction pay_gw_3)")

        open(CoursePurchaseActivity::class.java, 7)
        // The default state saved from this screen is the raw key KA, whereas subscribing on the
        // purchase screen saved the name Karnataka.
        see("Default state: KA")
    }

    @Test
    fun aSurveyShowsAndASurveyDeeplinkOpensOnceAndNotAgainForTheSameHash() {
        // With the pending flag set, opening course 7 shows the survey dialog.
        ClassplusApplication.surveyPending = true
        openManagement(7)
        seeDialog("Survey srv-algebra")

        openManagement(10)
        // Waiting until the stored deeplink hash becomes dl-chem ensures the deeplink was handled
        // before the started activity is read.
        waitUntil { dataManager.getDeeplinkHash(3) == "dl-chem" }
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(OverviewActivity::class.java.name, opened.component!!.className)
        // The deeplink's first parameter carries 7 as a string, and launching that intent shows
        // course 7's overview.
        assertEquals("7", opened.getParcelableExtra<DeeplinkModel>(AppNavigator.PARAM_DEEPLINK)!!.paramOne)
        screen = launch(OverviewActivity::class.java, opened)
        see("Algebra Basics: price 1000")

        // Reopening with the same hash already stored starts nothing. This holds even after the
        // pending flag is set again and the screen clears it.
        openManagement(10)
        settle()
        assertNull(shadowOf(screen).nextStartedActivity)
        ClassplusApplication.surveyPending = true
        openManagement(10)
        waitUntil { !ClassplusApplication.surveyPending }
        settle()
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun a406ShowsNothingMoreAndAnotherFailureRetriesTheSameCall() {
        signIn("student")
        openManagement()
        // As the student, both actions get the 406 answer. After settling there is no dialog,
        // toast or status text, and the course stays unpublished.
        click("Publish")
        click("Delete course")
        settle(500)
        assertNull(dialog())
        assertNull(toast())
        assertFalse(shown().contains("Published"))
        assertEquals(0, drafts.status)

        signIn("tutor")
        openManagement()
        // Captured before removal because drafts throws while course 8 is absent.
        val course = drafts
        server.course.courses -= course
        enter("Permissions (key=1 or 0, …)", "canEdit=1")
        click("Update permissions")
        seeDialog("Course not found")
        server.course.courses += course
        clickInDialog("Retry")
        seeToast("Permissions of Geometry Drafts updated")
        assertEquals(mapOf("canEdit" to 1), course.permissions)
    }
}
