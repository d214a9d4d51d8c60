/*
 * KycVideoModel and its response alias are the shared classes, so any CardDataModel can be
 * assigned to them.
 */
package co.classplus.app.data.model.dynamiccards.kycVideos

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias KycVideoModel = CardDataModel
typealias KycVideoCardResposeModel = CardResponse<CardDataModel>
