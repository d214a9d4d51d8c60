/*
 * Shows a horizontal strip of filter tags above a two-column grid of posters, both fed by a
 * PosterViewModel scoped to the activity. setUp gets the view model and wires the observers, and
 * onViewCreated calls preFetch. The tag result picks an initial tag from the arguments, marks it
 * selected and requests its posters. Poster results are submitted to the adapter. Tag clicks,
 * swipe-to-refresh and scrolling to the grid's last item all request posters for the current tag:
 * the first two pass true and paging passes false. Loading is shown through the layout's
 * SwipeRefreshLayout, and an error layout replaces the lists when a request fails.
 */
package app.ui.grow.posters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding.PosterListBinding
import app.ui.base.ApiError
import app.ui.base.BaseFragment
import app.ui.base.ResourceStatus
import app.ui.grow.adapter.PostersAdapter
import app.ui.grow.posters.tags.TagAdapter
import app.ui.grow.posters.viewmodel.PosterViewModel
import app.utils.gone
import app.utils.isGreaterThan
import co.classplus.app.R
import co.classplus.app.data.model.grow.common.MarketingFilterTag
import co.classplus.app.data.model.grow.common.PosterFilterTagsResponseModel
import co.classplus.app.data.model.grow.posters.PostersModel

class PosterListFragment : BaseFragment() {

    companion object {
        /**
         * The id is stored under the same key that findInitialTag reads; passing -1 makes the
         * first tag the initial one.
         */
        fun newInstance(initialCategoryId: Int): PosterListFragment {
            val fragment = PosterListFragment()
            val bundle = Bundle()
            bundle.putInt("PARAM_INITIAL_CATEGORY_ID", initialCategoryId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var binding: PosterListBinding? = null

    private lateinit var viewModel: PosterViewModel

    /**
     * Created with the fragment rather than with its view, so the same adapter instance is
     * reattached when the view is recreated.
     */
    private var adapter: PostersAdapter? = PostersAdapter()

    /**
     * A single instance, added to the tag strip each time setupTagList runs.
     */
    private val tagTouchListener = NoInterceptTouchListener()

    /**
     * Throws if called before onCreateView or after onDestroyView, when binding is null.
     */
    private fun getBinding(): PosterListBinding = binding!!

    /**
     * Returns the tag whose id was passed in the arguments as PARAM_INITIAL_CATEGORY_ID, together with its
     * index in the response list; falls back to the first tag at index 0, or to no tag when the list
     * is empty
     */
    private fun findInitialTag(response: PosterFilterTagsResponseModel?): Pair<MarketingFilterTag?, Int> {
        response?.marketingFilterTags?.let { tags ->
            val selectedTagId = arguments?.getInt("PARAM_INITIAL_CATEGORY_ID") ?: -1
            if (selectedTagId == -1) return Pair(tags.getOrNull(0), 0)
            // Example: with tag ids 5, 9 and 12, an initial id of 9 returns (tag 9, 1), while an
            // id of 7 matches nothing and falls through to (tag 5, 0).
            for ((i, posterTag) in tags.withIndex()) {
                if (posterTag.id == selectedTagId) {
                    return Pair(posterTag, i)
                }
            }
        }
        // Reached when no tag matches or the response has no tags; a null response or an empty
        // list yields (null, 0).
        return Pair(response?.marketingFilterTags?.getOrNull(0), 0)
    }

    private fun observeViewModel() {
        viewModel.observeTags().observe(viewLifecycleOwner) { tagResponse ->
            when (tagResponse.code) {
                ResourceStatus.LOADING -> showLoading()
                ResourceStatus.SUCCESS -> {
                    hideLoading()
                    val (initialTag, initialIndex) = findInitialTag(
                        tagResponse.data
                    )

                    // The tag is marked selected before setupTagList builds its adapter from the
                    // same list, so the strip can draw it as selected.
                    initialTag?.let {
                        viewModel.setSelectedTag(it)
                        it.isSelected = true
                        viewModel.fetchPosters(it.id, true)
                    }
                    tagResponse.data?.marketingFilterTags?.let {
                        setupTagList(it)
                    }

                    // Runs after setupTagList has set the layout manager; when the response had no
                    // tag list the manager may be null, and then the scroll is skipped.
                    getBinding().rvSourceList.layoutManager?.scrollToPosition(initialIndex)
                    updateVisibility(false, "SOURCE_FILTER_API")
                }
                ResourceStatus.ERROR -> {
                    hideLoading()
                    // An error that is not an ApiError casts to null, so showError then receives a
                    // null message.
                    val apiError: ApiError? = tagResponse.error as? ApiError?
                    showError(apiError?.cause?.errorMessage)
                    updateVisibility(true, "SOURCE_FILTER_API")
                }
            }
        }

        viewModel.observePosters().observe(viewLifecycleOwner) { posters ->
            when (posters.code) {
                ResourceStatus.LOADING -> showLoading()
                ResourceStatus.SUCCESS -> {
                    updateVisibility(false, "SOURCE_POSTERS_API")
                    hideLoading()
                    val posterResponse: PostersModel? = posters.data
                    posterResponse?.run {
                        adapter?.submitList(data, toClear)
                    }
                }
                ResourceStatus.ERROR -> {
                    hideLoading()
                    // The error layout is shown only when the adapter does not report more than
                    // zero items, so a failed later page leaves the loaded posters visible.
                    if (!adapter?.itemCount.isGreaterThan(0)) updateVisibility(
                        true,
                        "SOURCE_POSTERS_API"
                    )
                    val apiError: ApiError? = posters.error as? ApiError?
                    showError(apiError?.cause?.errorMessage)
                }
            }

        }
    }

    /**
     * The error layout and the poster grid are switched opposite each other. The tag strip follows
     * only filter-tag results, so a poster failure keeps the tags available for picking another
     * tag.
     */
    private fun updateVisibility(isError: Boolean, source: String) {
        getBinding().errorLayout.root.visibility = isError.gone
        getBinding().rvList.visibility = (!isError).gone
        if (source == "SOURCE_FILTER_API")
            getBinding().rvSourceList.visibility = (!isError).gone
    }

    private fun initViewModel() {
        getActivityComponent().inject(this)
        // Scoped to the activity, so this view model and its state are shared with other fragments
        // of that activity and outlive this fragment's view.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(PosterViewModel::class.java)
    }

    /**
     * Loading is shown through the pull-to-refresh spinner, which is looked up by id on each call.
     */
    override fun showLoading() {
        getBinding().root.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            isRefreshing = true
        }
    }

    override fun hideLoading() {
        getBinding().root.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            isRefreshing = false
        }
    }

    /**
     * Used by the refresh listener so that it acts only while a refresh is showing.
     */
    override fun isNotRefreshing(): Boolean {
        return !getBinding().root.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .isRefreshing
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PosterListBinding.inflate(layoutInflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the old view; the adapter and the view model stay with the
        // fragment.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Relies on setUp having set viewModel; the lateinit property throws otherwise.
        viewModel.preFetch()
    }

    override fun setUp(view: View) {
        // observeViewModel needs the viewModel that initViewModel sets, so initViewModel must stay
        // first.
        initViewModel()
        observeViewModel()
        setupPosterList()
        setupSwipeRefresh()
    }

    private fun setupTagList(tags: List<MarketingFilterTag>) {
        getBinding().rvSourceList.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        getBinding().rvSourceList.adapter = TagAdapter(
            tags = tags as? ArrayList<MarketingFilterTag>,
            color = getBinding().rvSourceList.resources.getColor(co.thor.hfidf.R.color.colorPrimary),
            listener = object : TagAdapter.TagClickListener {
                override fun onTagClicked(tag: MarketingFilterTag, position: Int) {
                    // Requests posters for the clicked tag with true, records it as selected, then
                    // scrolls it to 20 pixels from the strip's start.
                    viewModel.fetchPosters(tag.id, true)
                    viewModel.setSelectedTag(tag)
                    (getBinding().rvSourceList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        position,
                        20
                    )
                }
            }
        )
        // Dims the partly visible tag at the end of the strip as it scrolls.
        getBinding().rvSourceList.addOnScrollListener(
            PosterScrollListener(
                getBinding().rvSourceList
            )
        )
        // Stops parent views from intercepting drags on the strip.
        getBinding().rvSourceList.addOnItemTouchListener(tagTouchListener)
    }

    private fun setupPosterList() {
        // Created with one span and then set to 2, which gives a two-column grid.
        val layoutManager = GridLayoutManager(requireContext(), 1).apply {
            spanCount = 2
        }
        getBinding().rvList.layoutManager = layoutManager
        getBinding().rvList.adapter = adapter
        getBinding().rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.layoutManager != null) {
                    val lastVisibleItem = (recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                    // Pages once the last item is visible. For example, with 20 posters the last
                    // visible position 19 gives 19 + 1 == 20, and the next page is requested with
                    // false.
                    if (lastVisibleItem + 1 == recyclerView.adapter?.itemCount) {
                        // Skipped while a request is running or when no pages remain, so repeated
                        // scroll events don't start extra requests.
                        if (!viewModel.isLoading()) {
                            if (viewModel.isNotLastPage()) {
                                viewModel.currentTag?.let { tag ->
                                    viewModel.fetchPosters(tag.id, false)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    private fun setupSwipeRefresh() {
        getBinding().root.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener {
                // Fetches only while the layout reports refreshing and once viewModel is
                // initialized, re-requesting the current tag with true.
                if (!isNotRefreshing()) {
                    if (this::viewModel.isInitialized) {
                        viewModel.currentTag?.let { tag ->
                            viewModel.fetchPosters(tag.id, true)
                        }
                    }
                }
            }
    }

}
