/*
 * Holds the key and nonce, both nullable, and names the card response that wraps them in
 * CardResponse.
 */
package co.classplus.app.data.model.dynamiccards.safetynet

import co.classplus.app.data.model.dynamiccards.cards.CardResponse

/** What device attestation is started with. */
class SafetyNetModel {
    var apiKey: String? = null
    var nonce: String? = null
}

typealias SafetyNetBaseResponseModel = CardResponse<SafetyNetModel>
