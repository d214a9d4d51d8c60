/*
 * Each has an injectable no-argument constructor and no state or behavior of its own.
 */
package app.ui.base

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * ViewModels of this package that ViewModelModule binds and no screen of the app uses yet.
 */
class HomeViewModel @Inject constructor() : ViewModel()

class NotificationsViewModel @Inject constructor() : ViewModel()

class SettingsViewModel @Inject constructor() : ViewModel()
