/*
 * Stand-in for the app's API server, which cannot be had: a small HTTP server on 127.0.0.1 and a
 * free port, started in-process by the tests and the start run. Each screen's routes (the other
 * files of this folder) work on an in-memory store seeded from the JSON files beside them.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/** An HTTP error with the message the app shows. */
class StubError(val status: Int, message: String) : RuntimeException(message)

/**
 * A user known to the server, found by the access token the app sends, with what a login hands the
 * app for that user: the organisation's code and name and the help videos.
 */
class StubUser(
    val token: String, val id: Int, val name: String, val role: Int, val key: String,
    val orgCode: String, val orgName: String, val helpVideos: JsonArray?
)

/** One request, as a route's handler sees it. */
class Call(
    val server: StubServer,
    val pathParams: Map<String, String>,
    val query: Map<String, String>,
    val token: String?,
    private val rawBody: String
) {
    val body: JsonObject by lazy { if (rawBody.isBlank()) JsonObject() else JsonParser.parseString(rawBody).asJsonObject }

    /** The variables of a GraphQL-style body ({query, variables}). */
    val variables: JsonObject get() = body.getAsJsonObject("variables") ?: JsonObject()

    val user: StubUser get() = server.users.firstOrNull { it.token == token } ?: throw StubError(401, "Please log in again")

    fun path(name: String) = pathParams.getValue(name)
    fun int(name: String, default: Int) = query[name]?.toIntOrNull() ?: default
    fun string(name: String) = query[name]
}

class StubServer : AutoCloseable {
    private class Route(val method: String, val segments: List<String>, val handler: (Call) -> Any?)

    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val routes = mutableListOf<Route>()
    val gson = Gson()

    val users: List<StubUser> = gson.fromJson(seed("users"), Array<StubUser>::class.java).toList()

    init {
        chatRoutes()
        resourcesRoutes()
        batchesRoutes()
        postersRoutes()
        cardsRoutes()
        courseRoutes()
        http.createContext("/") { exchange -> exchange.use { answer(it) } }
        http.executor = Executors.newCachedThreadPool()
    }

    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}/"

    fun start(): StubServer = apply { http.start() }

    override fun close() = http.stop(0)

    fun user(key: String): StubUser = users.first { it.key == key }

    /** Registers a handler for [method] and [path]; `{name}` segments are path parameters. */
    fun route(method: String, path: String, handler: (Call) -> Any?) {
        routes += Route(method, path.trim('/').split('/'), handler)
    }

    /** The seed data of a JSON file in this folder. */
    fun seed(name: String): JsonElement =
        javaClass.getResourceAsStream("/$name.json")!!.reader().use { JsonParser.parseReader(it) }

    private fun answer(exchange: HttpExchange) {
        val status: Int
        val reply: String
        try {
            val segments = exchange.requestURI.path.trim('/').split('/')
            val match = routes.firstNotNullOfOrNull { route -> params(route, exchange.requestMethod, segments)?.let { route to it } }
                ?: throw StubError(404, "No such call: ${exchange.requestMethod} ${exchange.requestURI.path}")
            val call = Call(this, match.second, query(exchange.requestURI.rawQuery), exchange.requestHeaders.getFirst("x-access-token"),
                exchange.requestBody.reader().readText())
            reply = gson.toJson(match.first.handler(call) ?: JsonObject())
            status = 200
        } catch (e: StubError) {
            answerError(exchange, e.status, e.message)
            return
        } catch (e: RuntimeException) {
            answerError(exchange, 400, "Bad request: ${e.message}")
            return
        }
        send(exchange, status, reply)
    }

    private fun answerError(exchange: HttpExchange, status: Int, message: String?) =
        send(exchange, status, gson.toJson(mapOf("message" to message)))

    private fun send(exchange: HttpExchange, status: Int, json: String) {
        val bytes = json.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun params(route: Route, method: String, segments: List<String>): Map<String, String>? {
        if (route.method != method || route.segments.size != segments.size) return null
        val params = mutableMapOf<String, String>()
        route.segments.zip(segments).forEach { (pattern, actual) ->
            if (pattern.startsWith("{")) params[pattern.trim('{', '}')] = URLDecoder.decode(actual, "UTF-8")
            else if (pattern != actual) return null
        }
        return params
    }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.contains('=') }
        .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
}
