/*
 * Shows bottom-sheet entries as tappable text rows, each with its title and an optional leading
 * icon. A tap sends the row's adapter position to the listener passed in, and the caller looks up
 * the entry.
 */
package app.ui.bottomsheet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.thor.hfidf.R

/**
 * items is public and mutable, and nothing here calls notifyDataSetChanged, so a caller that swaps
 * the list must call it.
 */
class BottomSheetAdapter(
    var items: ArrayList<MyBottomSheetDTO>,
    private val listener: (Int) -> Unit
) : RecyclerView.Adapter<BottomSheetAdapter.ItemViewHolder>() {


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]

        holder.titleView.text = item.title
        // Draws the item's icon at the start of the title with its intrinsic bounds. A null icon
        // clears the one a recycled row may still show.
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(item.icon ?: 0,0,0,0)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {

        return ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_bottom_sheet, parent,
                false
            )
        )
    }

    inner class ItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val titleView: AppCompatTextView = itemView.findViewById(R.id.tv_title)

        init {
            // The position is read when the row is tapped, not when it is bound, so a row that has
            // moved reports where it is now.
            titleView.setOnClickListener { v -> listener(adapterPosition) }
        }
    }
}
