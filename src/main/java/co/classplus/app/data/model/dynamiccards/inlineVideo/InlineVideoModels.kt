/*
 * Inline-video names alias CardDataModel and its CardResponse, so the card's data holds only a
 * heading and items.
 */
package co.classplus.app.data.model.dynamiccards.inlineVideo

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias InlineVideoModel = CardDataModel
typealias InlineVideoResponseModel = CardResponse<CardDataModel>
