/*
 * BundleCourseActivity calls these with its bundle id as a string, the bundle's numeric course
 * ids, an amount summed from the course prices and a tab value of 0.
 */
package app.ui.bundlecourse

import app.ui.base.MvpPresenter

/**
 * Presenter contract for the bundle course screen: loading the bundle, coupons and overview,
 * creating a cart, and verifying a payment.
 */
interface BundleCourseContract<V : BundleCourseCallbacks> : MvpPresenter<V> {
    fun fetchBundleCourse(courseId: String?)
    fun fetchCourseCoupons(
        bundleUniqueId: String,
        masterCourseIds: HashSet<Int>?
    )

    fun loadOverview()
    /**
     * The activity passes its id as bundleId and null as bundleUniqueId.
     */
    fun purchaseCourse(
        masterCourseIds: HashSet<Int>,
        bundleUniqueId: String?,
        bundleId: String?,
        amount: Long?,
        selectedState: String?,
        tabValue: Int,
    )

    /**
     * Confirms a completed payment with the server. On failure the same arguments are kept so the
     * call can be retried.
     */
    fun verifyPayment(
        orderIds: String?,
        transactionId: String,
        amount: Long,
        stateName: String?,
        tabValue: Int,
        bundleId: String?,
        bundleUniqueId: String?,
    )
}
