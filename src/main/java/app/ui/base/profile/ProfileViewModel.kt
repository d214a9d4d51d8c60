package app.ui.base.profile

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class ProfileViewModel @Inject constructor() : ViewModel()
