package app.ui.antmedia.live.session.chat

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * Bound by ViewModelModule; no screen of the app uses it yet.
 */
class LiveChatViewModel @Inject constructor() : ViewModel()
