package app.ui.tutor.resources

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class ResourcesViewModel @Inject constructor() : ViewModel()
