/*
 * Drives the purchase screen for course 7 and checks what it shows as server.course changes its
 * course list, orders and paid transactions. Each test signs in, opens the screen with
 * openPurchase, then mixes screen actions with edits to server.course. It asserts on both the text
 * the screen shows and the orders and purchases the server recorded. Payment always starts unpaid,
 * and only a transaction the test marks paid can subscribe.
 */
package app.course.overview

import app.course.CourseScreenTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import stubs.course

class CoursePurchaseScreenTest : CourseScreenTest() {

    /**
     * Every test targets course 7. The third test also opens course 10 with open, to show that a
     * transaction cannot pay for another order.
     */
    private fun openPurchase() = open(CoursePurchaseActivity::class.java, 7)

    @Test
    fun aFailedOverviewRetriesItsLoadAndTheOverviewGatewaysAndCouponsShow() {
        signIn("student")
        val course = server.course.course(7)
        // Removing course 7 makes the first load fail with a dialog. Putting it back before Retry
        // shows that Retry repeats the same load.
        server.course.courses -= course
        openPurchase()
        seeDialog("Course not found")
        server.course.courses += course
        clickInDialog("Retry")
        see("Algebra Basics: price 1000, discount 100\nStates: Karnataka, Delhi\nDefault state: none")
        click("Payment gateways")
        see("Gateways: Cards")
        // The gateway list depends on the state key: with no key only Cards is listed, and with KA
        // entered UPI is added.
        enter("State key (KA, DL)", "KA")
        click("Payment gateways")
        see("Gateways: Cards, UPI")
        click("Coupons")
        see("Coupons 21 of 21: ALG01, ALG02")
        see("Price 900, applied coupon: none")
    }

    @Test
    fun anOrderReachesTheGatewayWhichAnswersUnpaidAndCheckoutShowsTheCart() {
        signIn("student")
        openPurchase()
        click("Create cart")
        see("Order gw_1: payment did not go through (transaction pay_gw_1)")
        enter("Gateway code", "CARD")
        click("Pay with gateway")
        see("Order gw_2: payment did not go through (transaction pay_gw_2)")
        // Both orders were recorded at 900, which is the 1000 price less the 100 discount shown
        // when the screen loads.
        assertEquals(listOf(900L, 900L), server.course.orders.map { it.amount })
        enter("Gateway code", "PAYPAL")
        click("Pay with gateway")
        see("Unknown payment gateway PAYPAL")

        enter("Gateway code", "CARD")
        enter("State key (KA, DL)", "KA")
        enter("Coupon code", "ALG05")
        click("Checkout")
        see("Total 850, discount 50, coupon ALG05, state KA")
        enter("Coupon code", "NOPE")
        click("Checkout")
        seeToast("Coupon NOPE does not apply to this cart")
        // Neither the unknown gateway nor the refused coupon checkout created an order, so only
        // the two earlier orders remain.
        assertEquals(2, server.course.orders.size)
    }

    @Test
    fun anUnpaidTransactionIsRefusedItsRetrySubscribesOnceATestMarkedItPaidAndItPaysForNoOtherOrder() {
        signIn("student")
        openPurchase()
        enter("State key (KA, DL)", "KA")
        click("Create cart")
        see("transaction pay_gw_1")
        click("Subscribe, state as default")
        seeDialog("Payment not received for transaction pay_gw_1")

        // The transaction counts as paid only once the test marks it, so this Retry succeeds where
        // the first attempt was refused.
        server.course.markPaid("pay_gw_1")
        clickInDialog("Retry")
        see("Subscribed")
        // The state chosen when subscribing is stored with the purchase on the server and also
        // locally as the saved default state, which the last step reads back.
        assertEquals("Karnataka", server.course.purchases[2 to 7])
        assertEquals("Karnataka", dataManager.getSavedStates()?.name)
        click("Subscribe")
        seeDialog("Transaction pay_gw_1 was already used")
        click("Create cart")
        see("transaction pay_gw_2")
        server.course.markPaid("pay_gw_2")
        click("Subscribe")
        // This second transaction is paid and unused, so the refusal comes from the course already
        // being owned.
        seeToast("You already own this")

        open(CoursePurchaseActivity::class.java, 10)
        click("Create cart")
        see("transaction pay_gw_3")
        enter("Transaction id", "pay_gw_1")
        click("Subscribe")
        seeDialog("Transaction pay_gw_1 does not pay for order gw_3")
        // The mismatched transaction must not grant course 10.
        assertFalse((2 to 10) in server.course.purchases)

        openPurchase()
        see("Default state: Karnataka")
    }
}
