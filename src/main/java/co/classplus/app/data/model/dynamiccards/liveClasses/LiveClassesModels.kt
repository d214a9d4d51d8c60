/*
 * Both pairs of names alias the same shared types, so a LiveClassesModel and a LiveClassesModelNew
 * are the same class and pass between each other freely.
 */
package co.classplus.app.data.model.dynamiccards.liveClasses

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias LiveClassesModel = CardDataModel
typealias LiveClassesMainResponseModel = CardResponse<CardDataModel>
typealias LiveClassesModelNew = CardDataModel
typealias LiveClassesNewResponseModel = CardResponse<CardDataModel>
