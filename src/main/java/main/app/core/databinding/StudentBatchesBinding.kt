/*
 * Inflates the student batches layout, whose root must be a SwipeRefreshLayout, and binds the
 * batch layout included in it.
 */
package main.app.core.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.thor.hfidf.R

/** View binding of student_batches.xml (written by hand: no tool generates it here). */
class StudentBatchesBinding private constructor(val root: SwipeRefreshLayout) {
    /**
     * The same object as root, under a second name.
     */
    val swipeRefreshLayout = root
    val layoutBatch = LayoutBatchBinding.bind(root.findViewById(R.id.layout_batch))

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): StudentBatchesBinding {
            // Inflates without attaching, so the cast applies to the layout's root, not to the
            // parent that attaching would return.
            val root = inflater.inflate(R.layout.student_batches, parent, false) as SwipeRefreshLayout
            if (attachToParent) parent?.addView(root)
            return StudentBatchesBinding(root)
        }
    }
}
