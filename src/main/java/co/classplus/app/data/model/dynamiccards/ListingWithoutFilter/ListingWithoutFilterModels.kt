/*
 * No fields of its own: the listing's content is the shared CardDataModel, wrapped in CardResponse
 * under both aliases.
 */
package co.classplus.app.data.model.dynamiccards.ListingWithoutFilter

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias ListingWithoutFilterModel = CardDataModel
typealias ListingWithoutFilterBaseResponseModel = CardResponse<CardDataModel>
