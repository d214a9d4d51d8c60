package app.ui.common.videostore.overview.course

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class CourseOverviewViewModel @Inject constructor() : ViewModel()
