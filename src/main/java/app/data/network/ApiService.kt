package app.data.network

import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.chat.CreateConversationResponse
import co.classplus.app.data.model.chat.ParticipantsResponseModel
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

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
    /** A page of free resources (no batchCode) or of a batch's; tags are comma-separated tag ids. */
    @retrofit2.http.GET("resources")
    fun getResources(
        @retrofit2.http.Header("x-access-token") token: String?,
        @retrofit2.http.Query("batchCode") batchCode: String?,
        @retrofit2.http.Query("folderId") folderId: Int,
        @retrofit2.http.Query("offset") offset: Int,
        @retrofit2.http.Query("limit") limit: Int,
        @retrofit2.http.Query("sortBy") sortBy: String?,
        @retrofit2.http.Query("search") search: String?,
        @retrofit2.http.Query("tags") tags: String?
    ): io.reactivex.Observable<co.classplus.app.data.model.resources.FreeResourceV2ApiModel>

    @retrofit2.http.GET("resources/batches/{code}")
    fun getResourceBatch(
        @retrofit2.http.Header("x-access-token") token: String?,
        @retrofit2.http.Path("code") code: String
    ): io.reactivex.Observable<co.classplus.app.data.model.batch.list.ResourceBatchResponse>

    @retrofit2.http.GET("resources/tags")
    fun getResourceTags(
        @retrofit2.http.Header("x-access-token") token: String?
    ): io.reactivex.Observable<ArrayList<co.classplus.app.data.model.base.NameId>>

    /** Body: {name}. */
    @retrofit2.http.PUT("resources/videos/{id}")
    fun renameResourceVideo(
        @retrofit2.http.Header("x-access-token") token: String?,
        @retrofit2.http.Path("id") id: Int,
        @retrofit2.http.Body body: com.google.gson.JsonObject
    ): io.reactivex.Observable<co.classplus.app.data.model.base.BaseResponseModel>

    /** Body: {active}. */
    @retrofit2.http.PUT("resources/videos/{id}/active")
    fun setResourceVideoActive(
        @retrofit2.http.Header("x-access-token") token: String?,
        @retrofit2.http.Path("id") id: Int,
        @retrofit2.http.Body body: com.google.gson.JsonObject
    ): io.reactivex.Observable<co.classplus.app.data.model.base.BaseResponseModel>

    @retrofit2.http.DELETE("resources/videos/{id}")
    fun deleteResourceVideo(
        @retrofit2.http.Header("x-access-token") token: String?,
        @retrofit2.http.Path("id") id: Int
    ): io.reactivex.Observable<co.classplus.app.data.model.base.BaseResponseModel>

    /** Body: {title, key, batchCode, folderId}. */
    @retrofit2.http.POST("resources/videos")
    fun addResourceVideo(
        @retrofit2.http.Header("x-access-token") token: String?,
        @retrofit2.http.Body body: com.google.gson.JsonObject
    ): io.reactivex.Observable<co.classplus.app.data.model.base.BaseResponseModel>

    /** Body: {name, parentId, batchCode, tagIds}. */
    @retrofit2.http.POST("resources/folders")
    fun createResourceFolder(
        @retrofit2.http.Header("x-access-token") token: String?,
        @retrofit2.http.Body body: com.google.gson.JsonObject
    ): io.reactivex.Observable<co.classplus.app.data.model.base.BaseResponseModel>

    /** Body: {name, tagIds}. */
    @retrofit2.http.PUT("resources/folders/{id}")
    fun editResourceFolder(
        @retrofit2.http.Header("x-access-token") token: String?,
        @retrofit2.http.Path("id") id: Int,
        @retrofit2.http.Body body: com.google.gson.JsonObject
    ): io.reactivex.Observable<co.classplus.app.data.model.base.BaseResponseModel>

    /** Deletes the folder with everything in it; free tells whether it is a free-resources folder. */
    @retrofit2.http.DELETE("resources/folders/{id}")
    fun deleteResourceFolder(
        @retrofit2.http.Header("x-access-token") token: String?,
        @retrofit2.http.Path("id") id: Int,
        @retrofit2.http.Query("free") free: Boolean
    ): io.reactivex.Observable<co.classplus.app.data.model.base.BaseResponseModel>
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
    @POST("chat/conversations")
    fun createConversation(@Header("x-access-token") token: String?, @Body body: JsonObject): Observable<CreateConversationResponse>

    @POST("chat/conversations/update")
    fun updateConversation(@Header("x-access-token") token: String?, @Body body: JsonObject): Observable<BaseResponseModel>

    @GET("chat/conversations/{id}/participants")
    fun getParticipants(
        @Header("x-access-token") token: String?, @Path("id") conversationId: String, @Query("search") search: String,
        @Query("limit") pageSize: Int, @Query("offset") offset: Int
    ): Observable<ParticipantsResponseModel>

    @POST("chat/participants/remove")
    fun removeParticipant(@Header("x-access-token") token: String?, @Body body: JsonObject): Observable<BaseResponseModel>

    @POST("chat/participants/reply")
    fun updateReplyStatus(@Header("x-access-token") token: String?, @Body body: JsonObject): Observable<BaseResponseModel>
    // endregion
}
