package co.classplus.app.data.model.dynamiccards

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel

// Of the shared heading-and-items shape.
typealias CardResponseModel = CardDataModel
