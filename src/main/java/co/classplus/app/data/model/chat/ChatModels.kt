/*
 * Holds chat answers: a new conversation's id, non-null with an empty default, and pages of
 * participants, whose nested lists stay null when absent.
 */
package co.classplus.app.data.model.chat

/** The answer to creating a conversation: the new conversation's id. */
class CreateConversationResponse {
    var conversationDetail = ConversationDetail()

    class ConversationDetail {
        var conversationId: String = ""
    }
}

/** One page of a conversation's participants. */
class ParticipantsResponseModel {
    var participantsResponse: ParticipantsResponse? = null

    class ParticipantsResponse {
        var participantList: List<Participant>? = null
    }
}

/** A participant; canReply is 1 when the participant may reply, 0 when not. */
class Participant {
    var id: Int = 0
    var name: String? = null
    /**
     * Defaults to 1, so a participant whose answer lacks canReply may reply.
     */
    var canReply: Int = 1
}
