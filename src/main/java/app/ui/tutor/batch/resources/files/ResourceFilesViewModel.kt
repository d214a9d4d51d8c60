package app.ui.tutor.batch.resources.files

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class ResourceFilesViewModel @Inject constructor() : ViewModel()
