package app.ui.tutor.batch.students

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class TutorStudentsViewModel @Inject constructor() : ViewModel()
