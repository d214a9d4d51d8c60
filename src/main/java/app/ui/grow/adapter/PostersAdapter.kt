/*
 * Keeps one growing list of posters and binds each poster's title into a TextView cell. Callers
 * feed pages through submitList, which replaces or extends the list and then redraws every cell.
 */
package app.ui.grow.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.grow.posters.PostersModel
import co.thor.hfidf.R

/**
 * A grid cell per poster: its title on a placeholder (images from URLs are not loaded here).
 */
class PostersAdapter : RecyclerView.Adapter<PostersAdapter.PosterViewHolder>() {

    private val posters = ArrayList<PostersModel.Poster>()

    /** Shows [data] in place of the posters shown when [toClear], otherwise after them. */
    fun submitList(data: List<PostersModel.Poster>?, toClear: Boolean) {
        if (toClear) posters.clear()
        // A null page adds nothing, so submitList(null, true) just empties the grid.
        posters.addAll(data.orEmpty())
        notifyDataSetChanged()
    }

    override fun getItemCount() = posters.size

    /**
     * The root of the item_poster layout must itself be a TextView, because the cast fails
     * otherwise.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PosterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_poster, parent, false) as TextView)

    override fun onBindViewHolder(holder: PosterViewHolder, position: Int) {
        holder.title.text = posters[position].title
    }

    class PosterViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)
}
