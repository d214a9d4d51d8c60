/*
 * Shows a paged list of folders and videos, either for one batch or as free resources, and lets
 * permitted users add, rename, delete, activate, share and filter them. newInstance packs the
 * arguments into a Bundle, and setUp copies them into the view model before it configures the
 * views, the search box, the sort menu and the list. Loading flows one way: refreshData clears the
 * adapter, resets pagination and calls loadResources, and the LiveData observers registered in
 * setupClickListeners render each Resource state. Screens started for a result (request codes
 * 4400, 1234 and 123) report back through onActivityResult, which updates filters or refreshes. A
 * host context that implements HostCallback decides through canManage whether management actions
 * go ahead.
 */
package app.ui.tutor.resources

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import co.classplus.app.data.model.base.BatchBaseModel
import co.classplus.app.data.model.base.NameId
import co.classplus.app.data.model.batch.list.BatchCoownerSettings
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.data.model.freeresources.FolderModel
import co.classplus.app.data.model.login_signup_otp.OrganizationDetails
import co.classplus.app.data.model.resources.FreeResourceV2ApiModel
import co.classplus.app.data.model.resources.ResourceItem
import co.classplus.app.data.model.resources.ResourceRenameModel
import co.classplus.app.ui.common.appSharability.data.AnalyticsEventData
import co.classplus.app.ui.common.appSharability.data.AppSharingData
import co.classplus.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.classplus.app.ui.common.freeresources.selecttags.SelectTagsActivity
import co.classplus.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.classplus.app.ui.tutor.batchdetails.resources.addresource.AddResourceActivity
import co.classplus.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.classplus.app.ui.tutor.batchdetails.resources.ytcustom.YTPlayerActivity
import co.thor.hfidf.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import main.app.core.analytics.tracking.AnalyticsTracker
import edu.platform.app.analytics.events.custom.EventTracker
import edu.platform.app.databinding.BottomSheetBinding
import edu.platform.app.databinding.FragmentResourcesBinding
import app.ui.base.ApiError
import app.ui.base.BaseFragment
import app.ui.base.Resource
import app.ui.base.ResourceStatus
import edu.platform.app.ui.common.sharing.PermissionRequest
import edu.platform.app.ui.common.sharing.ResourceActionListener
import edu.platform.app.ui.common.sharing.dialog.AppSharingDialog
import app.ui.utils.ViewUtils
import edu.platform.app.ui.common.views.dialogs.ConfirmDialog
import edu.platform.app.ui.common.views.dialogs.EnterBatchCodeDialog
import edu.platform.app.ui.common.views.dialogs.ToggleActiveDialog
import edu.platform.app.ui.common.views.listeners.EnterBatchCodeListener
import edu.platform.app.ui.common.views.listeners.ToggleActiveCallback
import app.utils.AppConstants
import edu.learn.app.utils.AppNavigator
import edu.learn.app.utils.CrashLogger
import edu.platform.app.util.ResourceTypes
import external.analytics.screens.ScreenTracker
import java.util.HashMap

/**
 * Acts as the adapter's listener and as the ResourceActionListener, so the adapter and sharing
 * components call back into it for navigation, permission checks and formatting. Most of those
 * overrides forward to the view model.
 */
class ResourcesFragment : BaseFragment(),
    ResourcesAdapter.AdapterListener,
    ResourceActionListener {

    companion object {

        /**
         * Either model may be null. When the batch comes back null from the view model,
         * loadResources takes the free-resource fetch and the adapter is built in free mode.
         * idValue is stored as the folder id, and setUp falls back to 0 when the argument is
         * missing.
         */
        fun newInstance(
            batchBaseModel: BatchBaseModel?,
            batchCoownerSettings: BatchCoownerSettings?,
            isFreeResources: Boolean,
            idValue: Int
        ): ResourcesFragment {
            return ResourcesFragment().apply {
                val args = Bundle()
                // The keys must match those read back in setUp.
                args.putParcelable("PARAM_BATCH_DETAILS", batchBaseModel)
                args.putParcelable("PARAM_CO_OWNER_SETTINGS", batchCoownerSettings)
                args.putBoolean("PARAM_FREE_RESOURCE", isFreeResources)
                args.putInt("PARAM_ID", idValue)
                arguments = args
            }
        }
    }

    /**
     * Implemented by the host context and picked up in onAttach. setFilterApplied mirrors the
     * tag-filter state. canManage gates every add, edit, delete and toggle path. onReady fires
     * once setUp has wired everything.
     */
    interface HostCallback {
        fun setFilterApplied(selected: Boolean)
        fun canManage(): Boolean
        fun onReady()
    }

    /**
     * The delegate is lazy, so vmFactory is read on first access. That first access must come
     * after the injection in onCreateView.
     */
    private val viewModel: ResourcesViewModel by viewModels { vmFactory }

    /**
     * Built on first show through createAddDialog. Creating it needs an attached context and also
     * resets the view model's option-selected flag.
     */
    private val bottomSheet by lazy { createAddDialog() }

    /**
     * The adapter is built on first access, and its free-mode and manage flags are read once at
     * that moment. The arguments must already be in the view model by then, which setUp ensures
     * before setupRecyclerView runs.
     */
    private val adapter by lazy {
        ResourcesAdapter(
            arrayListOf(),
            arrayListOf(),
            this,
            viewModel.getBatch() == null,
            canManageResources()
        )
    }

    /**
     * Assigned in setupSortMenu. Until then, onSortClicked does nothing because of the safe call.
     */
    private var sortMenu: PopupMenu? = null

    /**
     * Assigned in onCreateView. Any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentResourcesBinding

    /**
     * Stays null when the context does not implement HostCallback. In that case
     * listener?.canManage() yields null, and checks such as onAddFolderClicked's `== true` treat
     * it as false.
     */
    private var listener: HostCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a context that implements the interface is kept. Any other host attaches without a
        // callback.
        if (context is HostCallback) {
            this.listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentResourcesBinding.inflate(inflater, container, false)
        // Injection must come before anything reads viewModel, because the lazy factory lambda
        // reads vmFactory at that moment.
        getFragmentComponent().inject(this)
        return binding.root
    }

    /**
     * The adapter calls this to format durations and gets the view model's formatting back.
     */
    override fun formatDuration(duration: String): String {
        return viewModel.getFormattedDuration(duration)
    }

    override fun setUp(view: View) {
        // The arguments go into the view model first. The adapter's lazy construction in
        // setupRecyclerView reads getBatch and canManageResources from it.
        viewModel.setBatch(arguments?.getParcelable("PARAM_BATCH_DETAILS"))
        viewModel.setCoownerSettings(arguments?.getParcelable("PARAM_CO_OWNER_SETTINGS"))
        // A missing argument bundle gives batch mode (false) and folder id 0.
        viewModel.setFreeResource(arguments?.getBoolean("PARAM_FREE_RESOURCE", false) ?: false)
        viewModel.setFolderId(arguments?.getInt("PARAM_ID", 0) ?: 0)
        binding.layoutSection.tvSort.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSecondaryText))
        setupSortMenu()
        setupSearchView()
        // In free mode the add header needs a tutor with admin access. In batch mode any tutor
        // qualifies. For example, a tutor without admin access in free mode falls to the else
        // branch, and the header and sub-message are hidden.
        if (if (viewModel.isFreeResource()) viewModel.isTutor() && viewModel.hasAdminAccess() else viewModel.isTutor()) {
            ViewUtils.show(binding.layoutHeader.llItemAnnouncementsHeader)
            ViewUtils.show(binding.tvEmptySubMsg)
        } else {
            // Parents also get the empty-state panel with the child-account message, and lose the
            // banner and the search box.
            if (viewModel.isParent()) {
                ViewUtils.show(binding.llNoResources)
                ViewUtils.hide(binding.layoutSection.banner)
                ViewUtils.hide(binding.llCommonSearchView.layoutSearchContainer)
                binding.tvEmptyMsg.setText(R.string.this_will_only_accessible_by_your_childs_account)
            }
            ViewUtils.hide(binding.tvEmptySubMsg)
            ViewUtils.hide(binding.layoutHeader.llItemAnnouncementsHeader)
        }

        // Only batch lists get the subtitle saying files are visible to all students.
        if (!viewModel.isFreeResource()) binding.layoutHeader.tvSubtitle.setText(R.string.file_will_be_visible_all_students_in_batch)

        // Every scroll change of the nested scroll view runs the end-of-list check that may fetch
        // the next page.
        binding.nestedScrollView.viewTreeObserver.addOnScrollChangedListener { onScrollChanged() }

        binding.swipeRefreshLayout.setOnRefreshListener { onRefresh() }

        // The default sort is creation time. It is set here so that any load started after setUp
        // uses it until the sort menu changes it.
        viewModel.setSortBy(AppConstants.SortBy.CREATED_AT.value)
        binding.layoutSection.tvTotal.setText(R.string.total)
        // Free-resource mode has no tag filter button.
        if (viewModel.isFreeResource()) {
            ViewUtils.hide(binding.layoutSection.llFilter)
        }

        // The recycler view is set up after the arguments are stored, and the observers are
        // registered after the adapter exists, so results always have a list to render into.
        setupHelpVideos()
        setupRecyclerView()
        setupClickListeners()

        // The host is told only after views, adapter and observers are in place.
        listener?.onReady()
    }

    /**
     * Exposes the view model's current search text to the adapter.
     */
    override fun getSearchQuery(): String? = viewModel.getSearchText()

    private fun setupHelpVideos() {
        // The help container appears only when help-video data exists and the user is a tutor.
        if (viewModel.getHelpVideoData() != null && viewModel.isTutor()) {
            ViewUtils.show(binding.llHelpVideos.llHelpVideoContainer)
            binding.llHelpVideos.tvHelpText.setText(viewModel.getHelpVideoData()?.buttonText)
        } else
            ViewUtils.hide(binding.llHelpVideos.llHelpVideoContainer)

        // The listener is attached in both cases. onHelpVideoClicked ignores clicks when the data
        // is null.
        binding.llHelpVideos.llHelpVideoContainer.setOnClickListener(::onHelpVideoClicked)
    }

    override fun isFacultyAllowed(): Boolean {
        // Free mode always passes. Otherwise the user must own the batch or hold the co-owner
        // resource-management option YES. Without a batch, -1 is passed as the owner id.
        return viewModel.isFreeResource() || viewModel.isBatchOwner(viewModel.getBatch()?.ownerId ?: -1) || (viewModel.getCoownerSettings()?.resourceManagementPermission == AppConstants.Option.YES.value)
    }

    private fun setupSearchView() {
        // Replaces the background of the SearchView's internal search plate with plain white.
        binding.llCommonSearchView.searchView.findViewById<View>(androidx.appcompat.R.id.search_plate)
                .setBackgroundColor(resources.getColor(R.color.white))
        binding.llCommonSearchView.searchView.setOnCloseListener(::onSearchClosed)
        binding.llCommonSearchView.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Every keystroke, including clearing the text, is pushed into the view model's
                // search subject. Whatever filtering or fetching follows happens on the view model
                // side.
                viewModel.getSearchSubject().onNext(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false lets SearchView perform its default submit action, since the
                // text is already handled as it changes.
                return false
            }
        })
        binding.llCommonSearchView.searchView.setOnSearchClickListener(::onSearchViewClicked)
        binding.llCommonSearchView.searchView.setOnQueryTextFocusChangeListener(::onSearchFocusChanged)
    }

    override fun openFolderDetails(folderModel: FolderModel) {
        // Opens the multilevel folder screen only when the host allows management. The calling
        // screen is passed as "ResourcesFragment".
        if (ViewUtils.orFalse(listener?.canManage())) {
            MultilevelFolderDetailsActivity.start(requireActivity(),
                    folderModel.name, folderModel.id, viewModel.getBatch(), viewModel.getCoownerSettings(), viewModel.isFreeResource(), "ResourcesFragment", folderModel.tags)
            // Applies the slide-in-from-right transition to the activity just started.
            requireActivity().overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_to_left)
        }
    }

    private fun trackVideoAdded() {
        // The analytics event is logged for every user. The user event is logged only for tutors.
        AppConstants.logAnalyticsEvent("Batch video added")
        if (viewModel.isTutor())
            AppConstants.logUserEvent(context, "Batch video added")
    }

    override fun getPermissionRequests(vararg permissions: String?): Array<PermissionRequest> {
        // Spreads the vararg so the view model receives the permissions exactly as given.
        return viewModel.createPermissionRequests(*permissions)
    }

    private fun sendAnalytics(actionLabel: String, batchCode: String?) {
        try {
            // A null batch code is left out of the map, not stored as null.
            val map = HashMap<String, Any>()
            map["ACTION"] = actionLabel
            if (batchCode != null) map["batchCode"] = batchCode
            AnalyticsTracker.sendAction(map, requireContext())
        } catch (e: java.lang.Exception) {
            CrashLogger.logException(e)
        }
    }

    private fun onActiveStatusChanged(value: Boolean) {
        // value is true when the item became active. Batch analytics are sent only for tutors
        // outside free mode.
        if (value) {
            showToastMessage(getString(R.string.successfully_made_active))
            if (!viewModel.isFreeResource() && viewModel.isTutor()) {
                sendAnalytics("Batch video active", batchCodeOf())
                AppConstants.logUserEvent(context, "Batch video active")
            }
            AppConstants.logAnalyticsEvent("Batch video active")
        } else {
            showToastMessage(getString(R.string.successsfully_made_inactive))
            if (!viewModel.isFreeResource() && viewModel.isTutor())
                sendAnalytics("Batch video inactive", batchCodeOf())
            AppConstants.logAnalyticsEvent("Batch video inactive")
            if (viewModel.isTutor())
                AppConstants.logUserEvent(context, "Batch video inactive")
        }
        // Reloads the whole list so the changed item shows its new state.
        refreshData()
    }

    private fun showRenameDialog(resourceItem: ResourceItem, position: Int) {
        // Opens prefilled with the current title. The false flag is passed straight to the dialog.
        val enterBatchCodeDialog = EnterBatchCodeDialog.newInstance(
                getString(R.string.enter_file_name),
                getString(R.string.cancel),
                getString(R.string.rename),
                getString(R.string.please_enter_name_here),
                false, resourceItem.title)

        enterBatchCodeDialog.setListener(object : EnterBatchCodeListener {
            override fun onCancel(text: String) {
                // Clears the input before dismissing, so a reopened dialog instance does not keep
                // the typed text.
                enterBatchCodeDialog.setInputText("")
                enterBatchCodeDialog.dismiss()
            }

            override fun onSubmit(text: String) {
                // An empty name keeps the dialog open and shows a toast. Any non-empty text, even
                // spaces, is sent.
                if (text.isNotEmpty()) {
                    // The row position travels with the request so onRenameResult can update just
                    // that adapter row.
                    if (viewModel.isFreeResource()) viewModel.renameFreeResource(resourceItem.id, text, position)
                    else viewModel.renameResource(resourceItem.id, text, position)
                    enterBatchCodeDialog.dismiss()
                } else {
                    showToastMessage(getString(R.string.enter_valid_name))
                }
            }
        })
        enterBatchCodeDialog.show(childFragmentManager, EnterBatchCodeDialog.TAG)
    }

    private fun showToggleActiveDialog(resourceItem: ResourceItem) {
        // The local flag is true when the item's isHidden field equals Option.NO. In that case the
        // dialog offers to make the item inactive, and confirming sends false as the new status.
        // Otherwise it offers activation and sends true.
        val isHidden = resourceItem.isHidden == AppConstants.Option.NO.value
        val toggleActiveDialog = ToggleActiveDialog.newInstance(getString(R.string.cancel), getString(if (isHidden) R.string.make_inactive else R.string.make_active),
                getString(if (isHidden) R.string.make_video_inactive else R.string.make_video_active),
                getString(if (isHidden) R.string.video_wont_be_visible else R.string.video_will_be_visible))
        toggleActiveDialog.setCallback(object : ToggleActiveCallback {
            override fun onConfirm() {
                // The result arrives through the active-toggle LiveData and is handled in
                // onActiveToggleResult.
                viewModel.updateActiveStatus(resourceItem.id, !isHidden)
                toggleActiveDialog.dismiss()
            }

            override fun onCancel() {
                toggleActiveDialog.dismiss()
            }
        })
        toggleActiveDialog.show(childFragmentManager, ToggleActiveDialog.TAG)
    }

    override fun onRenameRequested(resourceItem: ResourceItem, position: Int) {
        showRenameDialog(resourceItem, position)
    }

    /**
     * Management actions check the host's canManage first, then isFacultyAllowed. Only the second
     * failure produces a toast.
     */
    override fun onToggleActiveClicked(resourceItem: ResourceItem) {
        if (ViewUtils.orFalse(listener?.canManage())) {
            if (isFacultyAllowed()) {
                showToggleActiveDialog(resourceItem)
            } else {
                showToast(R.string.faculty_access_error)
            }
        }
    }

    override fun onVideoDeleteClicked(resourceItem: ResourceItem) {
        // Guests are sent to login before any permission check.
        if (viewModel.isGuest()) {
            showLoginDialog()
        } else {
            if (ViewUtils.orFalse(listener?.canManage())) {
                if (isFacultyAllowed()) {
                    showDeleteVideoDialog(resourceItem)
                } else {
                    showToast(R.string.faculty_access_error)
                }
            }
        }
    }

    override fun onEmptyRetry() {
        // Retry starts a tag fetch. When that succeeds, onTagsResult opens the tag selector.
        viewModel.fetchTags()
    }

    override fun getOrganization(): OrganizationDetails? {
        return viewModel.getOrganizationDetails()
    }

    /**
     * Only a refusal is reported. The request code is ignored.
     */
    override fun onStoragePermissionResult(requestCode: Int, isAllowed: Boolean) {
        if (!isAllowed)
            showToast(R.string.storage_permission_for_announcements)
    }

    override fun canAdd(): Boolean {
        // Adding is allowed by admin access alone, independent of batch ownership.
        return viewModel.hasAdminAccess()
    }

    override fun isBatchMode(): Boolean {
        // Reports tutor status as the batch-mode answer.
        return viewModel.isTutor()
    }

    override fun hasShareData(): Boolean {
        return viewModel.getSharingData() != null
    }

    override fun onShareVideo(resourceItem: ResourceItem) {

        // Modifies the object getSharingData returns, writing this item's title and key and
        // rebuilding the share message from the current one. The dialog therefore shows data for
        // the tapped video.
        with(viewModel.getSharingData()) {
            if (this != null && this.getTemplateData() != null) {
                this.getTemplateData().setTitle(resourceItem.title)
                this.getTemplateData().setVideoKey(resourceItem.key)
                this.setShareMessage(viewModel.buildShareMessage(this.getShareMessage(), resourceItem.title, resourceItem.key))

                val dataMap = HashMap<String, Any>()
                // The map always holds video_id and screen_name. student_id is added only for
                // students.
                dataMap["video_id"] = resourceItem.id

                if (viewModel.isStudent())
                    dataMap["student_id"] = viewModel.getStudent().id

                if (viewModel.isFreeResource())
                    dataMap["screen_name"] = "free_study_material_screen"
                else
                    dataMap["screen_name"] = "batch_videos_screen"

                this.setAnalyticsEventData(
                        AnalyticsEventData(
                                "SHARE_VIDEO_ACTION", dataMap
                        )
                )

                showShareDialog(this)
            }

            // Runs even without sharing data, and must precede trackVideoEvent, which reads the id
            // back from the view model.
            viewModel.setSharedVideoId(resourceItem.id)

            trackVideoEvent("shareability_share_video_icon_click")
        }
    }

    private fun trackVideoEvent(eventName: String) {
        try {
            val map = HashMap<String, Any>()
            // Uses the id last stored by setSharedVideoId, not a parameter.
            map["video_id"] = viewModel.getSharedVideoId()
            if (viewModel.isStudent())
                map["student_id"] = viewModel.getStudent().id
            if (viewModel.isFreeResource())
                map["screen_name"] = "free_study_material_screen"
            else
                map["screen_name"] = "batch_videos_screen"
            // Any failure, including a detached fragment in requireContext, is logged rather than
            // thrown.
            EventTracker.trackEvent(eventName, map, requireContext())
        } catch (e: Exception) {
            CrashLogger.logException(e)
        }
    }

    private fun setupClickListeners() {
        binding.layoutSection.llSort.setOnClickListener(::onSortClicked)
        binding.layoutSection.llFilter.setOnClickListener(::onClearClicked)
        binding.layoutHeader.btnAdd.setOnClickListener(::onAddClicked)
        binding.llCommonSearchView.ivSearch.setOnClickListener(::onSearchIconClicked)

        // All observers use the fragment itself as lifecycle owner. Each LiveData drives one
        // result handler below.
        viewModel.getReloadLiveData().observe(this) { onBatchUpdated(it) }
        viewModel.getResourcesLiveData().observe(this) { onFreeResourceStateChange(it) }
        viewModel.getRenameLiveData().observe(this) { onRenameResult(it) }
        viewModel.getTagsLiveData().observe(this) { onTagsResult(it) }
        viewModel.getDeleteLiveData().observe(this) { onDeleteResult(it) }
        viewModel.getActiveToggleLiveData().observe(this) { onActiveToggleResult(it) }
        viewModel.getRefreshLiveData().observe(this) { onRefreshResult(it) }
    }

    private fun canManageResources() : Boolean {
        // Differs from isFacultyAllowed in free mode, which here needs a tutor with admin access.
        // For example, a student in free mode gets false here but true from isFacultyAllowed.
        return viewModel.isBatchOwner(viewModel.getBatch()?.ownerId ?: -1) || (viewModel.getCoownerSettings()?.resourceManagementPermission == AppConstants.Option.YES.value) || (viewModel.isTutor() && viewModel.hasAdminAccess() && viewModel.isFreeResource())
    }

    override fun loadResources() {
        // Tracked on every call, including each next-page load.
        ScreenTracker.trackScreen("SCREEN_REPORTS")
        when {
            // A null batch means the free-resource listing. Tutors and students each have their
            // own batch fetch. Parents fetch nothing, and only the loading indicators are cleared.
            viewModel.getBatch() == null -> viewModel.fetchFreeResources()
            viewModel.isTutor() -> viewModel.fetchTutorResources()
            !viewModel.isParent() -> viewModel.fetchStudentResources()
            else -> {
                hideLoading()
                binding.swipeRefreshLayout.isRefreshing = false
            }
        }
        // Marked loaded in every branch, including the parent branch that fetched nothing.
        setDataLoaded(true)
    }

    // Loads the next page once the list has been scrolled to its end
    private fun onScrollChanged() {
        // Fires only when the list's bottom edge lines up exactly with the viewport's bottom. For
        // example, with a bottom of 2400, a height of 1600 and scrollY 800, the difference is 0
        // and a page loads. The loading and has-more checks stop duplicate or surplus requests.
        if (binding.rvResources.bottom - (binding.nestedScrollView.height + binding.nestedScrollView.scrollY) == 0
                && !viewModel.isDataLoading() && viewModel.hasMoreItems()) {
            loadResources()
        }
    }

    private fun onRefresh() {
        // A pull during an ongoing load is ignored, so two fetches do not overlap.
        if (!isLoading()) {
            binding.swipeRefreshLayout.isRefreshing = true
            refreshData()
        }
    }

    private fun setupRecyclerView() {
        // Accessing the adapter here is its first use, which triggers the lazy construction.
        binding.rvResources.setHasFixedSize(true)
        binding.rvResources.layoutManager = LinearLayoutManager(getBaseActivity())
        binding.rvResources.adapter = getResourceAdapter()
    }

    private fun openVideo(resourceItem: ResourceItem) {
        val intent = Intent(activity, PlayVideoActivity::class.java)
        // True when the type is non-empty and is not YOUTUBE_LIVE. It is passed as the
        // hide-suggestion flag.
        val bundleBatchSource = resourceItem.type.isNotEmpty() && resourceItem.type?.contentEquals(ResourceTypes.VideoType.YOUTUBE_LIVE.type) == false
        try {
            // Source extras are added only for batch videos. A failure while reading the batch is
            // logged, and the video still opens without them.
            viewModel.getBatch()?.apply {
                intent.putExtra("PARAM_SOURCE", "Batch")
                intent.putExtra("PARAM_SOURCE_ID", this.batchId.toString())
            }
        } catch (ex: Exception) {
            CrashLogger.logException(ex)
        }

        intent.putExtra("PARAM_IS_HIDE_SUGGESTION", bundleBatchSource)
        intent.putExtra("PARAM_VIDEO_ID", resourceItem.key)
        intent.putExtra("PARAM_VIDEO_RESOURCE_ID", resourceItem.id)
        // Carries the sharing data with this item's title and key applied, or null when none
        // exists.
        intent.putExtra("PARAM_SHAREABILITY_DATA", buildShareData(resourceItem))
        startActivity(intent)
    }

    fun setSelectedTags(tags: ArrayList<NameId>) {
        // Stores the tags only. Callers must refresh to apply them.
        viewModel.setTags(tags)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 4400 comes from onAddVideoClicked. Only a successful add refreshes the list and, when
        // the result carries sharing data, offers the share dialog.
        if (requestCode == 4400) {
            if (resultCode == Activity.RESULT_OK) {
                if (!viewModel.isFreeResource())
                    trackVideoAdded()
                refreshData()

                val dataForDialog = data?.getParcelableExtra<AppSharingData>("SHAREABILITY_DIALOG_DATA")
                // Tags the returned sharing data with the video-added event before the dialog uses
                // it.
                dataForDialog?.setAnalyticsEventData(AnalyticsEventData("BATCH_VIDEO_ADDED", null))
                if (dataForDialog != null) {
                    showShareDialog(dataForDialog)
                }
            }
        } else if (requestCode == 1234 && resultCode == Activity.RESULT_OK && data != null) {
            data.getParcelableArrayListExtra<NameId>("PARAM_ITEMS")?.let {
                viewModel.setTags(it)
                setSelectedTags(it)
                refreshData()
            }
            // The flag becomes true if any tag in the list is selected. For example, three tags
            // with one selected give true and the dotted filter icon, and none selected gives
            // false and the plain outline.
            viewModel.setTagFilterApplied(false)
            for (nameId: NameId in viewModel.getTagsList()) {
                if (nameId.isSelected) {
                    viewModel.setTagFilterApplied(true)
                    break
                }
            }
            if (viewModel.isTagFilterApplied()) {
                binding.layoutSection.ivFilter.setBackgroundResource(R.drawable.ic_filter_green_dot_color_stroke)
            } else {
                binding.layoutSection.ivFilter.setBackgroundResource(R.drawable.ic_filter_outline)
            }
            // The host receives the same filter state as the icon.
            listener?.setFilterApplied(viewModel.isTagFilterApplied())

        } else if (requestCode == 123) {
            refreshData()
        }
    }

    override fun onVideoClicked(resourceItem: ResourceItem) {
        if (viewModel.isGuest()) {
            showLoginDialog()
        } else {
            // YouTube types open the YouTube player. All other types go to openVideo.
            if (ViewUtils.isYoutubeType(resourceItem.type)) {
                var batchId: String? = null
                var bundleBatchSource: String? = null

                if (viewModel.getBatch() != null) {
                    bundleBatchSource = "Batch"
                    batchId = viewModel.getBatch()?.batchId?.toString()
                }

                // The HTML-player flag is true only for YOUTUBE_HTML. Speed control is enabled
                // when the item's option equals YES. Batch id and source stay null in free mode.
                startActivity(
                        YTPlayerActivity.createIntent(requireContext(), resourceItem.type?.contentEquals(ResourceTypes.VideoType.YOUTUBE_HTML.type) == true,
                                resourceItem.speedControl == AppConstants.Option.YES.value, resourceItem.key, batchId, bundleBatchSource,
                                resourceItem.id, buildShareData(resourceItem))
                )
            } else {
                openVideo(resourceItem)
            }
        }
    }

    private fun batchCodeOf(): String? {
        // Free mode uses a fixed label in place of a batch code.
        return if (viewModel.isFreeResource()) "freeResources" else viewModel.getBatch()?.batchCode
    }

    override fun onFolderSelected(folderModel: FolderModel) {
        // Nothing happens without a host or when the host denies management.
        listener?.let {
            if (it.canManage()) {
                showDeleteFolderDialog(folderModel)
            }
        }
    }

    override fun onFolderItemClick(folderModel: FolderModel) {
        // Free mode opens the folder editor (page 5) without asking the host. Batch folders need
        // the host's canManage and use page 6.
        if (viewModel.isFreeResource())
            openFolderScreen(5, folderModel)
        else
            if (ViewUtils.orFalse(listener?.canManage()))
                openFolderScreen(6, folderModel)
    }

    private fun openTagSelector() {
        // Sends the current tag list as the selectable items, with no add option. The result
        // returns under request code 1234.
        startActivityForResult(Intent(activity, SelectTagsActivity::class.java)
                .putParcelableArrayListExtra("param_selectable_list", viewModel.getTagsList())
                .putExtra("PARAM_SHOW_ADD_OPTION", false), 1234)
    }

    // 2 and 3 create a folder (free resources / batch), 5 and 6 edit one (free resources / batch)
    private fun openFolderScreen(pageNo: Int, folderModel: FolderModel? = null) {
        // Create pages send only the parent folder id, and edit pages add the folder's id, name
        // and tags. Batch pages also send the batch code. Any other page number starts nothing.
        // Every screen returns under 123, so onActivityResult refreshes afterwards.
        if (pageNo == 2) {
            startActivityForResult(
                    Intent(activity, NewFolderActivity::class.java).putExtra(
                            "PARAM_TYPE",
                            2
                    ).putExtra("PARAM_PARENT_FOLDER", viewModel.getParentFolderId()),
                    123
            )
        } else if (pageNo == 3) {
            startActivityForResult(
                    Intent(activity, NewFolderActivity::class.java).putExtra(
                            "PARAM_TYPE",
                            3
                    ).putExtra("PARAM_PARENT_FOLDER", viewModel.getParentFolderId())
                            .putExtra("PARAM_BATCH_RESOURCE", viewModel.getBatch()?.batchCode), 123
            )
        } else if (pageNo == 5) {
            startActivityForResult(
                    Intent(activity, NewFolderActivity::class.java).putExtra(
                            "PARAM_TYPE",
                            5
                    ).putExtra("PARAM_ID", folderModel?.id).putExtra("PARAM_NAME", folderModel?.name).putExtra("PARAM_PARENT_FOLDER", viewModel.getParentFolderId()).putParcelableArrayListExtra("PARAM_TAGS", folderModel?.tags),
                    123
            )
        } else if (pageNo == 6) {
            startActivityForResult(
                    Intent(activity, NewFolderActivity::class.java).putExtra(
                            "PARAM_TYPE",
                            6
                    ).putExtra("PARAM_ID", folderModel?.id).putExtra("PARAM_NAME", folderModel?.name).putExtra("PARAM_PARENT_FOLDER", viewModel.getParentFolderId()).putExtra("PARAM_BATCH_RESOURCE", viewModel.getBatch()?.batchCode).putParcelableArrayListExtra("PARAM_TAGS", folderModel?.tags),
                    123
            )
        }
    }

    /**
     * Any reload signal refreshes the list. The value itself is not used.
     */
    private fun onBatchUpdated(batchId: Boolean?) {
        refreshData()
    }

    /**
     * Public entry point that lets the host or onRefreshResult force a full reload.
     */
    fun reloadData() {
        refreshData()
    }

    private fun refreshData() {
        // Clearing first and resetting pagination before the load ensures the first page is not
        // appended to stale rows or fetched at a later offset.
        getResourceAdapter().clearData()
        viewModel.resetPagination()
        loadResources()
    }

    private fun renderFreeResources(freeResourceApiModel: FreeResourceV2ApiModel) {
        // Folders and videos are appended, so successive pages accumulate until refreshData clears
        // the adapter.
        if(freeResourceApiModel.data != null && freeResourceApiModel.data.folders != null){
            getResourceAdapter().addFolders(freeResourceApiModel.data.folders)
        }
        if(freeResourceApiModel.data != null && freeResourceApiModel.data.videos != null){
            getResourceAdapter().addVideos(freeResourceApiModel.data.videos)
        }

        // The count is taken after appending, so the empty state appears only when no page so far
        // has produced any row.
        if (getResourceAdapter().itemCount < 1) {
            ViewUtils.hide(binding.layoutSection.banner)
            ViewUtils.show(binding.llNoResources)
            ViewUtils.hide(binding.llCommonSearchView.layoutSearchContainer)
            // This uses the same rule as setUp, except that batch resources also require
            // isFacultyAllowed().
            if (if (viewModel.isFreeResource()) {
                        viewModel.isTutor() && viewModel.hasAdminAccess()
                    } else viewModel.isTutor() && isFacultyAllowed()
            ) {
                ViewUtils.show(binding.tvEmptySubMsg)
                ViewUtils.show(binding.layoutHeader.llItemAnnouncementsHeader)
            } else {
                binding.tvEmptyMsg.setText(R.string.not_videos)
                ViewUtils.hide(binding.tvEmptySubMsg)
                ViewUtils.hide(binding.layoutHeader.llItemAnnouncementsHeader)
            }

            // With a tag filter on, the banner stays visible even on an empty result, so the
            // filtered total is still shown, when the response has its counts.
            if (viewModel.isTagFilterApplied() && freeResourceApiModel.data != null) {
                ViewUtils.show(binding.layoutSection.banner)
                // The total adds the response's folder and video counts. For example, 3 folders
                // and 12 videos display 15.
                binding.layoutSection.tvTotal.setText(getString(R.string.total_x, freeResourceApiModel.data.foldersCount + freeResourceApiModel.data.videoCount))
            }

            // The final empty message depends on the search text. With a query it reports no
            // results and keeps the search box visible, so the user can change it. Without one it
            // shows the no-videos text.
            if (ViewUtils.hasText(viewModel.getSearchText())) {
                binding.tvEmptyMsg.setText(R.string.no_results_found)
                ViewUtils.show(binding.llCommonSearchView.layoutSearchContainer)
            } else
                binding.tvEmptyMsg.setText(R.string.not_videos)
        } else {
            // The banner and total are shown only when the response has data. The counts come from
            // the response, not from the adapter's row count.
            if (freeResourceApiModel.data  != null) {
                ViewUtils.show(binding.layoutSection.banner)
                binding.layoutSection.tvTotal.setText(getString(R.string.total_x, freeResourceApiModel.data.foldersCount + freeResourceApiModel.data.videoCount))
            }

            ViewUtils.hide(binding.llNoResources)
            ViewUtils.show(binding.llCommonSearchView.layoutSearchContainer)
            // The add header follows the same free-mode and batch-mode rule as the empty branch
            // above.
            if (if (viewModel.isFreeResource()) {
                        viewModel.isTutor() && viewModel.hasAdminAccess()
                    } else viewModel.isTutor() && isFacultyAllowed()
            )
                ViewUtils.show(binding.layoutHeader.llItemAnnouncementsHeader)
            else
                ViewUtils.hide(binding.layoutHeader.llItemAnnouncementsHeader)

        }
    }

    private fun buildShareData(resourceItem: ResourceItem): AppSharingData? {

        // Returns the object from getSharingData after writing this item's title, key,
        // organization icon and name, and rebuilt share message into it. It returns null when no
        // sharing data exists. When template data is missing, the object is returned unchanged.
        with(viewModel.getSharingData()) {
            if (this != null) {
                if (this.getTemplateData() != null) {
                    this.getTemplateData().setTitle(resourceItem.title)
                    this.getTemplateData().setVideoKey(resourceItem.key)

                    if (viewModel.getOrganizationDetails() != null) {
                        this.getTemplateData().setIconUrl(viewModel.getOrganizationDetails()?.appIconUrl)
                        this.getTemplateData().setOrgName(viewModel.getOrganizationDetails()?.orgName)
                    }

                    this.setShareMessage(viewModel.buildShareMessage(this.getShareMessage(), resourceItem.title, resourceItem.key))
                }
                return this
            } else {
                return null
            }
        }
    }


    override fun trackResourceDelete() {
        // Logs only the analytics event. The list refresh happens in onDeleteResult.
        AppConstants.logAnalyticsEvent("Resource Delete")
    }

    fun updateCoownerSettings(coownerSettings: BatchCoownerSettings) {
        // Later isFacultyAllowed checks see the new settings at once. The adapter's manage flag,
        // read when it was built, is not changed.
        viewModel.setCoownerSettings(coownerSettings)
    }

    private fun setupSortMenu() {
        // The popup is anchored to the sort label and uses the sort menu resource.
        sortMenu = PopupMenu(context, binding.layoutSection.tvSort)
        sortMenu?.inflate(R.menu.menu_sort)
        sortMenu?.setOnMenuItemClickListener(::onSortMenuItemClick)
    }

    private fun onSortMenuItemClick(item: MenuItem): Boolean {
        // Each option stores the sort key and reloads from the first page.
        if (item.itemId == R.id.sort_option_recently_added) {
            viewModel.setSortBy(AppConstants.SortBy.CREATED_AT.value)
            refreshData()
            return true
        }
        if (item.itemId == R.id.sort_option_name) {
            // Name sorting uses the NAME key in free mode and the TITLE key for batches.
            if (viewModel.isFreeResource()) {
                viewModel.setSortBy(AppConstants.SortBy.NAME.value)
            } else {
                viewModel.setSortBy(AppConstants.SortBy.TITLE.value)
            }
            refreshData()
            return true
        }
        // Returning false leaves unknown menu items unhandled.
        return false
    }

    private fun showLoginDialog() {
        // Opens the login and registration screen through a deeplink with the guest user type.
        val deeplinkModel = DeeplinkModel()
        deeplinkModel.setScreen("UTIL_LOGIN_REGISTRATION")
        deeplinkModel.setParamOne("level_0")
        AppNavigator.openDeeplink(requireContext(), deeplinkModel, AppConstants.UserType.GUEST.value)
    }

    private fun onFreeResourceStateChange(it: Resource<FreeResourceV2ApiModel>) {
        when (it.getStatus()) {

            // LOADING only shows the loader. SUCCESS and ERROR also stop the swipe spinner.
            ResourceStatus.LOADING -> showLoading()

            ResourceStatus.SUCCESS -> {
                hideLoading()
                binding.swipeRefreshLayout.isRefreshing = false
                // A success without data stops the indicators but renders nothing.
                it.getData()?.also {jsonFolderModel -> renderFreeResources(jsonFolderModel) }
            }

            ResourceStatus.ERROR -> {
                hideLoading()
                binding.swipeRefreshLayout.isRefreshing = false
                // Only an ApiError carrying an error response shows a message. Any other error
                // just stops loading. The handlers below follow the same rule.
                if (it.getError() is ApiError && (it.getError() as ApiError).getErrorResponse() != null)
                    showError((it.getError() as ApiError).getErrorResponse()?.getMessage())
            }

            else -> {}
        }
    }

    private fun onRenameResult(combinedRenameResponseState: Resource<ResourceRenameModel>) {
        when (combinedRenameResponseState.getStatus()) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                combinedRenameResponseState.getData()?.apply {
                    // Updates just the renamed row, at the position passed in from
                    // showRenameDialog, instead of reloading the list.
                    getResourceAdapter().updateItemName(updatedName, renamedItemPosition)
                    showMessage(responseMessage)
                }
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                if (combinedRenameResponseState.getError() is ApiError && (combinedRenameResponseState.getError() as ApiError).getErrorResponse() != null)
                    showError((combinedRenameResponseState.getError() as ApiError).getErrorResponse()?.getMessage())
            }
            else -> {}
        }
    }

    private fun onTagsResult(tagsResponseState: Resource<ArrayList<NameId>>) {
        when (tagsResponseState.getStatus()) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                // Any non-null tag list, even an empty one, opens the selector.
                tagsResponseState.getData()?.also {
                    openTagSelector()
                }
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                if (tagsResponseState.getError() is ApiError && (tagsResponseState.getError() as ApiError).getErrorResponse() != null)
                    showError((tagsResponseState.getError() as ApiError).getErrorResponse()?.getMessage())
            }
            else -> {}
        }
    }

    private fun onDeleteResult(deleteResponseState: Resource<Any>) {
        when (deleteResponseState.getStatus()) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                // Deletion success reloads the whole list and then logs the delete event.
                showToast(R.string.deleted_successfully)
                refreshData()
                trackResourceDelete()
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                if (deleteResponseState.getError() is ApiError && (deleteResponseState.getError() as ApiError).getErrorResponse() != null)
                    showError((deleteResponseState.getError() as ApiError).getErrorResponse()?.getMessage())
            }
            else -> {}
        }
    }

    private fun onActiveToggleResult(activeResponseState: Resource<Boolean>) {
        when (activeResponseState.getStatus()) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                // A null payload counts as false and is reported as made inactive.
                onActiveStatusChanged(activeResponseState.getData() == true)
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                if (activeResponseState.getError() is ApiError && (activeResponseState.getError() as ApiError).getErrorResponse() != null)
                    showError((activeResponseState.getError() as ApiError).getErrorResponse()?.getMessage())
            }
            else -> {}
        }
    }

    private fun onRefreshResult(refreshResponseState: Resource<Boolean>) {
        when (refreshResponseState.getStatus()) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                // Reloads only when the payload is exactly true.
                if (refreshResponseState.getData() == true)
                    reloadData()
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                if (refreshResponseState.getError() is ApiError && (refreshResponseState.getError() as ApiError).getErrorResponse() != null)
                    showError((refreshResponseState.getError() as ApiError).getErrorResponse()?.getMessage())
            }
            else -> {}
        }
    }

    private fun onSortClicked(view: View) {
        sortMenu?.show()
    }

    private fun onAddDialogDismissed(dialog: DialogInterface) {
        // The flag tells an option choice apart from a back or cancel exit. Only the latter sends
        // the back-button event. Resetting it afterwards readies the sheet for the next opening.
        if (!viewModel.isOptionSelected()) {
            sendAnalytics("Batch video back button click", batchCodeOf())
        }
        viewModel.setOptionSelected(false)
    }

    private fun onClearClicked(view: View) {
        // Despite the name, this starts a tag fetch. The tag selector opens once it succeeds.
        viewModel.fetchTags()
    }

    private fun onHelpVideoClicked(view: View) {
        // Does nothing when no help-video data exists.
        viewModel.getHelpVideoData()?.also { AppNavigator.openHelpVideo(requireActivity(), it) }
    }

    private fun onAddClicked(view: View) {
        // The sheet opens only when the host allows management.
        if (ViewUtils.orFalse(listener?.canManage()))
            bottomSheet.show()
    }

    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        // Collapses the search view only when it loses focus while empty, and shows the label
        // again.
        if (!hasFocus && binding.llCommonSearchView.searchView.query.toString().isEmpty()) {
            binding.llCommonSearchView.searchView.onActionViewCollapsed()
            ViewUtils.show(binding.llCommonSearchView.tvSearch)
        }
    }

    private fun onSearchClosed(): Boolean {
        ViewUtils.show(binding.llCommonSearchView.tvSearch)
        // Returning false keeps SearchView's default close behaviour after the label is restored.
        return false
    }

    private fun onSearchIconClicked(view: View) {
        // Expands the search view only from its iconified state. The label is hidden so it does
        // not overlap the field.
        if (binding.llCommonSearchView.searchView.isIconified) {
            ViewUtils.hide(binding.llCommonSearchView.tvSearch)
            binding.llCommonSearchView.searchView.isIconified = false
        }
    }

    private fun onSearchViewClicked(view: View) {
        ViewUtils.hide(binding.llCommonSearchView.tvSearch)
    }

    private fun getResourceAdapter(): ResourcesAdapter {
        return adapter
    }

    private fun showShareDialog(data: AppSharingData) {
        // Passes this fragment to the dialog as its action listener, so permission and
        // organization lookups come back here.
        AppSharingDialog.newInstance(requireContext(), data, this).show()
    }

    private fun getAddDialog(): BottomSheetDialog {
        return bottomSheet
    }

    fun showAddDialog() {
        // Public entry point for the host. The first call builds the sheet.
        getAddDialog().show()
    }

    private fun showDeleteFolderDialog(folderModel: FolderModel) {
        // In free mode the folder is deleted with the extra true argument. Batch folders use the
        // plain batch delete.
        ConfirmDialog(requireContext(), 4, R.drawable.ic_delete_dialog,
                getString(R.string.delete_folder), getString(R.string.sure_to_delete_folder), getString(R.string.yes_delete), object : ConfirmDialog.ClickListener {
            override fun onCancel(dialogId: Int) {}
            override fun onConfirm(dialogId: Int) {
                if (viewModel.isFreeResource()) viewModel.deleteFreeFolder(folderModel.id, true)
                else viewModel.deleteFolder(folderModel.id)
            }
        }, true, getString(R.string.cancel_caps), true).show()
    }

    private fun showDeleteVideoDialog(resourceItem: ResourceItem) {
        ConfirmDialog(requireContext(), 4, R.drawable.ic_delete_dialog,
                getString(R.string.delete_video), getString(R.string.sure_to_delete_video), getString(R.string.yes_delete), object : ConfirmDialog.ClickListener {
            override fun onCancel(dialogId: Int) {}
            override fun onConfirm(dialogId: Int) {
                // The delete analytics event is sent only for tutors in batch mode, before the
                // delete request.
                if (!viewModel.isFreeResource()) {
                    if (viewModel.isTutor()) {
                        sendAnalytics("Batch video deleted", batchCodeOf())
                    }
                }
                viewModel.deleteVideo(resourceItem.id)
            }
        }, true, getString(R.string.cancel_caps), true).show()
    }

    private fun createAddDialog(): BottomSheetDialog {
        // The sheet's own view binding, with the header hidden and two options: new folder and new
        // video.
        val dialog = BottomSheetDialog(requireContext())
        val view: BottomSheetBinding = BottomSheetBinding.inflate(layoutInflater)
        view.apply {
            ViewUtils.hide(llHeader)
            tvOption1.setText(R.string.new_folder)
            tvOption2.setText(R.string.new_video)
            ViewUtils.show(tvOption1)
            ViewUtils.show(tvOption2)
            tvOption1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_folder, 0, 0, 0)
            tvOption2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_video, 0, 0, 0)
            tvOption1.setOnClickListener { v -> onAddFolderClicked(dialog, v) }
            tvOption2.setOnClickListener { v -> onAddVideoClicked(dialog, v) }
            tvCancel.setOnClickListener { v -> dismissAddDialog(dialog, v) }
            // Every way the sheet closes, including the option handlers' dismiss calls, passes
            // through onAddDialogDismissed.
            dialog.setOnDismissListener(::onAddDialogDismissed)
            dialog.setContentView(root)
        }
        // Starts each newly built sheet with no option chosen.
        viewModel.setOptionSelected(false)
        return dialog
    }

    private fun onAddFolderClicked(addResourceDialog: BottomSheetDialog, view: View?) {
        // The flag is set before dismiss because dismissing runs the dismiss listener, which would
        // otherwise log a back-button event.
        viewModel.setOptionSelected(true)
        addResourceDialog.dismiss()
        // Free mode opens folder creation without asking the host. Batch mode needs the host's
        // canManage to be true and then isFacultyAllowed.
        if (viewModel.isFreeResource()) {
            openFolderScreen(2)
        } else if (listener?.canManage() == true) {
            if (isFacultyAllowed()) {
                openFolderScreen(3)
            } else {
                showToast(R.string.owner_access_error)
            }
        }
    }

    private fun onAddVideoClicked(addResourceDialog: BottomSheetDialog, view: View?) {
        viewModel.setOptionSelected(true)
        addResourceDialog.dismiss()
        if (ViewUtils.orFalse(listener?.canManage())) {
            if (isFacultyAllowed()) {
                try {
                    val map = HashMap<String, Any>()
                    // The add-click event is sent only for batches, and tutor id is added only for
                    // tutors. A failure is logged, and the add screen still opens.
                    viewModel.getBatch()?.let {
                        map["batch_id"] = it.batchId
                        map["batch_name"] = it.name
                        if (viewModel.isTutor()) {
                            map["tutor_id"] = viewModel.getDataManager().getTutorId()
                        }
                        EventTracker.trackEvent("batch_video_add_new_click", map, requireContext())
                    }
                } catch (e: Exception) {
                    CrashLogger.logException(e)
                }
                val intent = Intent(activity, AddResourceActivity::class.java)
                intent.putExtra("param_batch_details", viewModel.getBatch())
                intent.putExtra("PARAM_FREE_RESOURCE", viewModel.isFreeResource())
                intent.putExtra("PARENT_FOLDER_ID", viewModel.getParentFolderId())
                intent.putExtra("SHAREABILITY_DIALOG_DATA", viewModel.getSharingData())
                // The added video is reported back under request code 4400, together with any
                // sharing data the add screen returns.
                startActivityForResult(intent, 4400)
            } else {
                showToast(R.string.owner_access_error)
            }
        }
    }

    private fun dismissAddDialog(addResourceDialog: BottomSheetDialog, view: View?) {
        // Dismisses with the option flag still false, so onAddDialogDismissed logs the back-button
        // event.
        addResourceDialog.dismiss()
    }
}
