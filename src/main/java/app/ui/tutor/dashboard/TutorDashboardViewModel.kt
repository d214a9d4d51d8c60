package app.ui.tutor.dashboard

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class TutorDashboardViewModel @Inject constructor() : ViewModel()
