/*
 * Shows a student's batches in a paged list that can be searched, sorted and refreshed, and sends
 * a join request for a batch code typed into a dialog. setUp wires the whole screen: the adapter,
 * a scroll listener that loads more pages, a debounced search stream, the sort popup, the code
 * dialog and the view-model observers. Every load goes through viewModel.fetchBatches with the
 * current search text and sortField. The scroll listener passes false and search, sort and refresh
 * pass true, and results come back through batchesState into showBatches. onCreateView must run
 * before setUp, because setUp uses the binding and viewModel it sets, and onDestroy disposes the
 * search and refresh subscriptions.
 */
package app.ui.student.batches

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.batchV2.BatchesListingModel
import co.classplus.app.ui.common.freeresources.FreeResourcesActivity
import co.classplus.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.thor.hfidf.R
import external.analytics.screens.ScreenTracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import main.app.core.analytics.tracking.AnalyticsTracker
import main.app.core.analytics.tracking.EventLogger
import main.app.core.databinding.LayoutBatchBinding
import main.app.core.databinding.StudentBatchesBinding
import app.ui.base.ApiError
import app.ui.base.BaseFragment
import app.ui.base.Resource
import app.ui.base.ResourceStatus
import app.ui.utils.ViewUtils
import edu.platform.app.ui.common.views.dialogs.EnterBatchCodeDialog
import edu.platform.app.ui.common.views.listeners.EnterBatchCodeListener
import edu.learn.app.utils.CrashLogger
import edu.learn.app.utils.events.RefreshEvent
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The host activity must implement OnFragmentInteractionListener, or onAttach throws.
 */
class StudentBatchesFragment : BaseFragment() {

    private lateinit var viewModel: StudentBatchesViewModel
    private lateinit var binding: StudentBatchesBinding
    private lateinit var layoutBatchBinding: LayoutBatchBinding
    private var batchAdapter: BatchesAdapter? = null
    private var listener: OnFragmentInteractionListener? = null
    private var enterCodeDialog: EnterBatchCodeDialog? = null
    private var sortMenu: PopupMenu? = null
    /**
     * Holds the debounced search subscription built in setupSearchView. onDestroy disposes it.
     */
    private var searchDisposable: CompositeDisposable? = null
    /**
     * Receives every query-text change. Only its debounced output reaches fetchBatches.
     */
    private var searchSubject: BehaviorSubject<String>? = null
    /**
     * Holds the subscription to the app-wide refresh event stream.
     */
    private var refreshDisposable: Disposable? = null
    /**
     * Either "createdAt" or "batchName". It is sent with every fetch, set by the sort menu, and
     * reset to "createdAt" by pull-to-refresh.
     */
    private var sortField = "createdAt"

    /**
     * Has no members; it only marks hosts that onAttach accepts.
     */
    interface OnFragmentInteractionListener

    companion object {
        /**
         * Leaves TO_PERFORM_API_WORK unset, so onAttach reads it as false and setUp does not
         * start a load by itself.
         */
        fun newInstance(batchCode: String?, openTab: String?): StudentBatchesFragment {
            val fragment = StudentBatchesFragment()
            val args = Bundle()
            args.putString("param_batch_code", batchCode)
            args.putString("param_open_tab", openTab)
            fragment.arguments = args
            return fragment
        }

        /**
         * Same as newInstance but stores the flag, so that true makes setUp call refreshBatches
         * when isDataLoaded() is false.
         */
        fun newInstanceWithWork(batchCode: String?, openTab: String?, toPerformApiWork: Boolean): StudentBatchesFragment {
            val fragment = StudentBatchesFragment()
            val args = Bundle()
            args.putString("param_batch_code", batchCode)
            args.putString("param_open_tab", openTab)
            args.putBoolean("TO_PERFORM_API_WORK", toPerformApiWork)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
        if (arguments != null) {
            // A missing key reads as false, so instances made by newInstance never load by
            // themselves in setUp.
            toPerformApiWork = arguments!!.getBoolean("TO_PERFORM_API_WORK", false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = StudentBatchesBinding.inflate(inflater, container, false)
        val view = binding.root
        layoutBatchBinding = binding.layoutBatch
        // Injection runs before the provider call below, because that call needs viewModelFactory.
        initInjection(view)

        // Scoped to this fragment, so the same view model survives configuration changes.
        viewModel = ViewModelProvider(this, viewModelFactory)[StudentBatchesViewModel::class.java]

        return view
    }

    fun initInjection(view: View) {
        component.inject(this@StudentBatchesFragment)
        setParentView(view as ViewGroup)
    }

    override fun setUp(view: View) {
        layoutBatchBinding.listLayout.visibility = View.VISIBLE
        // Both branches hide the list, its header and the empty action. They differ only in the
        // message: a parent account with an empty list is told its ward is in no batch.
        if (viewModel.isListEmpty && viewModel.isParentAccount) {
            layoutBatchBinding.emptyActionLayout.visibility = View.GONE
            layoutBatchBinding.listHeaderLayout.visibility = View.GONE
            layoutBatchBinding.listLayout.visibility = View.GONE
            layoutBatchBinding.emptyMessageText.setText(R.string.your_ward_not_added_to_batch)
        } else {
            layoutBatchBinding.listLayout.visibility = View.GONE
            layoutBatchBinding.listHeaderLayout.visibility = View.GONE
            layoutBatchBinding.emptyActionLayout.visibility = View.GONE
            layoutBatchBinding.emptyMessageText.setText(R.string.label_no_batches_to_display)
        }

        // The RecyclerView's own size does not depend on its contents, so adapter changes need not
        // re-measure it.
        layoutBatchBinding.batchesRecyclerView.setHasFixedSize(true)
        layoutBatchBinding.batchesRecyclerView.layoutManager = LinearLayoutManager(activity)

        // Initialize adapter with an empty batch list
        val emptyList = ArrayList<BatchesListingModel.BatchNew>()
        // The adapter starts empty, and showBatches fills it when data arrives.
        batchAdapter = BatchesAdapter(requireContext(), emptyList)
        batchAdapter?.setOnBatchClickListener(object : BatchesAdapter.OnBatchClickListener {
            override fun onBatchClick(batch: BatchesListingModel.BatchNew) {
                // A failure in analytics is logged and swallowed so that the tap still opens the
                // batch details.
                try {
                    val map = HashMap<String, Any?>()
                    map["batchId"] = batch.batchId
                    map["batchCode"] = batch.batchCode
                    map["batchName"] = batch.name
                    EventLogger.logBatchClick(requireContext(), map)
                } catch (e: Exception) {
                    CrashLogger.logException(e)
                }
                showBatchDetails(batch)
            }
        })
        layoutBatchBinding.batchesRecyclerView.adapter = batchAdapter

        layoutBatchBinding.batchesRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.layoutManager != null) {
                    val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                    // Load the next page once the last item is visible
                    if (recyclerView.adapter != null && lastVisibleItem + 1 == recyclerView.adapter!!.itemCount) {
                        if (!viewModel.isLoading()) {
                            if (viewModel.hasMoreItems()) {
                                // false marks a next-page request, which keeps the current search
                                // text and sort.
                                viewModel.fetchBatches(false, layoutBatchBinding.searchView.query.toString(), sortField)
                            }
                        }
                    }
                }
            }
        })

        // A pull gesture calls onRefresh, which reloads only while the indicator is showing.
        binding.swipeRefreshLayout.setOnRefreshListener { onRefresh() }
        setupSearchView()
        setupSortMenu()
        createEnterCodeDialog()
        setupClickListeners()
        observeViewModel()
        layoutBatchBinding.freeResourcesLayout.visibility = View.VISIBLE
        layoutBatchBinding.optionsLayout.visibility = View.VISIBLE
        // The first load happens only when the arguments asked for it and nothing is loaded yet.
        if (toPerformApiWork && !isDataLoaded()) {
            refreshBatches()
        }
        // Subscribed last, so a refresh event can only arrive after the view model and views are
        // ready.
        subscribeToRefreshEvents()
    }

    fun createEnterCodeDialog() {
        enterCodeDialog = EnterBatchCodeDialog.newInstance(
                getString(R.string.enter_batch_code),
                getString(R.string.cancel),
                getString(R.string.ok),
                getString(R.string.fragment_overview_id_tv_batch_code_text),
                false,
                null
        )
        // The listener clears the dialog's text before it closes, so reopening it starts blank.
        if (enterCodeDialog != null) {
            enterCodeDialog?.setEnterCodeListener(object : EnterBatchCodeListener {
                override fun onCancel(text: String) {
                    enterCodeDialog?.setInputText("")
                    enterCodeDialog?.dismiss()
                }

                // Empty input is ignored and the dialog stays open. Valid input is lowercased with
                // the default locale and sent, and the outcome arrives through batchRequestState.
                override fun onSubmit(text: String) {
                    if (!TextUtils.isEmpty(text)) {
                        enterCodeDialog?.setInputText("")
                        hideKeyboard()
                        try {
                            val map = HashMap<String, Any?>()
                            map["ACTION"] = "Batch request sent"
                            map["batchCode"] = text
                            AnalyticsTracker.trackEvent(map, requireContext())
                        } catch (e: Exception) {
                            CrashLogger.logException(e)
                        }

                        viewModel.sendBatchRequest(text.lowercase(Locale.getDefault()))
                        enterCodeDialog?.dismiss()
                    }
                }
            })
        }
    }

    fun setupClickListeners() {
        // sortMenu is already built here because setUp calls setupSortMenu before
        // setupClickListeners.
        layoutBatchBinding.sortLayout.setOnClickListener { view ->
            sortMenu?.show()
        }
        layoutBatchBinding.freeResourcesLayout.setOnClickListener { view ->
            openFreeResources()
        }
        layoutBatchBinding.searchIcon.setOnClickListener { view ->
            onSearchClicked()
        }
    }

    fun onSearchClicked() {
        // Expands the search view only when it is collapsed, and hides the header so the search
        // field takes its place.
        if (layoutBatchBinding.searchView.isIconified) {
            layoutBatchBinding.headerLayout.visibility = View.GONE
            layoutBatchBinding.searchView.isIconified = false
        }
    }

    fun setupSearchView() {
        // Paints the SearchView's internal search_plate view white.
        layoutBatchBinding.searchView.findViewById<View>(R.id.search_plate).setBackgroundColor(resources.getColor(R.color.white))
        searchDisposable = CompositeDisposable()
        searchSubject = BehaviorSubject.create<String>()
        // Each change restarts the 750 ms timer, so typing "mat" then "math" within that window
        // sends one fetch, for "math". Results are observed on the main thread because the handler
        // touches views and the view model. Errors are only printed, and an error ends the
        // subscription.
        searchDisposable?.add(
                searchSubject!!
                        .debounce(750L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { searchQuery -> onSearchQueryDebounced(searchQuery) },
                                { throwable -> logError(throwable) }
                        )
        )
        layoutBatchBinding.searchView.setOnCloseListener { onSearchClosed() }
        layoutBatchBinding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to SearchView's default handling; queries reach the
            // fetch only through text changes.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Clearing the text is a change too, so it leads to a fetch with an empty query
                // after the debounce.
                searchSubject?.onNext(newText)
                return true
            }
        })
        layoutBatchBinding.searchView.setOnSearchClickListener { view -> onSearchOpened(view) }
        layoutBatchBinding.searchView.setOnQueryTextFocusChangeListener { view, hasFocus -> onSearchFocusChanged(view, hasFocus) }
    }

    private fun onSearchQueryDebounced(searchQuery: String) {
        // true here, as for sort and refresh; only the scroll listener passes false.
        viewModel.fetchBatches(true, searchQuery, sortField)
    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    private fun onSearchClosed(): Boolean {
        layoutBatchBinding.headerLayout.visibility = View.VISIBLE
        // Returning false lets SearchView run its default close, clearing the text and collapsing.
        return false
    }

    private fun onSearchOpened(view: View) {
        layoutBatchBinding.headerLayout.visibility = View.GONE
    }

    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        // Collapses only when focus is lost with an empty query, so an active search stays open.
        if (!hasFocus && TextUtils.isEmpty(layoutBatchBinding.searchView.query.toString())) {
            layoutBatchBinding.searchView.onActionViewCollapsed()
            layoutBatchBinding.headerLayout.visibility = View.VISIBLE
        }
    }

    fun setupSortMenu() {
        // The popup is anchored to the sort row and built once per setUp.
        sortMenu = PopupMenu(activity, layoutBatchBinding.sortLayout)
        val menuInflater = sortMenu?.menuInflater
        menuInflater?.inflate(R.menu.menu_batches_sort_student, sortMenu?.menu)
        sortMenu?.setOnMenuItemClickListener { item -> onSortItemSelected(item) }
    }

    private fun onSortItemSelected(item: MenuItem): Boolean {
        // The label always updates, but a fetch happens only when the field actually changes.
        // Choosing "batchName" while it is already set sends nothing. Unknown ids return false so
        // the menu handles them.
        when (item.itemId) {
            R.id.sort_option_recently_added -> {
                layoutBatchBinding.sortByText.setText(R.string.sort_by_recently_added)
                if (::viewModel.isInitialized && sortField != "createdAt") {
                    sortField = "createdAt"
                    viewModel.fetchBatches(true,
                            layoutBatchBinding.searchView.query.toString(),
                            sortField)
                }
                return true
            }
            R.id.sort_option_batch_name -> {
                layoutBatchBinding.sortByText.setText(R.string.sort_by_batch_name)
                if (::viewModel.isInitialized && sortField != "batchName") {
                    sortField = "batchName"
                    viewModel.fetchBatches(true,
                            layoutBatchBinding.searchView.query.toString(),
                            sortField)
                }
                return true
            }
        }
        return false
    }

    fun openFreeResources() {
        startActivity(Intent(activity, FreeResourcesActivity::class.java))
    }

    fun observeViewModel() {
        // Both observers are tied to the fragment's own lifecycle, so they get updates only while
        // it is started.
        viewModel.batchesState().observe(this) { batchesRes -> observeBatchesState(batchesRes) }
        viewModel.batchRequestState().observe(this) { batchRequestRes -> observeBatchRequestState(batchRequestRes) }
    }

    /**
     * The swipe indicator follows the status. An error is shown only when it is an ApiError with a
     * response body; other errors just stop the indicator. A success with no data or no first
     * value changes nothing.
     */
    private fun observeBatchesState(batchesRes: Resource<Pair<BatchesListingModel.TotalBatchesNew, Boolean>>) {
        when (batchesRes.status) {
            ResourceStatus.LOADING -> {
                showLoading()
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                val error = batchesRes.error
                if (error is ApiError && error.getErrorResponse() != null) {
                    showError(error.getErrorResponse().getErrorMessage())
                }
            }
            ResourceStatus.SUCCESS -> {
                hideLoading()
                val responseData = batchesRes.data
                if (responseData != null && responseData.first != null) {
                    showBatches(responseData.first, responseData.second)
                }
            }
        }
    }

    /**
     * Same status handling as batch loading, except that success shows the server's message as a
     * short toast.
     */
    private fun observeBatchRequestState(batchRequestRes: Resource<BaseResponseModel>) {
        when (batchRequestRes.status) {
            ResourceStatus.LOADING -> {
                showLoading()
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                val error = batchRequestRes.error
                if (error is ApiError && error.getErrorResponse() != null) {
                    showError(error.getErrorResponse().getErrorMessage())
                }
            }
            ResourceStatus.SUCCESS -> {
                hideLoading()
                val responseData = batchRequestRes.data
                if (responseData != null) {
                    Toast.makeText(requireContext(), responseData.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun showLoading() {
        // The swipe-refresh indicator is the only loading display, and isNotLoading reads its
        // state back.
        binding.swipeRefreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        binding.swipeRefreshLayout.isRefreshing = false
    }

    override fun isNotLoading(): Boolean {
        return !binding.swipeRefreshLayout.isRefreshing
    }

    /**
     * loadMore is passed on to the adapter unchanged. A null total count becomes -1, which hides
     * the count text. The empty layout follows the adapter's item count, so 0 items show it and 3
     * items hide it and reveal the list and its header.
     */
    fun showBatches(batches: BatchesListingModel.TotalBatchesNew?, loadMore: Boolean?) {
        if (batches != null) {
            batches.batchList?.let { batchAdapter?.setBatches(it, loadMore) }
            if (batches.totalBatchesCount != null) {
                setBatchCount(batches.totalBatchesCount!!.toInt())
            } else {
                setBatchCount(-1)
            }

            if (batchAdapter != null) {
                val totalItemCount = batchAdapter!!.itemCount
                layoutBatchBinding.emptyLayout.visibility = ViewUtils.toVisibility(!ViewUtils.isGreaterThan(totalItemCount, 0))
                if (totalItemCount > 0) {
                    layoutBatchBinding.listHeaderLayout.visibility = View.VISIBLE
                    layoutBatchBinding.listLayout.visibility = View.VISIBLE
                }
            }
        } else {
            layoutBatchBinding.emptyLayout.visibility = View.VISIBLE
        }
    }

    /**
     * -1 is the "unknown" value. Any other number picks a plural form and is formatted into it, so
     * 1 uses the singular string and 5 the plural one.
     */
    fun setBatchCount(totalNum: Int) {
        if (totalNum != -1) {
            layoutBatchBinding.batchCountText.visibility = View.VISIBLE
            layoutBatchBinding.batchCountText.text = resources.getQuantityString(R.plurals.x_batch, totalNum, totalNum)
        } else {
            layoutBatchBinding.batchCountText.visibility = View.GONE
        }
    }

    /**
     * Each call records a screen view, even when the view model is not ready and nothing is
     * fetched.
     */
    override fun refreshBatches() {
        ScreenTracker.trackScreen("SCREEN_BATCH_STUDENTS")
        if (::viewModel.isInitialized) {
            // Keeps the sort label in step with sortField.
            val isSortedByName = sortField.equals("batchName")
            if (isSortedByName) {
                layoutBatchBinding.sortByText.setText(R.string.sort_by_batch_name)
            } else {
                layoutBatchBinding.sortByText.setText(R.string.sort_by_recently_added)
            }
            // A refresh fetches with the text the search view holds, as the next pages do.
            viewModel.fetchBatches(true, layoutBatchBinding.searchView.query.toString(), sortField)
            setLoading(true)
        }
    }

    private fun onRefresh() {
        // Only reload while the swipe refresh indicator is showing
        if (!isNotLoading()) {
            // Pull-to-refresh always drops back to sorting by recently added, but it keeps the
            // current search text.
            layoutBatchBinding.sortByText.setText(R.string.sort_by_recently_added)
            sortField = "createdAt"
            if (::viewModel.isInitialized) {
                // A leftover query re-expands the search view and hides the header, and the fetch
                // below uses it.
                if (!TextUtils.isEmpty(layoutBatchBinding.searchView.query)) {
                    if (layoutBatchBinding.searchView.isIconified) {
                        layoutBatchBinding.headerLayout.visibility = View.GONE
                        layoutBatchBinding.searchView.isIconified = false
                    }
                }
                viewModel.fetchBatches(true, layoutBatchBinding.searchView.query.toString(), sortField)
            }
        }
    }

    fun subscribeToRefreshEvents() {
        // The stream comes from the application's component, so events sent from anywhere in the
        // app reach this fragment until onDestroy.
        refreshDisposable = CompositeDisposable()
        val appComponent = (requireActivity().applicationContext as ClassplusApplication).appComponent
        refreshDisposable = appComponent
                .refreshEvents()
                .subscribe { event ->
                    event?.let { onRefreshEvent(it) }
                }
    }

    private fun onRefreshEvent(event: Any) {
        // Events that are not RefreshEvent are ignored.
        if (event is RefreshEvent) {
            refreshBatches()
        }
    }

    fun showEnterCodeDialog() {
        // The isAdded check stops the same dialog instance from being shown twice.
        if (enterCodeDialog != null && !enterCodeDialog!!.isAdded) {
            enterCodeDialog?.show(childFragmentManager, EnterBatchCodeDialog.TAG)
        }
    }

    fun showBatchDetails(batch: BatchesListingModel.BatchNew) {
        // Collapses the search and restores the header before leaving, so the screen is reset on
        // return. Only the batch code is passed to the details screen.
        layoutBatchBinding.headerLayout.visibility = View.VISIBLE
        layoutBatchBinding.searchView.onActionViewCollapsed()

        val intent = Intent(activity, StudentBatchDetailsActivity::class.java)
        intent.putExtra("PARAM_BATCH_CODE", batch.batchCode)
        startActivity(intent)
    }

    override fun onDestroy() {
        // Both subscriptions are disposed here, in onDestroy rather than when the view is
        // destroyed. Completing the subject afterwards ends any later emissions to its
        // subscribers.
        if (searchDisposable != null && !searchDisposable!!.isDisposed) {
            searchDisposable?.dispose()
        }
        if (refreshDisposable != null && !refreshDisposable!!.isDisposed) {
            refreshDisposable?.dispose()
        }
        searchSubject?.onComplete()
        listener = null
        super.onDestroy()
    }
}
