/*
 * Wraps an inflated poster_list view and looks up its two lists and its error area once; inflate
 * is the only way to build one.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.thor.hfidf.R

/** View binding of poster_list.xml (written by hand: no tool generates it here). */
class PosterListBinding private constructor(val root: View) {
    val rvSourceList: RecyclerView = root.findViewById(R.id.rv_source_list)
    val errorLayout = LayoutPosterErrorBinding(root.findViewById(R.id.error_layout))
    val rvList: RecyclerView = root.findViewById(R.id.rv_list)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PosterListBinding {
            // Inflates detached, then adds the root itself only when asked; a null parent means
            // the root is never attached.
            val root = inflater.inflate(R.layout.poster_list, parent, false)
            if (attachToParent) parent?.addView(root)
            return PosterListBinding(root)
        }
    }
}

/** View binding of layout_poster_error.xml. */
class LayoutPosterErrorBinding(val root: View)
