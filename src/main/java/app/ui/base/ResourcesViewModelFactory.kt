package app.ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.grow.posters.viewmodel.PosterViewModel
import app.ui.student.batches.StudentBatchesViewModel
import app.ui.tutor.resources.ResourcesViewModel
import javax.inject.Inject
import javax.inject.Provider

/**
 * Creates the ViewModels the screens ask for (the app's ViewModelProvider.Factory).
 */
class ResourcesViewModelFactory @Inject constructor(
    private val studentBatches: Provider<StudentBatchesViewModel>,
    private val posters: Provider<PosterViewModel>,
    private val resources: Provider<ResourcesViewModel>,
    // region cards
    private val dynamicCards: Provider<app.ui.common.dynamiccards.presenter.DynamicCardsViewModel>,
    // endregion
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        StudentBatchesViewModel::class.java -> studentBatches.get()
        PosterViewModel::class.java -> posters.get()
        ResourcesViewModel::class.java -> resources.get()
        // region cards
        app.ui.common.dynamiccards.presenter.DynamicCardsViewModel::class.java -> dynamicCards.get()
        // endregion
        else -> throw IllegalArgumentException("no ViewModel for $modelClass")
    } as T
}
