/*
 * Drives the group chat admin activity through its fields and buttons. After each action it checks
 * both the screen and the conversations the server has stored. Helpers read participant rows from
 * the list container, type into fields by id and click buttons by id. waitUntil polls until
 * asynchronous results reach the screen. The tests cover creation, renaming, paging, search,
 * removal, turning replies off and on, and retrying a call after an expired token.
 */
package app.chat.participants

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.testing.AppTest
import co.thor.hfidf.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.chat

/** The group chat admin screen against the stand-in, seeded with group g1 of 25 people (ids 101-125). */
class GroupChatTest : AppTest() {

    /**
     * The nine seeded names that contain "an" in any case, in list order. Searching "AN" and "an"
     * must both give exactly this list.
     */
    private val matchesAn = listOf("Anand", "Ananya", "Chetan", "Farhan", "Ishaan", "Kiran", "Manav", "Rohan", "Sanjay")

    /**
     * With an id, the helper waits for the first rows to load. With null, there is no conversation
     * to load, so it returns at once.
     */
    private fun open(id: String? = "g1") = launch(GroupChatActivity::class.java,
        Intent(app, GroupChatActivity::class.java).putExtra(GroupChatActivity.EXTRA_CONVERSATION_ID, id)
            .putExtra(GroupChatActivity.EXTRA_CONVERSATION_NAME, "Physics batch"))
        .also { if (id != null) waitUntil { rows(it).isNotEmpty() } }

    private fun rows(a: GroupChatActivity) = a.findViewById<LinearLayout>(R.id.ll_chat_participants).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun names(a: GroupChatActivity) = rows(a).map { it.findViewById<TextView>(R.id.tv_chat_participant).text.toString() }

    private fun type(a: GroupChatActivity, field: Int, text: String) = a.findViewById<EditText>(field).setText(text)

    private fun click(a: GroupChatActivity, button: Int) = a.findViewById<View>(button).performClick()

    private fun createGroup(a: GroupChatActivity, name: String, ids: String) {
        type(a, R.id.et_chat_type, "2")
        type(a, R.id.et_chat_name, name)
        type(a, R.id.et_chat_ids, ids)
        click(a, R.id.btn_chat_create)
    }

    private fun group(a: GroupChatActivity) = a.findViewById<TextView>(R.id.tv_chat_group).text.toString()

    /**
     * Null when no dialog has been shown yet.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    @Test
    fun createdGroupShowsItsIdAndMembersAndAParentsGroupIsMarkedWithItsSource() {
        val a = open(null)
        createGroup(a, "Maths club", "103, 101")
        // The ids were typed as 103 first, yet 101 (Anand) is listed first.
        waitUntil { names(a) == listOf("Anand", "Arjun") }
        assertEquals("g2: Maths club", group(a))
        val g2 = server.chat.conversations.getValue("g2")
        // A group created before signing in as a parent is stored with type 2 and no source.
        assertEquals(listOf(2, null), listOf(g2.conversationType, g2.conversationSource))

        signIn("parent")
        createGroup(a, "Parents", "110")
        waitUntil { group(a) == "g3: Parents" }
        // Once signed in as a parent, a new group is stored with source 8.
        assertEquals(8, server.chat.conversations.getValue("g3").conversationSource)
    }

    @Test
    fun renamingShowsTheNewName() {
        val a = open()
        type(a, R.id.et_chat_rename, "Physics 2025")
        click(a, R.id.btn_chat_rename)
        waitUntil { group(a) == "g1: Physics 2025" }
        assertEquals("Physics 2025", server.chat.conversations.getValue("g1").conversationName)
    }

    @Test
    fun participantsComeTwentyAtATimeAndANewSearchStartsFromTheFirstPage() {
        val a = open()
        val more = a.findViewById<View>(R.id.btn_chat_more)
        // The first page holds 20 of the 25 participants, and the more button shows.
        assertEquals(20, rows(a).size)
        assertEquals(View.VISIBLE, more.visibility)
        click(a, R.id.btn_chat_more)
        waitUntil { rows(a).size == 25 }
        // The second page adds the remaining five at the end, and the button hides because nothing
        // is left.
        assertEquals(listOf("Sanjay", "Uma", "Vikram", "Zoya"), names(a).takeLast(4))
        assertEquals(View.GONE, more.visibility)

        type(a, R.id.et_chat_search, "AN")
        click(a, R.id.btn_chat_search)
        waitUntil { names(a) == matchesAn }
        // The nine matches replace all 25 loaded rows and fit on one page, so the button stays
        // hidden.
        assertEquals(View.GONE, more.visibility)
    }

    @Test
    fun removingAParticipantShowsItAndTheListUpdates() {
        val a = open()
        rows(a)[0].findViewById<View>(R.id.btn_chat_remove).performClick()
        waitUntil { names(a).first() == "Ananya" }
        assertEquals(app.getString(R.string.participant_removed), ShadowToast.getTextOfLatestToast())
        assertEquals(24, server.chat.conversations.getValue("g1").participants.size)
        // With Anand gone, the first page still fills to 20, now taken from 24 people.
        assertEquals(20, rows(a).size)
    }

    @Test
    fun turningRepliesOffAndOnShowsTheMessageAndTheNewState() {
        val a = open()
        fun replies() = rows(a)[0].findViewById<TextView>(R.id.btn_chat_replies)
        assertEquals("Replies on", replies().text.toString())
        replies().performClick()
        waitUntil { replies().text.toString() == "Replies off" }
        assertEquals("Replies are turned off", ShadowToast.getTextOfLatestToast())
        // Turning replies off stores canReply as 0 for participant 101, the first row.
        assertEquals(0, server.chat.conversations.getValue("g1").participant(101).canReply)

        replies().performClick()
        waitUntil { replies().text.toString() == "Replies on" }
        assertEquals("Replies are turned on", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFailedCallsRetryRepeatsItWithTheSameArguments() {
        val a = open(null)
        // An expired token makes the create call fail and show a retry dialog, so no g2 is stored.
        dataManager.setAuthToken("expired")
        createGroup(a, "Chemistry", "102, 104")
        waitUntil { dialog()?.isShowing == true }
        assertEquals(setOf("g1"), server.chat.conversations.keys)

        signIn("tutor")
        // After signing in again, retry sends the same ids, 102 and 104, and creates g2 with them
        // in the order they were typed.
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { group(a) == "g2: Chemistry" }
        assertEquals(listOf(102, 104), server.chat.conversations.getValue("g2").participants.map { it.id })
    }

    @Test
    fun aRetriedSearchShowsOnlyItsMatchesAndErrorsShowTheServersMessage() {
        val a = open()
        dataManager.setAuthToken("expired")
        type(a, R.id.et_chat_search, "an")
        click(a, R.id.btn_chat_search)
        waitUntil { dialog()?.isShowing == true }
        signIn("tutor")
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { names(a) == matchesAn }

        createGroup(a, "Nobody", "999")
        // Id 999 matches nobody, so the server rejects the group, and the dialog shows the
        // server's message text.
        waitUntil { dialog()?.isShowing == true && texts(dialog()!!.window!!.decorView).contains("No such person: 999") }
    }
}
