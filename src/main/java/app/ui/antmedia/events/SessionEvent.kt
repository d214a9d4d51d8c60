/*
 * Carries session details as a live event; the field is var, so receivers can replace it.
 */
package app.ui.antmedia.events

import co.classplus.app.data.model.antmedia.SessionDetails

class SessionEvent constructor(var sessionDetails: SessionDetails) : LiveModEvent()
