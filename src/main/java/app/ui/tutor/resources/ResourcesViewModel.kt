/*
 * Holds the state the fragment sets (batch, folder, sort, search text, tags) and turns it into
 * server calls. Each call's result is posted to a LiveData as loading, then success or error, on
 * the ui scheduler. The list is paged: fetchPage requests PAGE_SIZE items from offset and advances
 * offset on success, and resetPagination must come before loading a fresh first page. Search text
 * flows in through searchSubject and, after a pause, posts to the refresh LiveData; a RefreshEvent
 * on the RxBus posts to reload instead. One-off calls go through call into a CompositeDisposable
 * that onCleared clears.
 */
package app.ui.tutor.resources

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.ui.base.ApiError
import app.ui.base.Resource
import app.utils.AppConstants
import app.utils.rx.RxBus
import app.utils.rx.SchedulerProvider
import co.classplus.app.data.model.base.BatchBaseModel
import co.classplus.app.data.model.base.NameId
import co.classplus.app.data.model.batch.list.BatchCoownerSettings
import co.classplus.app.data.model.jwplayer.HelpVideoData
import co.classplus.app.data.model.login_signup_otp.OrganizationDetails
import co.classplus.app.data.model.resources.FreeResourceV2ApiModel
import co.classplus.app.data.model.resources.ResourceRenameModel
import co.classplus.app.ui.common.appSharability.data.AppSharingData
import com.google.gson.JsonObject
import edu.learn.app.utils.events.RefreshEvent
import edu.platform.app.ui.common.sharing.PermissionRequest
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * State and calls of the resources screen: the list shown (free resources or a batch's, one folder),
 * its paging, search, sort and tag filter, the user's role and rights, and the changes a tutor makes.
 */
class ResourcesViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val schedulerProvider: SchedulerProvider,
    rxBus: RxBus
) : ViewModel() {

    /**
     * Holds subscriptions for the ViewModel's whole life. listCall is kept apart so
     * resetPagination can drop an in-flight page on its own.
     */
    private val disposables = CompositeDisposable()
    private var listCall: Disposable? = null

    private var batch: BatchBaseModel? = null
    private var coownerSettings: BatchCoownerSettings? = null
    /**
     * Stored for the screen; which list is fetched depends on which fetch method is called, not on
     * this flag.
     */
    private var freeResource = false
    private var folderId = 0
    private var sortBy: String? = null
    private var searchText: String? = null
    private var tags = ArrayList<NameId>()
    private var tagFilterApplied = false
    /**
     * Like sharedVideoId, this is only stored and returned for the screen; nothing in this class
     * reads it.
     */
    private var optionSelected = false
    private var sharedVideoId = 0
    private var shareTemplate: String? = null

    /**
     * Paging state: offset counts the items requested so far, loading is true while a page is in
     * flight, and moreItems turns false once offset reaches the server's total.
     */
    private var offset = 0
    private var loading = false
    private var moreItems = true

    private val searchSubject = PublishSubject.create<String>()
    /**
     * Posted true on every RefreshEvent and never reset here. As LiveData, it also delivers the
     * last true to an observer that subscribes later.
     */
    private val reload = MutableLiveData<Boolean?>()
    private val resources = MutableLiveData<Resource<FreeResourceV2ApiModel>>()
    private val rename = MutableLiveData<Resource<ResourceRenameModel>>()
    private val tagsState = MutableLiveData<Resource<ArrayList<NameId>>>()
    private val delete = MutableLiveData<Resource<Any>>()
    private val activeToggle = MutableLiveData<Resource<Boolean>>()
    private val refresh = MutableLiveData<Resource<Boolean>>()

    init {
        // A search runs once typing pauses, as a fresh first page.
        disposables.add(searchSubject.debounce(SEARCH_DELAY_MS, TimeUnit.MILLISECONDS)
            .observeOn(schedulerProvider.ui())
            .filter { it != searchText.orEmpty() }
            .subscribe { searchText = it; refresh.value = Resource.success(true) })
        disposables.add(rxBus.toObservable().filter { it is RefreshEvent }.observeOn(schedulerProvider.ui())
            .subscribe { reload.value = true })
    }

    fun setBatch(batch: BatchBaseModel?) {
        this.batch = batch
    }

    fun getBatch() = batch

    fun setCoownerSettings(settings: BatchCoownerSettings?) {
        coownerSettings = settings
    }

    fun getCoownerSettings() = coownerSettings

    fun setFreeResource(value: Boolean) {
        freeResource = value
    }

    fun isFreeResource() = freeResource

    /** The folder shown, which is also the parent of whatever is added here (0: the top level). */
    fun setFolderId(id: Int) {
        folderId = id
    }

    /**
     * Returns the same folderId as setFolderId; new items are added under it.
     */
    fun getParentFolderId() = folderId

    fun setSortBy(sortBy: String) {
        this.sortBy = sortBy
    }

    fun getSearchSubject(): Subject<String> = searchSubject

    fun getSearchText() = searchText

    /**
     * Replaced again by fetchTags, which copies these selections onto the fetched list.
     */
    fun setTags(tags: ArrayList<NameId>) {
        this.tags = tags
    }

    fun getTagsList() = tags

    fun setTagFilterApplied(value: Boolean) {
        tagFilterApplied = value
    }

    fun isTagFilterApplied() = tagFilterApplied

    fun setOptionSelected(value: Boolean) {
        optionSelected = value
    }

    fun isOptionSelected() = optionSelected

    fun setSharedVideoId(id: Int) {
        sharedVideoId = id
    }

    fun getSharedVideoId() = sharedVideoId

    fun getDataManager() = dataManager

    /**
     * These four checks compare the stored role with UserType values; a role matching none of them
     * gives false for all four.
     */
    fun isTutor() = dataManager.getUserRole() == AppConstants.UserType.TUTOR.value

    fun isStudent() = dataManager.getUserRole() == AppConstants.UserType.STUDENT.value

    fun isParent() = dataManager.getUserRole() == AppConstants.UserType.PARENT.value

    fun isGuest() = dataManager.getUserRole() == AppConstants.UserType.GUEST.value

    /** The stand-in's users carry no separate admin right: a tutor administers the institute's resources. */
    fun hasAdminAccess() = isTutor()

    /**
     * The user id is parsed from a string. A null or non-numeric id gives null, which never equals
     * ownerId, so the result is false.
     */
    fun isBatchOwner(ownerId: Int) = ownerId == dataManager.getUserId()?.toIntOrNull()

    /** The signed-in student, as an id and a name. */
    fun getStudent() = NameId(dataManager.getStudentId()?.toIntOrNull() ?: 0, dataManager.getCurrentUserName())

    fun getOrganizationDetails() = OrganizationDetails(dataManager.getOrgCode(), dataManager.getOrgName())

    /**
     * Null when there are no help videos or the list is null.
     */
    fun getHelpVideoData(): HelpVideoData? = dataManager.getHelpVideos()?.firstOrNull()

    /** A new copy on each call, so filling it in for one video leaves the template as it was. */
    fun getSharingData() = shareTemplate?.let { AppSharingData(AppSharingData.TemplateData(), it) }

    /**
     * Uses the same substitution as fillShareMessage; a null message gives null.
     */
    fun buildShareMessage(message: String?, title: String?, videoKey: String?) = fillShareMessage(message, title, videoKey)

    /**
     * One PermissionRequest per permission, in the order given, nulls included.
     */
    fun createPermissionRequests(vararg permissions: String?) = permissions.map { PermissionRequest(it) }.toTypedArray()

    /** Seconds as m:ss, or h:mm:ss from an hour on. */
    fun getFormattedDuration(duration: String): String {
        // Text that is not a whole number is returned unchanged, for example "abc".
        val s = duration.toLongOrNull() ?: return duration
        // For example, 75 gives "1:15", and 3725 gives 1 hour, 125 % 3600 / 60 = 2 minutes and 5
        // seconds, so "1:02:05".
        return if (s >= 3600) "%d:%02d:%02d".format(s / 3600, s % 3600 / 60, s % 60) else "%d:%02d".format(s / 60, s % 60)
    }

    fun getReloadLiveData(): LiveData<Boolean?> = reload

    fun getResourcesLiveData(): LiveData<Resource<FreeResourceV2ApiModel>> = resources

    fun getRenameLiveData(): LiveData<Resource<ResourceRenameModel>> = rename

    fun getTagsLiveData(): LiveData<Resource<ArrayList<NameId>>> = tagsState

    fun getDeleteLiveData(): LiveData<Resource<Any>> = delete

    fun getActiveToggleLiveData(): LiveData<Resource<Boolean>> = activeToggle

    fun getRefreshLiveData(): LiveData<Resource<Boolean>> = refresh

    fun isDataLoading() = loading

    fun hasMoreItems() = moreItems

    /** The next load fetches the first page; a page still on its way is dropped. */
    fun resetPagination() {
        // Disposing first means a stale page can neither advance offset past the reset nor post
        // its items.
        listCall?.dispose()
        offset = 0
        moreItems = true
    }

    fun fetchFreeResources() = fetchPage(null)

    /**
     * The tutor and student fetches are the same batch request; a null batch sends a null code,
     * just like the free fetch.
     */
    fun fetchTutorResources() = fetchPage(batch?.batchCode)

    fun fetchStudentResources() = fetchPage(batch?.batchCode)

    private fun fetchPage(batchCode: String?) {
        // Set before the request so callers that check isDataLoading do not start a second page
        // while one is in flight.
        loading = true
        resources.value = Resource.loading()
        // Selected tag ids joined with commas, for example ids 3 and 7 give "3,7"; with none
        // selected it is null rather than an empty string.
        val selected = tags.filter { it.isSelected }.joinToString(",") { it.id.toString() }.ifEmpty { null }
        listCall = dataManager.getResources(dataManager.getAccessToken(), batchCode, folderId, offset, PAGE_SIZE, sortBy,
            searchText?.ifBlank { null }, selected)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                loading = false
                // Offset advances by a full page even when fewer items came back. moreItems
                // compares it with folders plus videos: with 23 in all, offsets 10 and 20 keep
                // paging, and 30 stops it.
                offset += PAGE_SIZE
                moreItems = offset < it.data.foldersCount + it.data.videoCount
                // Every page replaces the template, null included, so getSharingData follows the
                // latest page.
                shareTemplate = it.data.shareMessage
                resources.value = Resource.success(it)
            }, {
                // Offset is left unchanged on error, so the next load asks for the same page
                // again.
                loading = false
                resources.value = Resource.error(ApiError.of(it))
            })
    }

    /** Tags the user picked before stay picked. */
    fun fetchTags() = call(tagsState, dataManager.getResourceTags(dataManager.getAccessToken())) { fetched ->
        val picked = tags.filter { it.isSelected }.map { it.id }
        // picked is taken from the old list before tags is replaced, so selections carry over by
        // id.
        fetched.forEach { it.isSelected = it.id in picked }
        // The fetched list becomes both tags and the posted value, one and the same instance.
        fetched.also { tags = it }
    }

    /**
     * Free and batch videos are renamed with the same request.
     */
    fun renameFreeResource(id: Int, newName: String, position: Int) = renameResource(id, newName, position)

    fun renameResource(id: Int, newName: String, position: Int) =
        call(rename, dataManager.renameResourceVideo(dataManager.getAccessToken(), id, body("name", newName))) {
            ResourceRenameModel(newName, position, it.message)
        }

    fun updateActiveStatus(id: Int, makeActive: Boolean) =
        call(activeToggle, dataManager.setResourceVideoActive(dataManager.getAccessToken(), id, body("active", makeActive))) { makeActive }

    fun deleteFreeFolder(folderId: Int, isFree: Boolean) =
        call(delete, dataManager.deleteResourceFolder(dataManager.getAccessToken(), folderId, isFree)) { it }

    /**
     * A batch folder: the same request with isFree false.
     */
    fun deleteFolder(folderId: Int) = deleteFreeFolder(folderId, false)

    fun deleteVideo(resourceId: Int) = call(delete, dataManager.deleteResourceVideo(dataManager.getAccessToken(), resourceId)) { it }

    private fun body(key: String, value: Any) = JsonObject().apply {
        // A Boolean stays a JSON boolean and anything else is sent as its string, for example
        // {"name":"Intro"} or {"active":true}.
        if (value is Boolean) addProperty(key, value) else addProperty(key, value.toString())
    }

    /** Runs [request], posting loading, then its answer as [result] gives it or the error. */
    private fun <A : Any, T> call(state: MutableLiveData<Resource<T>>, request: Observable<A>, result: (A) -> T) {
        // Loading is posted at once on the calling thread, before the request is subscribed.
        state.value = Resource.loading()
        // Added to disposables, so onCleared stops any request still running.
        disposables.add(request.subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ state.value = Resource.success(result(it)) }, { state.value = Resource.error(ApiError.of(it)) }))
    }

    override fun onCleared() {
        listCall?.dispose()
        // clear disposes every held subscription.
        disposables.clear()
    }

    companion object {
        /**
         * Both the page limit sent and the step by which offset advances.
         */
        const val PAGE_SIZE = 10
        private const val SEARCH_DELAY_MS = 400L

        /** Fills the share template's {title} and {key}. */
        fun fillShareMessage(message: String?, title: String?, videoKey: String?) =
            message?.replace("{title}", title.orEmpty())?.replace("{key}", videoKey.orEmpty())
    }
}
