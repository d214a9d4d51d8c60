package app.ui.grow.posters.viewmodel

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class PosterViewModel @Inject constructor() : ViewModel()
