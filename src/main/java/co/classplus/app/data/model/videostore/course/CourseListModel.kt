/*
 * Each course carries only an id, a name and a price that defaults to 0.
 */
package co.classplus.app.data.model.videostore.course

/**
 * A list of courses.
 */
class CourseListModel {
    var courseList: List<Course>? = null

    class Course {
        var id = 0
        var name: String? = null
        var price = 0L
    }
}
