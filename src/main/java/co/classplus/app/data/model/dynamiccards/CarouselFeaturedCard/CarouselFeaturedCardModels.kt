/*
 * Both aliases point at the shared types, so a featured-card value can be passed wherever a
 * CardDataModel is expected.
 */
package co.classplus.app.data.model.dynamiccards.CarouselFeaturedCard

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias CarouselFeaturedCardModel = CardDataModel
typealias CarouselFeaturedCardBaseResponseModel = CardResponse<CardDataModel>
