/*
 * Carries a stream key and a CDN URL together as one live-session event.
 */
package app.ui.antmedia.events

class StreamConfigEvent(
    val streamKey: String,
    val cdnURL:String,
    ) : LiveModEvent()
