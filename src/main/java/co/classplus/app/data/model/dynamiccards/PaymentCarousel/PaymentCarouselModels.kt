/*
 * Payment carousel names alias the shared types, so its items are CardItem lines with text and an
 * optional deeplink.
 */
package co.classplus.app.data.model.dynamiccards.PaymentCarousel

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias PaymentCarouselCardModel = CardDataModel
typealias PaymentCarouselBaseResponseModel = CardResponse<CardDataModel>
