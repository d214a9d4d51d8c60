/*
 * Stand-in routes of the student's batches (part of the API server stand-in): the signed-in
 * student's batches (search by name, sort, page, total count) and joining a batch by its code.
 * The store is seeded from batches.json.
 */
package stubs

class StubBatch(val batchId: Int, val batchCode: String, val name: String, val createdAt: String, val studentIds: MutableList<Int>)

fun StubServer.batchesRoutes() {
    val batches = gson.fromJson(seed("batches"), Array<StubBatch>::class.java).toList()

    route("GET", "batches/student") { call ->
        val user = call.user
        val search = call.string("search").orEmpty()
        val mine = batches.filter { user.id in it.studentIds && it.name.contains(search, ignoreCase = true) }
        val sorted = when (call.string("sortBy")) {
            "createdAt" -> mine.sortedByDescending { it.createdAt }
            "batchName" -> mine.sortedBy { it.name.lowercase() }
            else -> throw StubError(400, "Unknown sort: ${call.string("sortBy")}")
        }
        val page = sorted.drop(call.int("offset", 0)).take(call.int("limit", 20))
        mapOf("data" to mapOf(
            "totalBatchesCount" to sorted.size,
            "batchList" to page.map { mapOf("batchId" to it.batchId, "batchCode" to it.batchCode, "name" to it.name) }
        ))
    }

    route("POST", "batches/join") { call ->
        val user = call.user
        val code = call.body.get("batchCode")?.asString.orEmpty()
        val batch = batches.firstOrNull { it.batchCode == code } ?: throw StubError(404, "No batch has the code $code")
        if (user.id !in batch.studentIds) batch.studentIds += user.id
        mapOf("message" to "You have joined ${batch.name}")
    }
}
