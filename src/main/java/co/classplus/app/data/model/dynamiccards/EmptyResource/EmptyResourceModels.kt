package co.classplus.app.data.model.dynamiccards.EmptyResource

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// An empty-resource card's content is a CardResponseModel, of the shared heading-and-items shape.
typealias EmptyResourceBaseResponseModel = CardResponse<CardDataModel>
