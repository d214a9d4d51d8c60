/*
 * Two empty ViewModels with injectable no-argument constructors, carrying no state and no methods.
 */
package app.ui.common.chat

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * ViewModels of this package that ViewModelModule binds and no screen of the app uses yet.
 */
class ChatListViewModel @Inject constructor() : ViewModel()

class ChatViewModel @Inject constructor() : ViewModel()
