package app.data.remote.overview

import app.data.DataManager
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import io.reactivex.Observable

/** The overview of a course to buy, with its price. */
fun DataManager.getCourseOverview(token: String?, courseId: Int, isBundlingCourse: Boolean): Observable<GetOverviewModel> =
    fetchCourseOverview(token, courseId, isBundlingCourse)
