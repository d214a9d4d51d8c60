/*
 * Each tab pairs a nullable name with an int order, 0 by default.
 */
package co.classplus.app.data.model.batch.settings

/**
 * The tabs of a course's batches, or of one batch, in their order.
 */
class BatchTabsOrderSettings {
    var tabs: List<Tab>? = null

    class Tab {
        var name: String? = null
        var order = 0
    }
}
