/*
 * Runs a group-chat admin screen through a presenter. Button clicks read the form fields and call
 * the presenter, and the presenter answers through the GroupChatView callbacks below. The
 * conversation id stays empty until onGroupCreated sets it, either after a create call or from the
 * launching intent, so rename, remove and reply switches only reach a group after that.
 * Participants arrive in pages: reload asks for the first page and clears the list, the more
 * button appends the next page, and every fetch redraws all rows from the accumulated list.
 */
package app.chat.participants

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.base.BaseActivity
import co.classplus.app.data.model.chat.Participant
import co.classplus.app.data.model.chat.ParticipantsResponseModel
import co.thor.hfidf.R
import javax.inject.Inject

/**
 * Group chat admin: creates a group, renames it, and lists its participants (search, 20 at a
 * time), each with a switch for its replies and a remove button. Opens an existing group when
 * started with [EXTRA_CONVERSATION_ID] (and [EXTRA_CONVERSATION_NAME]).
 */
class GroupChatActivity : BaseActivity(), GroupChatView {

    @Inject
    lateinit var presenter: GroupChatPresenter<GroupChatView>

    private var conversationId = ""
    private var groupName = ""
    private var query = ""
    /**
     * Holds every page fetched since the last clearing load. Rows are rebuilt from this list, not
     * from the latest page alone.
     */
    private val participants = ArrayList<Participant>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        presenter.attachView(this)
        setContentView(R.layout.activity_group_chat)
        findViewById<Button>(R.id.btn_chat_create).setOnClickListener {
            groupName = text(R.id.et_chat_name)
            // Splits on commas and drops anything that isn't an integer, so "3, x,7" gives [3, 7]
            // and an empty field gives an empty list.
            val ids = text(R.id.et_chat_ids).split(',').mapNotNull { it.trim().toIntOrNull() }
            // A type that doesn't parse is sent as 0.
            presenter.createGroup(text(R.id.et_chat_type).toIntOrNull() ?: 0, groupName, ArrayList(ids))
        }
        findViewById<Button>(R.id.btn_chat_rename).setOnClickListener {
            presenter.updateGroupName(conversationId, text(R.id.et_chat_rename))
        }
        findViewById<Button>(R.id.btn_chat_search).setOnClickListener {
            query = text(R.id.et_chat_search)
            reload()
        }
        findViewById<Button>(R.id.btn_chat_more).setOnClickListener {
            // Skipped while a fetch is running, so the same page isn't asked for twice.
            // hideLoading clears the flag again.
            if (!presenter.isLoading()) presenter.loadParticipants(false, conversationId, query)
        }
        // An existing group opens through the same path as a newly created one: set the id, show
        // the name, load page one. Without the extra, the screen waits with an empty id until a
        // group is created.
        intent.getStringExtra(EXTRA_CONVERSATION_ID)?.let {
            groupName = intent.getStringExtra(EXTRA_CONVERSATION_NAME).orEmpty()
            onGroupCreated(it)
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    private fun text(id: Int) = findViewById<EditText>(id).text.toString()

    /** Lists the participants anew from the first page. */
    private fun reload() {
        presenter.loadParticipants(true, conversationId, query)
    }

    override fun hideLoading() {
        super.hideLoading()
        // Resets the presenter's loading flag each time the loader hides, which is what lets the
        // more button ask again.
        presenter.setLoading(false)
    }

    override fun onGroupCreated(conversationId: String) {
        this.conversationId = conversationId
        onGroupNameUpdated(groupName)
        reload()
    }

    override fun onGroupNameUpdated(name: String) {
        groupName = name
        findViewById<TextView>(R.id.tv_chat_group).text = getString(R.string.chat_group, conversationId, name)
    }

    override fun onParticipantsFetched(response: ParticipantsResponseModel, toClear: Boolean, participants: ArrayList<Participant>) {
        // toClear is true for reload, so a new search or a change starts from an empty list;
        // otherwise the page is appended to the pages already held.
        if (toClear) this.participants.clear()
        this.participants.addAll(participants)
        val list = findViewById<LinearLayout>(R.id.ll_chat_participants)
        list.removeAllViews()
        this.participants.forEach { participant ->
            val row = layoutInflater.inflate(R.layout.item_chat_participant, list, false)
            row.findViewById<TextView>(R.id.tv_chat_participant).text = participant.name
            row.findViewById<Button>(R.id.btn_chat_replies).apply {
                setText(if (participant.canReply == 0) R.string.chat_replies_off else R.string.chat_replies_on)
                // Asks for the opposite of the shown state: 0 becomes 1, and any other value
                // becomes 0.
                setOnClickListener { presenter.switchReplyStatus(conversationId, participant.id, if (participant.canReply == 0) 1 else 0) }
            }
            row.findViewById<Button>(R.id.btn_chat_remove).setOnClickListener { presenter.removeParticipant(conversationId, participant.id) }
            list.addView(row)
        }
        // The more button stays visible only while the presenter reports another page.
        findViewById<View>(R.id.btn_chat_more).visibility = if (presenter.hasMore()) View.VISIBLE else View.GONE
    }

    /**
     * After a removal or a reply switch, the list is fetched again from page one with the current
     * query.
     */
    override fun onParticipantsUpdated() = reload()

    override fun showToastRes(resId: Int) = showToast(getString(resId))

    companion object {
        const val EXTRA_CONVERSATION_ID = "conversationId"
        const val EXTRA_CONVERSATION_NAME = "conversationName"
    }
}
