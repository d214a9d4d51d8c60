/*
 * Lists the callbacks the presenter uses to report back: a created group's id, a new name, a page
 * of participants with whether to clear first, a change to participants, and toast messages.
 */
package app.chat.participants

import androidx.annotation.StringRes
import app.ui.base.BaseView
import co.classplus.app.data.model.chat.Participant
import co.classplus.app.data.model.chat.ParticipantsResponseModel

/** The group chat admin screen, as its presenter sees it. */
interface GroupChatView : BaseView {
    fun onGroupCreated(conversationId: String)
    fun onGroupNameUpdated(name: String)
    fun onParticipantsFetched(response: ParticipantsResponseModel, toClear: Boolean, participants: ArrayList<Participant>)
    fun onParticipantsUpdated()
    fun showToast(message: String?)
    fun showToastRes(@StringRes resId: Int)
}
