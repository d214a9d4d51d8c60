/*
 * Shows the key field on top of the shared resource form and posts title, key and folder to the
 * server on save. On success it fills in the passed share template, then finishes with RESULT_OK.
 */
package co.classplus.app.ui.tutor.batchdetails.resources.addresource

import android.content.Intent
import android.os.Bundle
import app.ui.tutor.resources.ResourceFormActivity
import app.ui.tutor.resources.ResourcesViewModel
import app.ui.utils.ViewUtils
import co.classplus.app.data.model.base.BatchBaseModel
import co.classplus.app.ui.common.appSharability.data.AppSharingData
import com.google.gson.JsonObject

/**
 * Adds a video (its title and YouTube key) to folder PARENT_FOLDER_ID of the free resources
 * (PARAM_FREE_RESOURCE) or of batch param_batch_details, through the server. When the list has a
 * share template (SHAREABILITY_DIALOG_DATA), it comes back filled in for the new video.
 */
class AddResourceActivity : ResourceFormActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewUtils.show(key)
    }

    override fun save() {
        val batch = intent.getParcelableExtra<BatchBaseModel>("param_batch_details")
        val body = JsonObject().apply {
            addProperty("title", name.text.toString())
            addProperty("key", key.text.toString())
            addProperty("folderId", intent.getIntExtra("PARENT_FOLDER_ID", 0))
            // Batch videos also carry batchCode; a missing batch extra sends it as JSON null.
            if (!intent.getBooleanExtra("PARAM_FREE_RESOURCE", false)) addProperty("batchCode", batch?.batchCode)
        }
        send(dataManager.addResourceVideo(dataManager.getAccessToken(), body)) {
            // Read again inside the callback, so the share template gets the fields as they are
            // when the server answers.
            val title = name.text.toString()
            val videoKey = key.text.toString()
            // Without the template extra, share is null and the result carries a null extra.
            val share = intent.getParcelableExtra<AppSharingData>("SHAREABILITY_DIALOG_DATA")?.apply {
                getTemplateData().setTitle(title)
                getTemplateData().setVideoKey(videoKey)
                setShareMessage(ResourcesViewModel.fillShareMessage(getShareMessage(), title, videoKey))
            }
            setResult(RESULT_OK, Intent().putExtra("SHAREABILITY_DIALOG_DATA", share))
            finish()
        }
    }
}
