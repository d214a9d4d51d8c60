/*
 * Both data and errors start null; a redemption reports its id and state as strings, and failures
 * arrive as GraphqlError entries.
 */
package co.classplus.app.data.model.videostore.overview

/**
 * The answer to applying or reversing a coupon: the redemption, or the errors.
 */
class CourseCouponApplyModel {
    var data: Data? = null
    var errors: List<GraphqlError>? = null

    class Data {
        var id: String? = null
        var state: String? = null
    }
}
