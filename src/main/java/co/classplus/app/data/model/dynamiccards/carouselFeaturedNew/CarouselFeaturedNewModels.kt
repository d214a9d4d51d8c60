/*
 * CarouselCardNew is CardDataModel and its response alias wraps it in CardResponse; no new fields
 * are declared here.
 */
package co.classplus.app.data.model.dynamiccards.carouselFeaturedNew

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias CarouselCardNew = CardDataModel
typealias CarouselCardNewResponse = CardResponse<CardDataModel>
