/*
 * InfoTwoModel is CardDataModel; the response alias is CardResponse of it, with data null until
 * the answer supplies one.
 */
package co.classplus.app.data.model.dynamiccards.Info

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias InfoTwoModel = CardDataModel
typealias InfoBaseResponseModel = CardResponse<CardDataModel>
