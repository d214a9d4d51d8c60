/*
 * Both names resolve to the shared types, so focus content has a heading and nullable items of
 * CardItem.
 */
package co.classplus.app.data.model.dynamiccards.FocusContent

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias FocusContentModel = CardDataModel
typealias FocusContentBaseResponseModel = CardResponse<CardDataModel>
