/*
 * Fetches course categories on the I/O scheduler and hands them, or an error message, to observers
 * through two LiveData fields on the UI scheduler.
 */
package app.ui.common.dynamiccards.presenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.utils.rx.SchedulerProvider
import co.classplus.app.data.model.dynamiccards.courseIn.CategoryModel
import co.classplus.app.data.network.retrofit.RetrofitException
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The course categories of the home cards' category sheets, each marked selected or not for the
 * signed-in user.
 */
class DynamicCardsViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    private val disposables = CompositeDisposable()
    val categories = MutableLiveData<List<CategoryModel>>()
    val error = MutableLiveData<String?>()

    /** The categories, or the sub-categories of [parentId]. */
    fun loadCategories(parentId: String?) {
        // The token is read on every call. Overlapping calls run independently, so the last one to
        // finish wins. Null data posts an empty list, and a failure that is not a
        // RetrofitException posts null.
        disposables.add(dataManager.getCategories(dataManager.getAccessToken(), parentId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ categories.value = it.data.orEmpty() }, { error.value = (it as? RetrofitException)?.errorMessage }))
    }

    /**
     * Stops requests still in flight from writing to the LiveData fields after clearing.
     */
    override fun onCleared() = disposables.dispose()
}
