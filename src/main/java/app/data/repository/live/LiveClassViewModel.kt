package app.data.repository.live

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class LiveClassViewModel @Inject constructor() : ViewModel()
