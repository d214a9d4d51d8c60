/*
 * Marker classes posted as bus events; only CategoryEvent carries data, its tag.
 */
package edu.learn.app.utils.events

// Sent on the app bus when the home cards should be loaded again.

class ReloadEvent

class CardsChangedEvent

class ContentChangedEvent

/** A course category changed; [tag] names the screen or tab that changed it. */
class CategoryEvent(val tag: String)
