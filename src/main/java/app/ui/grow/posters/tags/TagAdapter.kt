/*
 * Binds filter tags to chip TextViews and colors the selected ones. A tap makes the tapped tag the
 * only selected one, redraws every chip and then passes the tag and its position to the listener.
 */
package app.ui.grow.posters.tags

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.grow.common.MarketingFilterTag
import co.thor.hfidf.R

/**
 * A chip per poster category; the selected one is filled with [color]. A tap selects the tag and
 * reports it.
 */
class TagAdapter(
    private val tags: ArrayList<MarketingFilterTag>?,
    private val color: Int,
    private val listener: TagClickListener
) : RecyclerView.Adapter<TagAdapter.TagViewHolder>() {

    interface TagClickListener {
        fun onTagClicked(tag: MarketingFilterTag, position: Int)
    }

    /**
     * A null tag list gives a count of zero, so no chips are bound and the non-null assertion in
     * onBindViewHolder is never reached.
     */
    override fun getItemCount() = tags?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TagViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_poster_tag, parent, false) as TextView)

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val tag = tags!![position]
        holder.chip.text = tag.name
        holder.chip.alpha = 1F
        holder.chip.setBackgroundColor(if (tag.isSelected) color else UNSELECTED)
        holder.chip.setTextColor(if (tag.isSelected) Color.WHITE else Color.BLACK)
        holder.chip.setOnClickListener {
            // The identity comparison selects exactly the tapped instance and clears every other
            // flag, even when two tags compare equal.
            tags.forEach { it.isSelected = it === tag }
            notifyDataSetChanged()
            listener.onTagClicked(tag, position)
        }
    }

    class TagViewHolder(val chip: TextView) : RecyclerView.ViewHolder(chip)

    companion object {
        private const val UNSELECTED = 0xFFE0E0E0.toInt()
    }
}
