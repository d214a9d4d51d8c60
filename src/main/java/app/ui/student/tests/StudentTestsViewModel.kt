package app.ui.student.tests

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class StudentTestsViewModel @Inject constructor() : ViewModel()
