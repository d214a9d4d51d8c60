/*
 * Declares two empty ViewModels, PosterEditorViewModel and PosterTemplatesViewModel, with
 * injectable no-argument constructors and no state or behavior.
 */
package app.ui.tutor.grow.posters.templates

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * ViewModels of this package that ViewModelModule binds and no screen of the app uses yet.
 */
class PosterEditorViewModel @Inject constructor() : ViewModel()

class PosterTemplatesViewModel @Inject constructor() : ViewModel()
