/*
 * Webview names alias the shared classes, so the card has a heading and items, with no URL field
 * of its own.
 */
package co.classplus.app.data.model.dynamiccards.webview

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias WebViewModel = CardDataModel
typealias WebViewBaseResponseModel = CardResponse<CardDataModel>
