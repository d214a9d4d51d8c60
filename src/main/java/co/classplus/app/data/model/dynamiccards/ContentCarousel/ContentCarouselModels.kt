/*
 * Aliases give the content carousel its own names while its data stays a CardDataModel inside the
 * shared CardResponse.
 */
package co.classplus.app.data.model.dynamiccards.ContentCarousel

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias ContentCarouselModel = CardDataModel
typealias ContentCarouselBaseResponseModel = CardResponse<CardDataModel>
