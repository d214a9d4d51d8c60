package app.ui.common.videostore.cart

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class CartViewModel @Inject constructor() : ViewModel()
