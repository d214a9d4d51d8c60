package app.ui.common.videostore.search

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class VideoStoreSearchViewModel @Inject constructor() : ViewModel()
