package app.ui.tutor.batch

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class TutorBatchViewModel @Inject constructor() : ViewModel()
