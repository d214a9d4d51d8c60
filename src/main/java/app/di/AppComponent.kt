package app.di

import android.app.Application
import app.data.DataManager
import app.di.viewmodel.ViewModelModule
import app.ui.home.HomeActivity
import app.utils.rx.RxBus
import dagger.BindsInstance
import dagger.Component
import io.reactivex.Observable
import javax.inject.Singleton

/**
 * The app's object graph; screens inject themselves through it.
 */
@Singleton
@Component(modules = [AppModule::class, ViewModelModule::class])
interface AppComponent {

    fun dataManager(): DataManager

    fun rxBus(): RxBus

    /** The app bus, where RefreshEvents arrive. */
    fun refreshEvents(): Observable<Any>

    fun inject(activity: HomeActivity)

    // region cards
    // endregion

    // region batches
    // endregion

    // region resources
    // endregion

    // region posters
    // endregion

    // region course
    fun inject(activity: app.ui.videostore.overview.coupon.OverviewActivity)
    fun inject(activity: app.course.overview.CoursePurchaseActivity)
    fun inject(activity: app.ui.bundlecourse.BundleCourseActivity)
    fun inject(activity: app.course.overview.OnlineOverviewActivity)
    // endregion

    // region chat
    // endregion

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance application: Application): AppComponent
    }
}
