package app.ui.common.batches.details.students

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class BatchDetailsStudentsViewModel @Inject constructor() : ViewModel()
