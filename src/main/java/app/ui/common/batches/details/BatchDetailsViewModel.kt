package app.ui.common.batches.details

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class BatchDetailsViewModel @Inject constructor() : ViewModel()
