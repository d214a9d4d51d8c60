/*
 * Data and errors both start null, so a reader checks each before use.
 */
package co.classplus.app.data.model.videostore.overview

/**
 * A page of the coupons of a course (or a bundle's courses), with their total, the price, and the
 * coupon the user has applied; or the errors of the query.
 */
class CourseCouponsModel {
    var data: Data? = null
    var errors: List<GraphqlError>? = null

    class Data {
        var couponsList: List<Coupon>? = null
        /**
         * totalCount can exceed couponsList's size, since the list holds one page; both numbers
         * read 0 until set.
         */
        var totalCount = 0
        var price = 0L
        var redeemId: String? = null
        var appliedCode: String? = null
    }

    class Coupon {
        var code: String? = null
        var name: String? = null
        var amount = 0L
    }
}
