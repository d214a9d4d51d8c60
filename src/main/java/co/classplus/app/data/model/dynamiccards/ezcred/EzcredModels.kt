/*
 * Two aliases and no classes: this card's data is CardDataModel and its answer CardResponse of
 * that.
 */
package co.classplus.app.data.model.dynamiccards.ezcred

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias EzCredCardModel = CardDataModel
typealias EzCredCardResposeModel = CardResponse<CardDataModel>
