/*
 * Carries a poll result as a single string through the live-session event stream.
 */
package app.ui.antmedia.events

class PollResultEvent(val sPollResult: String) : LiveModEvent()
