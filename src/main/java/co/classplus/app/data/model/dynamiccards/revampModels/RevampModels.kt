/*
 * Common cards alias the shared types, while the schedule card has its own model: a heading, the
 * shown tab's index and a list of tabs, each with a query and, once loaded, its items. Those items
 * extend CardDataModel, adding responseStatus, which defaults to 0, the loaded state.
 */
package co.classplus.app.data.model.dynamiccards.revampModels

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// The common cards are of the shared heading-and-items shape.
typealias DynamicCardCommonDataModel = CardDataModel
typealias DynamicCardCommonResponseModel = CardResponse<CardDataModel>
typealias DynamicScheduleCardResponseModel = CardResponse<DynamicMyScheduleCardDataModel>

/** The schedule card: a heading and its tabs; [index] is the tab shown. */
class DynamicMyScheduleCardDataModel {
    var heading: String? = null
    // Defaults to 0, the first tab.
    var index = 0
    var yourScheduleCards: ArrayList<YourScheduleCardsDataModel>? = null
}

/** A schedule tab: its label, the query of its items and, once loaded, the items. */
class YourScheduleCardsDataModel {
    var label: String? = null
    var cardQuery: String? = null
    var cardData: ItemYourScheduleCardResponseModel? = null
}

/** A schedule tab's items; responseStatus is 0 when they loaded and 1 when the load failed. */
class ItemYourScheduleCardResponseModel : CardDataModel() {
    var responseStatus = 0
}
