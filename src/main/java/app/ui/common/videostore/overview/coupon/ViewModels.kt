/*
 * Two empty ViewModels with injectable no-argument constructors; neither holds state nor defines a
 * method.
 */
package app.ui.common.videostore.overview.coupon

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * ViewModels of this package that ViewModelModule binds and no screen of the app uses yet.
 */
class CouponListViewModel @Inject constructor() : ViewModel()

class CouponViewModel @Inject constructor() : ViewModel()
