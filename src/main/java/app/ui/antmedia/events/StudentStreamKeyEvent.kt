/*
 * Wraps a student stream key as a live-session event; the key is private to this class.
 */
package app.ui.antmedia.events

class StudentStreamKeyEvent(private val studentStreamKey: String) : LiveModEvent()
