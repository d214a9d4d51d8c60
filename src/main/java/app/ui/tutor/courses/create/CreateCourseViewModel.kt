package app.ui.tutor.courses.create

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class CreateCourseViewModel @Inject constructor() : ViewModel()
