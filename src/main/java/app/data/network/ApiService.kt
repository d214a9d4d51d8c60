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
    // endregion

    // region resources
    // endregion

    // region posters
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
