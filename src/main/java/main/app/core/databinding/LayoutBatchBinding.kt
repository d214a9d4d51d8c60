/*
 * Wraps a batch layout that is already inflated, and finds all its views once at construction. It
 * never inflates anything, so the root passed to bind must contain every one of these ids.
 * Otherwise building the binding fails with a null error at once.
 */
package main.app.core.databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import co.thor.hfidf.R

/** View binding of layout_batch.xml (written by hand: no tool generates it here). */
class LayoutBatchBinding private constructor(val root: View) {
    val headerLayout: View = root.findViewById(R.id.header_layout)
    val searchIcon: View = root.findViewById(R.id.search_icon)
    /**
     * The layout must use the appcompat SearchView, or the cast fails.
     */
    val searchView: SearchView = root.findViewById(R.id.search_view)
    val optionsLayout: View = root.findViewById(R.id.options_layout)
    val freeResourcesLayout: View = root.findViewById(R.id.free_resources_layout)
    val listLayout: View = root.findViewById(R.id.list_layout)
    val listHeaderLayout: View = root.findViewById(R.id.list_header_layout)
    val batchCountText: TextView = root.findViewById(R.id.batch_count_text)
    val sortLayout: View = root.findViewById(R.id.sort_layout)
    val sortByText: TextView = root.findViewById(R.id.sort_by_text)
    val batchesRecyclerView: RecyclerView = root.findViewById(R.id.batches_recycler_view)
    val emptyLayout: View = root.findViewById(R.id.empty_layout)
    val emptyMessageText: TextView = root.findViewById(R.id.empty_message_text)
    val emptyActionLayout: View = root.findViewById(R.id.empty_action_layout)

    companion object {
        // The only way to build the binding; StudentBatchesBinding calls it with its included
        // layout.
        fun bind(root: View) = LayoutBatchBinding(root)
    }
}
