/*
 * Fades the tag that is cut off at the end of a horizontal list and restores full opacity on the
 * last fully visible one.
 */
package app.ui.grow.posters

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PosterScrollListener(private val list: RecyclerView) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if(recyclerView.layoutManager != null) {
            val manager = recyclerView.layoutManager as LinearLayoutManager
            // Example: in 10 items with position 3 last fully visible, item 3 gets alpha 1 and
            // item 4 gets 0.8. With no item fully visible the position is -1, so item 0 is dimmed.
            val lastVisiblePosition = manager.findLastCompletelyVisibleItemPosition()
            manager.findViewByPosition(lastVisiblePosition)?.alpha = 1F
            // Dim the partly visible item after the last fully visible one
            if (lastVisiblePosition + 1 < (list.adapter?.itemCount ?: 0)) {
                manager.findViewByPosition(lastVisiblePosition + 1)?.alpha = 0.8F
            }
        }
    }
}
