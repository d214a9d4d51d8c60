/*
 * Stand-in routes of the marketing posters (part of the API server stand-in): the poster
 * categories, for any signed-in user, and a category's posters, for tutors, paged by offset and
 * limit with a last-page flag. The store is seeded from posters.json.
 */
package stubs

import java.util.WeakHashMap

class StubPosterTag(val id: Int, val name: String)

class StubPoster(val id: Int, val tagId: Int, val title: String)

class StubPosters(val marketingFilterTags: MutableList<StubPosterTag>, val posters: List<StubPoster>)

private val stores = WeakHashMap<StubServer, StubPosters>()

/** What the poster routes work on; tests reach it as `server.posters`. */
val StubServer.posters: StubPosters
    get() = synchronized(stores) { stores.getOrPut(this) { gson.fromJson(seed("posters"), StubPosters::class.java) } }

fun StubServer.postersRoutes() {
    val store = posters

    route("GET", "posters/tags") { call ->
        call.user // signed-in users only
        mapOf("marketingFilterTags" to store.marketingFilterTags)
    }

    route("GET", "posters/tags/{tagId}/posters") { call ->
        if (call.user.role != app.utils.AppConstants.UserType.TUTOR.value) throw StubError(403, "Posters are for tutors only")
        val tagId = call.path("tagId").toInt()
        if (store.marketingFilterTags.none { it.id == tagId }) throw StubError(404, "No such category")
        val all = store.posters.filter { it.tagId == tagId }
        val offset = call.int("offset", 0)
        val limit = call.int("limit", 10)
        mapOf("data" to all.drop(offset).take(limit), "isLastPage" to (offset + limit >= all.size))
    }
}
