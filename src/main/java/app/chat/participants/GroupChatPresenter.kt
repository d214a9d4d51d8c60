/*
 * Presenter for a group chat participants screen: it creates a group, renames it, pages through
 * its participants, removes one, and switches a participant's reply status. Every request takes
 * the access token from dataManager, runs on the io scheduler, delivers on the ui scheduler and is
 * held in compositeDisposable. Each callback returns early once the view is detached. On failure,
 * the request's arguments go into a Bundle with a string identifier for handleError, and
 * handleApiResult reads that pair back to repeat the same call. The offset and hasMore fields
 * carry paging state between successive loadParticipants calls and resetPaging.
 */
package app.chat.participants

import android.os.Bundle

import co.classplus.app.ClassplusApplication
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import co.thor.hfidf.R

import app.data.DataManager
import app.utils.rx.SchedulerProvider

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class GroupChatPresenter<V : GroupChatView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), GroupChatPresenterContract<V> {

    /**
     * Flag exposed through isLoading and setLoading; loadParticipants sets it to true before each
     * request.
     */
    private var loading: Boolean = false
    /**
     * Starts true so a first page is expected; loadParticipants sets it false once a page comes
     * back shorter than pageSize, and resetPaging sets it back to true.
     */
    private var hasMore: Boolean = true

    /**
     * Position of the next participant page; it advances by pageSize after each full page and
     * returns to 0 in resetPaging, so two full pages of 20 leave it at 40.
     */
    private var offset = 0
    private var pageSize = 20

    /**
     * Posts the body from buildCreateGroupBody and hands the new conversation id to the view. On
     * error, the type, name and id list are saved under API_CREATE_GROUP so handleApiResult can
     * call this again with the same values.
     */
    override fun createGroup(conversationType: Int, conversaionName: String, list: ArrayList<Int>) {
        view.showLoading()
        compositeDisposable.add(
            dataManager.createConversation(dataManager.getAccessToken(), buildCreateGroupBody(conversationType, conversaionName, list))
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        // Checked before hideLoading so a detached view is never touched.
                        if (!isViewAttached()) return@subscribe
                        view.hideLoading()
                        view.onGroupCreated(it.conversationDetail.conversationId)
                    },
                    {
                        if (!isViewAttached()) return@subscribe
                        view.hideLoading()
                        handleError(it as? RetrofitException, Bundle().apply {
                            putInt("PARAM_CONVERSATION_TYPE", conversationType)
                            putString("PARAM_CONVERSATION_NAME", conversaionName)
                            putIntegerArrayList("PARAM_CONVERSATION_LIST", list)
                        }, "API_CREATE_GROUP")
                    }
                )
        )
    }

    /**
     * Passing -1 for participant, canReply and action means the body carries only _conversationId
     * and conversationName.
     */
    override fun updateGroupName(conversationId: String, name: String) {
        compositeDisposable.add(
            dataManager
                .updateConversation(
                    dataManager.getAccessToken(),
                    buildUpdateConversationBody(conversationId, -1, name, -1, -1)
                )
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        if (!isViewAttached()) return@subscribe
                        // The view gets the name that was sent, not a value read from the
                        // response.
                        view.onGroupNameUpdated(name)
                        view.hideLoading()
                    },
                    {
                        if (!isViewAttached()) return@subscribe
                        view.hideLoading()
                        handleError(it as? RetrofitException, Bundle().apply {
                            putString("PARAM_CONVERSATION_ID", conversationId)
                            putString("PARAM_GROUP_NAME", name)
                        }, "API_UPDATE_GROUP_NAME")
                    }
                )
        )

    }

    /**
     * Fetches one page of participants matching search. With toClear true the paging is reset
     * first, so the request starts at offset 0; otherwise it continues from the current offset.
     */
    override fun loadParticipants(toClear: Boolean, conversationId: String, search: String) {
        view.showLoading()
        setLoading(true)
        if (toClear) {
            // Has to run before the request below is built, because that request reads offset at
            // this point.
            resetPaging()
        }
        compositeDisposable.add(
            dataManager.getParticipants(dataManager.getAccessToken(), conversationId, search, pageSize, offset)
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        if (!isViewAttached()) return@subscribe
                        // A null response or list leaves offset and hasMore unchanged. With
                        // pageSize 20, a page of 20 sets hasMore true and moves offset from 0 to
                        // 20, while a page of 7 sets hasMore false and leaves offset where it was.
                        it.participantsResponse?.participantList?.let { data ->
                            if (data.size < pageSize) {
                                setHasMore(false)
                            } else {
                                setHasMore(true)
                                offset += pageSize
                            }
                        }
                        view.hideLoading()
                        // The list is copied into a new ArrayList, or an empty one when the
                        // response has none, so the view always receives a non-null list together
                        // with toClear.
                        view.onParticipantsFetched(it, toClear, ArrayList(it.participantsResponse?.participantList?.toList() ?: arrayListOf()))
                    },
                    {
                        if (!isViewAttached()) return@subscribe
                        view.hideLoading()
                        // These keys match the ones handleApiResult reads under
                        // API_GET_PARTICIPANTS_LIST.
                        handleError(it as? RetrofitException, Bundle().apply {
                            putString("PARAM_CONVERSATION_ID", conversationId)
                            putString("PARAM_QUERY", search)
                            putBoolean("PARAM_TO_CLEAR", toClear)
                        }, "API_GET_PARTICIPANTS_LIST")
                    }
                )
        )
    }

    /**
     * The id list is serialized as a JSON array, so [3, 5] becomes "participantList": [3,5] next
     * to the type and name properties.
     */
    fun buildCreateGroupBody(
        conversationType: Int,
        conversationName: String,
        list: ArrayList<Int>
    ): JsonObject {
        return JsonObject().apply {
            addProperty("conversationType", conversationType)
            addProperty("conversationName", conversationName)
            // conversationSource 8 is added only when isParent() returns true; otherwise the body
            // has no source.
            if (isParent()) {
                addProperty("conversationSource", 8)
            }
            add(
                "participantList",
                Gson().toJsonTree(
                    list,
                    object : TypeToken<List<Int?>?>() {}.type
                ).asJsonArray
            )
        }
    }

    /**
     * The participant id, unless it is -1, is wrapped in a one-element participantIdList. Only one
     * of name, action and canReply is written, checked in that order: a non-empty name wins, then
     * any action other than -1, then canReply. For example, removeParticipant passes "", 12, -1
     * and 0, which gives _conversationId, participantIdList [12] and action 0.
     */
    fun buildUpdateConversationBody(
        conversationId: String,
        participantId: Int,
        conversationName: String,
        canReply: Int,
        action: Int
    ): JsonObject {
        return JsonObject().apply {
            addProperty("_conversationId", conversationId)
            if (participantId != -1) {
                add(
                    "participantIdList",
                    Gson().toJsonTree(
                        arrayListOf(participantId),
                        object : TypeToken<List<Int?>?>() {}.type
                    ).asJsonArray
                )
            }
            // With an empty name and both other values at -1, the body holds _conversationId
            // alone.
            if (conversationName.isNotEmpty())
                addProperty("conversationName", conversationName)
            else if (action != -1)
                addProperty("action", action)
            else if (canReply != -1)
                addProperty("canReply", canReply)
        }
    }

    /**
     * Uses the same precedence as buildUpdateConversationBody, but writes the participant as a
     * single participantId property. switchReplyStatus passes "" and action -1, so canReply
     * carries the requested status unless that status is -1.
     */
    fun buildReplyStatusBody(
        conversationId: String,
        participantId: Int,
        conversationName: String,
        canReply: Int,
        action: Int
    ): JsonObject {
        return JsonObject().apply {
            addProperty("_conversationId", conversationId)
            if (participantId != -1)
                addProperty("participantId", participantId)
            if (conversationName.isNotEmpty())
                addProperty("conversationName", conversationName)
            else if (action != -1)
                addProperty("action", action)
            else if (canReply != -1)
                addProperty("canReply", canReply)
        }
    }

    override fun isLoading(): Boolean {
        return loading
    }

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun hasMore(): Boolean {
        return hasMore
    }

    override fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    /**
     * Rewinds paging to the first page; loadParticipants calls it when toClear is true.
     */
    fun resetPaging() {
        offset = 0
        setHasMore(true)
    }

    // Repeats a failed request with the parameters saved in the bundle.
    override fun handleApiResult(bundle: Bundle?, identifier: String?) {
        // An unknown identifier does nothing, and every branch returns on a null bundle, so no
        // retry happens without saved arguments.
        when (identifier) {
            "API_CREATE_GROUP" -> {
                bundle ?: return
                val conversationType = bundle.getInt("PARAM_CONVERSATION_TYPE")
                val conversationName = bundle.getString("PARAM_CONVERSATION_NAME", "")
                val list = bundle.getIntegerArrayList("PARAM_CONVERSATION_LIST") as ArrayList<Int>

                createGroup(conversationType, conversationName, list)
            }
            "API_GET_PARTICIPANTS_LIST" -> {
                bundle ?: return
                // A retried cleared load clears again. PARAM_TO_CLEAR falls back to false when it
                // is missing, so the retry keeps the current offset.
                val toClear = bundle.getBoolean("PARAM_TO_CLEAR", false)
                // A missing id becomes "N/A" and is sent as is.
                val conversationId = bundle.getString("PARAM_CONVERSATION_ID", "N/A")
                val query = bundle.getString("PARAM_QUERY", "")
                loadParticipants(toClear, conversationId, query)
            }
            "API_REMOVE_PARTICIPANT" -> {
                bundle ?: return
                val conversationId = bundle.getString("PARAM_CONVERSATION_ID", "N/A")
                val participantId = bundle.getInt("PARAM_PARTICIPANT_ID")

                removeParticipant(conversationId, participantId)
            }
            "API_SWITCH_REPLY_STATUS" -> {
                bundle ?: return
                val conversationId = bundle.getString("PARAM_CONVERSATION_ID", "N/A")
                val participantId = bundle.getInt("PARAM_PARTICIPANT_ID")
                // A missing status falls back to -1, which buildReplyStatusBody then leaves out of
                // the body.
                val canReply = bundle.getInt("PARAM_REPLY_STATUS", -1)

                switchReplyStatus(conversationId, participantId, canReply)
            }
            "API_UPDATE_GROUP_NAME" -> {
                bundle ?: return
                val conversationId = bundle.getString("PARAM_CONVERSATION_ID", "N/A")
                val groupName = bundle.getString("PARAM_GROUP_NAME", "N/A")

                updateGroupName(conversationId, groupName)
            }
        }
    }

    /**
     * Removes a participant through buildUpdateConversationBody with action 0. On success, the
     * view shows a toast and is told its participants changed.
     */
    override fun removeParticipant(conversationId: String, participantId: Int) {
        compositeDisposable.add(
            dataManager
                .removeParticipant(dataManager.getAccessToken(), buildUpdateConversationBody(conversationId, participantId, "", -1, 0))
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        if (!isViewAttached()) return@subscribe
                        view.showToast(ClassplusApplication.context.getString(R.string.participant_removed))
                        view.onParticipantsUpdated()
                        view.hideLoading()
                    },
                    {
                        if (!isViewAttached()) return@subscribe
                        view.hideLoading()
                        handleError(it as? RetrofitException, Bundle().apply {
                            putString("PARAM_CONVERSATION_ID", conversationId)
                            putInt("PARAM_PARTICIPANT_ID", participantId)
                        }, "API_REMOVE_PARTICIPANT")
                    }
                )
        )

    }

    /**
     * Sends the new reply status for one participant, which is written into the body as canReply.
     */
    override fun switchReplyStatus(conversationId: String, participantId: Int, replyStatus: Int) {
        compositeDisposable.add(
            dataManager.updateReplyStatus(
                dataManager.getAccessToken(),
                buildReplyStatusBody(conversationId, participantId, "", replyStatus, -1)
            ).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe(
                {
                    if (!isViewAttached()) return@subscribe
                    // Only 0 counts as off; any other value shows the "on" message. The off case
                    // passes a resource id, while the on case passes a string already resolved
                    // from the application context.
                    if (replyStatus == 0) view.showToastRes(R.string.replies_are_turned_off)
                    else view.showToast(ClassplusApplication.context.getString(R.string.replies_are_turned_on))
                    view.onParticipantsUpdated()
                    view.hideLoading()
                },
                {
                    if (!isViewAttached()) return@subscribe
                    view.hideLoading()
                    // The status is saved too, so the retry sends the same value.
                    handleError(it as? RetrofitException, Bundle().apply {
                        putString("PARAM_CONVERSATION_ID", conversationId)
                        putInt("PARAM_PARTICIPANT_ID", participantId)
                        putInt("PARAM_REPLY_STATUS", replyStatus)
                    }, "API_SWITCH_REPLY_STATUS")
                }
            )
        )
    }
}
