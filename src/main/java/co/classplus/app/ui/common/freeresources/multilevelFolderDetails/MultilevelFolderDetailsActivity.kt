/*
 * Offers a static start that packs the folder's name, id, batch, co-owner settings and
 * free-resource flag into extras of an intent for this screen; the screen itself adds nothing to
 * ResourcesActivity.
 */
package co.classplus.app.ui.common.freeresources.multilevelFolderDetails

import android.app.Activity
import android.content.Intent
import app.ui.tutor.resources.ResourcesActivity
import co.classplus.app.data.model.base.BatchBaseModel
import co.classplus.app.data.model.base.NameId
import co.classplus.app.data.model.batch.list.BatchCoownerSettings

/** A folder's contents: the resources screen on that folder, titled with its name. */
class MultilevelFolderDetailsActivity : ResourcesActivity() {

    companion object {
        /** [source] and [tags] are not needed to show the folder. */
        fun start(
            activity: Activity,
            folderName: String?,
            folderId: Int,
            batch: BatchBaseModel?,
            coownerSettings: BatchCoownerSettings?,
            isFreeResource: Boolean,
            source: String,
            tags: ArrayList<NameId>?
        ) {
            // Null values are still put under their keys; the keys are what the opened screen
            // looks up, so renaming one here breaks that lookup.
            activity.startActivity(Intent(activity, MultilevelFolderDetailsActivity::class.java)
                .putExtra("PARAM_NAME", folderName)
                .putExtra("PARAM_ID", folderId)
                .putExtra("PARAM_BATCH_DETAILS", batch)
                .putExtra("PARAM_CO_OWNER_SETTINGS", coownerSettings)
                .putExtra("PARAM_FREE_RESOURCE", isFreeResource))
        }
    }
}
