package app.course.overview

import app.course.CourseScreenTest
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.course

class CoursePurchaseScreenTest : CourseScreenTest() {

    private fun openPurchase() = open(CoursePurchaseActivity::class.java, 7)

    @Test
    fun overviewGatewaysAndCouponsShow() {
        signIn("student")
        openPurchase()
        see("Algebra Basics: price 1000, discount 100\nStates: Karnataka, Delhi\nDefault state: none")
        click("Payment gateways")
        see("Gateways: Cards")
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
        assertEquals(2, server.course.orders.size)
    }

    @Test
    fun anUnpaidTransactionIsRefusedAndItsRetrySubscribesOnceATestMarkedItPaid() {
        signIn("student")
        openPurchase()
        enter("State key (KA, DL)", "KA")
        click("Create cart")
        see("transaction pay_gw_1")
        click("Subscribe, state as default")
        seeDialog("Payment not received for transaction pay_gw_1")

        server.course.markPaid("pay_gw_1")
        clickInDialog("Retry")
        see("Subscribed")
        assertEquals("Karnataka", server.course.purchases[2 to 7])
        assertEquals("Karnataka", dataManager.getSavedStates()?.name)
        click("Subscribe")
        seeToast("You already own this")

        openPurchase()
        see("Default state: Karnataka")
    }
}
