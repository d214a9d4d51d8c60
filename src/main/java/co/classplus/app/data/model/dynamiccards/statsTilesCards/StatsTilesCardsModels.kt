/*
 * StatsTilesData is CardDataModel and StatsTilesResponseModel is CardResponse of it, adding no
 * fields.
 */
package co.classplus.app.data.model.dynamiccards.statsTilesCards

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias StatsTilesData = CardDataModel
typealias StatsTilesResponseModel = CardResponse<CardDataModel>
