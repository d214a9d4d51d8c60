/*
 * Both names are plain aliases, so an action carousel's content is a CardResponse whose data, when
 * present, is a CardDataModel.
 */
package co.classplus.app.data.model.dynamiccards.ActionCarousel

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias ActionCarouselModel = CardDataModel
typealias ActionCarouselBaseResponseModel = CardResponse<CardDataModel>
