package edu.learn.app.utils.events

/**
 * Sent on the app bus when the screens' data should be loaded again.
 */
class RefreshEvent
