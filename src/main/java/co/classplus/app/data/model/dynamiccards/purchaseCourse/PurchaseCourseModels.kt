/*
 * Purchase-course names resolve to the shared classes, so its data offers only the heading and the
 * nullable items list.
 */
package co.classplus.app.data.model.dynamiccards.purchaseCourse

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias PurchaseCourseDataModel = CardDataModel
typealias PurchaseCourseResponseModel = CardResponse<CardDataModel>
