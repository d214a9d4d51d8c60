package app.ui.antmedia.events

/**
 * An event of a live class, carried by LiveEventBus.
 */
abstract class LiveModEvent
