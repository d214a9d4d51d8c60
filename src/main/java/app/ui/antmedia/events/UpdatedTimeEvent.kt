/*
 * Carries an updated time, held as a string, as a live-session event.
 */
package app.ui.antmedia.events

class UpdatedTimeEvent(val updatedTime: String) : LiveModEvent()
