package co.classplus.app.data.model.utm

/**
 * The campaign a user came from, as the settings store keeps it; no screen reads a field yet.
 */
class UtmModel
