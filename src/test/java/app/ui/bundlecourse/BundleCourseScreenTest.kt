/*
 * Checks the bundle screen against the server's bundles: 101 holds two courses, 102 holds none and
 * 103 is missing. A second test buys bundle 101 as one order and verifies its payment. Orders,
 * transactions and purchases are read back from server.course to confirm that one paid transaction
 * subscribes every course in the bundle, and only once.
 */
package app.ui.bundlecourse

import app.course.CourseScreenTest
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.course

class BundleCourseScreenTest : CourseScreenTest() {

    private fun openBundle(id: Int) = open(BundleCourseActivity::class.java, id)

    @Test
    fun aBundleShowsItsCoursesAnEmptyOneItsEmptyStateAndAFailureItsMessage() {
        signIn("student")
        openBundle(101)
        see("Courses: Algebra Basics, Chemistry Lab\nDefault state: none")
        openBundle(102)
        see("This bundle has no courses")
        openBundle(103)
        seeToast("Bundle not found")

        // An expired token makes the load ask for a new login. Signing in again before Retry lets
        // the retried load succeed.
        dataManager.setAuthToken("expired")
        openBundle(101)
        seeDialog("Please log in again")
        signIn("student")
        clickInDialog("Retry")
        see("Courses: Algebra Basics, Chemistry Lab")
    }

    @Test
    fun couponsAndTheSavedStateShowAndAPaidOrderIsVerifiedOnceAfterAnUnpaidOneIsRefused() {
        signIn("student")
        // The locally saved state becomes the screen's default state and is later applied to the
        // purchases.
        dataManager.saveSelectedState("DL", "Delhi")
        openBundle(101)
        see("Default state: Delhi")
        click("Coupons")
        see("Coupons 23 of 23")
        click("Buy bundle")
        see("Order ord_1: payment did not go through (transaction pay_ord_1)")
        // A single order covers both bundled courses, 7 and 10.
        assertEquals(listOf(7, 10), server.course.orders.single().courseIds.sorted())

        click("Verify payment")
        seeDialog("Payment not received for transaction pay_ord_1")
        server.course.markPaid("pay_ord_1")
        clickInDialog("Retry")
        see("Subscribed")
        // The saved state Delhi is applied to each course in the bundle.
        assertEquals(mapOf((2 to 7) to "Delhi", (2 to 10) to "Delhi"), server.course.purchases)
        click("Verify payment")
        seeDialog("Transaction pay_ord_1 was already used")
        click("Buy bundle")
        see("transaction pay_ord_2")
        enter("Transaction id", "pay_ord_1")
        click("Verify payment")
        // A used transaction presented for a newer order is refused as not paying for that order.
        seeDialog("Transaction pay_ord_1 does not pay for order ord_2")
    }
}
