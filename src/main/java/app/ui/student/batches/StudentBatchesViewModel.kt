package app.ui.student.batches

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class StudentBatchesViewModel @Inject constructor() : ViewModel()
