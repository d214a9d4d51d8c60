/*
 * Stand-in routes of the course screens (overview, coupons, likes, library, live classes), on an
 * in-memory store seeded from course.json. GraphQL-style calls are answered from their variables.
 */
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.WeakHashMap

/** What the course routes work on; tests reach it as `server.course`. */
class CourseStore {
    class Course(
        val id: Int = 0, var name: String = "", val tutorId: Int = 0, val price: Long = 0, val discount: Long = 0,
        var status: Int = 0, val contents: JsonArray? = null
    )
    class Coupon(val id: Int = 0, val code: String = "", val name: String = "", val amount: Long = 0, val tutorId: Int = 0,
                 val courseIds: List<Int> = listOf(), val visible: Boolean = true)
    class Live(val id: Int = 0, val courseId: Int = 0, val title: String = "", val startTime: String = "", var started: Boolean = false)
    class Bundle(val id: Int = 0, val name: String = "", val courseIds: List<Int> = listOf())
    class Redemption(val id: String, val code: String, val userId: Int, val courseIds: List<Int>, var state: String)

    val courses = mutableListOf<Course>()
    val coupons = mutableListOf<Coupon>()
    val lives = mutableListOf<Live>()
    val bundles = mutableListOf<Bundle>()
    val states = JsonArray()
    val redemptions = mutableListOf<Redemption>()
    /** (user id, course id) to like status. */
    val likes = mutableMapOf<Pair<Int, Int>, Int>()
    /** (user id, course id) of each course in a user's library. */
    val library = mutableSetOf<Pair<Int, Int>>()

    fun course(id: Int) = courses.find { it.id == id } ?: throw StubError(404, "Course not found")

    /** What the courses cost after their own discounts; bundle ids add nothing. */
    fun price(ids: List<Int>) = courses.filter { it.id in ids }.sumOf { it.price - it.discount }
}

private val stores = WeakHashMap<StubServer, CourseStore>()

val StubServer.course: CourseStore get() = stores.getValue(this)

private const val STUDENT = 1
private const val TUTOR = 3

private fun errors(message: String) = mapOf("errors" to listOf(mapOf("message" to message)))

fun StubServer.courseRoutes() {
    val store = CourseStore()
    stores[this] = store
    val seed = seed("course").asJsonObject
    fun <T> load(name: String, type: Class<Array<T>>) = gson.fromJson(seed[name], type).toList()
    store.courses += load("courses", Array<CourseStore.Course>::class.java)
    store.coupons += load("coupons", Array<CourseStore.Coupon>::class.java)
    store.lives += load("lives", Array<CourseStore.Live>::class.java)
    store.bundles += load("bundles", Array<CourseStore.Bundle>::class.java)
    store.states.addAll(seed["states"].asJsonArray)

    /** The user of a GraphQL-style call, found by the token among its variables. */
    fun gqlUser(call: Call) = users.find { it.token == call.variables["token"]?.asString } ?: throw StubError(401, "Please log in again")

    route("GET", "course/{id}/overview") { call ->
        val course = store.course(call.path("id").toInt())
        if (course.status == 0 && course.tutorId != call.user.id) throw StubError(406, "This course is not published yet")
        mapOf("overviewModel" to mapOf("id" to course.id, "name" to course.name, "price" to course.price,
            "discount" to course.discount, "states" to store.states, "contents" to course.contents))
    }

    // The coupons of courses (or bundles): a tutor's own, or those a student may see; paged by offset and limit.
    route("POST", "graphql/coupons") { call ->
        val user = gqlUser(call)
        val vars = call.variables
        val ids = (vars["courseIds"]?.asJsonArray?.map { it.asString } ?: listOf(vars["courseId"].asString)).map { it.toInt() }
        if (ids.any { id -> store.courses.none { it.id == id } && store.bundles.none { it.id == id } }) return@route errors("Course not found")
        val list = store.coupons.filter { c -> c.courseIds.any { it in ids } && if (user.role == TUTOR) c.tutorId == user.id else c.visible }
        val offset = vars["offset"]?.asInt ?: 0
        val redeem = store.redemptions.find { it.userId == user.id && it.state == "CLAIMED" && it.courseIds.any { id -> id in ids } }
        mapOf("data" to mapOf("couponsList" to list.drop(offset).take(vars["limit"]?.asInt ?: list.size), "totalCount" to list.size,
            "price" to store.price(ids), "redeemId" to redeem?.id, "appliedCode" to redeem?.code))
    }

    // Applies a code to a course ({courseId, code, redeemId?}) or reverses a redemption ({redemptionId, code}).
    route("POST", "graphql/coupon-mutation") { call ->
        val user = gqlUser(call)
        val vars = call.variables
        val code = vars["code"].asString
        val redemption = vars["redemptionId"]?.asString?.let { id ->
            val claimed = store.redemptions.find { it.id == id && it.userId == user.id && it.code == code && it.state == "CLAIMED" }
                ?: return@route errors("No applied coupon $code to remove")
            claimed.apply { state = "REVERSED" }
        } ?: run {
            val courseId = vars["courseId"].asString.toInt()
            val coupon = store.coupons.find { it.code.equals(code, true) && it.visible && courseId in it.courseIds }
                ?: return@route errors("Coupon $code does not apply to this course")
            vars["redeemId"]?.asString?.let { old -> store.redemptions.find { it.id == old && it.userId == user.id }?.state = "REVERSED" }
            CourseStore.Redemption("r${store.redemptions.size + 1}", coupon.code, user.id, listOf(courseId), "CLAIMED")
                .also { store.redemptions += it }
        }
        mapOf("data" to mapOf("id" to redemption.id, "state" to redemption.state))
    }

    // The biggest discount a student can get on the courses; others get none.
    route("POST", "graphql/optimum-coupon") { call ->
        if (gqlUser(call).role != STUDENT) return@route mapOf("data" to null)
        val ids = call.variables["courseIds"].asJsonArray.map { it.asString.toInt() }
        val best = store.coupons.filter { it.visible && it.courseIds.any { id -> id in ids } }.maxByOrNull { it.amount }
        mapOf("data" to mapOf("optimumCoupon" to mapOf("coupon" to best, "maxDiscount" to (best?.amount ?: 0), "hasCoupon" to (best != null))))
    }

    route("POST", "course/like") { call ->
        val course = store.course(call.body["courseId"].asInt)
        val status = call.body["status"].asInt
        if (status !in 0..1) throw StubError(400, "Status must be 0 or 1")
        store.likes[call.user.id to course.id] = status
        mapOf("message" to (if (status == 1) "You liked ${course.name}" else "You unliked ${course.name}"), "data" to mapOf("status" to status))
    }

    route("POST", "course/library") { call ->
        val course = store.course(call.body["courseId"].asInt)
        val added = store.library.add(call.user.id to course.id)
        mapOf("message" to if (added) "${course.name} added to your library" else "${course.name} is already in your library")
    }

    // Courses whose name holds `search`, by name.
    route("GET", "courses") { call ->
        val search = call.string("search").orEmpty()
        mapOf("courseList" to store.courses.filter { it.name.contains(search, true) }.sortedBy { it.name }
            .map { mapOf("id" to it.id, "name" to it.name, "price" to it.price) })
    }

    route("GET", "course/{id}/lives") { call ->
        val course = store.course(call.path("id").toInt())
        val list = store.lives.filter { it.courseId == course.id }.sortedBy { it.startTime }
        mapOf("upcomingDataModel" to mapOf("upcomingLiveModelList" to list.drop(call.int("offset", 0)).take(call.int("limit", 20))))
    }

    /** The live class of {liveSessionId} as [role] sees it; only its course's tutor hosts it, and 406 before it starts. */
    fun session(call: Call, role: String): Any {
        val live = store.lives.find { it.id == call.body["liveSessionId"].asInt } ?: throw StubError(404, "Live class not found")
        if (role == "host" && store.course(live.courseId).tutorId != call.user.id) throw StubError(403, "Only the course's tutor can host it")
        if (!live.started) throw StubError(406, "${live.title} has not started yet")
        return mapOf("data" to mapOf("sessionId" to live.id, "title" to live.title, "role" to role, "channel" to "live-${live.id}"))
    }
    route("POST", "live/session/student") { call -> session(call, "audience") }
    route("POST", "live/session/tutor") { call -> session(call, "host") }
}
