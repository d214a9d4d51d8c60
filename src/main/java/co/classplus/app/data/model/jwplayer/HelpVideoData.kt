/*
 * Both fields are nullable strings, null when the answer lacks them.
 */
package co.classplus.app.data.model.jwplayer

/**
 * A help video offered on a screen: the label of its button and the video to open.
 */
class HelpVideoData {
    var buttonText: String? = null
    var link: String? = null
}
