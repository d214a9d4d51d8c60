/*
 * ContinueLearningModel is CardDataModel itself, and the response alias wraps it, so no conversion
 * is needed between them.
 */
package co.classplus.app.data.model.dynamiccards.Continue

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias ContinueLearningModel = CardDataModel
typealias ContinueBaseResponseModel = CardResponse<CardDataModel>
