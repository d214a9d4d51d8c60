/*
 * Both aliases resolve at compile time to the shared classes, so staggered-text data is a plain
 * CardDataModel.
 */
package co.classplus.app.data.model.dynamiccards.StaggeredText

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias StaggeredTextModel = CardDataModel
typealias StaggeredTextBaseResponseModel = CardResponse<CardDataModel>
