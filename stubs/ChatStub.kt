/*
 * Stand-in for the API server's group chat calls, which cannot be had: creating and renaming a
 * conversation, listing its participants (search by name, paged by offset and limit), removing a
 * participant and switching a participant's replies, on an in-memory store seeded from chat.json.
 */
package stubs

import com.google.gson.JsonObject
import java.util.WeakHashMap

class ChatParticipant(val id: Int, val name: String, var canReply: Int = 1)

class ChatConversation(
    val conversationId: String, var conversationName: String, val conversationType: Int, val conversationSource: Int?,
    val participants: MutableList<ChatParticipant>
) {
    fun participant(id: Int) = participants.firstOrNull { it.id == id } ?: throw StubError(404, "Not a participant of this group")
}

/** The people who can be added to a group, and the conversations. */
class ChatStore(seed: JsonObject) {
    val people = seed.getAsJsonArray("people").map { it.asJsonObject }.associate { it["id"].asInt to it["name"].asString }
    val conversations = seed.getAsJsonArray("conversations").map { it.asJsonObject }.associateTo(LinkedHashMap()) {
        val id = it["conversationId"].asString
        id to ChatConversation(id, it["conversationName"].asString, it["conversationType"].asInt, null,
            it.getAsJsonArray("participantIds").mapTo(mutableListOf()) { person(it.asInt) })
    }

    fun person(id: Int) = ChatParticipant(id, people[id] ?: throw StubError(404, "No such person: $id"))

    fun conversation(body: JsonObject) = conversations[body["_conversationId"]?.asString] ?: throw StubError(404, "No such group")

    fun name(body: JsonObject) = body["conversationName"]?.asString?.takeIf { it.isNotBlank() } ?: throw StubError(400, "Enter a group name")
}

private val stores = WeakHashMap<StubServer, ChatStore>()

/** This server's chat store, as tests read it. */
val StubServer.chat: ChatStore get() = stores.getValue(this)

fun StubServer.chatRoutes() {
    val store = ChatStore(seed("chat").asJsonObject)
    stores[this] = store
    route("POST", "chat/conversations") { call ->
        call.user
        val name = store.name(call.body)
        val ids = call.body.getAsJsonArray("participantList")?.map { it.asInt }.orEmpty().distinct()
        if (ids.isEmpty()) throw StubError(400, "Add at least one participant")
        synchronized(store) {
            val id = "g${store.conversations.size + 1}"
            store.conversations[id] = ChatConversation(id, name, call.body["conversationType"].asInt,
                call.body["conversationSource"]?.asInt, ids.mapTo(mutableListOf()) { store.person(it) })
            mapOf("conversationDetail" to mapOf("conversationId" to id))
        }
    }
    route("POST", "chat/conversations/update") { call ->
        call.user
        synchronized(store) { store.conversation(call.body).conversationName = store.name(call.body) }
        null
    }
    route("GET", "chat/conversations/{id}/participants") { call ->
        call.user
        val search = call.string("search").orEmpty()
        val found = synchronized(store) {
            (store.conversations[call.path("id")] ?: throw StubError(404, "No such group")).participants
                .filter { it.name.contains(search, ignoreCase = true) }.sortedBy { it.name }
        }
        mapOf("participantsResponse" to mapOf("participantList" to found.drop(call.int("offset", 0)).take(call.int("limit", 20))))
    }
    route("POST", "chat/participants/remove") { call ->
        call.user
        synchronized(store) {
            val conversation = store.conversation(call.body)
            call.body.getAsJsonArray("participantIdList").forEach { conversation.participants.remove(conversation.participant(it.asInt)) }
        }
        null
    }
    route("POST", "chat/participants/reply") { call ->
        call.user
        val canReply = call.body["canReply"]?.asInt
        if (canReply != 0 && canReply != 1) throw StubError(400, "Replies can only be turned on (1) or off (0)")
        synchronized(store) { store.conversation(call.body).participant(call.body["participantId"].asInt).canReply = canReply }
        null
    }
}
