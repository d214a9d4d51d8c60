package app.ui.tutor.batch.resources.folders

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class ResourceFoldersViewModel @Inject constructor() : ViewModel()
