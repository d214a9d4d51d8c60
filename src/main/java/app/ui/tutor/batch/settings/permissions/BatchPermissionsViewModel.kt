package app.ui.tutor.batch.settings.permissions

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class BatchPermissionsViewModel @Inject constructor() : ViewModel()
