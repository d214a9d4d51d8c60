/*
 * Each gateway has a code and a name; the list is null when absent.
 */
package co.classplus.app.data.model.bundlerecommendation

/**
 * The payment gateways a buyer can pay with.
 */
class GatewaysPayloadResponse {
    var gateways: List<Gateway>? = null

    class Gateway {
        var code: String? = null
        var name: String? = null
    }
}
