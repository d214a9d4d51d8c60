/*
 * Carries poll data as a single string through the live-session event stream.
 */
package app.ui.antmedia.events

class PollDataEvent(val sPollData: String) : LiveModEvent()
