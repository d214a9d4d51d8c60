package co.classplus.app.ui.tutor.batchdetails.resources.addresource

import android.os.Bundle
import app.ui.tutor.resources.ResourceFormActivity
import app.ui.utils.ViewUtils
import co.classplus.app.data.model.base.BatchBaseModel
import com.google.gson.JsonObject

/**
 * Adds a video (its title and YouTube key) to folder PARENT_FOLDER_ID of the free resources
 * (PARAM_FREE_RESOURCE) or of batch param_batch_details, through the server.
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
            if (!intent.getBooleanExtra("PARAM_FREE_RESOURCE", false)) addProperty("batchCode", batch?.batchCode)
        }
        send(dataManager.addResourceVideo(dataManager.getAccessToken(), body))
    }
}
