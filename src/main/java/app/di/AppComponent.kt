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
    fun inject(fragment: app.ui.dynamiccards.presenter.DynamicCardsFragment)
    // endregion

    // region batches
    fun inject(fragment: app.ui.student.batches.StudentBatchesFragment)
    // endregion

    // region resources
    fun inject(fragment: app.ui.tutor.resources.ResourcesFragment)
    // endregion

    // region posters
    fun inject(fragment: app.ui.grow.posters.PosterListFragment)
    // endregion

    // region course
    fun inject(activity: app.ui.videostore.overview.coupon.OverviewActivity)
    fun inject(activity: app.course.overview.CoursePurchaseActivity)
    fun inject(activity: app.ui.bundlecourse.BundleCourseActivity)
    fun inject(activity: app.course.overview.OnlineOverviewActivity)
    // endregion

    // region chat
    fun inject(activity: app.chat.participants.GroupChatActivity)
    // endregion

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance application: Application): AppComponent
    }
}
