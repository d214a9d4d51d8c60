package app.ui.tutor.enquiry.list

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class EnquiryListViewModel @Inject constructor() : ViewModel()
