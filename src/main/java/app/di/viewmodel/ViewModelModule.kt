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

@Module
abstract class ViewModelModule {

    @Binds
    abstract fun bindWebsitePagesViewModel(viewModel: WebsitePagesViewModel) : ViewModel

    @Binds
    abstract fun bindTutorCoursesViewModel(viewModel: TutorCoursesViewModel) : ViewModel

    @Binds
    abstract fun bindTutorStudentsViewModel(viewModel: TutorStudentsViewModel) : ViewModel

    @Binds
    abstract fun bindLiveChatViewModel(viewModel: LiveChatViewModel) : ViewModel

    @Binds
    abstract fun bindPosterTemplatesViewModel(viewModel: PosterTemplatesViewModel) : ViewModel

    @Binds
    abstract fun bindWebsiteThemeViewModel(viewModel: WebsiteThemeViewModel) : ViewModel

    @Binds
    abstract fun bindBatchDetailsStudentsViewModel(viewModel: BatchDetailsStudentsViewModel) : ViewModel

    @Binds
    abstract fun bindTimetableViewModel(viewModel: TimetableViewModel) : ViewModel

    @Binds
    abstract fun bindStudentTestsViewModel(viewModel: StudentTestsViewModel) : ViewModel

    @Binds
    abstract fun bindPosterViewModel(viewModel: PosterViewModel) : ViewModel

    @Binds
    abstract fun bindEnquiryListViewModel(viewModel: EnquiryListViewModel) : ViewModel

    @Binds
    abstract fun bindResourcesViewModel(viewModel: ResourcesViewModel) : ViewModel

    @Binds
    abstract fun bindVideoStoreSearchViewModel(viewModel: VideoStoreSearchViewModel) : ViewModel

    @Binds
    abstract fun bindBatchDetailsViewModel(viewModel: BatchDetailsViewModel) : ViewModel

    @Binds
    abstract fun bindCartViewModel(viewModel: CartViewModel) : ViewModel

    @Binds
    abstract fun bindWebsiteSectionsViewModel(viewModel: WebsiteSectionsViewModel) : ViewModel

    @Binds
    abstract fun bindPosterEditorViewModel(viewModel: PosterEditorViewModel) : ViewModel

    @Binds
    abstract fun bindResourceFoldersViewModel(viewModel: ResourceFoldersViewModel) : ViewModel

    @Binds
    abstract fun bindCouponViewModel(viewModel: CouponViewModel) : ViewModel

    @Binds
    abstract fun bindResourceFilesViewModel(viewModel: ResourceFilesViewModel) : ViewModel

    @Binds
    abstract fun bindTestQuestionsViewModel(viewModel: TestQuestionsViewModel) : ViewModel

    @Binds
    abstract fun bindBatchPermissionsViewModel(viewModel: BatchPermissionsViewModel) : ViewModel

    @Binds
    abstract fun bindBatchFeesViewModel(viewModel: BatchFeesViewModel) : ViewModel

    @Binds
    abstract fun bindTutorBatchViewModel(viewModel: TutorBatchViewModel) : ViewModel

    @Binds
    abstract fun bindCreateCourseViewModel(viewModel: CreateCourseViewModel) : ViewModel

    @Binds
    abstract fun bindStudentBatchesViewModel(viewModel: StudentBatchesViewModel) : ViewModel

    @Binds
    abstract fun bindHomeViewModel(viewModel: HomeViewModel) : ViewModel

    @Binds
    abstract fun bindNotificationsViewModel(viewModel: NotificationsViewModel) : ViewModel

    @Binds
    abstract fun bindSettingsViewModel(viewModel: SettingsViewModel) : ViewModel

    @Binds
    abstract fun bindChatViewModel(viewModel: ChatViewModel) : ViewModel

    @Binds
    abstract fun bindAttendanceViewModel(viewModel: AttendanceViewModel) : ViewModel

    @Binds
    abstract fun bindStudentInvitesViewModel(viewModel: StudentInvitesViewModel) : ViewModel

    @Binds
    abstract fun bindChatListViewModel(viewModel: ChatListViewModel) : ViewModel

    @Binds
    abstract fun bindPaymentsViewModel(viewModel: PaymentsViewModel) : ViewModel

    @Binds
    abstract fun bindPurchasesViewModel(viewModel: PurchasesViewModel) : ViewModel

    @Binds
    abstract fun bindProfileViewModel(viewModel: ProfileViewModel) : ViewModel

    /**
     * Whenever a ViewModelProvider.Factory is requested, ResourcesViewModelFactory is supplied.
     * Screens that take the factory from the graph therefore get this implementation.
     */
    @Binds
    abstract fun bindViewModelFactory(factory: ResourcesViewModelFactory): ViewModelProvider.Factory

    /**
     * Although its package lives under data.repository rather than ui, this is still bound as a
     * ViewModel.
     */
    @Binds
    abstract fun bindLiveClassViewModel(viewModel: LiveClassViewModel) : ViewModel

    @Binds
    abstract fun bindTutorDashboardViewModel(viewModel: TutorDashboardViewModel) : ViewModel

    @Binds
    abstract fun bindDynamicCardsViewModel(viewModel: DynamicCardsViewModel) : ViewModel

    @Binds
    abstract fun bindCourseOverviewViewModel(viewModel: CourseOverviewViewModel) : ViewModel

    @Binds
    abstract fun bindCouponListViewModel(viewModel: CouponListViewModel) : ViewModel

    @Binds
    abstract fun bindAnnouncementsViewModel(viewModel: AnnouncementsViewModel) : ViewModel

    @Binds
    abstract fun bindWebsiteDomainViewModel(viewModel: WebsiteDomainViewModel) : ViewModel
}
