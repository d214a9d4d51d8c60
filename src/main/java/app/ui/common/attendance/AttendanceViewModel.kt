package app.ui.common.attendance

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class AttendanceViewModel @Inject constructor() : ViewModel()
