/*
 * Declares the calls the group chat admin screen makes on its presenter: creating and renaming a
 * group, loading participants page by page with loading and has-more flags, and removing
 * participants or switching their replies.
 */
package app.chat.participants

import android.os.Bundle
import app.ui.base.MvpPresenter

/** What the group chat admin screen asks of its presenter. */
interface GroupChatPresenterContract<V : GroupChatView> : MvpPresenter<V> {
    fun createGroup(conversationType: Int, conversaionName: String, list: ArrayList<Int>)
    fun updateGroupName(conversationId: String, name: String)
    fun loadParticipants(toClear: Boolean, conversationId: String, search: String)
    fun isLoading(): Boolean
    fun setLoading(loading: Boolean)
    fun hasMore(): Boolean
    fun setHasMore(hasMore: Boolean)
    fun handleApiResult(bundle: Bundle?, identifier: String?)
    fun removeParticipant(conversationId: String, participantId: Int)
    fun switchReplyStatus(conversationId: String, participantId: Int, replyStatus: Int)
}
