/*
 * Drives the network work of a course overview screen. It loads the overview, coupon pages, the
 * best-discount coupon, upcoming live sessions, course lists and live session details, and it
 * sends like, add-to-library, apply-coupon and reverse-coupon requests. Each call builds its
 * parameters here, either as a plain JSON body or as a GraphQL body of query text plus variables.
 * The call runs on the io scheduler, delivers its result on the ui scheduler and is added to the
 * shared composite disposable. Most callbacks first check that the view is still attached before
 * passing data, toasts or error dialogs to it. Coupon paging and upcoming-live paging share one
 * offset and hasMore pair, and retryable failures hand a tagged Bundle to handleError, which
 * onRetry later reads back.
 */
package app.ui.videostore.overview.coupon

import android.os.Bundle

import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.liveClasses.CreateLiveSessionResponseModel
import co.classplus.app.data.model.videostore.content.ContentBaseModel
import co.classplus.app.data.model.videostore.course.CourseListModel
import co.classplus.app.data.model.videostore.overview.CourseCouponApplyModel
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import co.classplus.app.data.model.videostore.overview.LikeResponseModel
import co.classplus.app.data.model.videostore.overview.live.UpcomingListResponseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import co.thor.hfidf.R

import app.data.DataManager
import com.tutor.app.data.db.model.ContentItem
import app.ui.utils.ViewUtils
import app.utils.AppConstants
import edu.learn.app.utils.CrashLogger
import app.utils.rx.SchedulerProvider

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import io.reactivex.disposables.CompositeDisposable

import java.net.HttpURLConnection

import javax.inject.Inject

/**
 * Receives its data manager, schedulers and disposable container by injection and passes them to
 * the base presenter, whose getters every method below uses.
 */
class OverviewPresenter<V : OverviewView> @Inject constructor(dataManager : DataManager, schedulerProvider : SchedulerProvider, compositeDisposable: CompositeDisposable) :
    BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), OverviewContract<V> {

    /**
     * Offset of the next page to request; coupon and upcoming-live requests both read it, and both
     * advance it by pageSize after a full page.
     */
    private var offset: Int = 0
    /**
     * Set to true when a coupon or upcoming-live page is requested; nothing in this class sets it
     * back to false, which happens only through setLoading.
     */
    private var loading = false
    /**
     * Becomes false once a page returns fewer than pageSize items, and becomes true again on a
     * full page or on resetPagination.
     */
    private var hasMore = true

    override fun isLoading(): Boolean {
        return loading
    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * GraphQL query for tutors' coupon pages: it fetches the course price and one page of the
     * tutor's coupons limited to this course. The hashCoupons alias asks for at most one coupon,
     * so its length only tells whether the tutor has any. The script after the query reads a
     * per-tutor total key from data, rebuilds data with courseOverview, then attaches that total
     * as totalCount.
     */
    var courseOverviewQuery = """query (${'$'}token: String!, ${'$'}limit: Int, ${'$'}offset: Int ,${'$'}courseId:String!) {
 withAuth(token:${'$'}token) {
user {
   region
   language
  coursePrice(courseIds : [${'$'}courseId], primaryCourseId:"", isBundlingCourse: false){
   name
   id
   ifFeeHandledByTutor
   handlingFactor
   redeemableAmount
   discount
   price
   taxGSTValue
   igst
   isTaxEnabled
  }
  tutor {
   id
   hashCoupons : coupons(limit:1, offset:0){
    id 
   }
   coupons(limit:${'$'}limit, offset:${'$'}offset, courseIds:[${'$'}courseId]) {
     id
     code
     name
     amount
     discountType
     couponType
     maxAmount
     totalLimit
     userLimit
     startDateTime
     endDateTime
     courseIds
     isApplicableToAllCourses
      totalRedeem: redeemCount(notInState: REVERSED,isTotalCount: true)
      redeemCount(notInState: REVERSED,isTotalCount: false)
}}}}}
mapper<safejs-  
if (data) {
const hashCoupon = data.withAuth.user.tutor.hashCoupons.length > 0;
const totalCount = data["tutor_"+data.withAuth.user.tutor.id+"_coupons_total"]
data = courseOverview(data.withAuth.user.tutor.coupons, data.withAuth.user.coursePrice, totalCount, false, hashCoupon,"primaryCourseId", 0, data.withAuth.user.region, data.withAuth.user.language);
if (data) {
data.totalCount = totalCount; }}
-js>
"""

    /**
     * Student counterpart for coupon pages: it fetches the student's coupons for the course, the
     * invisible-coupon count and any CLAIMED redemption. The script takes the first redemption, or
     * an object whose coupon and id are null when there is none. It passes these to
     * couponApplyAndRemove and adds totalCount and inVisibleCouponCount to the result.
     */
    var studentCouponsQuery = """query (${'$'}token: String!, ${'$'}limit: Int, ${'$'}offset: Int ,${'$'}courseId:String) {
 withAuth(token:${'$'}token) {
user {
   region
   language
  id
  student {
   id
   inVisibleCouponCount(courseId: ${'$'}courseId)
   coupons(limit:${'$'}limit, offset:${'$'}offset, courseIds:[${'$'}courseId]) {
     id
     code
     name
     amount
     discountType
     couponType
     maxAmount
     totalLimit
     startDateTime
     endDateTime
     courseIds
     isApplicableToAllCourses
}}
  redeems(courseIds:[${'$'}courseId], state: CLAIMED){ 
   id
   coupon{
     id
     code
     name
     amount
     discountType
     couponType
     maxAmount
     totalLimit
     startDateTime
     endDateTime
     courseIds
     isApplicableToAllCourses
    }
}}}}
mapper<safejs-  
const inVisibleCouponCount = data.withAuth.user.student.inVisibleCouponCount;
const redeems = data.withAuth.user.redeems &&  data.withAuth.user.redeems.length ? data.withAuth.user.redeems[0] : {coupon: null, id: null};
const totalCount = data["student_"+data.withAuth.user.student.id+"_coupons_total"];
data = couponApplyAndRemove(data.withAuth.user.student.coupons, redeems.coupon, redeems.id, totalCount, data.withAuth.user.region, 0, data.withAuth.user.language);
if (data) {
data.totalCount = totalCount;data.inVisibleCouponCount = inVisibleCouponCount; }
-js>
"""

    /**
     * Query for the overview coupon section: it fetches the course price, whether the student has
     * any coupon (at most one is fetched), the invisible-coupon count and the claimed redemption.
     * The script wraps the first redeemed coupon in a one-element list, or passes null. When a
     * redemption id exists, it copies that id onto data.label and onto the first coupon entry.
     */
    var overviewQuery = """query (${'$'}token: String!, ${'$'}courseId:String!, ${'$'}primaryCourseId: String, ${'$'}isBundlingCourse: Boolean) {
 withAuth(token:${'$'}token) {
user {
   region
   language
  coursePrice(courseIds: [${'$'}courseId], primaryCourseId: ${'$'}primaryCourseId, isBundlingCourse: ${'$'}isBundlingCourse){
   id
   handlingFactor
   ifFeeHandledByTutor
   redeemableAmount
   discount
   price
   name
   taxGSTValue
   igst
   isTaxEnabled
  }
  student{
     hashCoupons : coupons(limit:1,offset: 0){
       id
      }
      inVisibleCouponCount(courseId: ${'$'}courseId)
   }
  redeems(courseIds: [${'$'}courseId], state: CLAIMED){ 
    id
   coupon{
     id
     code
     name
     amount
     discountType
     couponType
     maxAmount
     totalLimit
     userLimit
     startDateTime
     endDateTime
     courseIds
      totalRedeem: redeemCount(notInState: REVERSED,isTotalCount: true)
      redeemCount(notInState: REVERSED,isTotalCount: false)
     isApplicableToAllCourses
    }
   }
 }}}
mapper<safejs-  
const hashCoupon = data.withAuth.user.student.hashCoupons.length > 0;
const inVisibleCouponCount = data.withAuth.user.student.inVisibleCouponCount;
const coupon = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? [data.withAuth.user.redeems[0].coupon] : null;
const redeemId = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? data.withAuth.user.redeems[0].id : null;
data = courseOverview(coupon, data.withAuth.user.coursePrice, 0, true, hashCoupon, null, inVisibleCouponCount, data.withAuth.user.region, data.withAuth.user.language);
if (redeemId) {
data.label.redeemId = redeemId ;
data.coupons[0].coupon.redeemId = redeemId }
-js>
"""

    /**
     * Redeems a coupon code for one course. redemptionId is filled only when buildCouponVariables
     * adds redeemId, and bundling is fixed to false. The script reduces the result to the redeem
     * object, or to null when the coupon lookup returns nothing.
     */
    var applyCouponMutation = """mutation(${'$'}token: String!,${'$'}code: String!, ${'$'}courseId: String, ${'$'}redeemId: String){
  mutationWithAuth(token:${'$'}token){
    update{
      coupon(code:${'$'}code){
        redeem(courseIds:[${'$'}courseId],redemptionId: ${'$'}redeemId, isBundlingCourse: false){
        id
      }
    }
  }
}}
mapper<safejs-
data = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon.redeem : null  ;
-js>"""

    /**
     * Reverses the redemption named by redemptionId for the given code, using a fixed reason; the
     * script returns the reverse result (id and state) or null.
     */
    var reverseCouponMutation = """mutation(${'$'}token: String!,${'$'}code: String!,${'$'}redemptionId: String){
  mutationWithAuth(token:${'$'}token){
    update {
      coupon(code:${'$'}code){
        reverse(reason: "Reverse by Android user", redemptionId :${'$'}redemptionId) {
        id
        state
      }
    }
  }
}}
mapper<safejs-
data = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon.reverse : null  ;
-js>"""

    /**
     * Asks for the student's optimum coupon over a list of course ids. The script returns
     * {data:null} when any level from withAuth down to optimumCoupon is missing. Otherwise it
     * lifts optimumCoupon to the top of data and removes withAuth.
     */
    var optimumCouponQuery = """query (${'$'}token: String!, ${'$'}courseIds: [String]!) {
  withAuth(token: ${'$'}token) {
    user {
      id
      student {
        id
        coupons(courseIds: ${'$'}courseIds) {
          name
          code
        }
        optimumCoupon(courseIds: ${'$'}courseIds) {
          coupon {
            code
            name
          }
          maxDiscount
          hasCoupon
        }
      }
    }
  }
}
mapper<safejs-
if(!(data && data.withAuth && data.withAuth.user && data.withAuth.user.student
&& data.withAuth.user.student.optimumCoupon)){
  return {data:null};
}
data.optimumCoupon = data.withAuth.user.student.optimumCoupon;
delete data.withAuth
-js>"""

    /**
     * Page size for both coupons and upcoming lives; a page shorter than this ends paging.
     */
    var pageSize = 20

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    override fun hasMore(): Boolean {
        return hasMore
    }

    /**
     * Call this before building a first-page request, because the request builders read offset at
     * build time.
     */
    fun resetPagination() {
        offset = 0
        setHasMore(true)
    }

    /**
     * Maps a content model to a ContentItem for local storage. The item starts as a video and
     * switches to a document when childCourseId is given.
     */
    fun toContentItem(contentBaseModel: ContentBaseModel, courseId: Int, childCourseId: String?): ContentItem {

        // The duration text is parsed first; any exception from parsing falls back to the
        // millisecond value carried on the model.
        val duration = try {
            CrashLogger.parseDuration(contentBaseModel.duration)
        } catch (e: Exception) {
            contentBaseModel.durationInMiliSecond
        }

        // A missing status is stored as -1.
        val contentItem = ContentItem(
            contentBaseModel.id.toString(),
            contentBaseModel.name,
            contentBaseModel.description,
            contentBaseModel.status ?: -1,
            AppConstants.ContentType.VIDEO.value.toString(),
            contentBaseModel.url,
            courseId,
            contentBaseModel.vidKey,
            duration,
            contentBaseModel.courseName,
        )
        contentItem.setHost(contentBaseModel.host)
        contentItem.setLastSeek(contentBaseModel.lastSeek)
        // A missing available count is stored as -1; the available duration, max count and max
        // duration are copied as they are.
        contentItem.setVideoCountAvailable(contentBaseModel.videoCountAvailable ?: -1)
        contentItem.setVideoDurationAvailable(contentBaseModel.videoDurationAvailable)
        contentItem.setVideoMaxDuration(contentBaseModel.videoMaxDuration)
        contentItem.setVideoMaxCount(contentBaseModel.videoMaxCount)
        // A max of -1 means no limit; everything else (including null) counts as limited
        contentItem.setIsCountLimited(if (contentBaseModel.videoMaxCount == null || contentBaseModel.videoMaxCount != -1) 1 else 0)
        // Same rule as for count, compared against -1L because the max duration is a Long: 3600000
        // or null gives 1, and -1 gives 0.
        contentItem.setIsDurationLimited(if (contentBaseModel.videoMaxDuration == null || contentBaseModel.videoMaxDuration != -1L) 1 else 0)
        contentItem.setSecuredDownloads(contentBaseModel.securedDownloads)
        // The download id, status, file paths and document key all start at -1 values, whatever
        // the model holds.
        contentItem.setDownloadStatus(-1)
        contentItem.setDownloadId(-1L)
        contentItem.setDownloadPath("-1")
        contentItem.setThumbnailPath("-1")
        contentItem.setPdfPath("-1")
        contentItem.setDocumentKey("-1")
        // A child course id marks the item as a document: the type set in the constructor is
        // overwritten, and the out-of-app PDF download flag is copied.
        if(childCourseId!=null) {
            contentItem.setChildCourseId(childCourseId)
            contentItem.setContentType(AppConstants.ContentType.DOCUMENT.value.toString())
            contentItem.setAllowOutsideAppPdfDownload(contentBaseModel.isAllowOutSideAppPdfDownload)
        }

        return contentItem
    }

    /**
     * Converts the model through toContentItem and saves the result via the data manager.
     */
    override fun storeContent(contentBaseModel: ContentBaseModel, courseId: Int, childCourseId: String?) {
        getDataManager().saveContentItem(toContentItem(contentBaseModel,courseId,childCourseId))
    }

    override fun storeId(id: String) {
        getDataManager().saveContentId(id)
    }

    override fun getIndexOf(id: String): Int {
        return getDataManager().getIndexOf(id)
    }

    /**
     * Sends the course id with the access token. Success tells the view; failure goes to
     * handleError with a retry bundle tagged API_ADD_COURSE_TO_LIBRARY.
     */
    override fun addCourseToLibrary(courseID: Int) {

        getCompositeDisposable().add(
            getDataManager().addCourseToLibrary(
                getDataManager().getAccessToken(), buildCourseIdParams(courseID)
            ).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { response -> onAddToLibrarySuccess(response) }, { throwable -> onAddToLibraryError(courseID, throwable) }
                )
        )
    }

    /**
     * Reruns a failed request from the tag and Bundle that the error handlers below passed to
     * handleError, so the keys read here must match the keys they put. An unknown or null tag does
     * nothing, and a known tag expects a non-null bundle.
     */
    override fun onRetry(bundle: Bundle?, apiTag: String?) {
        when (apiTag) {
            "GET_AGORA_SESSION" -> {
                fetchLiveSession(bundle!!.getInt("PARAM_SESSION_ID"),bundle.getBoolean("PARAM_SESSION_SCD"))
                return
            }

            "API_GET_OVERVIEW" -> {
                // The overview error handler stores only the course id, so this rerun passes false
                // for the second argument and no course type.
                fetchOverview(
                    bundle!!.getInt("PARAM_COURSE_ID"),
                    bundle.getBoolean("PARAM_TO_STORE_EVENT", false)
                )
                return
            }

            "API_ADD_COURSE_TO_LIBRARY" -> {
                addCourseToLibrary(bundle!!.getInt("PARAM_COURSE_ID"))
                return
            }
        }
    }

    /**
     * Shows loading before the mutation, and hideLoading runs in both outcomes. A response that
     * carries errors shows the first error message instead of reporting success.
     */
    override fun applyCoupon(couponCode: String, courseId: Int, redeemId: String?) {
        if(!isViewAttached()) return
        getView().showLoading()
        getCompositeDisposable().add(
            getDataManager().mutateCoupon(buildApplyCouponParams(courseId, couponCode, redeemId)).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { response -> onApplyCouponResponse(couponCode, response) },{
                        throwable -> onApplyCouponError(throwable)
                    })
        )
    }

    /**
     * Same flow as applyCoupon but with the reverse mutation; on success the view gets the removed
     * code and the returned id.
     */
    override fun reverseCoupon(couponCode: String, redeemId: String) {
        if(!isViewAttached()) return
        getView().showLoading()
        getCompositeDisposable().add(
            getDataManager().mutateCoupon(buildReverseCouponRequest(redeemId, couponCode)).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { response -> onReverseCouponResponse(couponCode, response) }, { throwable -> onReverseCouponError(throwable) })
        )
    }

    /**
     * Posts overviewQuery through getCourseCoupons; the result goes to onOptimumCouponLoaded and
     * from there to the view's overview-coupon callback.
     */
    override fun fetchOverviewCoupons(courseId: Int) {
        if(!isViewAttached())
            return

        getCompositeDisposable().add(
            getDataManager().getCourseCoupons(buildOverviewRequest(courseId)).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { response -> onOptimumCouponLoaded(response) }, { throwable -> onOptimumCouponError(throwable) })
        )
    }

    /**
     * Sends the course id and status as a JSON body; the view gets the server message as a toast,
     * then the returned status if there is one.
     */
    override fun likeContent(courseId: Int, status: Int) {
        if(!isViewAttached())
            return

        getCompositeDisposable().add(
            getDataManager().updateLikeStatus(
                getDataManager().getAccessToken(), buildLikeParams(courseId, status)
            ).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { response -> onLikeResponse(response) }, { throwable -> onLikeError(throwable) }
                )
        )
    }

    private fun onLikeResponse(response: LikeResponseModel) {
        if(!isViewAttached())
            return
        getView().showToast(response.message)
        response.data?.let {
            val status = it.status
            getView().onLikeStatusUpdated(status)
        }
    }

    private fun onLikeError(throwable: Throwable) {
        if(!isViewAttached())
            return
    }

    fun buildLikeParams(courseId: Int, status: Int): JsonObject {
        val params = JsonObject()
        params.addProperty("courseId", courseId)
        params.addProperty("status", status)
        return params
    }

    /**
     * Loading shows before the call. On failure, a 406 goes to an error dialog and other errors go
     * to handleError tagged API_GET_OVERVIEW.
     */
    override fun fetchOverview(coursedId: Int, detailsApiTrigged: Boolean, courseType:Int?) {
        if(!isViewAttached())
            return

        getView().showLoading()
        getCompositeDisposable().add(
            getDataManager().getOverview(
                getDataManager().getAccessToken(), coursedId , detailsApiTrigged, courseType
            ).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { response -> onOverviewLoaded(response) }, { throwable -> onOverviewError(coursedId, throwable) })
        )
    }

    /**
     * Marks loading, and on refresh resets offset before buildCouponsRequest reads it, so a
     * refresh always asks for offset 0.
     */
    override fun fetchCoupons(refresh: Boolean, courseId: Int) {
        if(!isViewAttached())
            return

        setLoading(true)
        if(refresh){
            resetPagination()
        }
        getCompositeDisposable().add(
            getDataManager().getCourseCoupons(buildCouponsRequest(courseId)).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { response -> onCouponsLoaded(refresh, response) }, { throwable -> onCouponsError(throwable) })
        )
    }

    /**
     * For non-students the request carries variables but no query; see buildOptimumCouponRequest.
     */
    override fun fetchMaxDiscount(courseId: Int) {
        if(!isViewAttached())
            return

        getCompositeDisposable().add(
            getDataManager().getMaxDiscountCoupon(
                buildOptimumCouponRequest(courseId)
            ).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { response -> onMaxDiscountLoaded(response) }, { throwable -> onMaxDiscountError(throwable) })
        )

    }

    /**
     * Loads a course list from the given url and returns it to the view together with the course
     * id it was asked for.
     */
    override fun fetchCourseList(courseId: Int, url: String) {

      getCompositeDisposable().add(
            getDataManager().getCourseList(
                getDataManager().getAccessToken(), url
            ).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { response -> onCourseListLoaded(courseId, response) }, { throwable -> onCourseListError(throwable) })
        )
    }

    /**
     * The course id is sent as a string because the query declares it String; primaryCourseId
     * repeats the same id, and bundling is off.
     */
    fun buildOverviewVariables(courseId: Int): JsonObject {
        return JsonObject().also {
            it.addProperty("token", getDataManager().getAccessToken())
            it.addProperty("courseId", "$courseId")
            it.addProperty("primaryCourseId", "$courseId")
            it.addProperty("isBundlingCourse", false)
        }
    }

    /**
     * redeemId is added only when it is non-null and not blank, so a value such as "  " leaves
     * redemptionId unset in the apply mutation.
     */
    fun buildCouponVariables(courseId: Int, couponCode: String, redeemId: String?): JsonObject {
        return JsonObject().also {
            it.addProperty("token", getDataManager().getAccessToken())
            it.addProperty("courseId", courseId.toString())
            it.addProperty("code", couponCode)
            if(redeemId!= null && !redeemId.trim().isBlank()){
                it.addProperty("redeemId", redeemId)
            }
        }
    }

    /**
     * Uses the current offset, so the page requested depends on earlier responses: offset 0 first,
     * then 20 after a full first page.
     */
    fun buildCouponsVariables(courseId: Int): JsonObject {
        return JsonObject().also {
            it.addProperty("token", getDataManager().getAccessToken())
            it.addProperty("limit", pageSize)
            it.addProperty("offset", offset)
            it.addProperty("courseId", courseId.toString())
        }
    }

    /**
     * Wraps the single course id in a one-element string array to match the [String]! variable.
     */
    fun buildOptimumCouponVariables(courseId: Int): JsonObject {
        return JsonObject().also {
            it.addProperty("token", getDataManager().getAccessToken())
            val courseIds = JsonArray()
            courseIds.add("$courseId")
            it.add("courseIds", courseIds)
        }
    }

    fun buildReverseCouponVariables(redeemId: String, couponCode: String): JsonObject {
        return JsonObject().also {
            it.addProperty("token", getDataManager().getAccessToken())
            it.addProperty("redemptionId", redeemId)
            it.addProperty("code", couponCode)
        }
    }

    fun buildCourseIdParams(courseId: Int): JsonObject {
        val params = JsonObject()
        params.addProperty("courseId", courseId)
        return params
    }

    /**
     * Each request body pairs query text under "query" with its variables object under
     * "variables".
     */
    fun buildOverviewRequest(courseId: Int): JsonObject {
        val params = JsonObject()
        params.addProperty("query", overviewQuery)
        params.add("variables", buildOverviewVariables(courseId))
        return params
    }

    fun buildReverseCouponRequest(redeemId: String, couponCode: String): JsonObject {
        val params = JsonObject()
        params.addProperty("query", reverseCouponMutation)
        params.add("variables", buildReverseCouponVariables(redeemId, couponCode))
        return params
    }

    fun buildApplyCouponParams(courseId: Int, couponCode: String, redeemId: String?): JsonObject {
        val params = JsonObject()
        params.addProperty("query", applyCouponMutation)
        params.add("variables", buildCouponVariables(courseId, couponCode, redeemId))
        return params
    }

    /**
     * Tutors get the tutor query and students get the student query; when neither role check
     * holds, no query property is added.
     */
    fun buildCouponsRequest(courseId: Int): JsonObject {
        val params = JsonObject()
        if(isTutor()){
            params.addProperty("query", courseOverviewQuery)
        }else if(isStudent()){
            params.addProperty("query", studentCouponsQuery)
        }
        params.add("variables", buildCouponsVariables(courseId))
        return params
    }

    /**
     * Only students get optimumCouponQuery; other roles send the variables alone.
     */
    fun buildOptimumCouponRequest(courseId: Int): JsonObject {
        val params = JsonObject()
        if(isStudent()){
            params.addProperty("query", optimumCouponQuery)
        }
        params.add("variables", buildOptimumCouponVariables(courseId))
        return params

    }

    private fun onAddToLibrarySuccess(response: BaseResponseModel) {
        if(!isViewAttached()) return
        getView().onCourseAddedToLibrary()
    }

    private fun onAddToLibraryError(courseID: Int, throwable: Throwable) {
        if(!isViewAttached()) return
        getView().hideLoading()
        // The course id goes into the bundle so onRetry can call addCourseToLibrary again; a
        // throwable that is not a RetrofitException reaches handleError as null.
        handleError(
            (throwable as? RetrofitException),
            Bundle().apply {
                putInt("PARAM_COURSE_ID",courseID)
            },
            "API_ADD_COURSE_TO_LIBRARY"
        )
    }

    private fun onApplyCouponResponse(couponCode: String, response: CourseCouponApplyModel?) {
        if(!isViewAttached())
            return
        getView().hideLoading()
        // Only the first entry of errors is shown. With no errors, the redeem id from data, which
        // may be null, goes to the view.
        if(response?.errors!=null) {
            getView().showToast(response.errors!![0].message)
        } else {
            getView().onCouponApplied(couponCode, response?.data?.id)
        }
    }

    private fun onApplyCouponError(throwable: Throwable) {
        if(!isViewAttached())
            return
        getView().hideLoading()
        // A throwable that is not a RetrofitException yields a null message.
        val error = throwable as? RetrofitException
        getView().showToast(error?.getErrorMessage())
    }

    private fun onReverseCouponResponse(couponCode: String, response: CourseCouponApplyModel?) {
        if(!isViewAttached())
            return
        getView().hideLoading()
        if(response?.errors!=null) {
            getView().showToast(response.errors!![0].message)
        } else {
            getView().onCouponRemoved(couponCode, response?.data?.id)
        }
    }

    private fun onReverseCouponError(throwable: Throwable) {
        if(!isViewAttached())
            return
        getView().hideLoading()
        val error = throwable as? RetrofitException
        getView().showToast(error?.getErrorMessage())
    }

    private fun onOverviewLoaded(getOverviewModel: GetOverviewModel) {
        if(!isViewAttached()) return
        getView().hideLoading()
        // Locally held overview states are read at delivery time and sent to the view with the
        // fetched overview model.
        val overviewStates = getDataManager().getOverviewStates()
        getView().onOverviewFetched(getOverviewModel.overviewModel, overviewStates)
    }

    private fun onOverviewError(coursedId: Int, throwable: Throwable) {
        if(!isViewAttached())
            return

        getView().hideLoading()
        val error = throwable as? RetrofitException

        // Status 406 goes straight to the view instead of the retry flow
        if(error != null){
            if (error.getStatusCode() == HttpURLConnection.HTTP_NOT_ACCEPTABLE){
                getView().showErrorDialog(error.getErrorMessage())
                return
            }
        }

        handleError(
            (throwable as? RetrofitException),
            Bundle().apply {
                putInt("PARAM_COURSE_ID",coursedId)
            },
            "API_GET_OVERVIEW"
        )
    }

    private fun onCouponsLoaded(refresh: Boolean, response: CourseCouponsModel?) {
        if(!isViewAttached())
            return

        // A null first message becomes the text "null", and any message equal to "null" in any
        // case is not shown. The method then returns without updating paging or the view.
        if(response?.errors!=null) {
            val errorMessage = response?.errors!![0].message?:"null"
            if(!errorMessage.equals("null", ignoreCase = true)) {
                getView().showToast(errorMessage)
            }
            return
        }

        val couponList = response?.data?.couponsList
        // With pageSize 20, a page of 20 coupons keeps hasMore true and moves offset to 20; a
        // following page of 7 sets hasMore false and leaves offset at 20. A null list changes
        // neither value, but the view is still called.
        if(couponList!=null){
            if(couponList.size<pageSize){
                setHasMore(false)
            }else{
                setHasMore(true)
                offset += pageSize
            }
        }
        getView().onCouponsFetched(refresh, response)
    }

    private fun onCouponsError(throwable: Throwable) {
        if(!isViewAttached())
            return

        // Any failure shows the generic something-went-wrong string from app resources rather than
        // the server message.
        getView().showErrorMessage(ClassplusApplication.context.getString(R.string.something_went_wrong))

    }

    private fun onCourseListLoaded(courseId: Int,response: CourseListModel) {
        if(!isViewAttached())
            return
        getView().onCourseListFetched(courseId,response.courseList)
    }

    private fun onCourseListError(throwable: Throwable) {
        if(!isViewAttached())
            return
    }

    private fun onMaxDiscountLoaded(response: CourseMaxDiscountCouponModel?) {
        getView().onMaxDiscountFetched(response)
    }

    private fun onMaxDiscountError(throwable: Throwable) {
    }

    private fun onOptimumCouponLoaded(response: CourseCouponsModel?) {
        if(!isViewAttached()) {
            return
        }
        // Errors are handled as in onCouponsLoaded: only the first message is shown, and it is
        // hidden when missing or equal to "null".
        if(response?.errors!=null) {
            val errorMessage = response?.errors!![0].message?:"null"
            if(!errorMessage.equals("null", ignoreCase = true)) {
                getView().showToast(errorMessage)
            }
            return
        }
        getView().onOverviewCouponsFetched(response)
    }

    private fun onOptimumCouponError(throwable: Throwable) {
        if(!isViewAttached()) return
        val error = throwable as? RetrofitException
        getView().showToast(error?.getErrorMessage())
    }

    /**
     * Shares offset and hasMore with coupon paging; a refresh resets them before the offset is
     * read into the request.
     */
    override fun fetchUpcomingLives(refresh:Boolean,courseId: Int, courseType:Boolean?) {
        if(!isViewAttached())
            return
        setLoading(true)
        if(refresh){
            resetPagination()
        }

        getCompositeDisposable().add(
            getDataManager().getUpcomingLives(
                getDataManager().getAccessToken(), courseId, ViewUtils.getBooleanValue(courseType), pageSize,offset
            ).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { response -> onUpcomingLivesLoaded(refresh, response) }, { throwable -> onUpcomingLivesError(throwable) }
                )
        )
    }

    private fun onUpcomingLivesLoaded(refresh: Boolean, response: UpcomingListResponseModel?) {
        if(!isViewAttached())
            return

        val upcomingList = response?.upcomingDataModel?.upcomingLiveModelList

        // Paging advances as it does for coupons, but a null list leaves the view uncalled.
        if(upcomingList!=null){
            if(upcomingList.size<pageSize){
                setHasMore(false)
            }else{
                setHasMore(true)
                offset += pageSize
            }
            getView().onUpcomingLivesFetched(refresh, upcomingList)
        }
    }


    private fun onUpcomingLivesError(throwable: Throwable) {
        if(!isViewAttached())
            return

        val error = throwable as? RetrofitException

        // A failure that is not a RetrofitException shows an empty message.
        getView().showErrorMessage(error?.getErrorMessage() ?: "")

    }

    fun buildLiveSessionParams(liveSessionId : Int): JsonObject {
        return JsonObject().also{
            it.addProperty("liveSessionId",liveSessionId)
        }
    }

    /**
     * Students and other roles call different data manager endpoints with the same liveSessionId
     * body. Both success paths call onLiveSessionFetched with the scd flag. Both error paths use
     * the same retry tag, so onRetry reruns this method, which picks the endpoint again by role.
     */
    fun fetchLiveSession(liveSessionId : Int,scd : Boolean) {
        if(isStudent()) {
            getCompositeDisposable().add(
                getDataManager().getAgoraSession(
                    getDataManager().getAccessToken(), buildLiveSessionParams(liveSessionId)
                ).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui())
                    .subscribe(
                        { response -> onAgoraSessionSuccess(scd,response) }, { throwable -> onAgoraSessionError(liveSessionId,scd,throwable) }
                    )
            )
        } else {
            getCompositeDisposable().add(
                getDataManager().getScheduledSession(
                    getDataManager().getAccessToken(), buildLiveSessionParams(liveSessionId)
                ).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui())
                    .subscribe(
                        { response -> onScheduledSessionSuccess(scd,response) }, { throwable -> onScheduledSessionError(liveSessionId,scd,throwable) }
                    )
            )
        }
    }

    private fun onAgoraSessionSuccess(scd: Boolean,response: CreateLiveSessionResponseModel) {
        if(!isViewAttached())
            return
        // Nothing reaches the view when the response has no data.
        response.data?.let { getView().onLiveSessionFetched(it, scd) }
    }

    private fun onAgoraSessionError(liveSessionId: Int, scd: Boolean,throwable: Throwable) {
        if(!isViewAttached())
            return
        val error = throwable as? RetrofitException
        // A 406 shows the server message in a dialog; any other failure goes to handleError with
        // the session id and scd flag for retry.
        if (error != null && error.getStatusCode() == HttpURLConnection.HTTP_NOT_ACCEPTABLE){
            getView().showErrorDialog(error.getErrorMessage())
        }else{
            handleError(
                error,
                Bundle().apply {
                    putInt("PARAM_SESSION_ID",liveSessionId)
                    putBoolean("PARAM_SESSION_SCD",scd)
                },
                "GET_AGORA_SESSION"
            )
        }
    }

    private fun onScheduledSessionSuccess(scd: Boolean,response: CreateLiveSessionResponseModel) {
        if(!isViewAttached())
            return
        response.data?.let { getView().onLiveSessionFetched(it, scd) }
    }

    private fun onScheduledSessionError(liveSessionId: Int, scd: Boolean,throwable: Throwable) {
        if(!isViewAttached())
            return
        // Same handling as onAgoraSessionError, including the same retry tag and bundle keys.
        val error = throwable as? RetrofitException
        if (error != null && error.getStatusCode() == HttpURLConnection.HTTP_NOT_ACCEPTABLE){
            getView().showErrorDialog(error.getErrorMessage())
        }else{
            handleError(
                error,
                Bundle().apply {
                    putInt("PARAM_SESSION_ID",liveSessionId)
                    putBoolean("PARAM_SESSION_SCD",scd)
                },
                "GET_AGORA_SESSION"
            )
        }
    }


}
