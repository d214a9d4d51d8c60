/*
 * Drives OverviewActivity for one course against the stub server. Each test signs in as a role,
 * fills fields and clicks buttons, then checks the shown text, dialogs and toasts, or reads
 * `server.course` directly. Some tests change the stub store mid-test so that the screen's Retry
 * can be seen reloading. The last test also opens ContentStore itself to check the rows the screen
 * wrote.
 */
package app.ui.videostore.overview.coupon

import app.course.CourseScreenTest
import app.data.db.ContentStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.CourseStore
import stubs.course

class OverviewScreenTest : CourseScreenTest() {

    /**
     * Course 7 is the course the assertions call Algebra Basics.
     */
    private fun openOverview(id: Int = 7) = open(OverviewActivity::class.java, id)

    @Test
    fun overviewShowsA406InADialogAndAnotherFailureRetriesTheLoad() {
        signIn("student")
        openOverview()
        see("Algebra Basics: price 1000, discount 100\nStates: Karnataka, Delhi")

        openOverview(8)
        // The overview route answers 406 when the course has status 0 and the caller is not its
        // tutor. That dialog must offer no Retry, unlike the 404 below.
        seeDialog("This course is not published yet")
        assertFalse(dialog()!!.contains("Retry"))

        // No course 99 exists yet, so the store's course lookup throws 404 "Course not found",
        // which gets a Retry dialog.
        openOverview(99)
        seeDialog("Course not found")
        // Status 1 lets the student past the published check, so the retried load succeeds.
        server.course.courses += CourseStore.Course(id = 99, name = "Trigonometry", tutorId = 1, price = 300, status = 1)
        clickInDialog("Retry")
        see("Trigonometry: price 300")
    }

    @Test
    fun couponsComeTwentyAPageWithTheNextOnDemandAndEachRoleGetsItsOwn() {
        openOverview()
        click("Coupons")
        // The coupons route drops `offset` and takes `limit` but reports the whole list size as
        // totalCount. The first page therefore reads 20 of 23.
        see("Coupons 20 of 23: ALG01")
        click("More coupons")
        see("Coupons 23 of 23")
        // All 23 codes stay listed after the second page: ALG20 ends page one and ALG21 to ALG23
        // follow it.
        assertTrue(shown().contains("ALG20, ALG21, ALG22, ALG23"))
        // Opening Coupons again starts over from the first page.
        click("Coupons")
        see("Coupons 20 of 23")

        signIn("student")
        openOverview()
        click("Coupons")
        // A student gets only visible coupons of the course, not the tutor's own, so the count
        // differs.
        see("Coupons 20 of 21")
        click("More coupons")
        see("Coupons 21 of 21")
        // ALG22 is one of the tutor's coupons that the student's visibility filter drops.
        assertFalse(shown().contains("ALG22"))
    }

    @Test
    fun aValidCodeIsAppliedAnUnknownOneShowsTheServersErrorAndRemovingReversesIt() {
        signIn("student")
        openOverview()
        enter("Coupon code", "NOPE")
        click("Apply coupon")
        // An unknown code comes back as an `errors` entry in a normal answer, not as an HTTP
        // error, and the screen shows it as a toast.
        seeToast("Coupon NOPE does not apply to this course")

        enter("Coupon code", "ALG03")
        click("Apply coupon")
        // Redemption ids are "r" plus the count of redemptions so far plus one, so the first one
        // is r1.
        see("Coupon ALG03 applied (redemption r1)")
        click("Price and applied coupon")
        // The price is price minus the course's own discount, 1000 - 100 = 900. The applied code
        // comes from the user's CLAIMED redemption.
        see("Price 900, applied coupon: ALG03")

        click("Remove coupon")
        see("Coupon ALG03 removed")
        // Removing turns the same redemption to REVERSED. `single()` also proves that no new
        // redemption was made.
        assertEquals("REVERSED", server.course.redemptions.single().state)
    }

    @Test
    fun aStudentSeesTheBestCouponAndATutorNone() {
        signIn("student")
        openOverview()
        click("Best coupon")
        // The best coupon is the visible coupon of the course with the largest amount.
        see("Best coupon ALG21 saves 210")

        signIn("tutor")
        openOverview()
        click("Best coupon")
        // The optimum-coupon route answers null data for any role but student.
        see("No coupon")
    }

    @Test
    fun likeAndUnlikeShowTheStatusAndMessageAndLibraryConfirmsAfterARetry() {
        openOverview()
        click("Like")
        see("Liked")
        assertEquals("You liked Algebra Basics", toast())
        click("Unlike")
        see("Not liked")
        // Unliking stores 0 under the (user 1, course 7) key rather than removing the entry.
        assertEquals(0, server.course.likes[1 to 7])

        val course = server.course.courses.single { it.id == 7 }
        // With the course gone, the library route's lookup throws 404, so a Retry dialog appears.
        // The course is put back before Retry.
        server.course.courses -= course
        click("Add to library")
        seeDialog("Course not found")
        server.course.courses += course
        clickInDialog("Retry")
        see("In your library")
    }

    @Test
    fun theCourseListOfAUrlShows() {
        openOverview()
        enter("Course list URL", "courses?search=a")
        click("Course list")
        // The courses route keeps names holding "a" in any case and sorts them by name.
        see("Courses: Algebra Basics, Chemistry Lab, Geometry Drafts")
    }

    @Test
    fun liveClassesComeTwentyAPageAndASessionOpensByRole() {
        openOverview()
        click("Upcoming live classes")
        // Live classes come sorted by start time, 20 at a time.
        see("Live classes (20): Algebra live 1,")
        click("More live classes")
        // The next page adds the remaining 2, for 22 in all.
        see("Live classes (22)")

        enter("Live session id", "1")
        click("Open live session")
        // The tutor gets the host role; hosting is refused to anyone but the course's tutor.
        see("Live session Algebra live 1: host on live-1")
        enter("Live session id", "2")
        click("Open live session")
        // Session 2 has not started, so the route answers 406.
        seeDialog("Algebra live 2 has not started yet")

        signIn("student")
        openOverview()
        enter("Live session id", "1")
        click("Open live session")
        // The same session opens for a student with the audience role.
        see("Live session Algebra live 1: audience on live-1")
    }

    @Test
    fun storedContentIsKeptAndASavedIdIsFound() {
        openOverview()
        // The listed content ids come from the course's contents in the overview answer.
        see("Contents: 71")
        enter("Content id", "71")
        click("Store for download")
        enter("Content id", "72")
        enter("Child course id (for a document)", "12")
        click("Store for download")
        see("Stored Worksheet 1")
        // The database is read directly, after the screen has stored both items.
        ContentStore(app).use { store ->
            val cursor = store.readableDatabase.rawQuery(
                "SELECT id, contentType, duration, isCountLimited, isDurationLimited, childCourseId, downloadPath FROM content_item ORDER BY id", null
            )
            // Reads every column of each row as a string until the cursor runs out; a NULL column
            // gives null.
            val rows = generateSequence { if (cursor.moveToNext()) (0 until cursor.columnCount).map(cursor::getString) else null }.toList()
            // Only 72 got the child course id 12 typed in for it; 71 has none.
            assertEquals(listOf(listOf("71", "1", "90000", "0", "0", null, "-1"), listOf("72", "2", "0", "1", "1", "12", "-1")), rows)
        }

        // The field still holds 72, so 72 is saved first and 71 second, which puts 71 at index 1.
        click("Save content id")
        enter("Content id", "71")
        click("Save content id")
        click("Find content id")
        see("Index of 71: 1")
        enter("Content id", "5")
        click("Find content id")
        see("Index of 5: -1")
        // An id that was never saved gives -1 and no error dialog.
        assertNull(dialog())
    }
}
