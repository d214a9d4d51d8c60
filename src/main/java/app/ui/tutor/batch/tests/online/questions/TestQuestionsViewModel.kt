package app.ui.tutor.batch.tests.online.questions

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class TestQuestionsViewModel @Inject constructor() : ViewModel()
