/*
 * Course-feedback names alias the shared types, so the card's answer carries the server message,
 * data and newPosition.
 */
package co.classplus.app.data.model.dynamiccards.coursefeedback

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias CourseFeedbackModel = CardDataModel
typealias CourseFeedbackBaseResponseModel = CardResponse<CardDataModel>
