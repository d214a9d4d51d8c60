package app.ui.tutor.courses

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class TutorCoursesViewModel @Inject constructor() : ViewModel()
