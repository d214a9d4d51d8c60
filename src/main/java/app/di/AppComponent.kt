/*
 * Dagger builds this graph once from the Application handed to its factory, using AppModule and
 * ViewModelModule, so singleton bindings such as the DataManager are shared by every screen.
 * Activities and fragments call the inject overload for their own type to get their @Inject fields
 * filled, and other code can pull the data manager, the bus and its stream directly.
 */
package app.di

import android.app.Application
import app.chat.participants.GroupChatActivity
import app.course.overview.CoursePurchaseActivity
import app.course.overview.OnlineOverviewActivity
import app.data.DataManager
import app.di.viewmodel.ViewModelModule
import app.ui.bundlecourse.BundleCourseActivity
import app.ui.dynamiccards.presenter.DynamicCardsFragment
import app.ui.grow.posters.PosterListFragment
import app.ui.home.HomeActivity
import app.ui.student.batches.StudentBatchesFragment
import app.ui.tutor.resources.ResourcesFragment
import app.ui.videostore.overview.coupon.OverviewActivity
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

    fun inject(fragment: DynamicCardsFragment)

    fun inject(fragment: StudentBatchesFragment)

    fun inject(fragment: ResourcesFragment)

    fun inject(fragment: PosterListFragment)

    fun inject(activity: OverviewActivity)
    fun inject(activity: CoursePurchaseActivity)
    fun inject(activity: BundleCourseActivity)
    fun inject(activity: OnlineOverviewActivity)

    fun inject(activity: GroupChatActivity)

    @Component.Factory
    interface Factory {
        // The Application given here is what AppModule hands out wherever a Context is injected.
        fun create(@BindsInstance application: Application): AppComponent
    }
}
