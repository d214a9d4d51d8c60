/*
 * Shows folders and videos in one index space: positions below folders.size are folders, and the
 * rest are videos at position minus folders.size. It keeps the very lists it was given and changes
 * them in place. clearData, addFolders and addVideos each trigger a full redraw. Taps are handed
 * to AdapterListener, while the actions bar is shown or hidden on every bind from canManage,
 * isFreeMode and the listener's batch mode.
 */
package app.ui.tutor.resources

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.utils.ViewUtils
import app.utils.AppConstants
import co.classplus.app.data.model.freeresources.FolderModel
import co.classplus.app.data.model.resources.ResourceItem
import co.thor.hfidf.R

/**
 * Folder rows, then video rows. A row's actions (edit or rename, make active or inactive, delete)
 * show to those who may manage the list, and in a batch to every tutor, whose rights the screen
 * checks on tap; share shows when there is a share template.
 */
class ResourcesAdapter(
    private val folders: ArrayList<FolderModel>,
    private val videos: ArrayList<ResourceItem>,
    private val listener: AdapterListener,
    private val isFreeMode: Boolean,
    private val canManage: Boolean
) : RecyclerView.Adapter<ResourcesAdapter.Row>() {

    /**
     * Of these, the adapter itself calls only isBatchMode, hasShareData, formatDuration and the
     * click callbacks; the rest serve the host screen.
     */
    interface AdapterListener {
        fun formatDuration(duration: String): String
        fun getSearchQuery(): String?
        fun isFacultyAllowed(): Boolean
        fun canAdd(): Boolean
        fun isBatchMode(): Boolean
        fun hasShareData(): Boolean
        fun openFolderDetails(folderModel: FolderModel)
        fun onFolderItemClick(folderModel: FolderModel)
        fun onFolderSelected(folderModel: FolderModel)
        fun onVideoClicked(resourceItem: ResourceItem)
        fun onRenameRequested(resourceItem: ResourceItem, position: Int)
        fun onToggleActiveClicked(resourceItem: ResourceItem)
        fun onVideoDeleteClicked(resourceItem: ResourceItem)
        fun onShareVideo(resourceItem: ResourceItem)
        fun onEmptyRetry()
        fun trackResourceDelete()
    }

    /**
     * One layout serves both folders and videos, so every bind has to set each button's text and
     * visibility again.
     */
    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_res_title)
        val info: TextView = view.findViewById(R.id.tv_res_info)
        val actions: View = view.findViewById(R.id.ll_res_actions)
        val rename: Button = view.findViewById(R.id.btn_res_rename)
        val active: Button = view.findViewById(R.id.btn_res_active)
        val delete: View = view.findViewById(R.id.btn_res_delete)
        val share: View = view.findViewById(R.id.btn_res_share)
    }

    /**
     * For example, 3 folders and 5 videos give 8 rows, and rows 3 to 7 are videos 0 to 4.
     */
    override fun getItemCount() = folders.size + videos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.item_res_row, parent, false))

    override fun onBindViewHolder(row: Row, position: Int) {
        val context = row.itemView.context
        // && binds tighter than ||, so this reads canManage || (!isFreeMode && isBatchMode).
        // Tutors in a batch therefore see actions even without manage rights.
        row.actions.visibility = ViewUtils.visibilityOf(canManage || !isFreeMode && listener.isBatchMode())
        if (position < folders.size) {
            val folder = folders[position]
            row.title.text = folder.name
            // Gives "Folder · tag · tag"; a folder with null or no tags shows only the folder
            // label.
            row.info.text = (listOf(context.getString(R.string.res_folder)) + folder.tags.orEmpty().map { it.name }).joinToString(" · ")
            // A recycled row may last have shown a video, so the rename text, active button and
            // share button are reset here.
            row.rename.setText(R.string.res_edit)
            ViewUtils.hide(row.active)
            ViewUtils.hide(row.share)
            row.itemView.setOnClickListener { listener.openFolderDetails(folder) }
            row.rename.setOnClickListener { listener.onFolderItemClick(folder) }
            // For a folder, delete goes through onFolderSelected rather than a direct delete
            // callback.
            row.delete.setOnClickListener { listener.onFolderSelected(folder) }
        } else {
            val video = videos[position - folders.size]
            // Only isHidden equal to Option.NO (0) counts as active; any other value, null
            // included, shows as inactive.
            val isActive = video.isHidden == AppConstants.Option.NO.value
            row.title.text = video.title
            // Joins the formatted duration and the inactive label with " · ". An active video with
            // a null duration gets empty info text.
            row.info.text = listOfNotNull(video.duration?.let(listener::formatDuration),
                context.getString(R.string.res_inactive).takeUnless { isActive }).joinToString(" · ")
            row.rename.setText(R.string.rename)
            ViewUtils.show(row.active)
            row.active.setText(if (isActive) R.string.make_inactive else R.string.make_active)
            row.share.visibility = ViewUtils.visibilityOf(listener.hasShareData())
            row.itemView.setOnClickListener { listener.onVideoClicked(video) }
            // Passes the adapter position; updateItemName later maps it back to the video by
            // subtracting folders.size.
            row.rename.setOnClickListener { listener.onRenameRequested(video, position) }
            row.active.setOnClickListener { listener.onToggleActiveClicked(video) }
            row.delete.setOnClickListener { listener.onVideoDeleteClicked(video) }
            row.share.setOnClickListener { listener.onShareVideo(video) }
        }
    }

    /**
     * These are the constructor's lists, so the caller's lists are emptied too.
     */
    fun clearData() {
        folders.clear()
        videos.clear()
        notifyDataSetChanged()
    }

    fun addFolders(items: ArrayList<FolderModel>) {
        // New folders are inserted before every video, which shifts every video's row position.
        folders.addAll(items)
        notifyDataSetChanged()
    }

    fun addVideos(items: ArrayList<ResourceItem>) {
        videos.addAll(items)
        notifyDataSetChanged()
    }

    /** [position] is the video's row in the list. */
    fun updateItemName(name: String?, position: Int) {
        // For example, with 2 folders, position 4 is videos[2]; the position must be a video row,
        // not a folder row.
        videos[position - folders.size].title = name
        notifyItemChanged(position)
    }
}
