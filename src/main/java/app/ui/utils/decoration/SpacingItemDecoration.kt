/*
 * Adds spacing only between items: each item after the first row gets a top gap, and each item not
 * in the first column gets a left gap. An item's column is taken as position % spanCount, so every
 * item is assumed to fill one span.
 */
package app.ui.utils.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [spacingPx] between the items of a list laid out in [spanCount] columns.
 */
class SpacingItemDecoration(private val spacingPx: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // An item being removed has no adapter position and gets no offsets.
        if (position == RecyclerView.NO_POSITION) return
        if (position >= spanCount) outRect.top = spacingPx
        // For example, with 3 columns, item 4 gets a top gap (4 ≥ 3) and a left gap (4 % 3 = 1),
        // while item 3 gets only a top gap.
        if (position % spanCount != 0) outRect.left = spacingPx
    }
}
