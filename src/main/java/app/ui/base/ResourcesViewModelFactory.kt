/*
 * Maps each requested ViewModel class to a Dagger provider, so every create call gets a new
 * instance built with its injected dependencies.
 */
package app.ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.common.dynamiccards.presenter.DynamicCardsViewModel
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
    private val dynamicCards: Provider<DynamicCardsViewModel>,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        StudentBatchesViewModel::class.java -> studentBatches.get()
        PosterViewModel::class.java -> posters.get()
        ResourcesViewModel::class.java -> resources.get()
        DynamicCardsViewModel::class.java -> dynamicCards.get()
        else -> throw IllegalArgumentException("no ViewModel for $modelClass")
    } as T
}
