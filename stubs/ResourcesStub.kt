/*
 * Stand-in routes of the resources screen: free resources and each batch's (folders and videos),
 * their tags, and the changes tutors make, on an in-memory store seeded from resources.json.
 */
package stubs

import com.google.gson.JsonObject

class StubFolder(val id: Int, var name: String, val parentId: Int, val batchCode: String?, var tags: List<Int>, val createdAt: Int)

class StubVideo(
    val id: Int, var title: String, val key: String, val type: String, val duration: String?, val folderId: Int,
    val batchCode: String?, var isHidden: Int, val speedControl: Int, val tags: List<Int>, val createdAt: Int
)

/** coowners: user id to that co-owner's resourceManagementPermission (1 = may manage). */
class ResourceBatch(val batchId: Int, val batchCode: String, val name: String, val ownerId: Int, val coowners: Map<String, Int>?)

class StubTag(val id: Int, val name: String)

class ResourcesStore(
    val shareMessage: String, val tags: List<StubTag>, val batches: List<ResourceBatch>,
    val folders: MutableList<StubFolder>, val videos: MutableList<StubVideo>
)

private const val TUTOR = 3

fun StubServer.resourcesRoutes() {
    val store = gson.fromJson(seed("resources"), ResourcesStore::class.java)
    var clock = (store.folders.map { it.createdAt } + store.videos.map { it.createdAt }).max()

    fun on(method: String, path: String, handler: (Call) -> Any?) = route(method, path) { synchronized(store) { handler(it) } }
    fun done(message: String) = mapOf("message" to message)
    fun JsonObject.text(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asString
    fun required(call: Call, key: String, what: String) =
        call.body.text(key)?.trim()?.ifEmpty { null } ?: throw StubError(400, "Please enter $what")
    fun batch(code: String?) = code?.let { c -> store.batches.firstOrNull { it.batchCode == c } ?: throw StubError(404, "Batch not found") }
    fun checkFolder(id: Int, code: String?) {
        if (id != 0 && store.folders.none { it.id == id && it.batchCode == code }) throw StubError(404, "Folder not found")
    }
    /** Tutors manage the free resources; a batch's, its owner and co-owners allowed to. */
    fun checkManager(call: Call, code: String?) {
        val user = call.user
        if (user.role != TUTOR) throw StubError(403, "Only tutors can change resources")
        val b = batch(code) ?: return
        if (b.ownerId != user.id && b.coowners?.get(user.id.toString()) != 1) throw StubError(403, "You may not manage this batch's resources")
    }
    fun video(call: Call) = store.videos.firstOrNull { it.id == call.path("id").toInt() } ?: throw StubError(404, "Video not found")
    fun folder(call: Call) = store.folders.firstOrNull { it.id == call.path("id").toInt() } ?: throw StubError(404, "Folder not found")
    fun tagIds(call: Call) = call.body.getAsJsonArray("tagIds")?.map { it.asInt }.orEmpty().onEach { id ->
        if (store.tags.none { it.id == id }) throw StubError(400, "No such tag: $id")
    }
    fun checkNewName(name: String, parentId: Int, code: String?, except: Int) {
        if (store.folders.any { it.name.equals(name, true) && it.parentId == parentId && it.batchCode == code && it.id != except })
            throw StubError(400, "There is a folder named $name here already")
    }

    on("GET", "resources") { call ->
        val code = call.string("batchCode")
        batch(code)
        val folderId = call.int("folderId", 0)
        checkFolder(folderId, code)
        val offset = call.int("offset", 0)
        val limit = call.int("limit", 20)
        if (offset < 0 || limit !in 1..50) throw StubError(400, "Bad page: offset $offset, limit $limit")
        val sortBy = call.string("sortBy") ?: "createdAt"
        if (sortBy != "createdAt" && sortBy != (if (code == null) "name" else "title")) throw StubError(400, "Cannot sort by $sortBy here")
        val search = call.string("search").orEmpty().trim()
        val tags = call.string("tags")?.split(',')?.map { it.toInt() }
        fun shown(name: String, itsTags: List<Int>) = name.contains(search, true) && (tags == null || itsTags.any { it in tags })
        val folders = store.folders.filter { it.batchCode == code && it.parentId == folderId && shown(it.name, it.tags) }
        // Only tutors see inactive videos.
        val videos = store.videos.filter {
            it.batchCode == code && it.folderId == folderId && (it.isHidden == 0 || call.user.role == TUTOR) && shown(it.title, it.tags)
        }
        val rows = if (sortBy == "createdAt") folders.sortedByDescending { it.createdAt } + videos.sortedByDescending { it.createdAt }
        else folders.sortedBy { it.name.lowercase() } + videos.sortedBy { it.title.lowercase() }
        val page = rows.drop(offset).take(limit)
        mapOf("data" to mapOf(
            "folders" to page.filterIsInstance<StubFolder>().map { f -> mapOf("id" to f.id, "name" to f.name, "tags" to store.tags.filter { it.id in f.tags }) },
            "videos" to page.filterIsInstance<StubVideo>(),
            "foldersCount" to folders.size,
            "videoCount" to videos.size,
            "shareMessage" to store.shareMessage
        ))
    }

    on("GET", "resources/batches/{code}") { call ->
        val b = batch(call.path("code"))!!
        val permission = b.coowners?.get(call.user.id.toString())
        mapOf("batch" to mapOf("batchId" to b.batchId, "batchCode" to b.batchCode, "name" to b.name, "ownerId" to b.ownerId),
            "coownerSettings" to permission?.let { mapOf("resourceManagementPermission" to it) })
    }

    on("GET", "resources/tags") { call -> call.user; store.tags }

    on("PUT", "resources/videos/{id}") { call ->
        val video = video(call)
        checkManager(call, video.batchCode)
        video.title = required(call, "name", "a valid name")
        done("Renamed to ${video.title}")
    }

    on("PUT", "resources/videos/{id}/active") { call ->
        val video = video(call)
        checkManager(call, video.batchCode)
        video.isHidden = if (call.body.get("active").asBoolean) 0 else 1
        done("Saved")
    }

    on("DELETE", "resources/videos/{id}") { call ->
        val video = video(call)
        checkManager(call, video.batchCode)
        store.videos.remove(video)
        done("Deleted")
    }

    on("POST", "resources/videos") { call ->
        val code = call.body.text("batchCode")
        checkManager(call, code)
        val folderId = call.body.get("folderId")?.asInt ?: 0
        checkFolder(folderId, code)
        store.videos += StubVideo((store.videos.maxOfOrNull { it.id } ?: 0) + 1, required(call, "title", "a title"),
            required(call, "key", "the video key"), "youtube", null, folderId, code, 0, 0, emptyList(), ++clock)
        done("Video added")
    }

    on("POST", "resources/folders") { call ->
        val code = call.body.text("batchCode")
        checkManager(call, code)
        val parentId = call.body.get("parentId")?.asInt ?: 0
        checkFolder(parentId, code)
        val name = required(call, "name", "a folder name")
        checkNewName(name, parentId, code, 0)
        store.folders += StubFolder((store.folders.maxOfOrNull { it.id } ?: 0) + 1, name, parentId, code, tagIds(call), ++clock)
        done("Folder created")
    }

    on("PUT", "resources/folders/{id}") { call ->
        val folder = folder(call)
        checkManager(call, folder.batchCode)
        val name = required(call, "name", "a folder name")
        checkNewName(name, folder.parentId, folder.batchCode, folder.id)
        folder.name = name
        folder.tags = tagIds(call)
        done("Folder saved")
    }

    // Deletes the folder with its subfolders and videos; free tells which store the app means.
    on("DELETE", "resources/folders/{id}") { call ->
        val folder = folder(call)
        if ((call.string("free") == "true") != (folder.batchCode == null)) throw StubError(404, "Folder not found")
        checkManager(call, folder.batchCode)
        fun drop(f: StubFolder) {
            store.folders.filter { it.parentId == f.id }.forEach { drop(it) }
            store.videos.removeAll { it.folderId == f.id }
            store.folders.remove(f)
        }
        drop(folder)
        done("Folder deleted")
    }
}
