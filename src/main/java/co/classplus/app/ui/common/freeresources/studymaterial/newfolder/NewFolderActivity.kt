/*
 * Reads its mode from PARAM_TYPE and, on creation, asks the server for all resource tags, ticking
 * those whose ids came in PARAM_TAGS. save builds one JSON body and sends it to the edit or create
 * call.
 */
package co.classplus.app.ui.common.freeresources.studymaterial.newfolder

import android.os.Bundle
import app.ui.tutor.resources.ResourceFormActivity
import co.classplus.app.data.model.base.NameId
import co.thor.hfidf.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Creates a folder in PARAM_PARENT_FOLDER (PARAM_TYPE 2: free resources, 3: batch PARAM_BATCH_RESOURCE),
 * or renames and re-tags folder PARAM_ID (5, 6), through the server; the server's tags are offered.
 */
class NewFolderActivity : ResourceFormActivity() {

    /**
     * A getter, so the mode is read from the intent on each use: a missing type gives 2 (create),
     * and any value of 5 or more edits.
     */
    private val editing get() = intent.getIntExtra("PARAM_TYPE", 2) >= 5
    private var tags = listOf<NameId>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (editing) {
            setTitle(R.string.res_edit_folder)
            name.setText(intent.getStringExtra("PARAM_NAME"))
        }
        val current = intent.getParcelableArrayListExtra<NameId>("PARAM_TAGS").orEmpty().map { it.id }
        send(dataManager.getResourceTags(dataManager.getAccessToken())) { fetched ->
            tags = fetched.onEach { it.isSelected = it.id in current }
            showTags(tags)
        }
    }

    override fun save() {
        val body = JsonObject().apply {
            addProperty("name", name.text.toString())
            // tags is empty until the server answers, so a save before then sends no tagIds.
            add("tagIds", JsonArray().apply { tags.filter { it.isSelected }.forEach { add(it.id) } })
            addProperty("parentId", intent.getIntExtra("PARAM_PARENT_FOLDER", 0))
            // Missing extras give parentId 0 and a JSON null batchCode.
            addProperty("batchCode", intent.getStringExtra("PARAM_BATCH_RESOURCE"))
        }
        val token = dataManager.getAccessToken()
        send(if (editing) dataManager.editResourceFolder(token, intent.getIntExtra("PARAM_ID", 0), body) else dataManager.createResourceFolder(token, body))
    }
}
