/*
 * The course-listing names alias the shared types; the response adds only data and newPosition to
 * the inherited message.
 */
package co.classplus.app.data.model.dynamiccards.CourseListingCard

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias CourseListingCardModel = CardDataModel
typealias CourseListingCardBaseResponseModel = CardResponse<CardDataModel>
