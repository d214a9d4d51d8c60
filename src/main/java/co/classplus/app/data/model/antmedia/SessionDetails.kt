package co.classplus.app.data.model.antmedia

/**
 * A live session as a SessionEvent carries it; no receiver reads a field yet.
 */
class SessionDetails
