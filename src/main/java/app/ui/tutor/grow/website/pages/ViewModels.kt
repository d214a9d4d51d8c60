/*
 * Declares four empty ViewModels with injectable no-argument constructors; none of them holds
 * state or does any work.
 */
package app.ui.tutor.grow.website.pages

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * ViewModels of this package that ViewModelModule binds and no screen of the app uses yet.
 */
class WebsiteDomainViewModel @Inject constructor() : ViewModel()

class WebsitePagesViewModel @Inject constructor() : ViewModel()

class WebsiteSectionsViewModel @Inject constructor() : ViewModel()

class WebsiteThemeViewModel @Inject constructor() : ViewModel()
