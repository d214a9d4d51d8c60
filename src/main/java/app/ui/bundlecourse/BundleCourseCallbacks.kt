/*
 * View callbacks for the bundle course presenter: bundle data or an empty state, coupons, overview
 * states, a created order with its status, and a finished subscription.
 */
package app.ui.bundlecourse

import app.ui.base.BaseView
import co.classplus.app.data.model.bundlerecommendation.BaseBundleModel
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel

interface BundleCourseCallbacks: BaseView {
    fun onSubscribed()
    fun showBundle(bundleModel: BaseBundleModel)
    fun showCoupons(courseCouponsModel: CourseCouponsModel?)

    fun onOrderCreated(orderId: String?, status: String)

    fun showOverview(overview: GetOverviewModel.States)

    fun showEmptyState()
}
