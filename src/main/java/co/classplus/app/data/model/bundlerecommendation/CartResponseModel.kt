/*
 * status and data default to an empty string and an empty Data, so they are non-null even when the
 * answer lacks them; totalAmount and discount default to 0.
 */
package co.classplus.app.data.model.bundlerecommendation

/**
 * A cart: the order made for it with the gateway's order and timeout, or, at checkout, its totals.
 */
class CartResponseModel {
    var status = ""
    var data = Data()

    class Data {
        var orderId: String? = null
        var gatewayOrderId: String? = null
        var gatewayTimeout: Long? = null
        var totalAmount = 0L
        var discount = 0L
        var couponCode: String? = null
        var state: String? = null
    }
}
