/*
 * Nests the session under data: an int id defaulting to 0, and nullable title, role and channel
 * strings.
 */
package co.classplus.app.data.model.liveClasses

/**
 * A live session to join: a student's (audience) or a tutor's (host).
 */
class CreateLiveSessionResponseModel {
    var data: Data? = null

    class Data {
        var sessionId = 0
        var title: String? = null
        var role: String? = null
        var channel: String? = null
    }
}
