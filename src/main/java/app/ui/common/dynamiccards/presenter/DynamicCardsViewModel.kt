package app.ui.common.dynamiccards.presenter

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class DynamicCardsViewModel @Inject constructor() : ViewModel()
