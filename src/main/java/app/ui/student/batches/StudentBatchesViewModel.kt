/*
 * Fetches the student's batches in pages of PAGE_SIZE, using a search text and a sort key, and
 * sends join requests built from a batch code. Each result goes out as a Resource on its own
 * LiveData. The paging state (offset, moreItems, loading) is kept here for the list's scroll
 * logic. Requests run on the io scheduler, results arrive on the ui scheduler, and onCleared
 * releases all subscriptions together.
 */
package app.ui.student.batches

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.ui.base.ApiError
import app.ui.base.Resource
import app.utils.AppConstants
import app.utils.rx.SchedulerProvider
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.batchV2.BatchesListingModel
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * The student's batches page by page, and the request to join a batch by its code.
 */
class StudentBatchesViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    private val batches = MutableLiveData<Resource<Pair<BatchesListingModel.TotalBatchesNew, Boolean>>>()
    private val batchRequest = MutableLiveData<Resource<BaseResponseModel>>()
    private val disposables = CompositeDisposable()
    private var fetch: Disposable? = null
    private var offset = 0
    private var moreItems = true
    private var loading = false

    /**
     * Reflects only the latest first page; later pages never change it.
     */
    var isListEmpty = true
        private set

    /**
     * Read from the DataManager on every access instead of being cached.
     */
    val isParentAccount: Boolean
        get() = dataManager.getUserRole() == AppConstants.UserType.PARENT.value

    fun batchesState(): LiveData<Resource<Pair<BatchesListingModel.TotalBatchesNew, Boolean>>> = batches

    fun batchRequestState(): LiveData<Resource<BaseResponseModel>> = batchRequest

    fun isLoading() = loading

    fun hasMoreItems() = moreItems

    /**
     * [toClear] starts again at the first page (a page on its way is dropped); otherwise the next
     * page is fetched. The pair's flag tells the adapter to append (true) or replace (false).
     */
    fun fetchBatches(toClear: Boolean, search: String, sortBy: String) {
        if (toClear) {
            offset = 0
            moreItems = true
        }
        // Cancelling the running page keeps an older response from being appended after a restart
        // with a new search or sort.
        fetch?.dispose()
        loading = true
        batches.value = Resource.loading()
        fetch = dataManager.getStudentBatches(dataManager.getAccessToken(), search, sortBy, offset, PAGE_SIZE)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                loading = false
                // A response without data is treated as an empty page.
                val page = response.data ?: BatchesListingModel.TotalBatchesNew()
                val size = page.batchList?.size ?: 0
                offset += size
                // A full page means there may be more: with PAGE_SIZE 10, a page of 10 keeps
                // paging on and a page of 7 stops it.
                moreItems = size == PAGE_SIZE
                if (toClear) isListEmpty = size == 0
                batches.value = Resource.success(Pair(page, !toClear))
            }, { error ->
                loading = false
                batches.value = Resource.error(ApiError.of(error))
            })
        disposables.add(fetch!!)
    }

    fun sendBatchRequest(code: String) {
        batchRequest.value = Resource.loading()
        val body = JsonObject()
        // The body of the join request is a JSON object whose only property is batchCode.
        body.addProperty("batchCode", code)
        disposables.add(dataManager.sendBatchRequest(dataManager.getAccessToken(), body)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ batchRequest.value = Resource.success(it) },
                { batchRequest.value = Resource.error(ApiError.of(it)) }))
    }

    override fun onCleared() = disposables.dispose()

    companion object {
        const val PAGE_SIZE = 10
    }
}
