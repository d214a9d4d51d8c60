/*
 * Names only, no types: an events carousel reads a heading and a nullable item list from
 * CardDataModel, wrapped by CardResponse.
 */
package co.classplus.app.data.model.dynamiccards.CarouselEvents

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias CarouselEventsModel = CardDataModel
typealias CarouselEventsBaseResponseModel = CardResponse<CardDataModel>
