/*
 * Reuses CourseCouponsModel.Coupon for the best coupon's code, name and amount, next to
 * maxDiscount (0 by default) and a hasCoupon flag that starts false.
 */
package co.classplus.app.data.model.videostore.overview

/**
 * The coupon that gives a student the biggest discount on a course.
 */
class CourseMaxDiscountCouponModel {
    var data: Data? = null

    class Data {
        var optimumCoupon: OptimumCoupon? = null
    }

    class OptimumCoupon {
        var coupon: CourseCouponsModel.Coupon? = null
        var maxDiscount = 0L
        var hasCoupon = false
    }
}
