package app.ui.tutor.batch.students.invites

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class StudentInvitesViewModel @Inject constructor() : ViewModel()
