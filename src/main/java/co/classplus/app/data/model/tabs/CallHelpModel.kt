package co.classplus.app.data.model.tabs

/** Whom to call for help: a heading and a phone number. */
class CallHelpModel(val heading: String?, val number: String?)
