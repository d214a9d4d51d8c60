/*
 * Carries one log line, with its type and tag, as a live-session event.
 */
package app.ui.antmedia.events

class LogEvent(
    val logType: String,
    val tag: String,
    val log: String,
): LiveModEvent()
