/*
 * Models the home tab's cards: FetchCardsResponseModel lists DynamicCardsModel entries, each
 * naming a type and the query and cache key for its content. That content comes as a CardResponse,
 * and a card holds it wrapped in DynamicCardData. Most card types read their data as
 * CardDataModel, a heading and items.
 */
package co.classplus.app.data.model.dynamiccards.cards

import app.utils.AppConstants
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.common.deeplink.DeeplinkModel

/**
 * The shape most card types share: a heading and a list of items. The card types' own model names
 * are aliases of it in their packages.
 */
open class CardDataModel {
    var heading: String? = null
    var items: ArrayList<CardItem>? = null
}

/** One line of a card; [time] (epoch millis) is set on schedule items only. */
class CardItem {
    var text: String? = null
    var deeplink: DeeplinkModel? = null
    var time: Long? = null
}

/** A card's content as the server sends it: the data and where the card moves to. */
open class CardResponse<T> : BaseResponseModel() {
    var data: T? = null
    var newPosition: Int? = null
}

/** Holds whichever model a card's content came as. */
class DynamicCardData(val data: Any?)

/** One card of a tab: its type, the query and cache key its content is fetched with, and its state. */
class DynamicCardsModel {
    var type: AppConstants.CardType? = null
    var query: String? = null
    var cacheKey: String? = null
    var refreshFlag: Int? = null
    /** New content also ends a failed state, so a retried card shows its data. */
    var data: DynamicCardData? = null
        set(value) {
            field = value
            // Runs on every assignment, null included, so even clearing data also clears hasError.
            hasError = false
        }
    var loading = false
    var newPosition: Int? = null
    /**
     * -1 until a position is recorded, since 0 is a real position.
     */
    var oldPosition = -1
    var hasError = false
}

/** The home query's answer: data.withAuth.cards. */
class FetchCardsResponseModel {
    var data: Data? = null

    class Data {
        var withAuth: WithAuth? = null
    }

    class WithAuth {
        var cards: ArrayList<DynamicCardsModel>? = null
    }
}
