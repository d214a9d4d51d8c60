package app.ui.tutor.batch.timetable

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class TimetableViewModel @Inject constructor() : ViewModel()
