/*
 * Holds a GraphQL answer: data maps string keys to courses, and errors, when present, lists what
 * went wrong; either may be null.
 */
package co.classplus.app.data.model.bundlerecommendation

import co.classplus.app.data.model.videostore.course.CourseListModel
import co.classplus.app.data.model.videostore.overview.GraphqlError

/**
 * A bundle's courses by id, or the errors of the request.
 */
class BaseBundleModel {
    var errors: List<GraphqlError>? = null
    var data: Map<String, CourseListModel.Course>? = null
}
