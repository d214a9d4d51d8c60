/*
 * Simulates touch input by dispatching a down, ten moves and an up to a view. pullToRefresh uses
 * that drag to start a SwipeRefreshLayout refresh, then finishes the refresh itself by calling the
 * layout's listener.
 */
package app.testing

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** Drags a finger over [view] from ([x1], [y1]) to ([x2], [y2]) (its own coordinates), as a user does. */
fun drag(view: View, x1: Float, y1: Float, x2: Float, y2: Float) {
    val start = SystemClock.uptimeMillis()
    // Each event sits step tenths of the way along the line and step × 10 ms after the down time,
    // so the whole gesture spans 100 ms. For example, step 5 of a drag from y 10 to 400 is at y
    // 205 and 50 ms.
    fun send(action: Int, step: Int) = view.dispatchTouchEvent(
        MotionEvent.obtain(start, start + step * 10L, action, x1 + (x2 - x1) * step / 10, y1 + (y2 - y1) * step / 10, 0)
    )
    send(MotionEvent.ACTION_DOWN, 0)
    for (step in 1..10) send(MotionEvent.ACTION_MOVE, step)
    send(MotionEvent.ACTION_UP, 10)
}

/**
 * Pulls [layout] down far enough to refresh, from [fromY] (its own coordinates). The layout tells its listener when the spinner's
 * animation ends, which needs drawn frames that Robolectric does not make: it is told here instead.
 */
fun pullToRefresh(layout: SwipeRefreshLayout, fromY: Float = 10f) {
    drag(layout, 50f, fromY, 50f, fromY + 390f)
    // Confirms that a drag of this length put the layout into its refreshing state before the
    // listener is called.
    check(layout.isRefreshing) { "the pull did not start a refresh" }
    // The private mListener field is read by reflection, because the layout offers no getter for
    // it.
    val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout)
    (listener as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}
