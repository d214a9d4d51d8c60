/*
 * Adds no class of its own: either name resolves to CardDataModel or CardResponse of it, so a
 * field added there appears here.
 */
package co.classplus.app.data.model.dynamiccards.CarouselCardsWithText

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias CarouselCardsWithTextModel = CardDataModel
typealias CarouselCardsWithTextBaseResponseModel = CardResponse<CardDataModel>
