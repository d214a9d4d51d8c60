/*
 * Aliases of the shared card types; a share card value is interchangeable with any other
 * CardDataModel.
 */
package co.classplus.app.data.model.dynamiccards.ShareCard

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias ShareCardModel = CardDataModel
typealias ShareCardBaseResponseModel = CardResponse<CardDataModel>
