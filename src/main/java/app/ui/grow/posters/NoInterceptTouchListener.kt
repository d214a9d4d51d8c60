/*
 * Keeps touch gestures inside a RecyclerView by asking its ancestors not to intercept them,
 * without consuming any event.
 */
package app.ui.grow.posters

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class NoInterceptTouchListener : RecyclerView.OnItemTouchListener {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        rv.parent.requestDisallowInterceptTouchEvent(true)
        // Returning false leaves each event to the RecyclerView's normal handling.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
