package co.classplus.app.data.model.splash

/**
 * The organisation's settings as the settings store keeps them; no screen reads a field yet.
 */
class OrgSettingsResponse
