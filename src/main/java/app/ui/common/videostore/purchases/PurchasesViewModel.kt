package app.ui.common.videostore.purchases

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class PurchasesViewModel @Inject constructor() : ViewModel()
