/*
 * Registers the app's view models with Dagger so they can be looked up by class. Each @Binds
 * @IntoMap @ClassKey method adds one entry to a Dagger multibound map keyed by the view model's
 * Class, whose value is the bound ViewModel, also available as a Provider. Dagger generates the
 * code, so none of these abstract methods is ever called. The one binding without @IntoMap makes
 * ResourcesViewModelFactory the graph's ViewModelProvider.Factory. Any class that injects the map
 * can create a view model from its class key, and method order has no effect on the map.
 */
package app.di.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.repository.live.LiveClassViewModel
import app.ui.antmedia.live.session.chat.LiveChatViewModel
import app.ui.base.HomeViewModel
import app.ui.base.NotificationsViewModel
import app.ui.base.ResourcesViewModelFactory
import app.ui.base.SettingsViewModel
import app.ui.base.profile.ProfileViewModel
import app.ui.common.announcements.AnnouncementsViewModel
import app.ui.common.attendance.AttendanceViewModel
import app.ui.common.batches.details.BatchDetailsViewModel
import app.ui.common.batches.details.students.BatchDetailsStudentsViewModel
import app.ui.common.chat.ChatListViewModel
import app.ui.common.chat.ChatViewModel
import app.ui.common.dynamiccards.presenter.DynamicCardsViewModel
import app.ui.common.payments.PaymentsViewModel
import app.ui.common.videostore.cart.CartViewModel
import app.ui.common.videostore.overview.coupon.CouponListViewModel
import app.ui.common.videostore.overview.coupon.CouponViewModel
import app.ui.common.videostore.overview.course.CourseOverviewViewModel
import app.ui.common.videostore.purchases.PurchasesViewModel
import app.ui.common.videostore.search.VideoStoreSearchViewModel
import app.ui.student.batches.StudentBatchesViewModel
import app.ui.student.tests.StudentTestsViewModel
import app.ui.tutor.batch.TutorBatchViewModel
import app.ui.tutor.batch.fees.BatchFeesViewModel
import app.ui.tutor.resources.ResourcesViewModel
import app.ui.tutor.batch.resources.files.ResourceFilesViewModel
import app.ui.tutor.batch.resources.folders.ResourceFoldersViewModel
import app.ui.tutor.batch.settings.permissions.BatchPermissionsViewModel
import app.ui.tutor.batch.students.TutorStudentsViewModel
import app.ui.tutor.batch.students.invites.StudentInvitesViewModel
import app.ui.tutor.batch.tests.online.questions.TestQuestionsViewModel
import app.ui.tutor.batch.timetable.TimetableViewModel
import app.ui.tutor.courses.TutorCoursesViewModel
import app.ui.tutor.courses.create.CreateCourseViewModel
import app.ui.tutor.dashboard.TutorDashboardViewModel
import app.ui.tutor.enquiry.list.EnquiryListViewModel
import app.ui.tutor.grow.posters.templates.PosterEditorViewModel
import app.ui.tutor.grow.posters.templates.PosterTemplatesViewModel
import app.ui.grow.posters.viewmodel.PosterViewModel
import app.ui.tutor.grow.website.pages.WebsiteDomainViewModel
import app.ui.tutor.grow.website.pages.WebsitePagesViewModel
import app.ui.tutor.grow.website.pages.WebsiteSectionsViewModel
import app.ui.tutor.grow.website.pages.WebsiteThemeViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {

    /**
     * For each entry, the parameter type must be a subtype of ViewModel and must have an
     * injectable constructor or its own binding, or Dagger fails at compile time.
     */
    @Binds @IntoMap @ClassKey(WebsitePagesViewModel::class)
    abstract fun bindWebsitePagesViewModel(viewModel: WebsitePagesViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(TutorCoursesViewModel::class)
    abstract fun bindTutorCoursesViewModel(viewModel: TutorCoursesViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(TutorStudentsViewModel::class)
    abstract fun bindTutorStudentsViewModel(viewModel: TutorStudentsViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(LiveChatViewModel::class)
    abstract fun bindLiveChatViewModel(viewModel: LiveChatViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(PosterTemplatesViewModel::class)
    abstract fun bindPosterTemplatesViewModel(viewModel: PosterTemplatesViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(WebsiteThemeViewModel::class)
    abstract fun bindWebsiteThemeViewModel(viewModel: WebsiteThemeViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(BatchDetailsStudentsViewModel::class)
    abstract fun bindBatchDetailsStudentsViewModel(viewModel: BatchDetailsStudentsViewModel) : ViewModel

    /**
     * The map's value type is ViewModel, so code that takes an entry out must cast it back to the
     * requested class.
     */
    @Binds @IntoMap @ClassKey(TimetableViewModel::class)
    abstract fun bindTimetableViewModel(viewModel: TimetableViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(StudentTestsViewModel::class)
    abstract fun bindStudentTestsViewModel(viewModel: StudentTestsViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(PosterViewModel::class)
    abstract fun bindPosterViewModel(viewModel: PosterViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(EnquiryListViewModel::class)
    abstract fun bindEnquiryListViewModel(viewModel: EnquiryListViewModel) : ViewModel

    /**
     * Keyed by ResourcesViewModel; the factory bound further down is a different class,
     * ResourcesViewModelFactory, and is not part of this map.
     */
    @Binds @IntoMap @ClassKey(ResourcesViewModel::class)
    abstract fun bindResourcesViewModel(viewModel: ResourcesViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(VideoStoreSearchViewModel::class)
    abstract fun bindVideoStoreSearchViewModel(viewModel: VideoStoreSearchViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(BatchDetailsViewModel::class)
    abstract fun bindBatchDetailsViewModel(viewModel: BatchDetailsViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(CartViewModel::class)
    abstract fun bindCartViewModel(viewModel: CartViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(WebsiteSectionsViewModel::class)
    abstract fun bindWebsiteSectionsViewModel(viewModel: WebsiteSectionsViewModel) : ViewModel

    /**
     * No scope annotation is added here, so whether one PosterEditorViewModel instance is shared
     * depends on that class's own binding.
     */
    @Binds @IntoMap @ClassKey(PosterEditorViewModel::class)
    abstract fun bindPosterEditorViewModel(viewModel: PosterEditorViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(ResourceFoldersViewModel::class)
    abstract fun bindResourceFoldersViewModel(viewModel: ResourceFoldersViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(CouponViewModel::class)
    abstract fun bindCouponViewModel(viewModel: CouponViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(ResourceFilesViewModel::class)
    abstract fun bindResourceFilesViewModel(viewModel: ResourceFilesViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(TestQuestionsViewModel::class)
    abstract fun bindTestQuestionsViewModel(viewModel: TestQuestionsViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(BatchPermissionsViewModel::class)
    abstract fun bindBatchPermissionsViewModel(viewModel: BatchPermissionsViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(BatchFeesViewModel::class)
    abstract fun bindBatchFeesViewModel(viewModel: BatchFeesViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(TutorBatchViewModel::class)
    abstract fun bindTutorBatchViewModel(viewModel: TutorBatchViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(CreateCourseViewModel::class)
    abstract fun bindCreateCourseViewModel(viewModel: CreateCourseViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(StudentBatchesViewModel::class)
    abstract fun bindStudentBatchesViewModel(viewModel: StudentBatchesViewModel) : ViewModel

    /**
     * Removing an entry drops that class from the map; a lookup for it then finds no provider, and
     * the outcome depends on the code doing the lookup.
     */
    @Binds @IntoMap @ClassKey(HomeViewModel::class)
    abstract fun bindHomeViewModel(viewModel: HomeViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(NotificationsViewModel::class)
    abstract fun bindNotificationsViewModel(viewModel: NotificationsViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(SettingsViewModel::class)
    abstract fun bindSettingsViewModel(viewModel: SettingsViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(ChatViewModel::class)
    abstract fun bindChatViewModel(viewModel: ChatViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(AttendanceViewModel::class)
    abstract fun bindAttendanceViewModel(viewModel: AttendanceViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(StudentInvitesViewModel::class)
    abstract fun bindStudentInvitesViewModel(viewModel: StudentInvitesViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(ChatListViewModel::class)
    abstract fun bindChatListViewModel(viewModel: ChatListViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(PaymentsViewModel::class)
    abstract fun bindPaymentsViewModel(viewModel: PaymentsViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(PurchasesViewModel::class)
    abstract fun bindPurchasesViewModel(viewModel: PurchasesViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(ProfileViewModel::class)
    abstract fun bindProfileViewModel(viewModel: ProfileViewModel) : ViewModel

    @Binds
    abstract fun bindViewModelFactory(factory: ResourcesViewModelFactory): ViewModelProvider.Factory

    /**
     * Adding a view model means one more method shaped like this one, with the key and the
     * parameter both naming the new class; the method name only has to be unique.
     */
    @Binds @IntoMap @ClassKey(LiveClassViewModel::class)
    abstract fun bindLiveClassViewModel(viewModel: LiveClassViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(TutorDashboardViewModel::class)
    abstract fun bindTutorDashboardViewModel(viewModel: TutorDashboardViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(DynamicCardsViewModel::class)
    abstract fun bindDynamicCardsViewModel(viewModel: DynamicCardsViewModel) : ViewModel

    /**
     * The coupon-list and coupon view models use separate keys, so a screen asking for one never
     * receives the other.
     */
    @Binds @IntoMap @ClassKey(CourseOverviewViewModel::class)
    abstract fun bindCourseOverviewViewModel(viewModel: CourseOverviewViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(CouponListViewModel::class)
    abstract fun bindCouponListViewModel(viewModel: CouponListViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(AnnouncementsViewModel::class)
    abstract fun bindAnnouncementsViewModel(viewModel: AnnouncementsViewModel) : ViewModel

    @Binds @IntoMap @ClassKey(WebsiteDomainViewModel::class)
    abstract fun bindWebsiteDomainViewModel(viewModel: WebsiteDomainViewModel) : ViewModel
}
