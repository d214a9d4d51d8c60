/*
 * Both Data fields are nullable, so a missing showMessage reads null, which is not 1.
 */
package co.classplus.app.data.model.videostore.overview

/**
 * The answer to subscribing a paid order; showMessage 1 asks to show messageText instead of success.
 */
class SubscribeCartResponseModel {
    var subscribeCartDataModel: Data? = null

    class Data {
        var showMessage: Int? = null
        var messageText: String? = null
    }
}
