/*
 * Inflates the resources fragment layout and finds every view once, when the binding is built. A
 * missing id therefore fails at once with a null error, not at first use. Each included section is
 * wrapped in its own nested binding, which searches only inside that section's root, so the same
 * id can appear in more than one section without clashing. The plain fields then cover the
 * empty-state messages, the scroll view, the refresh layout and the list.
 */
package edu.platform.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.thor.hfidf.R

/** View binding of fragment_resources (hand-written), its sections bound as included layouts are. */
class FragmentResourcesBinding private constructor(val root: View) {
    /**
     * Each nested binding is given the view that carries the include's id, and all its lookups
     * start from that view.
     */
    val layoutSection = LayoutSectionBinding(root.findViewById(R.id.layout_section))
    val layoutHeader = LayoutHeaderBinding(root.findViewById(R.id.layout_header))
    val llCommonSearchView = LayoutSearchBinding(root.findViewById(R.id.ll_common_search_view))
    val llHelpVideos = LayoutHelpVideosBinding(root.findViewById(R.id.ll_help_videos))
    val tvEmptySubMsg: TextView = root.findViewById(R.id.tv_empty_sub_msg)
    val llNoResources: View = root.findViewById(R.id.ll_no_resources)
    val tvEmptyMsg: TextView = root.findViewById(R.id.tv_empty_msg)
    /**
     * The layout must use these exact widget classes, here and for SwipeRefreshLayout and
     * RecyclerView, or the assignment fails with ClassCastException.
     */
    val nestedScrollView: NestedScrollView = root.findViewById(R.id.nested_scroll_view)
    val swipeRefreshLayout: SwipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout)
    val rvResources: RecyclerView = root.findViewById(R.id.rv_resources)

    /**
     * Sorting and filtering controls, plus the total count, all found within the section only.
     */
    class LayoutSectionBinding(val root: View) {
        val banner: View = root.findViewById(R.id.banner)
        val tvTotal: TextView = root.findViewById(R.id.tv_total)
        val llFilter: View = root.findViewById(R.id.ll_filter)
        val ivFilter: ImageView = root.findViewById(R.id.iv_filter)
        val llSort: View = root.findViewById(R.id.ll_sort)
        val tvSort: TextView = root.findViewById(R.id.tv_sort)
    }

    class LayoutHeaderBinding(val root: View) {
        val llItemAnnouncementsHeader: View = root.findViewById(R.id.ll_item_announcements_header)
        val tvSubtitle: TextView = root.findViewById(R.id.tv_subtitle)
        val btnAdd: View = root.findViewById(R.id.btn_add)
    }

    class LayoutSearchBinding(val root: View) {
        val layoutSearchContainer: View = root.findViewById(R.id.layout_search_container)
        val ivSearch: ImageView = root.findViewById(R.id.iv_search)
        val tvSearch: TextView = root.findViewById(R.id.tv_search)
        /**
         * This must be the appcompat SearchView, not the platform one, or the cast fails.
         */
        val searchView: SearchView = root.findViewById(R.id.search_view)
    }

    class LayoutHelpVideosBinding(val root: View) {
        val llHelpVideoContainer: View = root.findViewById(R.id.ll_help_video_container)
        val tvHelpText: TextView = root.findViewById(R.id.tv_help_text)
    }

    companion object {
        /**
         * Inflates without attaching, then adds the root by hand when asked. The binding therefore
         * always holds the layout's own root, whereas inflating with attach set to true would
         * return the parent instead.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentResourcesBinding(inflater.inflate(R.layout.fragment_resources, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
