package app.ui.common.announcements

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class AnnouncementsViewModel @Inject constructor() : ViewModel()
