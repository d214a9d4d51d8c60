/*
 * A stats card has no model of its own; its names alias CardDataModel and CardResponse of it.
 */
package co.classplus.app.data.model.dynamiccards.StatsCard

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias StatsCardModel = CardDataModel
typealias StatsCardBaseResponseModel = CardResponse<CardDataModel>
