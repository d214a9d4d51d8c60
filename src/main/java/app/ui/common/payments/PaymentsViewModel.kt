package app.ui.common.payments

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class PaymentsViewModel @Inject constructor() : ViewModel()
