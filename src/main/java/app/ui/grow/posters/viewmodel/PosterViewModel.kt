/*
 * Loads the poster filter tags once through preFetch and pages the posters of one tag through
 * fetchPosters. Each request's loading, success or error state goes out as a Resource on its own
 * LiveData. The paging state (offset, lastPage, loading) lives here, so a scroll listener can
 * check isLoading and isNotLastPage before it asks for the next page. Requests run on the io
 * scheduler and results arrive on the ui scheduler. All subscriptions are held in one
 * CompositeDisposable, which onCleared releases.
 */
package app.ui.grow.posters.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.ui.base.ApiError
import app.ui.base.Resource
import app.utils.rx.SchedulerProvider
import co.classplus.app.data.model.grow.common.MarketingFilterTag
import co.classplus.app.data.model.grow.common.PosterFilterTagsResponseModel
import co.classplus.app.data.model.grow.posters.PostersModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * The poster categories, and the posters of one category page by page.
 */
class PosterViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    private val tags = MutableLiveData<Resource<PosterFilterTagsResponseModel>>()
    private val posters = MutableLiveData<Resource<PostersModel>>()
    private val disposables = CompositeDisposable()
    private var postersCall: Disposable? = null
    /**
     * Counts the posters already received for the current tag, and is sent as the offset of the
     * next request.
     */
    private var offset = 0
    private var lastPage = false
    private var loading = false

    /** The category whose posters show. */
    var currentTag: MarketingFilterTag? = null
        private set

    fun observeTags(): LiveData<Resource<PosterFilterTagsResponseModel>> = tags

    fun observePosters(): LiveData<Resource<PostersModel>> = posters

    fun setSelectedTag(tag: MarketingFilterTag) {
        currentTag = tag
    }

    fun isLoading() = loading

    fun isNotLastPage() = !lastPage

    /** Loads the categories. */
    fun preFetch() {
        tags.value = Resource.loading()
        disposables.add(dataManager.getPosterTags(dataManager.getAccessToken())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ tags.value = Resource.success(it) }, { tags.value = Resource.error(ApiError.of(it)) }))
    }

    /** [toClear] loads the first page of [tagId] (a page on its way is dropped); otherwise the next page. */
    fun fetchPosters(tagId: Int, toClear: Boolean) {
        if (toClear) {
            offset = 0
            lastPage = false
        }
        // Cancelling the previous page call keeps a late response for an earlier tag from arriving
        // after a reset.
        postersCall?.dispose()
        loading = true
        posters.value = Resource.loading()
        postersCall = dataManager.getPosters(dataManager.getAccessToken(), tagId, offset, PAGE_SIZE)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ page ->
                loading = false
                // The offset advances by the number of items that actually arrived: after pages of
                // 10 and 4 items, the next request starts at 14.
                offset += page.data?.size ?: 0
                lastPage = page.isLastPage
                // The flag travels with the page, so the observer can tell a first page from a
                // later one.
                page.toClear = toClear
                posters.value = Resource.success(page)
            }, { error ->
                loading = false
                posters.value = Resource.error(ApiError.of(error))
            })
        disposables.add(postersCall!!)
    }

    override fun onCleared() = disposables.dispose()

    companion object {
        const val PAGE_SIZE = 10
    }
}
