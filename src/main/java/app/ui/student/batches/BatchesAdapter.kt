/*
 * Renders batches into item_student_batch rows that show the name and code, and forwards row taps
 * to an optional OnBatchClickListener. The adapter works directly on the list passed to its
 * constructor, and setBatches clears or extends that list before a full redraw.
 */
package app.ui.student.batches

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.batchV2.BatchesListingModel
import co.thor.hfidf.R

/**
 * A row per batch (its name and code); a tap reports the batch.
 */
class BatchesAdapter(
    private val context: Context,
    private val batches: ArrayList<BatchesListingModel.BatchNew>
) : RecyclerView.Adapter<BatchesAdapter.BatchViewHolder>() {

    /**
     * Stays null until setOnBatchClickListener is called; taps before then do nothing.
     */
    private var listener: OnBatchClickListener? = null

    interface OnBatchClickListener {
        fun onBatchClick(batch: BatchesListingModel.BatchNew)
    }

    fun setOnBatchClickListener(listener: OnBatchClickListener) {
        this.listener = listener
    }

    /** Appends [list] when [loadMore] is true, otherwise shows [list] alone. */
    fun setBatches(list: ArrayList<BatchesListingModel.BatchNew>, loadMore: Boolean?) {
        // A null loadMore counts as false, so the list is replaced.
        if (loadMore != true) batches.clear()
        batches.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = batches.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BatchViewHolder(LayoutInflater.from(context).inflate(R.layout.item_student_batch, parent, false))

    override fun onBindViewHolder(holder: BatchViewHolder, position: Int) {
        val batch = batches[position]
        holder.name.text = batch.name
        holder.code.text = batch.batchCode
        // The click handler captures the batch object bound at this moment, not its position.
        holder.itemView.setOnClickListener { listener?.onBatchClick(batch) }
    }

    class BatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.tv_batch_name)
        val code: TextView = itemView.findViewById(R.id.tv_batch_code)
    }
}
