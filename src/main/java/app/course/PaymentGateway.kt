/*
 * Answers every order with a transaction id made of "pay_" plus the order id, so "42" gives
 * "pay_42", and always with paid set to false.
 */
package app.course

/**
 * Stand-in for the payment gateway, a billing service that is not rebuilt: it takes an order and
 * answers unpaid, with the transaction id a gateway reports. Only a test can mark that transaction
 * paid, at the stand-in server.
 */
object PaymentGateway {

    class Answer(val transactionId: String, val paid: Boolean)

    fun pay(orderId: String?): Answer = Answer("pay_$orderId", paid = false)
}
