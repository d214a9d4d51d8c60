/*
 * Shows recipient names as removable capsule rows backed by a list that the adapter edits in
 * place. One flag shows or hides every row's remove icon. A tap on an icon reports that row's
 * position to the delete listener, whose owner removes the entry.
 */
package app.ui.recipients

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.thor.hfidf.R

class RecipientAdapter(
    private val context: Context,
    receipients: ArrayList<String>,
    private var showRemoveIcon: Boolean,
    private val deleteItemListner: OnItemDeleteListener,
    private val inflater: LayoutInflater = LayoutInflater.from(context)
) :
    RecyclerView.Adapter<RecipientAdapter.RecipientViewHolder>() {

    /**
     * The list passed in is kept, not copied, so the caller and the adapter share it.
     * clearRecipients and setRecipients change the caller's list as well.
     */
    private val recipients = receipients

    override fun getItemCount(): Int {
        return recipients.size
    }

    /**
     * Replaces the contents in place with the entries of the given list, then redraws every row.
     * The entries are copied first, so the adapter's own list may be passed in.
     */
    fun setRecipients(receipients: ArrayList<String>) {
        val entries = ArrayList(receipients)
        this.recipients.clear()
        this.recipients.addAll(entries)
        notifyDataSetChanged()
    }

    fun clearRecipients() {
        this.recipients.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecipientViewHolder, position: Int) {
        holder.nameView.text = recipients[position]

        if (showRemoveIcon) {
            holder.removeView.visibility = View.VISIBLE
        } else {
            holder.removeView.visibility = View.GONE
        }
        // The listener keeps the position from bind time. Every change made through this adapter
        // calls notifyDataSetChanged, which rebinds the rows and updates that position.
        holder.removeView.setOnClickListener {
            onRemoveClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipientViewHolder {
        return RecipientViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_capsule_click_to_remove, parent, false)
        )
    }

    /**
     * Applies to all rows at once. The full rebind updates the visibility of every icon.
     */
    fun setRemoveIconVisible(showRemoveIcon: Boolean) {
        this.showRemoveIcon = showRemoveIcon
        notifyDataSetChanged()
    }

    inner class RecipientViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val nameView = itemView.findViewById<TextView>(R.id.tv_name)
        val removeView = itemView.findViewById<ImageView>(R.id.iv_remove)
    }

    private fun onRemoveClick(position: Int) {
        deleteItemListner.onItemDelete(position)
    }

    interface OnItemDeleteListener {
        fun onItemDelete(position: Int)
    }

}
