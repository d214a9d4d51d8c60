package app.ui.tutor.batch.fees

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class BatchFeesViewModel @Inject constructor() : ViewModel()
