/*
 * Onboarding names alias the shared types; OnboardingProcessModel is CardResponse of
 * CardDataModel, not a type of its own.
 */
package co.classplus.app.data.model.dynamiccards.onboarding

import co.classplus.app.data.model.dynamiccards.cards.CardDataModel
import co.classplus.app.data.model.dynamiccards.cards.CardResponse

// Cards of the shared heading-and-items shape.
typealias OnboardingModel = CardDataModel
typealias OnboardingProcessModel = CardResponse<CardDataModel>
