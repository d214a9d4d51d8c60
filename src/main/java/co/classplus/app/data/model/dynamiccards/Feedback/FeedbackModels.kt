/*
 * Aliases only: a feedback card's data is a CardDataModel, its answer a CardResponse carrying a
 * message and newPosition.
 */
package co.classplus.app.data.model.dynamiccards.Feedback

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias FeedbackModel = CardDataModel
typealias FeedbackBaseResponseModel = CardResponse<CardDataModel>
