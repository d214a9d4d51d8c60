/*
 * Everything hangs off overviewModel, which stays null until set; the course holds
 * ContentBaseModel items directly, so its content shares that class's nullable fields.
 */
package co.classplus.app.data.model.videostore.overview

import co.classplus.app.data.model.videostore.content.ContentBaseModel

/**
 * A course overview and the user's saved states.
 */
class GetOverviewModel {
    var overviewModel: OverviewModel? = null

    /** The course: its price, the states it is sold in, and its content. */
    class OverviewModel {
        var id = 0
        var name: String? = null
        var price = 0L
        /**
         * Price and discount are separate Longs defaulting to 0; nothing here combines them.
         */
        var discount = 0L
        var states: List<States>? = null
        var contents: List<ContentBaseModel>? = null
    }

    /** A state a course is bought in; the one the user set as default is kept in the settings. */
    class States(var key: String? = null, var name: String? = null)
}
