/*
 * Stand-in for the home cards' API: the card list of each tab's query, each card's content by its
 * query and cache key, the schedule tabs' items, and the course categories a user picks. The store is
 * seeded from cards.json; a user's picked sub-categories decide which of a tab's cards the home query
 * returns.
 */
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.WeakHashMap

class CardsStore(seed: JsonObject) {
    /** Each tab's cards; a card with a subCategoryId shows only to users who picked it. */
    val tabs: JsonObject = seed.getAsJsonObject("tabs")
    /** Each card's content: {query, cacheKey, data, newPosition?}. */
    val content: MutableList<JsonObject> = seed.getAsJsonArray("content").map { it.asJsonObject }.toMutableList()
    /** Each schedule tab's items by query; an item's startsInMs is its start from the time of the answer. */
    val scheduleItems: JsonObject = seed.getAsJsonObject("scheduleItems")
    val categories: List<JsonObject> = seed.getAsJsonArray("categories").map { it.asJsonObject }
    /** The sub-category ids each user (by id) picked. */
    val picked = mutableMapOf<Int, MutableSet<String>>()

    fun picked(user: StubUser): MutableSet<String> = picked.getOrPut(user.id) { mutableSetOf() }
}

private val stores = WeakHashMap<StubServer, CardsStore>()

val StubServer.cards: CardsStore
    get() = synchronized(stores) { stores.getOrPut(this) { CardsStore(seed("cards").asJsonObject) } }

private fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

/** The user whose token a GraphQL-style body carries in its variables. */
private fun Call.bodyUser(): StubUser {
    val token = variables.str("token")
    return server.users.firstOrNull { it.token == token } ?: throw StubError(401, "Please log in again")
}

private fun Call.bodyQuery(): String =
    body.str("query")?.takeIf { it.isNotBlank() } ?: throw StubError(400, "The card has no query")

fun StubServer.cardsRoutes() {
    route("POST", "cards/home") { call ->
        val user = call.bodyUser()
        val store = cards
        synchronized(store) {
            val tab = store.tabs.getAsJsonArray(call.bodyQuery()) ?: throw StubError(404, "No such tab")
            val picked = store.picked(user)
            val shown = JsonArray()
            tab.map { it.asJsonObject }.filter { card -> card.str("subCategoryId")?.let { it in picked } ?: true }.forEach(shown::add)
            JsonObject().apply { add("data", JsonObject().apply { add("withAuth", JsonObject().apply { add("cards", shown) }) }) }
        }
    }
    route("POST", "cards/content/{kind}") { call ->
        call.bodyUser()
        val query = call.bodyQuery()
        val cacheKey = call.string("cacheKey")
        val store = cards
        synchronized(store) {
            store.content.firstOrNull { it.str("query") == query && it.str("cacheKey") == cacheKey }
                ?: throw StubError(404, "No content for this card")
        }
    }
    route("POST", "cards/schedule-items") { call ->
        call.bodyUser()
        val items = cards.scheduleItems.getAsJsonArray(call.bodyQuery()) ?: throw StubError(404, "No such schedule")
        val now = System.currentTimeMillis()
        val answer = JsonArray()
        items.map { it.asJsonObject }.forEach { item ->
            answer.add(JsonObject().apply {
                addProperty("text", item.str("text"))
                addProperty("time", now + item.get("startsInMs").asLong)
            })
        }
        JsonObject().apply { add("items", answer) }
    }
    route("GET", "cards/categories") { call ->
        val store = cards
        synchronized(store) {
            val picked = store.picked(call.user)
            val parentId = call.string("parentId")
            if (parentId != null && store.categories.none { it.str("id") == parentId && it.str("parentId") == null }) {
                throw StubError(404, "No such category")
            }
            val list = JsonArray()
            store.categories.filter { it.str("parentId") == parentId }.forEach {
                list.add(it.deepCopy().apply { addProperty("isSelected", if (it.str("id") in picked) 1 else 0) })
            }
            JsonObject().apply { add("data", list) }
        }
    }
    route("POST", "cards/categories/{id}") { call ->
        val store = cards
        synchronized(store) {
            val picked = store.picked(call.user)
            val categoryId = call.path("id")
            if (store.categories.none { it.str("id") == categoryId && it.str("parentId") == null }) {
                throw StubError(404, "No such category")
            }
            val changes = call.body.getAsJsonArray("subCategoryList")?.map { it.asJsonObject }
            if (changes.isNullOrEmpty()) throw StubError(400, "Choose a sub-category")
            changes.forEach { change ->
                val id = change.str("id")
                if (store.categories.none { it.str("id") == id && it.str("parentId") == categoryId }) {
                    throw StubError(400, "$id is no sub-category of $categoryId")
                }
            }
            changes.forEach { change ->
                val id = change.str("id")!!
                if (change.get("isSelected")?.asInt == 1) picked += id else picked -= id
            }
            JsonObject().apply { addProperty("message", "Your categories are updated") }
        }
    }
}
