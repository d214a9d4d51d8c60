/*
 * Stand-in routes of the course screens (overview, coupons, likes, library, live classes, buying a
 * course or a bundle, a tutor's course management), on an in-memory store seeded from course.json. GraphQL-style calls are
 * answered from their variables. The payment gateway is not rebuilt: a transaction is paid only when
 * a test marks it so with markPaid, and subscribing refuses any other. The gateway names a
 * transaction after the order it was handed (pay_<order id>), and it pays for that order once.
 */
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.WeakHashMap

/** What the course routes work on; tests reach it as `server.course`. */
class CourseStore {
    class Course(
        val id: Int = 0, var name: String = "", val tutorId: Int = 0, val price: Long = 0, val discount: Long = 0,
        var status: Int = 0, val contents: JsonArray? = null, var featured: Int = 0, val installments: MutableList<Int> = mutableListOf(),
        var activeInstallmentId: Int? = null, val permissions: MutableMap<String, Int> = mutableMapOf(), val batchTabs: JsonArray? = null
    )
    class Coupon(val id: Int = 0, val code: String = "", val name: String = "", val amount: Long = 0, val tutorId: Int = 0,
                 val courseIds: List<Int> = listOf(), val visible: Boolean = true)
    class Live(val id: Int = 0, val courseId: Int = 0, val title: String = "", val startTime: String = "", var started: Boolean = false)
    class Bundle(val id: Int = 0, val name: String = "", val courseIds: List<Int> = listOf())
    class Redemption(val id: String, val code: String, val userId: Int, val courseIds: List<Int>, var state: String)
    class Gateway(val code: String = "", val name: String = "", val states: List<String>? = null)
    class Order(val orderId: String, val gatewayOrderId: String, val userId: Int, val courseIds: List<Int>, val amount: Long)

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
    val gateways = mutableListOf<Gateway>()
    val orders = mutableListOf<Order>()
    /** Transaction ids a test marked paid. */
    val paid = mutableSetOf<String>()
    /** Paid transactions that have bought their order. */
    val spent = mutableSetOf<String>()
    /** (user id, course id) of each course bought, with the state it was bought in. */
    val purchases = mutableMapOf<Pair<Int, Int>, String?>()
    val batches = mutableMapOf<String, JsonArray>()
    val surveys = JsonArray()

    /** What a test does in place of the payment gateway: [transactionId] counts as paid from now on. */
    fun markPaid(transactionId: String) {
        paid += transactionId
    }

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
    store.gateways += load("gateways", Array<CourseStore.Gateway>::class.java)
    seed["batches"].asJsonObject.entrySet().forEach { (code, tabs) -> store.batches[code] = tabs.asJsonArray }
    store.surveys.addAll(seed["surveys"].asJsonArray)

    /** The user of a GraphQL-style call, found by the token among its variables. */
    fun gqlUser(call: Call) = users.find { it.token == call.variables["token"]?.asString } ?: throw StubError(401, "Please log in again")

    fun overview(call: Call): Any {
        val course = store.course(call.path("id").toInt())
        if (course.status == 0 && course.tutorId != call.user.id) throw StubError(406, "This course is not published yet")
        return mapOf("overviewModel" to mapOf("id" to course.id, "name" to course.name, "price" to course.price,
            "discount" to course.discount, "states" to store.states, "contents" to course.contents))
    }
    route("GET", "course/{id}/overview", ::overview)
    route("GET", "course/{id}/price", ::overview)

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

    // Gateways open to buyers in `state` (some only in listed states).
    route("GET", "payments/gateways") { call ->
        call.string("courseId")?.let { store.course(it.toInt()) }
        mapOf("gateways" to store.gateways.filter { it.states == null || call.string("state") in it.states })
    }

    fun gateway(code: String) = store.gateways.find { it.code == code } ?: throw StubError(400, "Unknown payment gateway $code")
    /** The cart of {courseList, isCouponApplied, couponCode, gatewayCode?}: its courses, total and coupon discount. */
    fun cart(call: Call): Triple<List<Int>, Long, Long> {
        val ids = call.body["courseList"].asJsonArray.map { it.asInt }
        if (ids.isEmpty()) throw StubError(400, "The cart is empty")
        ids.forEach { store.course(it) }
        val code = call.body["couponCode"]?.takeUnless { it.isJsonNull }?.asString
        val discount = if (call.body["isCouponApplied"]?.asInt != 1) 0 else store.coupons
            .find { it.code == code && it.visible && it.courseIds.any { id -> id in ids } }?.amount
            ?: throw StubError(400, "Coupon $code does not apply to this cart")
        call.body["gatewayCode"]?.asString?.let { gateway(it) }
        return Triple(ids, store.price(ids) - discount, discount)
    }
    fun order(call: Call): CourseStore.Order {
        val (ids, total) = cart(call)
        val n = store.orders.size + 1
        return CourseStore.Order("ord_$n", "gw_$n", call.user.id, ids, total).also { store.orders += it }
    }

    route("POST", "cart") { call ->
        val order = order(call)
        mapOf("status" to "CREATED", "data" to mapOf("orderId" to order.orderId, "gatewayOrderId" to order.gatewayOrderId,
            "gatewayTimeout" to 900, "totalAmount" to order.amount))
    }

    // An order for the gateway named in orderId (paymentType "orderId"), signed for it.
    route("POST", "cart/signed-payload") { call ->
        val gateway = gateway(call.body["orderId"]?.takeUnless { it.isJsonNull }?.asString.orEmpty())
        val order = order(call)
        val signature = java.util.Base64.getEncoder().encodeToString("${order.gatewayOrderId}|${gateway.code}|${order.amount}".toByteArray())
        mapOf("data" to mapOf("orderId" to order.orderId, "gatewayOrderId" to order.gatewayOrderId, "signature" to signature))
    }

    route("POST", "cart/checkout") { call ->
        val (_, total, discount) = cart(call)
        val state = call.body["state"]?.takeUnless { it.isJsonNull }?.asString
        mapOf("status" to "CHECKOUT", "data" to mapOf("totalAmount" to total, "discount" to discount,
            "couponCode" to call.body["couponCode"]?.takeUnless { it.isJsonNull }?.asString, "state" to state))
    }

    // Buys the courses of the user's order {orderId (or its gateway order id), paymentTransactionId, state} once paid.
    route("POST", "cart/subscribe") { call ->
        val id = call.body["orderId"]?.takeUnless { it.isJsonNull }?.asString
        val order = store.orders.find { (it.orderId == id || it.gatewayOrderId == id) && it.userId == call.user.id }
            ?: throw StubError(404, "Order $id not found")
        val transaction = call.body["paymentTransactionId"].asString
        if (transaction !in store.paid) throw StubError(402, "Payment not received for transaction $transaction")
        if (transaction != "pay_${order.orderId}" && transaction != "pay_${order.gatewayOrderId}")
            throw StubError(402, "Transaction $transaction does not pay for order $id")
        if (!store.spent.add(transaction)) throw StubError(402, "Transaction $transaction was already used")
        val owned = order.courseIds.all { (call.user.id to it) in store.purchases }
        order.courseIds.forEach { store.purchases[call.user.id to it] = call.body["state"]?.takeUnless { s -> s.isJsonNull }?.asString }
        mapOf("subscribeCartDataModel" to mapOf("showMessage" to (if (owned) 1 else 0),
            "messageText" to if (owned) "You already own this" else "Subscribed"))
    }

    // A bundle's courses by id; an unknown bundle is an error of the answer.
    route("GET", "bundle") { call ->
        call.user
        val bundle = store.bundles.find { it.id.toString() == call.string("id") } ?: return@route errors("Bundle not found")
        mapOf("data" to bundle.courseIds.map(store::course).associate { it.id.toString() to mapOf("id" to it.id, "name" to it.name, "price" to it.price) })
    }

    /** A course the signed-in tutor manages; 406 for anyone else. */
    fun managed(call: Call, id: Int) = store.course(id).also { if (it.tutorId != call.user.id) throw StubError(406, "You cannot manage this course") }

    // Publishes (1) or unpublishes (0); a course already so gets a message and no status.
    route("POST", "course/status") { call ->
        val course = managed(call, call.body["courseId"].asInt)
        val status = call.body["status"].asInt
        if (status !in 0..1) throw StubError(400, "Status must be 0 or 1")
        val word = if (status == 1) "published" else "unpublished"
        if (course.status == status) return@route mapOf("message" to "${course.name} is already $word")
        course.status = status
        mapOf("message" to "${course.name} $word", "publishUnpublishModel" to mapOf("isOpenModal" to (status == 1)))
    }

    route("POST", "course/featured") { call ->
        val course = managed(call, call.body["courseId"].asInt)
        course.featured = call.body["status"].asInt
        mapOf("message" to if (course.featured == 1) "${course.name} is now featured" else "${course.name} is no longer featured")
    }

    // One key per permission, each 0 or 1.
    route("PUT", "course/{id}/permissions") { call ->
        val course = managed(call, call.path("id").toInt())
        val update = call.body.entrySet().associate { (key, value) -> key to value.asInt }
        update.forEach { (key, value) ->
            if (key !in listOf("canEdit", "canShare", "canResell")) throw StubError(400, "Unknown permission $key")
            if (value !in 0..1) throw StubError(400, "Permission $key must be 0 or 1")
        }
        course.permissions += update
        mapOf("message" to "Permissions of ${course.name} updated")
    }

    route("DELETE", "course/{id}") { call ->
        val course = managed(call, call.path("id").toInt())
        store.courses -= course
        mapOf("message" to "${course.name} deleted")
    }

    route("GET", "course/{id}/batch-tabs") { call -> mapOf("tabs" to managed(call, call.path("id").toInt()).batchTabs) }

    route("GET", "batch/{code}/tab-order") { call ->
        val tabs = store.batches[call.path("code")] ?: throw StubError(404, "Batch ${call.path("code")} not found")
        mapOf("tabs" to tabs.sortedBy { it.asJsonObject["order"].asInt })
    }

    route("POST", "course/installment") { call ->
        val course = managed(call, call.body["courseId"].asInt)
        val plan = call.body["activeInstallmentId"].asInt
        if (plan !in course.installments) throw StubError(400, "No installment plan $plan for ${course.name}")
        course.activeInstallmentId = plan
        mapOf("message" to "Installment plan $plan is active")
    }

    // The survey or deeplink of a screen of the organisation, if any.
    route("GET", "survey") { call ->
        call.user
        mapOf("data" to store.surveys.map { it.asJsonObject }.find { it["screen"].asString == call.string("screen") && call.string("type") == "COURSE_DETAILS" })
    }
}
