/*
 * Holds the app's order id, the gateway's order id and the signature, all nullable.
 */
package co.classplus.app.data.model.bundlerecommendation

/**
 * An order made for a gateway, signed for it.
 */
class SignedPayloadResponse {
    var data: Data? = null

    class Data {
        var orderId: String? = null
        var gatewayOrderId: String? = null
        var signature: String? = null
    }
}
