/*
 * The games card reuses the shared classes under these names, so its items are CardItem entries
 * like other cards.
 */
package co.classplus.app.data.model.dynamiccards.gamesListing

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias GamesModel = CardDataModel
typealias GamesCardResposeModel = CardResponse<CardDataModel>
