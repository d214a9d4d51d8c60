/*
 * Text-list names only: data is a CardDataModel with a heading and an ArrayList of CardItem,
 * possibly null.
 */
package co.classplus.app.data.model.dynamiccards.TextList

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias TextListModel = CardDataModel
typealias TextListBaseResponseModel = CardResponse<CardDataModel>
