package app.data.network

/**
 * The API server's calls, one path each; every call takes the access token where the server needs it.
 */
interface ApiService {

    // region cards
    // endregion

    // region batches
    /** The signed-in student's batches whose name holds [search], sorted by [sortBy], one page. */
    @retrofit2.http.GET("batches/student")
    fun getStudentBatches(
        @retrofit2.http.Header("x-access-token") token: String?,
        @retrofit2.http.Query("search") search: String,
        @retrofit2.http.Query("sortBy") sortBy: String,
        @retrofit2.http.Query("offset") offset: Int,
        @retrofit2.http.Query("limit") limit: Int
    ): io.reactivex.Observable<co.classplus.app.data.model.batchV2.BatchesListingModel>

    /** Asks to join the batch with the code in [body] ({"batchCode"}). */
    @retrofit2.http.POST("batches/join")
    fun sendBatchRequest(
        @retrofit2.http.Header("x-access-token") token: String?,
        @retrofit2.http.Body body: com.google.gson.JsonObject
    ): io.reactivex.Observable<co.classplus.app.data.model.base.BaseResponseModel>
    // endregion

    // region resources
    // endregion

    // region posters
    @retrofit2.http.GET("posters/tags")
    fun getPosterTags(
        @retrofit2.http.Header("x-access-token") token: String?
    ): io.reactivex.Observable<co.classplus.app.data.model.grow.common.PosterFilterTagsResponseModel>

    /** One page of the posters of category [tagId]. */
    @retrofit2.http.GET("posters/tags/{tagId}/posters")
    fun getPosters(
        @retrofit2.http.Header("x-access-token") token: String?,
        @retrofit2.http.Path("tagId") tagId: Int,
        @retrofit2.http.Query("offset") offset: Int,
        @retrofit2.http.Query("limit") limit: Int
    ): io.reactivex.Observable<co.classplus.app.data.model.grow.posters.PostersModel>
    // endregion

    // region course
    // endregion

    // region chat
    // endregion
}
